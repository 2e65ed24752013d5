/*
 * Robolectric tests of searching, the contacts and favourites tabs and the result screen. After
 * AppHost starts the app and main screen, a test picks an area code through the settings dialog,
 * fills the search page and clicks search, then waits for the progress dialog to close. Created
 * contacts are read from MainActivity.contacts and through ContactQuery from the contacts
 * provider. Tabs are switched through the TabLayout and their lists read through their adapters,
 * and each started screen is popped from the main activity's shadow.
 */
package com.search.friend_whatz_india;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.startApp(true);
        main = AppHost.startMain();
    }

    /**
     * Chooses India's area code in Settings, as the user does before a search.
     */
    private void chooseAreaCode() {
        shadowOf(main).clickMenuItem(R.id.settings);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setCode_area).performClick();
        // The positive button accepts the dialog's preselected entry, India with code 91, which
        // the searches below prefix as +91.
        AppHost.click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private void search(String number, String count) throws InterruptedException {
        final View page = AppHost.page(main, SearchFragment.class).getView();
        ((EditText) page.findViewById(R.id.phone_number)).setText(number);
        ((EditText) page.findViewById(R.id.contact_count)).setText(count);
        page.findViewById(R.id.search).performClick();
        // The search may finish off the test thread, so this polls: every 10 ms it runs queued
        // main-looper work until the progress dialog is gone, giving up after 500 tries, about 5
        // seconds. A null dialog ends the loop at once.
        for (int wait = 0; MainActivity.progressDialog != null && MainActivity.progressDialog.isShowing() && wait < 500; wait++) {
            Thread.sleep(10);
            AppHost.idle();
        }
    }

    /**
     * Selects the tab, lets the pager settle on the main looper, then returns the list on the page
     * of the given fragment class.
     */
    private ListView showTab(int position, Class<? extends ContactsFragment> page) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        AppHost.idle();
        return AppHost.page(main, page).getView().findViewById(R.id.list);
    }

    /**
     * Builds a new row view from the adapter on each call instead of reading a laid-out one, so
     * clicks reach the listeners the adapter attaches.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void searchCreatesNumberedContactsAndOffersToCheckThemOnWhatsApp() throws Exception {
        chooseAreaCode();
        // Set before searching; the assertion below expects the search to leave 1 once the
        // rewarded video has closed.
        MainActivity.interstitialMode = 2;
        search("9876543210", "3");
        assertEquals(3, MainActivity.contacts.size());
        assertEquals("Friend 1", MainActivity.contacts.get(0).getName());
        // Numbers count up from the typed one behind the area code: 9876543210 gives
        // +919876543210, then ...211 and ...212 for three contacts.
        assertEquals("+919876543210", MainActivity.contacts.get(0).getPhone());
        assertEquals("Friend 3", MainActivity.contacts.get(2).getName());
        assertEquals("+919876543212", MainActivity.contacts.get(2).getPhone());
        // startFrom holds how many friends have been numbered, 3 here, so the next search names
        // its first contact Friend 4.
        assertEquals(3, MainActivity.prefs.getInt("startFrom", 0));
        assertEquals("the rewarded video showed and closed", 1, MainActivity.interstitialMode);
        final Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultProcess.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("type", -1));
        assertEquals("3", result.getStringExtra("title"));

        search("0123", "2");
        assertEquals("numbering goes on", "Friend 5", MainActivity.contacts.get(4).getName());
        // The second search numbers on: Friend 4 gets 0123 and Friend 5 gets 0124, with the
        // leading zero kept after +91.
        assertEquals("+910124", MainActivity.contacts.get(4).getPhone());
    }

    @Test
    public void searchWithoutNumberOrAreaCodeMakesNothing() throws Exception {
        // No area code is chosen yet, so the search has to stop at a toast.
        search("9876543210", "3");
        assertEquals("Choose your area code", ShadowToast.getTextOfLatestToast());
        chooseAreaCode();
        search("", "3");
        assertEquals("Enter a phone number and how many contacts", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.contacts.isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void contactsAndFavoriteTabsOpenChatsMoveFavouritesAndDeleteAll() throws Exception {
        chooseAreaCode();
        search("9876543210", "3");
        // Pops the result screen's intent from the search, so later checks see only what the tabs
        // start.
        shadowOf(main).getNextStartedActivity();
        final ListView contacts = showTab(1, ContactsFragment.class);
        assertEquals(3, contacts.getCount());
        assertEquals("+919876543210", ((TextView) row(contacts, 0).findViewById(R.id.number)).getText().toString());

        // Without WhatsApp the row click only toasts; after AppHost.installWhatsApp the same click
        // starts a chat.
        row(contacts, 0).performClick();
        assertEquals("Please install WhatsApp on your phone", ShadowToast.getTextOfLatestToast());
        AppHost.installWhatsApp();
        row(contacts, 0).performClick();
        final Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("919876543210@s.whatsapp.net", chat.getStringExtra("jid"));

        // Marking the second row moves it out of the contacts list, 3 to 2, and into favourites;
        // unmarking it there brings the count back to 3.
        row(contacts, 1).findViewById(R.id.favorite).performClick();
        assertEquals(2, contacts.getCount());
        final ListView favorites = showTab(2, FavoriteFragment.class);
        assertEquals(1, favorites.getCount());
        final Button unfavorite = row(favorites, 0).findViewById(R.id.favorite);
        assertEquals("Remove from favorites", unfavorite.getText().toString());
        unfavorite.performClick();
        assertEquals(0, favorites.getCount());
        assertEquals(3, showTab(1, ContactsFragment.class).getCount());

        AppHost.page(main, ContactsFragment.class).getView().findViewById(R.id.delete_all).performClick();
        // contacts is the list view taken earlier, which must empty as well.
        assertEquals(0, contacts.getCount());
        // Querying the provider for names with Friend shows the rows are gone from the store, not
        // only from the list.
        assertEquals(0, ContactQuery.queryContacts(main.getContentResolver(), "Friend").getCount());
        final Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultProcess.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("type", -1));
    }

    /**
     * ResultProcess shows its dialog while it is created, so the latest dialog is the one it just
     * built.
     */
    private static AlertDialog resultDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void resultDialogsCheckOnWhatsAppOrShareTheApp() {
        // Type 0 with title 3 mirrors the intent the search starts, as the first test checks.
        final Intent created = new Intent(main, ResultProcess.class).putExtra("type", 0).putExtra("title", "3");
        ResultProcess result = Robolectric.buildActivity(ResultProcess.class, created).setup().get();
        // The title comes from the count extra: 3 gives "3 contacts created", read from the
        // AlertDialog's own alertTitle view.
        assertEquals("3 contacts created", ((TextView) resultDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        AppHost.click(resultDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please install WhatsApp on your phone", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());

        AppHost.installWhatsApp();
        result = Robolectric.buildActivity(ResultProcess.class, created).setup().get();
        AppHost.click(resultDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("com.whatsapp", shadowOf(result).getNextStartedActivity().getComponent().getPackageName());
        // A new screen is built for each click, since a button press finishes the screen before
        // it.
        result = Robolectric.buildActivity(ResultProcess.class, created).setup().get();
        AppHost.click(resultDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());

        // For type 1, the deletion report, the positive button only closes and the negative one
        // shares the app.
        final Intent deleted = new Intent(main, ResultProcess.class).putExtra("type", 1);
        result = Robolectric.buildActivity(ResultProcess.class, deleted).setup().get();
        AppHost.click(resultDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(result.isFinishing());
        result = Robolectric.buildActivity(ResultProcess.class, deleted).setup().get();
        AppHost.click(resultDialog(), DialogInterface.BUTTON_NEGATIVE);
        final Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, whose text must carry the store
        // link.
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.search.friend_whatz_india"));
    }
}
