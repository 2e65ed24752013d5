/*
 * Robolectric tests of the main screen against a real contacts provider. They cover start-up, the
 * permission dialogs, list loading and startFrom, the rating and update prompts, the menu, and the
 * interstitial and rewarded ads. Every test calls AppHost.startApp before AppHost.startMain, so
 * the provider and the permissions exist when the lists load. setUp resets the static ad state,
 * which other screens and tests change.
 */
package com.search.friend_whatz_india;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the application's own resolver, so contacts added here are the ones MainActivity
     * loads.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        AdHelper.adCounter = 0;
        // interstitialMode 1 means the first interstitial unit is next, as the menu test shows
        // when it moves to 2.
        MainActivity.interstitialMode = 1;
    }

    private static String message(AlertDialog dialog) {
        // Reads the AlertDialog's standard message view, so the text is compared as the user sees
        // it.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launchStopsAtSplashAdIdCheck() {
        // startApp returns Splash's exception instead of failing the test. appPrefs being set
        // shows Splash had set up its preferences before it stopped.
        final RuntimeException stop = AppHost.startApp(true);
        assertNotNull("Splash shows nothing with placeholder ad unit ids", stop);
        assertNotNull(Splash.appPrefs);
    }

    @Test
    public void mainScreenShowsTitleAndThreeTabs() {
        AppHost.startApp(true);
        final MainActivity main = AppHost.startMain();
        assertEquals("Number Finder", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        final TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Search", tabs.getTabAt(0).getText());
        assertEquals("Contacts", tabs.getTabAt(1).getText());
        assertEquals("Favorite", tabs.getTabAt(2).getText());
        final ViewPager pager = main.findViewById(R.id.container);
        // getItem(2) builds the third page, which checks that the Favorite tab maps to
        // FavoriteFragment.
        assertTrue(((MainActivity.SectionsPagerAdapter) pager.getAdapter()).getItem(2) instanceof FavoriteFragment);
    }

    @Test
    public void grantedPermissionLoadsBothListsAndOnlyRaisesStartFrom() throws Exception {
        AppHost.startApp(true);
        // Only names starting with "Friend" are loaded, so "Someone" is left out. The first
        // contact's number shows only digits are kept: "(12) 34-56" becomes "123456".
        ContactQuery.addContact(resolver, "Friend 1", "(12) 34-56");
        ContactQuery.addContact(resolver, "Friend 2", "+91 98765 43211");
        ContactQuery.addContact(resolver, "Someone", "555");
        AppHost.startMain();
        assertEquals(2, MainActivity.contacts.size());
        assertEquals("123456", MainActivity.contacts.get(0).getPhone());
        // Two app contacts save startFrom as 2, so SearchFragment's next names start at 3.
        assertEquals(2, MainActivity.prefs.getInt("startFrom", 0));

        // Starring Friend 2 moves it from contacts into favoriteContacts at the next startMain.
        ContactQuery.setStarred(resolver, MainActivity.contacts.get(1).getId(), true);
        AppHost.startMain();
        assertEquals(1, MainActivity.contacts.size());
        assertEquals("Friend 2", MainActivity.favoriteContacts.get(0).getName());
        // With one contact left, startFrom stays at 2 rather than falling to 1.
        assertEquals("startFrom never falls while contacts remain", 2, MainActivity.startFrom);

        // The prefix delete removes starred contacts too, so the favourites list empties.
        ContactQuery.deleteContacts(resolver, "Friend");
        AppHost.startMain();
        assertTrue(MainActivity.favoriteContacts.isEmpty());
        assertEquals("no contacts: startFrom goes back to 0", 0, MainActivity.prefs.getInt("startFrom", -1));
    }

    @Test
    public void deniedPermissionIsAskedAgainThroughTheRationaleDialog() throws Exception {
        AppHost.startApp(false);
        ContactQuery.addContact(resolver, "Friend 1", "777");
        final MainActivity main = AppHost.startMain();
        // Denied once: Android asks apps to explain first.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // The first answer denies READ_CONTACTS. With the rationale flag set, MainActivity
        // explains in a dialog instead of offering the settings page.
        final Intent prompt = AppHost.answerPermissionPrompt(main, false);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We need permissions for this app.", message(rationale));
        // The positive button asks again, and the second answer grants. That grant must load the
        // lists straight away.
        AppHost.click(rationale, DialogInterface.BUTTON_POSITIVE);
        AppHost.answerPermissionPrompt(main, true);
        assertEquals("OK asked again, and the grant loads the lists", "777", MainActivity.contacts.get(0).getPhone());

        // Taking the permission back from the shared application makes the next MainActivity ask
        // again. Idling lets its dialog show, and the negative button, Exit, finishes the
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        final MainActivity other = AppHost.startMain();
        AppHost.idle();
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()), DialogInterface.BUTTON_NEGATIVE);
        assertTrue("Exit closes", other.isFinishing());
    }

    @Test
    public void permissionDeniedForGoodOffersTheSettingsPage() {
        AppHost.startApp(false);
        final MainActivity main = AppHost.startMain();
        // A denial without the rationale flag counts as final, so MainActivity offers the app's
        // settings page.
        AppHost.answerPermissionPrompt(main, false);
        final AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We need permissions for this app. Open setting screen?", message(settings));
        AppHost.click(settings, DialogInterface.BUTTON_POSITIVE);
        final Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The package: URI names this app, so the details page opened is the app's own.
        assertEquals("package:com.search.friend_whatz_india", opened.getDataString());

        final MainActivity other = AppHost.startMain();
        AppHost.answerPermissionPrompt(other, false);
        AppHost.click(((AlertDialog) ShadowDialog.getLatestDialog()), DialogInterface.BUTTON_NEGATIVE);
        assertFalse("Cancel only closes", ShadowDialog.getLatestDialog().isShowing());
        // Cancel only closes the dialog and starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void ratingPromptShowsOnItsSessionAndALowRatingOpensTheFeedbackForm() {
        AppHost.startApp(true);
        // Sessions 1 to 4 show no dialog and the fifth shows the rating prompt. This proves the
        // session count is kept across MainActivity instances.
        for (int session = 1; session < 5; session++) {
            AppHost.startMain();
            assertNull("nothing before the fifth session", ShadowDialog.getLatestDialog());
        }
        AppHost.startMain();
        final Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        final TextView title = rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_title);
        assertEquals("Do you like this app? Rate it", title.getText().toString());
        // 0xFF000000 is opaque black in ARGB.
        assertEquals(0xFF000000, title.getCurrentTextColor());

        ((RatingBar) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        // A rating of 2 counts as low, so the dialog shows its feedback form instead.
        final EditText feedback = rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertEquals("the feedback form takes the rating's place", View.VISIBLE, feedback.getVisibility());
        feedback.setText("More languages");
        rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        // Submitting the feedback closes the dialog.
        assertFalse(rating.isShowing());
    }

    @Test
    public void updatePromptFindsNoUpdateAndShowsNothing() {
        AppHost.startApp(true);
        AppHost.startMain();
        // No update is found here, and the first session is too early for the rating prompt, so no
        // dialog shows at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensSettingsHelpAndWhatsApp() {
        AppHost.startApp(true);
        final MainActivity main = AppHost.startMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each screen opened from the menu shows an interstitial and moves interstitialMode
        // between 1 and 2, so the two units take turns.
        assertEquals("the first interstitial showed", 2, MainActivity.interstitialMode);
        shadowOf(main).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("then the second", 1, MainActivity.interstitialMode);

        shadowOf(main).clickMenuItem(R.id.open_wts);
        // Without WhatsApp installed, a toast shows and no activity starts.
        assertEquals("Please install Whatsapp on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        AppHost.installWhatsApp();
        shadowOf(main).clickMenuItem(R.id.open_wts);
        assertEquals("com.whatsapp", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void everyThirdTabChangeShowsAnInterstitialInTurnAndStepsBackWhenNoneIsLoaded() {
        AppHost.startApp(true);
        final MainActivity main = AppHost.startMain();
        final TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        // Two tab changes stay below adInterval 3, so nothing shows yet and mode stays 1.
        assertEquals(1, MainActivity.interstitialMode);
        tabs.getTabAt(0).select();
        // The third change reaches the interval: the first unit shows, the counter resets and mode
        // moves to 2.
        assertEquals("the first showed, the second is next", 2, MainActivity.interstitialMode);
        assertEquals(0, AdHelper.adCounter);

        // Both shown and neither reloaded yet.
        MainActivity.showInterstitial(false);
        // showInterstitial(false) shows the second unit without counting, so mode goes back to 1
        // and adCounter stays 0.
        assertEquals(1, MainActivity.interstitialMode);
        assertEquals("an uncounted show leaves the counter", 0, AdHelper.adCounter);
        // Three more changes reach the interval, but neither ad has reloaded. Nothing shows and
        // the counter stays one below the interval, so the very next change tries again.
        for (int i = 0; i < AdHelper.adInterval; i++) {
            tabs.getTabAt((i + 1) % 3).select();
        }
        assertEquals("nothing loaded: the count steps back", AdHelper.adInterval - 1, AdHelper.adCounter);

        // Idling lets the ads reload. The next change reaches the interval, shows the first unit,
        // resets the counter and moves mode to 2.
        AppHost.idle();
        tabs.getTabAt(1).select();
        assertEquals(0, AdHelper.adCounter);
        assertEquals(2, MainActivity.interstitialMode);
    }

    @Test
    public void rewardedVideoLoadsAndReloadsWhenClosed() {
        AppHost.startApp(true);
        AppHost.startMain();
        // startMain has already loaded the rewarded video.
        assertTrue(MainActivity.rewardedVideoAd.isLoaded());
        MainActivity.interstitialMode = 2;
        MainActivity.rewardedVideoAd.show();
        // Showing the rewarded video puts interstitialMode back to 1, even from 2.
        assertEquals(1, MainActivity.interstitialMode);
        assertFalse(MainActivity.rewardedVideoAd.isLoaded());
        // Right after showing, isLoaded is false. Idling runs the reload queued when it closed.
        AppHost.idle();
        assertTrue(MainActivity.rewardedVideoAd.isLoaded());
    }
}
