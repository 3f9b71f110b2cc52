/*
 * Stand-in for the Unity Ads 1.x SDK (not served by any registry; a video ad service). There is no
 * ad service on this machine: init fetches nothing and the listener is told the fetch failed.
 * Only a test's own call (offerAd) gives the service a video ad; init then fetches it, canShow /
 * canShowAds answer true until it is shown, and show() plays it through to its end. The listener
 * is told on the main thread.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    public static final String TAG = "UnityAds";

    private static boolean adOffered;
    private static boolean adFetched;
    private static IUnityAdsListener listener;

    /** For a test's own call only: the service has a video ad for this device. */
    public static void offerAd() {
        adOffered = true;
    }

    /** For a test's own call only: the service has no ad again. */
    public static void reset() {
        adOffered = false;
        adFetched = false;
        listener = null;
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener initListener) {
        if (initListener != null) {
            listener = initListener;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adFetched = adOffered;
                if (listener == null) {
                    return;
                }
                if (adFetched) {
                    listener.onFetchCompleted();
                } else {
                    listener.onFetchFailed();
                }
            }
        });
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return adFetched;
    }

    public static boolean canShowAds() {
        return adFetched;
    }

    public static boolean show() {
        if (!adFetched) {
            return false;
        }
        adFetched = false;
        adOffered = false;
        Log.i(TAG, "video ad shown");
        if (listener != null) {
            listener.onShow();
            listener.onVideoStarted();
            listener.onVideoCompleted(null, false);
            listener.onHide();
        }
        return true;
    }
}
