/*
 * Runs the settings and about screen: seven tappable rows route through one onClick switch on the
 * view ID to open the store page, compose an email, open the more-apps or privacy URLs, share the
 * app, change language or pick a country calling code. The chosen calling code is written both to
 * MainActivity.prefs and to MainActivity's static codeArea and countryArea fields, which onCreate
 * later reads to label the row. An interstitial ad is loaded in onCreate, reloaded after each
 * close, and shown only after the language row is tapped. The locale hooks match the app's other
 * activities so text follows the chosen language.
 */
package com.search.friend_whatz_india;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hbb20.CountryCodePicker;

import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout rateLayout;
    LinearLayout shareLayout;
    LinearLayout contactLayout;
    LinearLayout privacyLayout;
    LinearLayout moreAppsLayout;
    LinearLayout codeAreaLayout;
    LinearLayout langLayout;

    TextView appNameText, versionText, codeAreaText;
    String selectedCode;

    /**
     * Shared by onCreate, the close listener and the language row; loadInterstitialAd needs it to
     * be already created, so it must stay after the constructor call in onCreate.
     */
    InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().
                build();
        interstitialAd.loadAd(adRequest);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleChanger.configureBaseContext(base));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        ResolveInfo info = null;
        switch (v.getId()) {
            case R.id.about_rate:

                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.about_contact:


                // Sends a plain-text message addressed to AdHelper.contactEmail with a localized
                // subject line.
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AdHelper.contactEmail});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.improvement));
                intent.setType("text/plain");

                // Prefer the Gmail app when it is installed
                PackageManager pm = getPackageManager();
                // Lists every activity that can handle the send intent and keeps the last one
                // whose package ends in ".gm" or whose class name contains "gmail"; pinning that
                // class skips the chooser, and with no match the system resolves the intent
                // normally.
                List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
                for (ResolveInfo match : matches)
                    if (match.activityInfo.packageName.endsWith(".gm") ||
                            match.activityInfo.name.toLowerCase().contains("gmail"))
                        info = match;
                if (info != null)
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                startActivity(intent);

                break;
            case R.id.about_moreapps:
                // A missing browser is swallowed here, so the tap then does nothing.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.moreAppsUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                }
                break;

            case R.id.about_privacy:
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdHelper.privacyPolicyUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                }
                break;


            case R.id.about_share:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareMessage;
                shareMessage = getResources().getString(R.string.mssg_share) + " \n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via)));
                break;

            case R.id.chang_lang:
                startActivity(new Intent(SettingsActivity.this, ChangeLanguageActivity.class));
                // The settings activity is started first and the ad, when one is ready, is shown
                // on top; an ad still loading is simply skipped this time.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.setCode_area:
                // The dialog's content is inflated fresh on each tap, so the picker inside starts
                // from its own default each time the dialog opens.
                final View codeAreaView = (getLayoutInflater().inflate(R.layout.dailog_code_area, null));
                final CountryCodePicker countryCodePicker = codeAreaView.findViewById(R.id.spinner2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.choose_your_code));
                builder.setView(codeAreaView);
                builder.setCancelable(false);
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the code without any "+" and the country name with a commit after
                        // each put; e.g. a picked code "91" becomes selectedCode "+91", is saved
                        // as "91", and the row reads "(+91)  India".
                        SharedPreferences.Editor edit = MainActivity.prefs.edit();
                        selectedCode = "+" + countryCodePicker.getSelectedCountryCode();
                        edit.putString("codeArea", selectedCode.replaceAll("[+]", ""));
                        edit.commit();
                        edit.putString("countryArea", countryCodePicker.getSelectedCountryName());
                        edit.commit();
                        // Updating MainActivity's static fields as well lets other screens see the
                        // new code without rereading preferences.
                        MainActivity.codeArea = selectedCode.replaceAll("[+]", "");
                        MainActivity.countryArea = countryCodePicker.getSelectedCountryName();
                        codeAreaText.setText("(+" + MainActivity.codeArea + ")  " + countryCodePicker.getSelectedCountryName());
                        Toast.makeText(SettingsActivity.this, getResources().getString(R.string.area_code_succefully), Toast.LENGTH_SHORT).show();

                    }
                });

                builder.create().show();


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Arabic is right-to-left, so the back arrow is swapped for a mirrored drawable when the
        // default locale language is "ar".
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_rtl));
        } else getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        setTitle(getResources().getString(R.string.title_activity_settings));


        AdHelper.showBannerAd(this, findViewById(R.id.unitads));


        // The close listener starts a fresh load each time an ad is dismissed, so one ad is
        // normally ready for the next language-row tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.interstitialAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();
        appNameText = findViewById(R.id.app_name);
        versionText = findViewById(R.id.version_name);
        codeAreaText = findViewById(R.id.txt_code_area);
        appNameText.setText(getResources().getString(R.string.app_name));
        // The code row keeps its layout text unless MainActivity already holds a calling code.
        if (!(MainActivity.codeArea == null) && !MainActivity.codeArea.equals(null))
            codeAreaText.setText("(+" + MainActivity.codeArea + ")  " + MainActivity.countryArea);

        try {
            // The version label comes from this package's own PackageInfo; a lookup failure only
            // logs and leaves the label as laid out.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText("Version " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        langLayout = findViewById(R.id.chang_lang);
        codeAreaLayout = findViewById(R.id.setCode_area);
        rateLayout = findViewById(R.id.about_rate);
        shareLayout = findViewById(R.id.about_share);
        moreAppsLayout = findViewById(R.id.about_moreapps);
        contactLayout = findViewById(R.id.about_contact);

        privacyLayout = findViewById(R.id.about_privacy);


        // All seven rows share this activity as listener; a new row needs both a registration here
        // and a case in onClick.
        langLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        codeAreaLayout.setOnClickListener(this);


    }

    /**
     * The toolbar's home arrow behaves like the back button; true is returned for every item, so
     * no menu item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        ActivityRecreationHelper.onResume(this);
    }
}
