/*
 * Drives the in-app purchase screen. It keeps one FeatureHeadline per product, keyed by product
 * id; the InAppManager fills in prices and purchase state through the callback field, and
 * refreshFeatureHeadlines then redraws the buy buttons. Each product also has a PlayButton that
 * plays a sample audio file from app storage. Pollfish surveys and Unity Ads videos report through
 * listener methods that only set boolean flags. Those flags decide whether leaving the screen is
 * interrupted by an offer dialog, and onPause turns them into analytics events.
 */
package com.daltetro.heliumcore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.NavUtils;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.config.Constants;
import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumcore.io.IONonFatalException;
import com.daltetro.heliumcore.model.Recording;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumcore.widget.PlayButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the four Pollfish listener interfaces; their callbacks only set the pollfish* flags,
 * which onPause and showUnlockVideoDialog read.
 */
public class InAppProductListActivity extends MenuAwareBaseActivity implements PollfishSurveyCompletedListener, PollfishSurveyNotAvailableListener, PollfishSurveyReceivedListener, PollfishUserNotEligibleListener {

    private InAppManager inAppManager;
    /**
     * Set once a survey arrives; showUnlockVideoDialog offers the survey only when this is true.
     */
    private boolean pollfishReceived;
    /**
     * Shared by two cases: no survey is available, or the user is not eligible. Either one blocks
     * the survey offer.
     */
    private boolean pollfishNotAvailable;
    /**
     * Written inside a runnable posted to the UI thread, not directly in the Pollfish callback.
     */
    boolean pollfishCompleted;
    /**
     * Set only when the user accepts the survey dialog; after that, interruptionOnBackPressed
     * never interrupts again.
     */
    boolean pollfishShown;
    /**
     * The Unity flags below are set by the listener installed in setUnityAdsListener and
     * summarised in onPause.
     */
    boolean unityAdsFetched;
    boolean unityAdsCompleted;
    boolean unityAdsShown;
    /**
     * Set when the video view hides; onPause treats a hide without completion as "Shown but not
     * completed".
     */
    boolean unityAdsHide;
    private boolean unityToastAdsShown;

