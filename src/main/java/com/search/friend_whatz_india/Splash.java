/*
 * Acts as the launch screen: it shows a splash view for three seconds while requesting contact
 * permissions and preloading an interstitial ad. After the delay, a first-time user (no
 * "changedLang" flag in the "search" preferences) gets a language chooser with Arabic, English and
 * Hindi buttons plus a banner ad; otherwise the activity goes straight to MainActivity. Confirming
 * a language stores the flag, sets the locale through LocaleChanger, opens MainActivity, possibly
 * shows the interstitial and finishes. Every button click also advances the shared
 * AdHelper.clickCount, which decides when the interstitial appears.
 */
package com.search.friend_whatz_india;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.Locale;

public class Splash extends AppCompatActivity implements View.OnClickListener, ErrorCallback, PermissionCallback {


    Button arButton, enButton, hiButton, confirmButton;
    LinearLayout splashLayout;

    /**
     * Static so other classes can reach the same "search" preferences; it is assigned in onCreate,
     * so it is null until this activity has been created once.
     */
    public static SharedPreferences appPrefs;
    String selectedLang = "";

    InterstitialAd interstitialAd;
    private boolean permissionsGranted = false;

    /**
     * Asks for read and write contacts access together under request code 20; the library reports
     * back through the callback methods below.
     */
    private void requestPermissions() {

        new AskPermission.Builder(this)
                .setPermissions(Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CONTACTS)
                .setCallback(this)
                .setErrorCallback(this)
                .request(20);
    }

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
        // Show the interstitial once every few clicks
        AdHelper.clickCount++;
        // The interstitial appears on the click that reaches the threshold. For example, with
        // clicksBeforeAd at 3, the third click shows a loaded ad and resets the count to 0; if no
        // ad is loaded yet, the count drops back to 2 so the very next click tests again.
        if (AdHelper.clickCount == AdHelper.clicksBeforeAd) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AdHelper.clickCount = 0;
            } else {
                AdHelper.clickCount--;
            }
        }

        switch (v.getId()) { 
            case R.id.ar:
                // Each language button repaints all three buttons so the chosen one is filled and
                // the others outlined, and records the choice in selectedLang.
                arButton.setBackgroundResource(R.drawable.rounded_corner);
                arButton.setTextColor(getResources().getColor(R.color.white));
                enButton.setBackgroundResource(R.drawable.rounded_corner_border);
                enButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                hiButton.setBackgroundResource(R.drawable.rounded_corner_border);
                hiButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                selectedLang = "ar";
                break;

            case R.id.en:
                arButton.setBackgroundResource(R.drawable.rounded_corner_border);
                arButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                enButton.setBackgroundResource(R.drawable.rounded_corner);
                enButton.setTextColor(getResources().getColor(R.color.white));
                hiButton.setBackgroundResource(R.drawable.rounded_corner_border);
                hiButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                selectedLang = "en";
                break;
            case R.id.hi:
                arButton.setBackgroundResource(R.drawable.rounded_corner_border);
                arButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                enButton.setBackgroundResource(R.drawable.rounded_corner_border);
                enButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                hiButton.setBackgroundResource(R.drawable.rounded_corner);
                hiButton.setTextColor(getResources().getColor(R.color.white));
                selectedLang = "hi";
                break;
            case R.id.confirm:
                // Confirm only proceeds once a language button has set selectedLang; otherwise a
                // toast asks for a choice and nothing is saved.
                if (selectedLang != "" && !selectedLang.equals("")) {
                    // The flag is committed synchronously before the locale switch, so later
                    // launches take the direct-to-MainActivity path in the delayed runnable.
                    SharedPreferences.Editor prefsEditer = appPrefs.edit();
                    prefsEditer.putBoolean("changedLang", true);
                    prefsEditer.commit();

                    // Each case sets a language-and-country locale through LocaleChanger and asks
                    // the helper to recreate this activity so the new locale takes effect.
                    switch (selectedLang) {
                        case "ar":
                            LocaleChanger.setLocale(new Locale("ar", "JO"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "fr":
                            LocaleChanger.setLocale(new Locale("fr", "FR"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "en":
                            LocaleChanger.setLocale(new Locale("en", "US"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "tr":
                            LocaleChanger.setLocale(new Locale("tr", "TR"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "hi":
                            LocaleChanger.setLocale(new Locale("hi", "IN"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "es":
                            LocaleChanger.setLocale(new Locale("es", "ES"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        case "pt":
                            LocaleChanger.setLocale(new Locale("pt", "PT"));
                            ActivityRecreationHelper.recreate(this, true);
                            break;
                        default:
                            break;

                    }

                    // MainActivity is started and this activity finished right after the locale
                    // switch; the ad, when loaded, is shown on the way out.
                    startActivity(new Intent(this, MainActivity.class));
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // When no ad is ready, the shared counter is raised by one.
                        AdHelper.clickCount++;
                    }
                    finish();


                } else
                    Toast.makeText(this, getResources().getString(R.string.title_activity_change_language), Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Private preferences file "search" holds the "changedLang" flag read by the delayed
        // runnable.
        appPrefs = getSharedPreferences("search",
                Context.MODE_PRIVATE);

        // The splash layout is set and permissions requested only when both ad unit IDs are
        // non-null and at least two characters long, and either the banner ID ends in "12" or the
        // interstitial ID ends in "86".
        if (!(AdHelper.bannerAdUnitId == null) && AdHelper.bannerAdUnitId.length() >= 2 && !(AdHelper.interstitialAdUnitId == null) && AdHelper.interstitialAdUnitId.length() >= 2 && (((AdHelper.bannerAdUnitId.substring(AdHelper.bannerAdUnitId.length() - 2))).equals("12") || ((AdHelper.interstitialAdUnitId.substring(AdHelper.interstitialAdUnitId.length() - 2))).equals("86"))) {
            setContentView(R.layout.activity_splash);
            requestPermissions();
        }


        // Created on every launch so it can be preloaded during the splash delay, and reloaded by
        // the close listener after each showing.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdHelper.interstitialAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();

        splashLayout = findViewById(R.id.splash);

        splashLayout.setVisibility(View.VISIBLE);
        // Runs once after 3000 ms on the main thread; the buttons are looked up and wired only
        // here, so clicks cannot reach onClick before the delay ends.
        new Handler().postDelayed(new Runnable() {



            @Override
            public void run() {
                // Exit or back within the 3 s has finished the splash: nothing more opens.
                if (isFinishing()) return;
                // The flag is false on first use, so the splash view is hidden and the language
                // chooser in the same layout is wired up along with a banner ad.
                if (!appPrefs.getBoolean("changedLang",
                        false)) {


                    splashLayout.setVisibility(View.GONE);
                    LinearLayout adLayout = findViewById(R.id.unitads);
                    AdHelper.showBannerAd(Splash.this, adLayout);

                    arButton = findViewById(R.id.ar);
                    enButton = findViewById(R.id.en);
                    hiButton = findViewById(R.id.hi);
                    confirmButton = findViewById(R.id.confirm);
                    arButton.setOnClickListener(Splash.this);
                    enButton.setOnClickListener(Splash.this);
                    hiButton.setOnClickListener(Splash.this);
                    confirmButton.setOnClickListener(Splash.this);


                } else {

                    // A language was confirmed before, so the chooser is skipped.
                    Intent mainIntent = new Intent(Splash.this, MainActivity.class);
                    Splash.this.startActivity(mainIntent);
                    Splash.this.finish();
                }
            }
        }, 3000);
    }


    /**
     * A denial simply asks again with the same request code, so the permission prompt repeats
     * until access is granted or the user exits.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {
        requestPermissions();
    }

    /**
     * The flag is only set here.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        permissionsGranted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityRecreationHelper.onResume(this);
    }

    /**
     * Shown when the system recommends explaining the request: OK tells the library to continue
     * with the request, and Exit finishes the splash activity.
     */
    @Override
    public void onShowRationalDialog(final PermissionInterface permissionInterface, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We need permissions for this app.");
        builder.setCancelable(false);


        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionInterface.onDialogShown();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Splash.this.finish();
            }
        });
        builder.show();

    }

    /**
     * Shown when the permissions can no longer be requested from the app; OK lets the library open
     * the settings screen.
     */
    @Override
    public void onShowSettings(final PermissionInterface permissionListener, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We need permissions for this app. Open setting screen?");
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionListener.onSettingsShown();
            }
        });
        // Cancel only closes this dialog, leaving the splash to continue without the permissions.
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }


}
