/*
 * A test run for what it prints, not for assertions. It starts the app with the contacts
 * permission granted and reports whether Splash stopped. It then opens MainActivity and selects
 * each tab in turn. For each tab it prints either the Search page's two field hints or each listed
 * contact's name and number.
 */
package com.search.friend_whatz_india;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import model.Contact;

/**
 * Starts the app in Robolectric, its host here, as a phone would, and prints the main screen:
 * mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        final RuntimeException splashStop = AppHost.startApp(true);
        System.out.println(splashStop == null ? "Splash went on past its ad-id check"
                : "Splash stops at its ad-id check (AdHelper holds placeholder ad unit ids): " + splashStop);

        final MainActivity main = AppHost.startMain();
        System.out.println("Main screen: " + main.getTitle());
        final TabLayout tabs = main.findViewById(R.id.tabs);
        // The classes are in tab order, so tab i's page is found with pages.get(i). A new tab
        // needs a matching entry here.
        final List<Class<? extends Fragment>> pages = Arrays.asList(SearchFragment.class, ContactsFragment.class, FavoriteFragment.class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            AppHost.idle();
            System.out.println("Tab " + tabs.getTabAt(i).getText() + ":");
            final View page = AppHost.page(main, pages.get(i)).getView();
            final ListView list = page.findViewById(R.id.list);
            // Only the Search page has no list view, so a null list marks it.
            if (list == null) {
                System.out.println("  [" + ((TextView) page.findViewById(R.id.phone_number)).getHint() + "] ["
                        + ((TextView) page.findViewById(R.id.contact_count)).getHint() + "] (Search)");
            } else if (list.getCount() == 0) {
                System.out.println("  (no contacts yet)");
            }
            // The list != null guard skips the Search page, whose rows were already printed above.
            for (int row = 0; list != null && row < list.getCount(); row++) {
                final Contact contact = (Contact) list.getItemAtPosition(row);
                System.out.println("  " + contact.getName() + "  " + contact.getPhone());
            }
        }
    }
}
