package com.daltetro.heliumvideochanger.ui.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.Constants;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import timber.log.Timber;

/**
 * The native ad of one placement: loaded once by setupAdsIfNeeded, then shown in an overlay each
 * time the overlay is shown. No ad is loaded or shown once the user owns "no ads".
 */
public class FacebookNativeAdsManager {

    private static final String AD_VIEW_TAG = "native_ad_view";

    private final Activity activity;
    private final String placementId;
    private NativeAd nativeAd;
    private View overlayWaitingForAd;

    public FacebookNativeAdsManager(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setupAdsIfNeeded() {
        if (!shouldShowAds()) {
            return;
        }
        nativeAd = new NativeAd(activity, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Timber.i("No native ad for %s: %s", placementId, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Timber.i("Native ad loaded for %s", placementId);
                if (overlayWaitingForAd != null) {
                    attachAdToOverlayIfNeeded(overlayWaitingForAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Timber.i("Native ad clicked in %s", placementId);
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Shows the loaded ad in the overlay, in place of the one shown before; with no ad loaded yet,
     * the overlay shows none until it loads; with "no ads" owned, it shows none.
     */
    public void attachAdToOverlayIfNeeded(View overlay) {
        overlayWaitingForAd = null;
        if (shouldShowAds() && nativeAd != null && nativeAd.isAdLoaded()) {
            final View adView = buildAdView(nativeAd.getAdTitle(), nativeAd.getAdBody(), nativeAd.getAdCallToAction());
            nativeAd.registerViewForInteraction(adView);
            attach(overlay, adView);
        } else {
            attach(overlay, null);
            overlayWaitingForAd = overlay;
        }
    }

    /**
     * Shows the app's own sample ad in the overlay, where a loaded ad would go.
     */
    public void attachMockAdToOverlay(View overlay) {
        attach(overlay, shouldShowAds() ? buildAdView(activity.getString(R.string.mock_native_ad_title),
                activity.getString(R.string.mock_native_ad_body),
                activity.getString(R.string.mock_native_ad_call_to_action)) : null);
    }

    private boolean shouldShowAds() {
        return !InAppManager.isFeaturePurchased(activity, Constants.InApp.NO_ADS);
    }

    private void attach(View overlay, View adView) {
        if (!(overlay instanceof ViewGroup)) {
            return;
        }
        final ViewGroup container = (ViewGroup) overlay;
        final View shown = container.findViewWithTag(AD_VIEW_TAG);
        if (shown != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        if (adView != null) {
            container.addView(adView);
        }
    }

    private View buildAdView(String title, String body, String callToAction) {
        final LinearLayout adView = new LinearLayout(activity);
        adView.setTag(AD_VIEW_TAG);
        adView.setOrientation(LinearLayout.VERTICAL);
        adView.setBackgroundResource(R.color.native_ad_background);

        final TextView titleView = new TextView(activity);
        titleView.setText(title);
        adView.addView(titleView);

        final TextView bodyView = new TextView(activity);
        bodyView.setText(body);
        adView.addView(bodyView);

        final Button callToActionButton = new Button(activity);
        callToActionButton.setText(callToAction);
        callToActionButton.setClickable(false);
        adView.addView(callToActionButton);
        return adView;
    }
}
