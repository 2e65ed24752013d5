/*
 * Binds Contact items to contact_item rows through the list that ArrayAdapter keeps, and show
 * replaces that whole list. A row's tap and its favourite button act on the contacts store. The
 * button then reloads MainActivity's shared lists and shows one of them again.
 */
package com.search.friend_whatz_india;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import model.Contact;

/**
 * A row per contact: tapping it opens the WhatsApp chat, its button adds it to favourites or
 * takes it out.
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

    public ContactAdapter(Context context) {
        super(context, R.layout.contact_item);
    }

    public void show(List<Contact> contacts) {
        clear();
        addAll(contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The listeners set below replace its old ones, so a
        // reused row never acts on the contact it showed before.
        final View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.contact_item, parent, false);
        final Contact contact = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(contact.getName());
        ((TextView) row.findViewById(R.id.number)).setText(contact.getPhone());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is addressed by the digits alone.
                MainActivity.openWhatsAppChat(getContext(), contact.getPhone().replace("+", ""));
            }
        });
        final Button favoriteButton = row.findViewById(R.id.favorite);
        favoriteButton.setText(contact.isStarred() ? R.string.remove_favorite : R.string.add_favorite);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the store changes here. The contact object cannot change, so it still holds
                // the old flag afterwards.
                ContactQuery.setStarred(getContext().getContentResolver(), contact.getId(), !contact.isStarred());
                MainActivity.loadContacts(getContext());
                MainActivity.loadFavoriteContacts(getContext());
                // contact still holds the old flag, so each tab keeps its own list without the
                // contact that moved. Starring from the Contacts tab gives false and shows the
                // reloaded contacts. Unstarring from the Favorite tab gives true and shows
                // favoriteContacts.
                show(contact.isStarred() ? MainActivity.favoriteContacts : MainActivity.contacts);
            }
        });
        return row;
    }
}
