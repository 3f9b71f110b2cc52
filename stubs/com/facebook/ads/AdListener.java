/*
 * Stand-in for Facebook's native ads SDK (Audience Network; not served by any registry): what a
 * NativeAd tells the app.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
