/*
 * Reuses ContactsFragment's page and refresh logic but shows MainActivity.favoriteContacts. It
 * hides the delete-all button, so this tab offers no bulk delete.
 */
package com.search.friend_whatz_india;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import model.Contact;

/**
 * Lists the created contacts that are in favourites.
 */
public class FavoriteFragment extends ContactsFragment {

    @Override
    protected List<Contact> shownContacts() {
        return MainActivity.favoriteContacts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        view.findViewById(R.id.delete_all).setVisibility(View.GONE);
        return view;
    }
}
