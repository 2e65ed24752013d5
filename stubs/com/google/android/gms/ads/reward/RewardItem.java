/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no network, no
 * ad is shown.
 * The reward of a watched video.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