    /**
     * Keyed by product id. The "all" button's entry goes under whichever of the two all-feature
     * ids setupFeatureHeadlines picks, so updates for the other id find no entry and are ignored.
     */
    Map<String, FeatureHeadline> featureHeadlines = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_inapp_product_list);

        final TextView doubtsText = (TextView) findViewById(R.id.inapp_doubts_text);
        // The string holds HTML; LinkMovementMethod is what makes its link clickable in the
        // TextView.
        doubtsText.setText(Html.fromHtml(getString(R.string.inapp_doubts_email)));
        doubtsText.setMovementMethod(LinkMovementMethod.getInstance());

        configureActionBar(getString(R.string.inapp_activity_title));
        setupFeatureHeadlines();
        // No prices are known yet, so unpurchased buttons show the bare buy label until the
        // inventory callback triggers another refresh.
        refreshFeatureHeadlines();
        chooseTopMessage();

        // Headlines are built before the manager starts, so the update callbacks have entries to
        // fill.
        this.inAppManager = new InAppManager(this, "", Constants.InApp.ALL_FEATURES, this.callback);
        this.inAppManager.initialize();

        setupPlayButtons();

        // Unity Ads starts with a null listener; setUnityAdsListener installs the real one right
        // after.
        UnityAds.init(this, "YOUR_UNITY_GAME_ID", null);
        setUnityAdsListener();
        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name("Open InApp screen")
                .property("Comes from", getComesFromIdentifier())
                .build());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Returns false when no dialog is shown, without calling super, so the home item
                // is then reported as not handled.
                return interruptionOnBackPressed();
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only proceeds when no offer dialog was shown. The dialog's cancel button later
        // leaves through super.onBackPressed directly.
        if (!interruptionOnBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pollfish is set up again on every resume and hidden at once, so a survey appears only
        // when the user accepts the dialog, which calls PollFish.show.
        PollFish.customInit(this, "YOUR_POLLFISH_API_KEY", Position.BOTTOM_LEFT, 5);

        PollFish.hide();
        // Points Unity Ads at this activity again after resume.
        UnityAds.changeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Branch order decides the label. For example, received with completed true reports
        // "Completed" even if shown. Received, not completed, not shown and not available reports
        // "Not available". Received with every other flag false falls to the detailed string
        // "Received: true, Completed: false, Shown: false, Not available: false".
        String pollfishResult;
        if (!pollfishReceived) {
            pollfishResult = "Not received";
        } else if (pollfishCompleted) {
            pollfishResult = "Completed";
        } else if (pollfishShown && !pollfishCompleted) {
            pollfishResult = "Shown but not completed";
        } else if (pollfishNotAvailable){
            pollfishResult = "Not available";
        } else {
            pollfishResult = "Received: " + pollfishReceived + ", Completed: " + pollfishCompleted
                    + ", Shown: " + pollfishShown + ", Not available: " + pollfishNotAvailable;
        }

        // Sent on every pause, so one visit that pauses several times emits several survey events.
        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name("Survey request")
                .property("Result", pollfishResult)
                .build());

        // A fetch followed by a hide without completion counts as shown but not completed. Fetched
        // with neither completed nor hidden gives the detailed string, which includes
        // unityAdsShown.
        String unityAdsResult;
        if (!unityAdsFetched) {
            unityAdsResult = "Not received";
        } else if (unityAdsCompleted) {
            unityAdsResult = "Completed";
        } else if (unityAdsHide) {
            unityAdsResult = "Shown but not completed";
        } else {
            unityAdsResult = "Received: " + unityAdsFetched + ", Completed: " + unityAdsCompleted
                    + ", Shown: " + unityAdsShown;
        }

        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name("Unity Ads request")
                .property("Result", unityAdsResult)
                .build());
    }

    @Override
    public void onPollfishSurveyReceived(boolean oneSurveyPerDevice, int surveyPrice) {
        // The survey details are ignored; only arrival matters.
        pollfishReceived = true;
    }

    @Override
    public void onPollfishSurveyCompleted(boolean oneSurveyPerDevice, int surveyPrice) {
        // Toast needs the UI thread, so both the toast and the completed flag are set inside a
        // runnable posted there.
        InAppProductListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InAppProductListActivity.this, getString(R.string.pollfish_completed), Toast.LENGTH_LONG).show();
                pollfishCompleted = true;
            }
        });
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        // Same flag as onUserNotEligible, so onPause cannot tell the two cases apart.
        pollfishNotAvailable = true;
    }

    @Override
    public void onUserNotEligible() {
        pollfishNotAvailable = true;
    }

    @Override
    public void onDestroy() {
        // The pending price load is cancelled before the manager is torn down, so it does not
        // report back to a destroyed activity.
        if (inAppManager.getLoadPricesTask() != null) {
            inAppManager.getLoadPricesTask().cancel(true);
        }
        this.inAppManager.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager gets the result first; only results it does not consume reach super. Any
        // exception thrown while handling it becomes a purchase-error toast instead of a crash.
        try {
            if (!inAppManager.onActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (final Exception ex) {
            Toast.makeText(this, R.string.inapp_error_purchasing, Toast.LENGTH_SHORT).show();
        }
    }

    public void onPurchaseAll(final View view) {
        // Uses the same test as setupFeatureHeadlines, so the product bought matches the one whose
        // price the "all" button shows, unless purchase state changed in between.
        if (shouldShowReducedPriceInAll()) {
            inAppManager.purchase(Constants.InApp.ALL_FEATURE_WHEN_VIDEO_PURCHASED);
        } else {
            inAppManager.purchase(Constants.InApp.ALL_FEATURE);
        }
    }

    public void onPurchaseAllVoices(final View view) {
        inAppManager.purchase(Constants.InApp.ALL_VOICES);
    }

    public void onPurchaseVideo(final View view) {
        inAppManager.purchase(Constants.InApp.VIDEO_SUPPORT);
    }

    public void onPurchaseNoAds(final View view) {
        inAppManager.purchase(Constants.InApp.NO_ADS);
    }

    /**
     * The purchased state of each product is read from InAppManager now; callback.update later
     * overwrites price and purchased state on the entry with the same product id.
     */
    private void setupFeatureHeadlines() {
        if (shouldShowReducedPriceInAll()) {
            this.featureHeadlines.put(Constants.InApp.ALL_FEATURE_WHEN_VIDEO_PURCHASED.getProductId(), new FeatureHeadline(
                    Constants.InApp.ALL_FEATURE_WHEN_VIDEO_PURCHASED, null, InAppManager.isFeaturePurchased(this, Constants.InApp.ALL_FEATURE_WHEN_VIDEO_PURCHASED), R.id.list_inapp_btn_all));
        } else {
            this.featureHeadlines.put(Constants.InApp.ALL_FEATURE.getProductId(), new FeatureHeadline(
                    Constants.InApp.ALL_FEATURE, null, InAppManager.isFeaturePurchased(this, Constants.InApp.ALL_FEATURE), R.id.list_inapp_btn_all));
        }
        this.featureHeadlines.put(Constants.InApp.ALL_VOICES.getProductId(), new FeatureHeadline(
                Constants.InApp.ALL_VOICES, null, InAppManager.isFeaturePurchased(this, Constants.InApp.ALL_VOICES), R.id.list_inapp_btn_all_voices));
        this.featureHeadlines.put(Constants.InApp.VIDEO_SUPPORT.getProductId(), new FeatureHeadline(
                Constants.InApp.VIDEO_SUPPORT, null, InAppManager.isFeaturePurchased(this, Constants.InApp.VIDEO_SUPPORT), R.id.list_inapp_btn_video));
        this.featureHeadlines.put(Constants.InApp.NO_ADS.getProductId(), new FeatureHeadline(
                Constants.InApp.NO_ADS, null, InAppManager.isFeaturePurchased(this, Constants.InApp.NO_ADS), R.id.list_inapp_btn_no_ads));
    }

    /**
     * Price "€1.99" on an unpurchased product gives the buy label followed by "  - €1.99". A null
     * or empty price gives the label alone. A purchased product gets the purchased label and a
     * disabled button.
     */
    final void refreshFeatureHeadlines() {
        for (final FeatureHeadline featureHeadline : featureHeadlines.values()) {
            // Every headline's button id must exist in this layout, or the cast result is null and
            // setText throws.
            final Button button = (Button) findViewById(featureHeadline.getButtonResId());
            if (!featureHeadline.isPurchased()) {
                final String price = featureHeadline.getPrice();
                if (price == null || price.equals("")) {
                    button.setText(R.string.in_app_buy_button);
                } else {
                    button.setText(getString(R.string.in_app_buy_button) + String.format("  - %s", price));
                }
                button.setEnabled(true);
            } else {
                button.setText(R.string.in_app_buy_button_purchased);
                button.setEnabled(false);
            }
        }
    }

    /**
     * An empty identifier leaves the title as the layout defines it. "Voice list" picks the voice
     * heading; "Video button" or "Video dialog" picks the video heading; any other non-empty value
     * picks the general heading.
     */
    private void chooseTopMessage() {
        final String comesFrom = getComesFromIdentifier();

        if (!comesFrom.equals("")) {
            final TextView textView = (TextView) findViewById(R.id.list_inapp_top_title);
            if (comesFrom.equals("Voice list")) {
                textView.setText(R.string.in_app_heading_from_voice);
            } else if (comesFrom.equals("Video button")
                    || comesFrom.equals("Video dialog")) {
                textView.setText(R.string.in_app_heading_from_video);
            } else {
                textView.setText(R.string.in_app_heading_general);
            }
        }
    }

    /**
     * Returns "" for a missing intent, a missing extra or an empty extra, so callers can compare
     * with equals without null checks.
     */
    final String getComesFromIdentifier() {
        final Intent intent = getIntent();
        if (intent != null) {
            final String comesFrom = intent.getStringExtra("comesFrom");
            if (comesFrom != null && !comesFrom.equals("")) {
                return comesFrom;
            }
        }
        return "";
    }

    private void setupPlayButtons() {
        // All sample files live under an "inapp-audio" folder in the app's private files
        // directory.
        final String folderPath = getFilesDir().getAbsolutePath() + "/inapp-audio/";

        final Recording allAudio = new Recording.SimpleRecordingBuilder(new File(folderPath + "all.mp3")).build();

        // Assets are copied only while the "copiedAudiov2" preference is false. The copy is
        // asynchronous, so on first launch the buttons below are bound to paths that may not hold
        // files yet.
        if (!SharedPreferencesHelper.getBooleanValue(this, "copiedAudiov2")) {
            new CopyAssetsAsyncTask(this, "inapp-audio", allAudio, "all.mp3").execute();
        }

        // Each block below follows the same pattern: one Recording per file, the button synced to
        // it, and a click that toggles playback under its own analytics audio id.
        final PlayButton allBigInApp = (PlayButton) findViewById(R.id.list_inapp_play_all_voices_big);
        allBigInApp.syncWithRecording(allAudio);
        allBigInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayButton(allAudio, Constants.Analytics.AUDIO_ID_INAPP_ALL);
            }
        });

        final Recording allInOneAudio = new Recording.SimpleRecordingBuilder(new File(folderPath + "all_in_one.mp3")).build();

        final PlayButton allInOneInApp = (PlayButton) findViewById(R.id.list_inapp_play_all);
        allInOneInApp.syncWithRecording(allInOneAudio);
        allInOneInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayButton(allInOneAudio, Constants.Analytics.AUDIO_ID_INAPP_ALL_IN_ONE);
            }
        });

        final Recording voicesAudio = new Recording.SimpleRecordingBuilder(new File(folderPath + "all_voices.mp3")).build();
        final PlayButton allVoicesInApp = (PlayButton) findViewById(R.id.list_inapp_play_all_voices);
        allVoicesInApp.syncWithRecording(voicesAudio);
        allVoicesInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayButton(voicesAudio, Constants.Analytics.AUDIO_ID_INAPP_ALL_VOICES);
            }
        });

        final Recording videoAudio = new Recording.SimpleRecordingBuilder(new File(folderPath + "video.mp3")).build();
        final PlayButton videoInApp = (PlayButton) findViewById(R.id.list_inapp_play_video);
        videoInApp.syncWithRecording(videoAudio);
        videoInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayButton(videoAudio, Constants.Analytics.AUDIO_ID_INAPP_VIDEO);
            }
        });

        final Recording adsAudio = new Recording.SimpleRecordingBuilder(new File(folderPath + "no_ads.mp3")).build();
        final PlayButton adsInApp = (PlayButton) findViewById(R.id.list_inapp_play_no_ads);
        adsInApp.syncWithRecording(adsAudio);
        adsInApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayButton(adsAudio, Constants.Analytics.AUDIO_ID_INAPP_ADS);
            }
        });

        // All five play buttons bounce in from the left with the same 1100 ms animation.
        YoYo.with(Techniques.BounceInLeft).duration(1100).playOn(allInOneInApp);

        YoYo.with(Techniques.BounceInLeft).duration(1100).playOn(videoInApp);

        YoYo.with(Techniques.BounceInLeft).duration(1100).playOn(allVoicesInApp);

        YoYo.with(Techniques.BounceInLeft).duration(1100).playOn(adsInApp);

        YoYo.with(Techniques.BounceInLeft).duration(1100).playOn(allBigInApp);
    }

    /**
     * A click on a playing recording only stops it and tracks nothing. Otherwise playback starts
     * and the event is tracked even if playing failed, because the failure is only logged as a
     * warning.
     */
    final void togglePlayButton(final Recording recording, final String audioId) {
        if (recording.isPlaying()) {
            recording.stop();
        } else {
            try {
                recording.play(this);
            } catch (IONonFatalException.PlayException playException) {
                Log.w("Failed to play the audio from history " + recording.getFile().getAbsolutePath(), playException);
            }

            TrackingWrap.get().trackEvent(this, new Event.Builder()
                    .name("Play InApp audio")
                    .property("Audio id", audioId)
                    .property("View", "InApp")
                    .build());
        }
    }

    @Override
    protected String getScreenName() {
        return "InAppList";
    }

    private void setUnityAdsListener() {
        // The reward key and the skipped flag are ignored, so unityAdsCompleted is set whether or
        // not the video was skipped.
        UnityAds.setListener(new IUnityAdsListener() {
                                 @Override
                                 public void onHide() {
                                     unityAdsHide = true;
                                 }

                                 @Override
                                 public void onShow() {
                                     // Once set, interruptionOnBackPressed stops offering dialogs.
                                     unityAdsShown = true;
                                 }

                                 @Override
                                 public void onVideoStarted() {
                                 }

                                 @Override
                                 public void onVideoCompleted(String rewardItemKey, boolean skipped) {
                                     runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             Toast.makeText(InAppProductListActivity.this, getString(R.string.unity_video_fetching_success), Toast.LENGTH_LONG).show();
                                             unityAdsCompleted = true;
                                         }
                                     });
                                 }

                                 @Override
                                 public void onFetchCompleted() {
                                     unityAdsFetched = true;
                                 }

                                 @Override
                                 public void onFetchFailed() {
                                     // A failed fetch only shows a toast; unityAdsFetched stays
                                     // false, so onPause reports "Not received".
                                     runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             Toast.makeText(InAppProductListActivity.this, getString(R.string.unity_video_fetching_error), Toast.LENGTH_LONG).show();
                                         }
                                     });

                                 }
                             }
        );
    }

    final void showVideoToastIfNeeded() {
        // The fallback "us" is not one of the matched countries, so a null locale never shows the
        // toast.
        final Locale currentLocale = Locale.getDefault();

        final String countryCode;
        if (currentLocale != null) {
            countryCode = currentLocale.getCountry();
        } else {
            countryCode = "us";
        }

        // The country match ignores case, so a locale such as es_MX, whose country is "MX",
        // qualifies. The toast also needs neither NO_ADS nor VIDEO_SUPPORT bought and Unity able
        // to show an ad.
        if (("tr".equalsIgnoreCase(countryCode) || "eg".equalsIgnoreCase(countryCode) || "mx".equalsIgnoreCase(countryCode))
                && !InAppManager.isFeaturePurchased(this, Constants.InApp.NO_ADS)
                && !InAppManager.isFeaturePurchased(this, Constants.InApp.VIDEO_SUPPORT)
                && UnityAds.canShow() && UnityAds.canShowAds()) {

            TrackingWrap.get().trackEvent(this, new Event.Builder()
                    .name("Unity Ads toast impression")
                    .build());

            // Once set, interruptionOnBackPressed never shows the unlock dialog again for this
            // activity instance.
            unityToastAdsShown = true;

            SuperCardToast superCardToast = new SuperCardToast(this, SuperToast.Type.BUTTON);
            superCardToast.setAnimations(SuperToast.Animations.FLYIN);
            superCardToast.setBackground(R.color.tip_background);
            // Indeterminate together with touch-to-dismiss off keeps the card on screen until its
            // button is used.
            superCardToast.setIndeterminate(true);
            superCardToast.setButtonIcon(R.drawable.ic_gift_white_36dp, getResources().getString(R.string.inapp_product_activity_toast_video_button));
            superCardToast.setTextSize(SuperToast.TextSize.MEDIUM);
            superCardToast.setButtonTextSize(SuperToast.TextSize.LARGE);
            superCardToast.setText(getResources().getString(R.string.inapp_product_activity_toast_video_msg));
            superCardToast.setTouchToDismiss(false);

            OnClickWrapper onClickWrapper = new OnClickWrapper("tag", new SuperToast.OnClickListener() {

                @Override
                public void onClick(View view, Parcelable token) {

                    // Purchase state is checked again at click time. Only when both products are
                    // now owned does the click do nothing; otherwise the video is shown if Unity
                    // can still show one.
                    if (InAppManager.isFeaturePurchased(InAppProductListActivity.this, Constants.InApp.NO_ADS)
                            && InAppManager.isFeaturePurchased(InAppProductListActivity.this, Constants.InApp.VIDEO_SUPPORT)) {

                        return;

                    } else if (UnityAds.canShow() && UnityAds.canShowAds()) {

                        // Navigates up first, so this screen is left while the video plays.
                        NavUtils.navigateUpFromSameTask(InAppProductListActivity.this);
                        UnityAds.show();

                    }
                }
            });

            superCardToast.setOnClickWrapper(onClickWrapper);

            superCardToast.show();
        }
    }

    /**
     * Offers are tried in priority order: a Pollfish survey if one arrived, is available and was
     * not shown yet; otherwise a Unity video if one can be shown. Both require that neither NO_ADS
     * nor VIDEO_SUPPORT is owned. Returns true when a dialog was shown, so the caller holds back
     * navigation.
     */
    private boolean showUnlockVideoDialog() {
        if (!InAppManager.isFeaturePurchased(this, Constants.InApp.NO_ADS) &&
                !InAppManager.isFeaturePurchased(this, Constants.InApp.VIDEO_SUPPORT) &&
                pollfishReceived &&
                !pollfishNotAvailable &&
                !pollfishShown) {

            new SafeMaterialDialog.Builder(this)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .content(R.string.pollfish_survey_dialog)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(final MaterialDialog dialog) {
                            PollFish.show();
                            pollfishShown = true;
                        }

                        @Override
                        public void onNegative(final MaterialDialog dialog) {
                            // Calls the superclass directly to leave; going through this class's
                            // onBackPressed would run the offer check again.
                            InAppProductListActivity.super.onBackPressed();
                        }
                    })
                    .negativeColorRes(R.color.primary_app_color)
                    .positiveColorRes(R.color.primary_app_color)
                    .neutralColorRes(R.color.primary_app_color)
                    .show();

            return true;

        } else if (!InAppManager.isFeaturePurchased(this, Constants.InApp.NO_ADS) &&
                !InAppManager.isFeaturePurchased(this, Constants.InApp.VIDEO_SUPPORT) &&
                UnityAds.canShow() && UnityAds.canShowAds()) {

            new SafeMaterialDialog.Builder(this)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .content(R.string.unity_ads_dialog)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(final MaterialDialog dialog) {
                            // The listener's onShow sets unityAdsShown, which stops further
                            // interruptions.
                            UnityAds.show();
                        }

                        @Override
                        public void onNegative(final MaterialDialog dialog) {
                            InAppProductListActivity.super.onBackPressed();
                        }
                    })
                    .negativeColorRes(R.color.primary_app_color)
                    .positiveColorRes(R.color.primary_app_color)
                    .neutralColorRes(R.color.primary_app_color)
                    .show();

            return true;

        }

        return false;
    }

    /**
     * True only when VIDEO_SUPPORT is owned and ALL_FEATURE is not. For example, video bought and
     * "all" not bought gives true, so the reduced-price "all" product is shown and purchased.
     */
    private boolean shouldShowReducedPriceInAll() {
        return InAppManager.isFeaturePurchased(this, Constants.InApp.VIDEO_SUPPORT) &&
                !InAppManager.isFeaturePurchased(this, Constants.InApp.ALL_FEATURE);
    }

    private boolean interruptionOnBackPressed() {
        // Short-circuit order means showUnlockVideoDialog runs, and may show a dialog, only when
        // no offer was shown yet in this activity instance.
        return !pollfishShown && !unityAdsShown &&
                !unityToastAdsShown && showUnlockVideoDialog();
    }

    /**
     * Field initializers run before onCreate, so this callback exists when onCreate passes it to
     * InAppManager.
     */
    InAppManager.UICallback callback = new InAppManager.UICallback() {

        @Override
        public void update(final InAppFeature feature, final boolean isPurchased, final String price, final boolean purchasedNow) {
            // Only the stored price and purchased state change here; buttons are redrawn only when
            // onInventoryFinished calls refreshFeatureHeadlines. Ids with no entry are ignored.
            final FeatureHeadline featureHeadline = featureHeadlines.get(feature.getProductId());
            if (featureHeadline != null) {
                featureHeadline.setPrice(price);
                featureHeadline.setPurchased(isPurchased);
            }

            // Only a purchase made now is tracked, with usage counters from preferences and
            // version helpers. The analytics call and the toast are posted to the UI thread.
            if (purchasedNow) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TrackingWrap.get().trackEvent(InAppProductListActivity.this, new Event.Builder()
                                .name("Buy button")
                                .property("Comes from", getComesFromIdentifier())
                                .property("Feature", feature.getProductId())
                                .property("Install version code",
                                        "" + ApplicationVersionHelper.getFirstVersionCode(InAppProductListActivity.this))
                                .property("Num uses",
                                        "" + ApplicationVersionHelper.getNumUses(InAppProductListActivity.this))
                                .property("Num plays",
                                        "" + SharedPreferencesHelper.getIntValue(InAppProductListActivity.this, "Num plays"))
                                .property("Num records",
                                        "" + SharedPreferencesHelper.getIntValue(InAppProductListActivity.this, "Num records"))
                                .property("Num shares",
                                        "" + SharedPreferencesHelper.getIntValue(InAppProductListActivity.this, "Num shares"))
                                .property("Days since installed",
                                        String.valueOf(ApplicationVersionHelper.getDaysSinceInstalled(InAppProductListActivity.this)))
                                .build());

                        // The thank-you toast is shown only for the NO_ADS and ALL_FEATURE ids,
                        // not for the reduced-price all product.
                        if (Constants.InApp.NO_ADS.getProductId().equals(feature.getProductId())
                                || Constants.InApp.ALL_FEATURE.getProductId().equals(feature.getProductId())) {

                            Toast.makeText(InAppProductListActivity.this, R.string.toast_after_purchase, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        @Override
        public void onInventoryFinished() {
            // Posted to the UI thread because refreshFeatureHeadlines changes views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshFeatureHeadlines();
                }
            });
        }

        @Override
        public void onPurchaseSuccessful(final InAppFeature feature) {
            TrackingWrap.get().trackEvent(InAppProductListActivity.this, new Event.Builder()
                    .name("Purchase successful")
                    .property("Comes from", getComesFromIdentifier())
                    .property("Feature", feature.getProductId())
                    .build());
        }

        @Override
        public void onPurchaseCancelled(final InAppFeature feature) {
            // Unlike the success event, the cancellation event does not record which feature was
            // cancelled.
            TrackingWrap.get().trackEvent(InAppProductListActivity.this, new Event.Builder()
                    .name("Purchase cancelled")
                    .property("Comes from", getComesFromIdentifier())
                    .build());
        }

    };
}
