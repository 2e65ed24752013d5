/*
 * Test helpers that run the app under Robolectric. startApp sets up the contacts provider and, if
 * asked, grants the contacts permissions, then launches Splash. The other helpers install
 * WhatsApp, answer a permission prompt, tap dialog buttons, run the main looper and find pager
 * fragments. Tests call startApp before startMain, so the provider and the permissions are ready
 * when MainActivity loads its lists.
 */
package com.search.friend_whatz_india;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start, as Launch and the tests run it.
 */
final class AppHost {

    /**
     * The prompt intent and its result carry the permission names and results under these extra
     * keys. The activity's permission callback reads the simulated answer from them.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Registers the phone's contacts store and, when granted, the contacts permission as the user
     * gives it at the prompt; then runs the manifest's launcher activity as Android would.
     *
     * @return how Splash stopped at its ad-id check, or null when it went on
     */
    static RuntimeException startApp(boolean granted) {
        // Registering the provider under the contacts authority means ContactQuery's calls in the
        // tests reach a real ContactsProvider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        }
        // The launcher intent gives Splash the same action and categories Android would send it.
        final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Robolectric.buildActivity(Splash.class, launcher).setup();
            return null;
        } catch (RuntimeException e) {
            // The exception is returned, not thrown, so a test can check it and still go on to
            // startMain.
            return e;
        }
    }

    /**
     * Installs WhatsApp on the phone, with its launcher activity.
     */
    static void installWhatsApp() {
        final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final ComponentName launcher = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // An activity with a MAIN/LAUNCHER filter gives the package a launchable entry. The menu
        // test expects an intent into com.whatsapp once this has run.
        packageManager.addActivityIfNotPresent(launcher);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Answers the permission prompt the activity opened, as the user does.
     *
     * @return the prompt's intent
     */
    static Intent answerPermissionPrompt(Activity activity, boolean granted) {
        // Takes the next started activity, which must be the permission prompt. If another
        // activity started first, names is null and the next line throws.
        final Intent prompt = shadowOf(activity).getNextStartedActivity();
        final String[] names = prompt.getStringArrayExtra(PERMISSION_NAMES);
        final int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application before the callback runs makes permission checks
        // agree with the results the callback gets.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        // Idling runs whatever the callback posted, such as showing a dialog, before the test
        // looks for it.
        idle();
        return prompt;
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps a dialog's button; its listener runs on the main thread's next turn.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The pager's fragment of the given class, once its tab was shown.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The class must match exactly, so ContactsFragment does not match FavoriteFragment, which
        // extends it. Pages not yet created are not in the list, and null is returned for them.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
