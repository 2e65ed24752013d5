/*
 * Stand-in for the AskPermission library, which no registry here serves: asks Android for runtime
 * permissions through a headless support Fragment and reports the answer to the callbacks.
 */
package com.kishan.askpermission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AskPermission {

    public static class Builder {

        private final FragmentActivity activity;
        private String[] permissions;
        private PermissionCallback callback;
        private ErrorCallback errorCallback;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * Asks once the activity runs its fragments; the answer comes to the callbacks.
         */
        public void request(int requestCode) {
            final RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.requestCode = requestCode;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment implements PermissionInterface {

        private Builder builder;
        private int requestCode;

        private List<String> missingPermissions() {
            final List<String> missing = new ArrayList<>();
            for (String permission : builder.permissions) {
                if (ContextCompat.checkSelfPermission(builder.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            return missing;
        }

        private boolean rationaleNeeded(List<String> permissions) {
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    return true;
                }
            }
            return false;
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // Recreated by the system without its request: nothing to ask.
                finish();
                return;
            }
            final List<String> missing = missingPermissions();
            if (missing.isEmpty()) {
                finish();
                builder.callback.onPermissionsGranted(requestCode);
            } else if (rationaleNeeded(missing) && builder.errorCallback != null) {
                builder.errorCallback.onShowRationalDialog(this, requestCode);
            } else {
                onDialogShown();
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
            final List<String> missing = missingPermissions();
            finish();
            if (missing.isEmpty()) {
                builder.callback.onPermissionsGranted(requestCode);
            } else if (!rationaleNeeded(missing) && builder.errorCallback != null) {
                // Android no longer asks: only the settings page can grant it now.
                builder.errorCallback.onShowSettings(this, requestCode);
            } else {
                builder.callback.onPermissionsDenied(requestCode);
            }
        }

        @Override
        public void onDialogShown() {
            final List<String> missing = missingPermissions();
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }

        @Override
        public void onSettingsShown() {
            builder.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", builder.activity.getPackageName(), null)));
        }
    }
}
