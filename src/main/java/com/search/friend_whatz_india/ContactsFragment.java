/*
 * Shows one of MainActivity's shared contact lists through a ContactAdapter. It redraws the list
 * whenever the page resumes or becomes the visible pager page, since other tabs change those
 * lists. shownContacts picks the list, and a subclass overrides it. The delete-all button removes
 * every contact with the app's prefix, reloads both lists, redraws and opens ResultProcess.
 */
package com.search.friend_whatz_india;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import model.Contact;

/**
 * Lists the created contacts that are not in favourites, and deletes them all.
 */
public class ContactsFragment extends Fragment {

    private ContactAdapter adapter;

    protected List<Contact> shownContacts() {
        return MainActivity.contacts;
    }

    /**
     * Shows MainActivity's current list.
     */
    private void refresh() {
        // setUserVisibleHint can come before onCreateView has made the adapter. In that case
        // nothing is drawn, and onResume draws the list later.
        if (adapter != null) {
            adapter.show(shownContacts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        adapter = new ContactAdapter(getActivity());
        ((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
        view.findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactQuery.deleteContacts(getActivity().getContentResolver(), getString(R.string.name_contact));
                MainActivity.loadContacts(getActivity());
                MainActivity.loadFavoriteContacts(getActivity());
                refresh();
                // SearchFragment starts the same screen with type 0, so type is what tells the two
                // apart.
                startActivity(new Intent(getActivity(), ResultProcess.class).putExtra("type", 1));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }
}
