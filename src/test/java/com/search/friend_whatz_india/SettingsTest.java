/*
 * Robolectric tests that walk from the main screen into settings, language and help. Each test
 * starts the app and main screen through AppHost. A click records the Intent it started on the
 * activity's shadow, and the test builds the next screen from that same Intent so its extras
 * arrive as on a device. Checks read views, toasts, the latest dialog and the static preference
 * stores MainActivity.prefs and Splash.appPrefs, so the order of clicks inside a test matters.
 */
package com.search.friend_whatz_india;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opaque white as an ARGB int; the language screen marks the chosen button by turning its text
     * this colour, which the tests compare with.
     */
    private static final int WHITE = 0xFFFFFFFF;
    /**
     * Its shadow decides whether a started intent must resolve, and a later test calls its
     * onCreate again by hand.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    /**
     * Runs before every test, so each one starts from a freshly started app and a new main screen.
     */
    @Before
    public void setUp() {
        AppHost.startApp(true);
        main = AppHost.startMain();
    }

    /**
     * Checks that the last click started the expected screen, then builds it from the recorded
     * Intent and runs create, start and resume through setup(). getNextStartedActivity removes the
     * intent it returns, so a second open for one click finds null and fails on getComponent.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        final Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    private SettingsActivity openSettings() {
        shadowOf(main).clickMenuItem(R.id.settings);
        return open(SettingsActivity.class, main).get();
    }

    /**
     * Returns the Intent this click started, or null if none; the intent is consumed, so the next
     * call sees only its own click.
     */
    private static Intent clickRow(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Makes the package manager resolve this intent to an activity in the given package, so the
     * app sees an app that can handle it; the activity name is only a label built from the
     * package.
     */
    private static void addHandler(Intent intent, String packageName) {
        final ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".ComposeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void settingsShowTheAppAndOpenItsLinks() {
        final SettingsActivity settings = openSettings();
        assertEquals("Number Finder", text(settings, R.id.app_name));
        assertEquals("Version 1.0", text(settings, R.id.version_name));
        assertEquals("Settings", settings.getTitle());
        // Robolectric does not check activities by default, so the market: link counts as started
        // though no store app is registered.
        assertEquals("market://details?id=com.search.friend_whatz_india", clickRow(settings, R.id.about_rate).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, clickRow(settings, R.id.about_share).getAction());
        assertEquals(AdHelper.moreAppsUrl, clickRow(settings, R.id.about_moreapps).getDataString());
        assertEquals(AdHelper.privacyPolicyUrl, clickRow(settings, R.id.about_privacy).getDataString());
        final Intent mail = clickRow(settings, R.id.about_contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(AdHelper.contactEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Gmail is preferred among the mail apps.
        addHandler(mail, "com.example.mail");
        addHandler(mail, "com.google.android.gm");
        // This second click runs the lookup again with two handlers registered, and the chosen
        // package is read from the intent's component.
        assertEquals("com.google.android.gm", clickRow(settings, R.id.about_contact).getComponent().getPackageName());

        // No store app: the store's web page.
        shadowOf(app).checkActivities(true);
        // The handler is found only for an intent that matches this one, so action and data must
        // be exactly those the app builds.
        final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.search.friend_whatz_india"));
        addHandler(web, "com.example.browser");
        assertEquals(web.getData(), clickRow(settings, R.id.about_rate).getData());

        // android.R.id.home is the Up arrow's item; clicking it must finish the screen instead of
        // starting another.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue("Up goes back", settings.isFinishing());
    }

    @Test
    public void areaCodeDialogSavesTheChosenCodeAndCancelKeepsTheOldOne() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setCode_area).performClick();
        // The dialog is fetched as the latest one shown, so each button click must follow its own
        // performClick.
        AppHost.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Choose your area code", text(settings, R.id.txt_code_area));
        assertFalse(MainActivity.prefs.contains("codeArea"));

        settings.findViewById(R.id.setCode_area).performClick();
        // The positive button accepts the dialog's preselected entry, which here is India with
        // code 91.
        AppHost.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("(+91)  India", text(settings, R.id.txt_code_area));
        assertEquals("Area code saved", ShadowToast.getTextOfLatestToast());
        assertEquals("91", MainActivity.prefs.getString("codeArea", null));
        assertEquals("India", MainActivity.prefs.getString("countryArea", null));

        // A new main screen and a new settings screen must read the code back from preferences, so
        // the choice outlives both screens.
        AppHost.startMain();
        assertEquals("(+91)  India", text(openSettings(), R.id.txt_code_area));
    }

    @Test
    public void changeLanguageMarksOneChoiceSavesItAndGoesBack() {
        final SettingsActivity settings = openSettings();
        settings.findViewById(R.id.chang_lang).performClick();
        // In the ad library used here, showing clears the loaded flag, so false means the click
        // showed the loaded interstitial before moving on.
        assertFalse("an interstitial showed", settings.interstitialAd.isLoaded());
        final ChangeLanguageActivity language = open(ChangeLanguageActivity.class, settings).get();
        language.findViewById(R.id.confirm).performClick();
        assertEquals("Choose a language", ShadowToast.getTextOfLatestToast());

        // Picking en and then ar must leave only the last pick marked: ar's text turns white and
        // en's does not.
        language.findViewById(R.id.en).performClick();
        language.findViewById(R.id.ar).performClick();
        assertEquals(WHITE, ((Button) language.findViewById(R.id.ar)).getCurrentTextColor());
        assertFalse(WHITE == ((Button) language.findViewById(R.id.en)).getCurrentTextColor());
        language.findViewById(R.id.confirm).performClick();
        assertTrue(Splash.appPrefs.getBoolean("changedLang", false));
        assertEquals(new Locale("ar", "JO"), Locale.getDefault());
        assertTrue("goes back", language.isFinishing());

        // Built with no intent, a fresh language screen must find the saved choice and mark it on
        // its own.
        final ChangeLanguageActivity again = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        assertEquals("the current language is marked", WHITE, ((Button) again.findViewById(R.id.ar)).getCurrentTextColor());
        final Toolbar actionBar = again.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // Arabic is right-to-left, so the Up arrow must come from the RTL drawable; the shadow
        // drawable records which resource id created it.
        assertEquals(R.drawable.ic_arrow_rtl, shadowOf(actionBar.getNavigationIcon()).getCreatedFromResId());
    }

    @Test
    public void chosenLanguageReachesEveryScreenAndSurvivesARestart() {
        shadowOf(main).clickMenuItem(R.id.settings);
        final ActivityController<SettingsActivity> settings = open(SettingsActivity.class, main);
        settings.get().findViewById(R.id.chang_lang).performClick();
        // Pausing and stopping settings puts it in the background, so the language change happens
        // behind it as when the language screen is on top.
        settings.pause().stop();
        final ChangeLanguageActivity language = open(ChangeLanguageActivity.class, settings.get()).get();
        language.findViewById(R.id.hi).performClick();
        language.findViewById(R.id.confirm).performClick();

        final SettingsActivity before = settings.get();
        // On resume the settings screen must notice that its locale no longer matches and recreate
        // itself, so the controller then holds a different activity.
        settings.restart().resume();
        // Runs queued main-looper work, such as a posted recreate, before anything is checked.
        AppHost.idle();
        assertNotSame("recreated in the new language", before, settings.get());
        assertEquals(new Locale("hi", "IN"), settings.get().getResources().getConfiguration().locale);
        assertEquals(new Locale("hi", "IN"), AppHost.startMain().getResources().getConfiguration().locale);

        // Resetting the JVM default and running the application's onCreate again imitates a new
        // process: the saved Hindi locale must come back from preferences.
        Locale.setDefault(Locale.US);
        ((ApplicationEx) app).onCreate();
        assertEquals(new Locale("hi", "IN"), Locale.getDefault());
        final HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(new Locale("hi", "IN"), help.getResources().getConfiguration().locale);
    }

    @Test
    public void helpShowsItsTextAndGoesBack() {
        shadowOf(main).clickMenuItem(R.id.help);
        final HelpActivity help = open(HelpActivity.class, main).get();
        assertEquals("Help", help.getTitle());
        final ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches a TextView whose text contains the given string, ignoring
        // case; exactly one match means the help text is shown once.
        help.getWindow().getDecorView().findViewsWithText(shown, help.getString(R.string.help_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void bannersAreAddedToSettingsHelpAndLanguageScreens() {
        // Settings is reached from the main menu while help and language are built directly; each
        // must hold one child, an AdView, in its unitads container.
        final Activity[] screens = {openSettings(),
                Robolectric.buildActivity(HelpActivity.class).setup().get(),
                Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get()};
        for (Activity screen : screens) {
            final LinearLayout unitads = screen.findViewById(R.id.unitads);
            assertEquals(1, unitads.getChildCount());
            assertTrue(unitads.getChildAt(0) instanceof AdView);
        }
    }
}
