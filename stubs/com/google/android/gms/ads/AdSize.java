/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no network, no
 * ad is shown.
 * A banner's size.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no size here; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
