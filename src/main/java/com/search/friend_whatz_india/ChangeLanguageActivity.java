/*
 * Language picker: tapping one of three buttons fills it, outlines the other two and records its
 * language code, and confirm turns that code into a Locale for LocaleChanger. Confirming also
 * saves a changedLang flag in Splash.appPrefs, recreates the activity through
 * ActivityRecreationHelper and then goes back. On later opens, onCreate reads that flag to fill
 * the button of the current default language. attachBaseContext and onResume tie the screen to
 * LocaleChanger, and onCreate sets up a banner and an interstitial that reloads itself.
 */
package com.search.friend_whatz_india;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class ChangeLanguageActivity extends AppCompatActivity implements View.OnClickListener {

    Button arButton;
    Button enButton;
    Button hiButton;
    Button confirmButton;

    /**
     * Loaded in onCreate and reloaded by its listener after every close, so a fresh ad is ready
     * again.
     */
    InterstitialAd interstitialAd;

    private void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Language code of the last tapped button: "ar", "en" or "hi". It stays empty until a button
     * is tapped, and while empty, confirm shows a toast instead of switching.
     */
    String selectedLanguage = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's resources resolve in the locale LocaleChanger
        // holds.
        super.attachBaseContext(LocaleChanger.configureBaseContext(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each language case restyles all three buttons, so exactly one has the filled
        // rounded_corner background with white text and the other two have the bordered style with
        // the primary dark text.
        switch (v.getId()) {
            case R.id.ar:
                arButton.setBackgroundResource(R.drawable.rounded_corner);
                arButton.setTextColor(getResources().getColor(R.color.white));
                enButton.setBackgroundResource(R.drawable.rounded_corner_border);
                enButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                hiButton.setBackgroundResource(R.drawable.rounded_corner_border);
                hiButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                selectedLanguage = "ar";
                break;

            case R.id.en:
                arButton.setBackgroundResource(R.drawable.rounded_corner_border);
                arButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                enButton.setBackgroundResource(R.drawable.rounded_corner);
                enButton.setTextColor(getResources().getColor(R.color.white));
                hiButton.setBackgroundResource(R.drawable.rounded_corner_border);
                hiButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                selectedLanguage = "en";
                break;
            case R.id.hi:
                arButton.setBackgroundResource(R.drawable.rounded_corner_border);
                arButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                enButton.setBackgroundResource(R.drawable.rounded_corner_border);
                enButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                hiButton.setBackgroundResource(R.drawable.rounded_corner);
                hiButton.setTextColor(getResources().getColor(R.color.white));
                selectedLanguage = "hi";
                break;
            case R.id.confirm:
                // With no language chosen yet, control goes to the else branch and only a toast
                // appears.
                if (selectedLanguage != "" && !selectedLanguage.equals("")) {
                    // The flag lets onCreate highlight the current language on later visits.
                    // commit writes it synchronously before the locale change starts.
                    SharedPreferences.Editor editor = Splash.appPrefs.edit();
                    editor.putBoolean("changedLang", true);
                    editor.commit();
                    // These locales match the pairs in ApplicationEx.supportedLocales. recreate
                    // rebuilds this activity so its texts reload in the new locale.
                    switch (selectedLanguage) {
                        case "ar":
                            LocaleChanger.setLocale(new Locale("ar", "JO"));
                            ActivityRecreationHelper.recreate(ChangeLanguageActivity.this, true);
                            break;
                        case "en":
                            LocaleChanger.setLocale(new Locale("en", "US"));
                            ActivityRecreationHelper.recreate(ChangeLanguageActivity.this, true);
                            break;
                        case "hi":
                            LocaleChanger.setLocale(new Locale("hi", "IN"));
                            ActivityRecreationHelper.recreate(ChangeLanguageActivity.this, true);
                            break;
                    }
                    // After the locale is set, leave this screen for the previous one.
                    onBackPressed();
                } else
                    Toast.makeText(ChangeLanguageActivity.this, getResources().getString(R.string.title_activity_change_language), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        //ToolBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Arabic is right-to-left, so it gets the mirrored arrow. Every other language uses the
        // normal back arrow.
        if("ar".equals(Locale.getDefault().getLanguage()))
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_rtl));
        else
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));

        setTitle(getResources().getString(R.string.title_activity_change_language));

        //Ads
        AdHelper.showBannerAd(this, findViewById(R.id.unitads));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.firstInterstitialUnitId);
        // Reload as soon as an ad closes so the next one is already loading.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        arButton = findViewById(R.id.ar);
        enButton = findViewById(R.id.en);
        hiButton = findViewById(R.id.hi);
        confirmButton = findViewById(R.id.confirm);

        arButton.setOnClickListener(this);
        enButton.setOnClickListener(this);
        hiButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);


        // The button for the current default language is filled only after the user has confirmed
        // a language once. Before that, or for any other language code, all three buttons keep
        // their layout styling.
        if (Splash.appPrefs.getBoolean("changedLang", false)) {
            switch (Locale.getDefault().getLanguage()) {
                case "ar":
                    arButton.setBackgroundResource(R.drawable.rounded_corner);
                    arButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                case "en":
                    enButton.setBackgroundResource(R.drawable.rounded_corner);
                    enButton.setTextColor(getResources().getColor(R.color.white));
                    break;
                case "hi":
                    hiButton.setBackgroundResource(R.drawable.rounded_corner);
                    hiButton.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }

    }

    /**
     * Every item is consumed by returning true. Only Home does anything, and it goes back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button goes back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Lets ActivityRecreationHelper refresh this screen if the locale changed while it was in
        // the background.
        ActivityRecreationHelper.onResume(this);
    }

}
