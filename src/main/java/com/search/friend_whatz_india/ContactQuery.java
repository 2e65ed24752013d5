/*
 * Wraps ContentResolver calls on the phone's contacts store. There are two reads, a batched insert
 * of one contact, an update of the starred flag and a delete by name prefix. All methods are
 * static and keep no state, and the caller owns each returned cursor. The reads return phone rows,
 * one per number, so a contact with two numbers gives two rows.
 */
package com.search.friend_whatz_india;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads and writes the app's contacts, those whose name starts with R.string.name_contact, in the
 * phone's contacts store.
 */
public class ContactQuery {

    /**
     * Both queries use this projection, so their cursors have the same four columns in this order.
     */
    private static final String[] PHONE_COLUMNS = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.STARRED};

    /**
     * The phone rows of the contacts whose name starts with namePrefix and that are not in
     * favourites.
     */
    public static Cursor queryContacts(ContentResolver resolver, String namePrefix) {
        // The prefix plus "%" matches names that begin with it; for example "Friend" matches
        // "Friend 12". STARRED = "0" leaves out favourites. Sorting by CONTACT_ID keeps a
        // contact's phone rows together.
        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_COLUMNS,
                ContactsContract.Data.DISPLAY_NAME_PRIMARY + " LIKE ? AND " + ContactsContract.Contacts.STARRED + " = ?",
                new String[]{namePrefix + "%", "0"}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
    }

    /**
     * The phone rows of all starred contacts; the caller keeps those of the app.
     */
    public static Cursor queryFavoriteContacts(ContentResolver resolver, String namePrefix) {
        // "1" is the value setStarred writes for a favourite. This selection matches every starred
        // contact on the phone, whatever its name.
        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_COLUMNS,
                ContactsContract.Contacts.STARRED + " = ?", new String[]{"1"},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
    }

    /**
     * Saves one contact with its name and phone number.
     */
    public static void addContact(ContentResolver resolver, String name, String phoneNumber)
            throws RemoteException, OperationApplicationException {
        // The three inserts go to the provider as one batch in the single applyBatch call below.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A null account type and name make this a local contact on the device, not tied to any
        // synced account.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // withValueBackReference(..., 0) fills RAW_CONTACT_ID with the id made by operation 0, the
        // raw contact insert above. That insert must therefore stay first in the list.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        // The number is stored as given, for example "+910712" from SearchFragment, and is
        // labelled as a mobile number.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        // A failing provider makes this throw RemoteException or OperationApplicationException.
        // SearchFragment's loop stops at the first such failure.
        resolver.applyBatch(ContactsContract.AUTHORITY, operations);
    }

    /**
     * Adds the contact to favourites or takes it out.
     */
    public static void setStarred(ContentResolver resolver, long contactId, boolean starred) {
        final ContentValues values = new ContentValues();
        // STARRED holds 1 or 0, the values the two queries compare against as "1" and "0".
        values.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        // The update targets the joined contact by _ID. contactId is the CONTACT_ID read from a
        // phone row, so all of that contact's numbers change together.
        resolver.update(ContactsContract.Contacts.CONTENT_URI, values,
                ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(contactId)});
    }

    /**
     * Deletes every contact whose name starts with namePrefix.
     */
    public static int deleteContacts(ContentResolver resolver, String namePrefix) {
        // Deleting a raw contact also removes its name and phone rows, and the count returned is
        // of raw contacts. The same prefix match applies as in queryContacts, but starred contacts
        // are deleted too.
        return resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " LIKE ?", new String[]{namePrefix + "%"});
    }
}
