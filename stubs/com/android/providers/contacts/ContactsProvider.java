/*
 * Stand-in for the phone's contacts store, which Robolectric lacks: a small SQLite provider for
 * ContactsContract.AUTHORITY that does what ContactQuery sends it. A phone has its own, so it is
 * not in the app's manifest: the tests and the start register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1;
    private static final int CONTACTS = 2;
    private static final int DATA = 3;
    private static final int PHONES = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // An in-memory database here, so contacts last only as long as this provider object,
        // unlike the phone's store, which keeps them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " starred INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
        // Here a contact is its one raw contact, so both share an id.
        db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, raw_contact_id AS contact_id, display_name,"
                + " data1, data2, starred FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id"
                + " WHERE mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the phone-number view can be queried here; Android's provider also answers
        // contacts, raw contacts and other URIs.
        if (MATCHER.match(uri) != PHONES) {
            throw new IllegalArgumentException("Unsupported query: " + uri);
        }
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                // The values passed in are dropped and an empty row is stored here, unlike
                // Android's provider, which saves the given columns.
                return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "display_name", new ContentValues()));
            case DATA:
                final long id = db.insertOrThrow("data", null, values);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                    final ContentValues name = new ContentValues();
                    name.put("display_name", values.getAsString("data1"));
                    db.update("raw_contacts", name, "_id = ?", new String[]{values.getAsString("raw_contact_id")});
                }
                return ContentUris.withAppendedId(uri, id);
            default:
                throw new IllegalArgumentException("Unsupported insert: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = MATCHER.match(uri);
        if (match != CONTACTS && match != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unsupported update: " + uri);
        }
        return db.update("raw_contacts", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = MATCHER.match(uri);
        if (match != CONTACTS && match != RAW_CONTACTS) {
            throw new IllegalArgumentException("Unsupported delete: " + uri);
        }
        final int count = db.delete("raw_contacts", selection, selectionArgs);
        db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
