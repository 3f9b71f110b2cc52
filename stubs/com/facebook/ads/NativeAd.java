/*
 * Stand-in for Facebook's native ads SDK (Audience Network; not served by any registry; an ad
 * network). There is no ad network on this machine: loadAd ends in onError(NO_FILL). Only a test's
 * own call (offerAd) gives the network an ad, which the next loadAd of any placement loads. The
 * listener is told on the main thread. A view registered for an ad reports its clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class NativeAd implements Ad {
    public static final String TAG = "NativeAd";

    private static String[] offeredAd;

    private final String placementId;
    private AdListener listener;
    private String[] content;

    /** For a test's own call only: the network has an ad with that title, body and call to action. */
    public static void offerAd(String title, String body, String callToAction) {
        offeredAd = new String[]{title, body, callToAction};
    }

    /** For a test's own call only: the network has no ad again. */
    public static void reset() {
        offeredAd = null;
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                content = offeredAd;
                Log.i(TAG, placementId + (content != null ? " loaded an ad" : " has no fill"));
                if (listener == null) {
                    return;
                }
                if (content != null) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return content != null;
    }

    public String getAdTitle() {
        return content != null ? content[0] : null;
    }

    public String getAdBody() {
        return content != null ? content[1] : null;
    }

    public String getAdCallToAction() {
        return content != null ? content[2] : null;
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Log.i(TAG, placementId + " ad clicked");
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
