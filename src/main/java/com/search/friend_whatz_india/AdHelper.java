/*
 * Keeps app-wide settings in static fields that other screens read and change: the ad unit ids,
 * two counters that set how often interstitials show, and the contact and store links.
 * showBannerAd builds a standard-size banner from bannerAdUnitId, adds it to a screen's layout and
 * starts loading it.
 */
package com.search.friend_whatz_india;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad unit ids, ad counters and the app's contact links, with the banner every screen shows.
 */
public class AdHelper {

    /**
     * Placeholder ad unit ids; the real ones are the publisher's own.
     */
    public static String bannerAdUnitId = "ca-app-pub-0000000000000000/1000000001";
    public static String interstitialAdUnitId = "ca-app-pub-0000000000000000/1000000002";
    public static String firstInterstitialUnitId = "ca-app-pub-0000000000000000/1000000003";
    public static String secondInterstitialUnitId = "ca-app-pub-0000000000000000/1000000004";
    public static String rewardedUnitId = "ca-app-pub-0000000000000000/1000000005";

    /**
     * Splash counts its clicks and shows an interstitial on every clicksBeforeAd-th one.
     */
    public static int clickCount = 0;
    public static int clicksBeforeAd = 3;
    /**
     * MainActivity counts tab changes and shows an interstitial on every adInterval-th one.
     */
    public static int adCounter = 0;
    /**
     * MainActivityTest shows this counter back at 0 after an interstitial shows, and left at
     * adInterval - 1 when no interstitial was loaded.
     */
    public static int adInterval = 3;

    public static String contactEmail = "contact@example.com";
    public static String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Example";
    public static String privacyPolicyUrl = "https://example.com/privacy-policy.html";

    /**
     * Adds a banner to the given layout and loads it.
     *
     * @param activity the screen that shows the banner
     * @param adLayout the screen's unitads layout
     */
    public static void showBannerAd(Activity activity, LinearLayout adLayout) {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        // The view is added before loadAd, so it already holds its place when the ad arrives. Each
        // call adds a new AdView, so calling this twice on one layout stacks two banners.
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
