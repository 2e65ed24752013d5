/*
 * Application subclass that starts LocaleChanger with three allowed locales when the process
 * starts and passes each configuration change on to it. Activities that wrap their base context
 * with LocaleChanger then resolve resources in the chosen locale.
 */
package com.search.friend_whatz_india;

import android.app.Application;
import android.content.res.Configuration;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ApplicationEx extends Application {

    /**
     * Must hold every locale ChangeLanguageActivity passes to LocaleChanger.setLocale: en-US,
     * ar-JO and hi-IN.
     */
    public final static List<Locale> supportedLocales = Arrays.asList(
            new Locale("en", "US"),
            new Locale("ar", "JO"),
            new Locale("hi", "IN")
    );

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keep this line to communicate the change to the library.
        LocaleChanger.onConfigurationChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keep this line at onCreate.
        LocaleChanger.initialize(getApplicationContext(), supportedLocales);
    }

}
