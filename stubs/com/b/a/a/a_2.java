/*
 * Stand-in for an update-prompt library, which no registry here serves: it would ask the app
 * store for a newer version and offer it in a dialog. The store is a server that can't be had, so
 * the check finds no newer version and shows nothing.
 */
package com.b.a.a;

import android.content.Context;

public class a_2 {

    public a_2(Context context) {
    }

    /** The dialog's title. */
    public a_2 a(String title) {
        return this;
    }

    /** The dialog's message. */
    public a_2 b(String message) {
        return this;
    }

    public a_2 a(Boolean cancelable) {
        return this;
    }

    /** A third button; null for none. */
    public a_2 e(String text) {
        return this;
    }

    /** The update button. */
    public a_2 c(String text) {
        return this;
    }

    /** The later button. */
    public a_2 d(String text) {
        return this;
    }

    /**
     * Starts the check: with no store to answer, the installed version is the newest.
     */
    public void a() {
    }
}
