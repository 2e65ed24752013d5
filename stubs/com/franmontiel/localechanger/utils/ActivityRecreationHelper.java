/*
 * Stand-in for the LocaleChanger library's helper, which no registry here serves: recreates a
 * screen so that it shows the locale chosen through LocaleChanger.
 */
package com.franmontiel.localechanger.utils;

import android.app.Activity;

import com.franmontiel.localechanger.LocaleChanger;

public class ActivityRecreationHelper {

    public static void recreate(Activity activity, boolean animate) {
        // animate is ignored here; the library's helper can animate the recreation.
        activity.recreate();
    }

    /**
     * Recreates a screen whose locale is no longer the chosen one, e.g. after a change made while
     * it was in the background.
     */
    public static void onResume(Activity activity) {
        if (!LocaleChanger.getLocale().equals(activity.getResources().getConfiguration().locale)) {
            recreate(activity, false);
        }
    }
}
