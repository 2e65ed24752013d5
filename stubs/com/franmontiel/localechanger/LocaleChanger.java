/*
 * Stand-in for the LocaleChanger library, which no registry here serves: keeps the chosen locale
 * in SharedPreferences, makes it the default and hands screens a base context that carries it.
 */
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public class LocaleChanger {

    private static final String KEY_LOCALE = "locale";
    private static SharedPreferences prefs;
    private static Locale locale;

    /**
     * Restores the saved locale; the first time, the system's one if supported, else the first
     * supported one.
     */
    public static void initialize(Context context, List<Locale> supportedLocales) {
        prefs = context.getSharedPreferences("locale_changer", Context.MODE_PRIVATE);
        final String saved = prefs.getString(KEY_LOCALE, null);
        if (saved != null) {
            locale = Locale.forLanguageTag(saved);
        } else {
            final Locale system = Resources.getSystem().getConfiguration().locale;
            locale = supportedLocales.get(0);
            for (Locale supported : supportedLocales) {
                if (supported.getLanguage().equals(system.getLanguage())) {
                    locale = supported;
                    break;
                }
            }
        }
        Locale.setDefault(locale);
    }

    public static Locale getLocale() {
        return locale;
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        prefs.edit().putString(KEY_LOCALE, newLocale.toLanguageTag()).apply();
        Locale.setDefault(newLocale);
    }

    /**
     * A context whose configuration carries the chosen locale and its layout direction.
     */
    public static Context configureBaseContext(Context context) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * A system configuration change resets the default locale: the chosen one is put back.
     */
    public static void onConfigurationChanged() {
        Locale.setDefault(locale);
    }
}
