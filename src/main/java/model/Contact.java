/*
 * Holds one contact's id, name, phone and starred flag as they were when read, and none of them
 * can change. It does not follow later changes in the contacts store, so callers reload rather
 * than reuse it.
 */
package model;

/**
 * A contact the app created: its contact id, display name, phone number and favourite mark.
 */
public class Contact {

    private final long id;
    private final String name;
    private final String phone;
    private final boolean starred;

    public Contact(long id, String name, String phone, boolean starred) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.starred = starred;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isStarred() {
        return starred;
    }
}
