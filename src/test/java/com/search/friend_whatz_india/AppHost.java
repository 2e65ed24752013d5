package com.search.friend_whatz_india;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start, as Launch and the tests run it.
 */
final class AppHost {

    /**
     * Registers the phone's contacts store and, when granted, the contacts permission as the user
     * gives it at the prompt; then runs the manifest's launcher activity as Android would.
     *
     * @return how Splash stopped at its ad-id check, or null when it went on
     */
    static RuntimeException startApp(boolean granted) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        }
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Robolectric.buildActivity(Splash.class, launcher).setup();
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pager's fragment of the given class, once its tab was shown.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
