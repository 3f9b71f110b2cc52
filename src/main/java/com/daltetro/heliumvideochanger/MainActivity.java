/*
 * Runs the main camera screen on top of BaseCameraActivity. It picks a landing effect, fills two
 * linked lists (effect groups, and the effects of the selected group), and switches overlays and
 * floating buttons between idle, locked, recording, processing and share layouts. Click handlers
 * start or stop capture through the base class, which calls back into the updateUIon... hooks;
 * each hook sets the visibility of most containers so the screen lands in one layout. The record
 * button's mode is the shared state that clicks, the back key and effect changes read. Sharing,
 * purchase screens, ads, reward moments, experiments and launch analytics hang off these layouts.
 */
package com.daltetro.heliumvideochanger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltetro.heliumcore.AppturboUnlockTools;
import com.daltetro.heliumcore.BaseApplication;
import com.daltetro.heliumcore.announce.AnnouncementHelper;
import com.daltetro.heliumcore.announce.ServerAnnouncementManager;
import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.inapp.InAppManager;
import com.daltetro.heliumcore.io.test.DeviceTests;
import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumcore.tracking.GaNotificationOnlyTracker;
import com.daltetro.heliumcore.tracking.Tracking.Values;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.ApplicationHelper;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumcore.util.ContactSupportHelper;
import com.daltetro.heliumcore.util.FacebookShareManager;
import com.daltetro.heliumcore.util.FileHelper;
import com.daltetro.heliumcore.util.ProcessingStateListener.ProcessingState;
import com.daltetro.heliumcore.util.RateMeHelper;
import com.daltetro.heliumcore.util.ShareMediaHelper;
import com.daltetro.heliumcore.util.ShareMediaHelper.MimeType;
import com.daltetro.heliumcore.util.ShareMediaHelper.ShareableApp;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.heliumcore.util.UserInfoHelper;
import com.daltetro.heliumvideochanger.ab.Experiment;
import com.daltetro.heliumvideochanger.ab.SafeTaplytics;
import com.daltetro.heliumvideochanger.ab.TaplyticsExperimentsManager;
import com.daltetro.heliumvideochanger.ab.Variation;
import com.daltetro.heliumvideochanger.config.VideoEffectGroupProvider;
import com.daltetro.heliumvideochanger.crosspromotions.CrossPromotion;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.surprise.DailySurpriseEffectManager;
import com.daltetro.heliumvideochanger.ui.ads.FacebookNativeAdsManager;
import com.daltetro.heliumvideochanger.ui.dialog.ShareAppDialogHelper;
import com.daltetro.heliumvideochanger.ui.dialog.SurveyDialogHelper;
import com.daltetro.heliumvideochanger.ui.inapp.InAppProductListActivity;
import com.daltetro.heliumvideochanger.ui.inapp.UnlockFreeActivity;
import com.daltetro.heliumvideochanger.ui.main.VideoEffectGroupListAdapter;
import com.daltetro.heliumvideochanger.ui.main.VideoEffectGroupListAdapter.VideoEffectsListAdapter;
import com.daltetro.heliumvideochanger.ui.notification.NotificationHelper;
import com.daltetro.heliumvideochanger.ui.notification.NotificationHelper.NotificationType;
import com.daltetro.heliumvideochanger.ui.settings.SettingsActivity;
import com.daltetro.heliumvideochanger.ui.splash.SplashActivity;
import com.daltetro.heliumvideochanger.ui.videoplayer.VideoPlayerActivity;
import com.daltetro.heliumvideochanger.ui.widget.CountdownNextDailyEffectTextView;
import com.daltetro.heliumvideochanger.ui.widget.CounterTextView;
import com.daltetro.heliumvideochanger.ui.widget.DailySurpriseButton;
import com.daltetro.heliumvideochanger.ui.widget.FloatingRecordButton;
import com.daltetro.heliumvideochanger.ui.widget.FloatingTakePictureButton;
import com.daltetro.heliumvideochanger.util.InternalStatsHelper;
import com.daltetro.heliumvideocore.Constants.InApp;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.heliumvideocore.model.CameraMediaMode;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.model.VideoEffectOption;
import com.daltetro.heliumvideocore.model.videoeffect.extras.SimpleSuggestion;
import com.daltetro.heliumvideocore.share.YoutubeVideoShareHelper;
import com.daltetro.heliumvideocore.video.BaseCameraActivity;
import com.daltetro.heliumvideocore.video.BaseCameraActivity.BaseCameraActivityEventBuilder;
import com.daltetro.heliumvideocore.video.CameraView;
import com.daltetro.heliumvideocore.video.EffectView;
import com.daltetro.heliumvideocore.video.MainApplication;
import com.daltetro.heliumvideocore.video.VideoConstants;
import com.daltetro.rateme.RateMeDialogTimer;
import com.daltetro.youtubelibrary.YoutubeManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

import timber.log.Timber;

/**
 * Camera, capture and current group, effect and voice state live in the base class; this activity
 * overrides its UI hooks and adds the surrounding panels, purchase flows and ad or reward
 * integrations.
 */
public class MainActivity extends BaseCameraActivity {

    /**
     * Both landing extras are read together in configureUi and must be Serializable as a
     * VideoEffectGroup and a VideoEffect; if either is missing, has the wrong type or isn't among
     * the visible groups, the landing choice falls back to the defaults.
     */
    public static final String EXTRA_LANDING_VIDEO_EFFECT_GROUP = "extraLandingVideoEffectGroup";
    public static final String EXTRA_LANDING_VIDEO_EFFECT = "extraLandingVideoEffect";
    /**
     * Request code used when opening the video player from playVideo and matched in
     * onActivityResult to read the play count that the player returns.
     */
    static public final int VIDEO_PLAYER_CODE = 10001;

    /**
     * Tag under which the reward fragment is added, so setupKiipAds can look up the instance the
     * fragment manager restored after recreation instead of adding a second one.
     */
    private static final String KIIP_TAG = "kiip_fragment_tag";

    /**
     * The effects adapter shows only the effects of the selected group; the groups adapter owns
     * the group list and is handed the effects list view as well.
     */
    private VideoEffectsListAdapter videoEffectsAdapter;
    private VideoEffectGroupListAdapter videoEffectGroupsAdapter;
    private ListView videoEffectsListView;
    private ListView videoEffectGroupsListView;

    /**
     * Picture and video share panels each have a container, a row of share buttons and a community
     * message; the message containers are null-checked wherever they are used, since findViewById
     * returns null when the layout has no such view.
     */
    private View pictureTakenShareButtonsContainer;
    private View pictureTakenCommunityMessageContainer;
    private RelativeLayout pictureTakenContainer;
    private ImageView pictureTakenBackgroundImage;
    private View videoRecordedShareButtonsContainer;
    private View videoRecordedCommunityMessageContainer;
    private RelativeLayout videoRecordedContainer;
    private LinearLayout textProcessingVideoContainer;
    TextView textProcessingVideo;
    private LinearLayout recordingIndicatorContainer;
    private CounterTextView recordingIndicatorCounter;
    private View leftMenuContainer;
    /**
     * Overlay shown only while a share panel is up; every other layout hides it.
     */
    private View containerOnTopAllView;
    private RelativeLayout unlockEffectContainer;
    private RelativeLayout crossPromotionContainer;
    /**
     * Shown only by closeUnlockOverlay, after the user dismisses the unlock panel; every other
     * layout hides it again.
     */
    private View unlockEffectOverlayAfterCloseContainer;
    private DailySurpriseButton buyDailySurpriseButton;
    private TextView crossPromotionText;
    private TextView nameDailySurpriseEffect;
    private CountdownNextDailyEffectTextView countdownNextDailyEffectTextView;
    private LinearLayout dailySurpriseContainer;
    private View attachButton;
    /**
     * Holds the native ad shown inside the camera; showNativeAdsInsideCamera fills and shows it in
     * idle layouts unless the current effect is the daily surprise.
     */
    private View nativeAdsInsideCameraContainer;
    /**
     * Remove-watermark buttons on the picture and video share panels, shown only when
     * shouldShowRemoveWatermarkButton returns true for that redraw.
     */
    private View removeWatermarkContainerPicture;
    private View removeWatermarkContainerVideo;

    private LinearLayout rightMenuContainer;
    private ToggleButton changeVoiceToggleButton;
    private LinearLayout goToGalleryButtonContainer;
    private TextView goToGalleryText;
    private ImageView crossPromotionImage;

    /**
     * Its mode (idle, lock, recording, loading, share, picture share) is the screen's main state:
     * onVideoCameraClicked, onBackPressed and updateUIonSetupVideoEffect all branch on it, and
     * each layout method sets it.
     */
    FloatingRecordButton recordVideoButton;
    private FloatingTakePictureButton takePictureButton;
    /**
     * Receives the blurred last frame of the recorded video from LastFrameBlurAsyncTask when the
     * video share panel is drawn.
     */
    ImageView videoShareBackground;

    /**
     * Built in configureShares and forwarded onResume, onPause and onActivityResult from the
     * matching lifecycle methods.
     */
    private YoutubeManager youtubeManager;
    private KiipFragmentCompat mKiipFragment;
    private ServerAnnouncementManager announcementManager;

    /**
     * Created in configureShares and forwarded onResume, onPause, onActivityResult,
     * onSaveInstanceState and onDestroy; it also performs the Facebook and Messenger shares.
     */
    private FacebookShareManager facebookShareManager;
    /**
     * One ad manager per placement (picture share panel, video share panel, inside the camera),
     * each built with its own placement id in setupFacebookAds.
     */
    private FacebookNativeAdsManager facebookNativeAdsManagerPicture;
    private FacebookNativeAdsManager facebookNativeAdsManagerVideo;
    private FacebookNativeAdsManager facebookNativeAdsManagerInsideCamera;

    /**
     * Free-space threshold used by checkSdCardState: 131072000 bytes is 125 × 1024 × 1024, i.e.
     * 125 MiB.
     */
    private final long MIN_BYTES_AVAILABLE = 131072000;
    /**
     * Preference key of the counter that shouldShowRemoveWatermarkButton cycles through; the
     * picture and video share panels advance the same counter.
     */
    private final String OPPORTUNITIES_TO_SHOW_WATERMARK_KEY = "num_video_recordings_key";

    /**
     * Set once in onCreate from the device test; when false the voice toggle stays hidden, the
     * voice effect is forced to no effect and toggling can't turn helium on.
     */
    private boolean isHeliumCapable = false;
    /**
     * Armed by a shutter or record press and cleared when the share panel checks for a reward
     * moment, so a panel redrawn later by an effect change doesn't count the same capture again.
     */
    private boolean allowMomentAfterTakePicture = false;
    private boolean allowMomentAfterRecordVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Experiments are initialised before any layout work, because configureUi and
        // configureForExperiments read their variations.
        TaplyticsExperimentsManager.initExperiments();

        // All setup runs only when the base class has settings; without them no layout, views,
        // adapters or managers are created here, and onDestroy keeps the same guard.
        if (mSettings != null) {
            setContentView(R.layout.activity_main_helium_video);

            // Don't let the device go to sleep:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // configureUi, toggleChangeVoice, both close-overlay handlers and the idle layout read
            // this result to decide whether the voice toggle and helium voice are offered.
            isHeliumCapable = !DeviceTests.isSonicUnavailable(this);

            setupNativeApi();

            // The visible group list goes to the daily-surprise and cross-promotion configurators
            // first, then to configureUi, which validates landing extras against it and builds the
            // group adapter from it.
            List<VideoEffectGroup> visibleVideoEffectGroups = VideoEffectGroupProvider.getVisibleVideoGroups();
            DailySurpriseEffectManager.configureVideoEffectGroups(this, visibleVideoEffectGroups);
            CrossPromotion.configureVideoEffectGroups(this, visibleVideoEffectGroups);
            configureUi(visibleVideoEffectGroups);
            // Must follow configureUi: the INAPP case sets lock icons on both adapters and the
            // gallery-text case writes to goToGalleryText, all created there. The landing-effect
            // experiment is applied inside configureUi instead.
            configureForExperiments(Experiment.INAPP, Experiment.TEXT_VIEW_GO_TO_GALLERY);
            // Creates facebookShareManager and youtubeManager, which onResume, onPause and
            // onActivityResult call without null checks, so it has to run in onCreate.
            configureShares(savedInstanceState);

            // Captures are stored in a folder under DCIM whose name comes from the application.
            setPublicFolder(new File(VideoConstants.PUBLIC_FOLDER_DCIM,
                    ((MainApplication) getApplication()).getPublicFolderName()));

            // Shows a blocking dialog when external storage is unreadable or has less free space
            // than MIN_BYTES_AVAILABLE.
            checkSdCardState();

            announcementManager = new ServerAnnouncementManager(
                    this, ((BaseApplication) getApplication()).getAnnouncementDialogUrl(), getFragmentManager());
            // Before an announcement dialog appears, an announcement that maps to a shareable app
            // sets its message as the text used by later shares.
            announcementManager.registerShowDialogCallback(new ServerAnnouncementManager.ShowDialogCallback() {
                @Override
                public void beforePresentingAnnouncementDialog(
                        AnnouncementHelper.AnnouncementData announcement) {
                    ShareableApp shareableApp = AnnouncementHelper.mapAnnouncement(announcement);
                    if (shareableApp != null) {
                        ShareMediaHelper.setTextOfTheMessage(announcement.message);
                    }
                }
            });

            // Tracked with the launching intent so the event can tell a launcher start from a
            // notification tap.
            trackAppLaunchEvent(getIntent());

            // Custom surveys are shown only for applications that enable them; configureUi uses
            // the same flag to reveal the info button.
            if (((HeliumVideoChangerApplication) getApplication()).showCustomSurveys()) {
                SurveyDialogHelper.showCustomSurveysIfNeeded(this);
            }
            // May show a one-time dialog and unlock features; see unlockAppTurbo.
            unlockAppTurbo();

            // Ad managers are created after configureUi, and the reward fragment is restored or
            // added using savedInstanceState to tell a recreation from a first start.
            setupFacebookAds();
            setupKiipAds(savedInstanceState);
        }
    }

    //region Lifecycle
    @Override
    protected String getScreenName() {
        return "MainActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Log the activation of the app
        AppEventsLogger.activateApp(this);
        // The user is in the app: its notifications have done their job
        NotificationHelper.dismissNotifications(this);

        // The camera and effects are set up first; configureSelectedVideoEffect then re-applies
        // the current group and effect and syncs both lists' selection and scroll.
        setupCameraWithEffects();
        configureSelectedVideoEffect();

        // Registered here and unregistered first thing in onPause, so preference changes are
        // delivered only while the screen is in the foreground.
        mSettings.registerOnSharedPreferenceChangeListener(this);
        facebookShareManager.onResume();
        youtubeManager.onResume();
        announcementManager.registerBus();

        // The announcement manager's bus is registered just above, before any check it may start,
        // and unregistered in onPause.
        if (announcementManager.shouldCheckAnnouncement()) {
            announcementManager.checkAnnouncement();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reward session is tied to onStart and ended in onStop.
        onKiipStart();
    }

    @Override
    protected void onPause() {
        // The preference listener is removed and the camera paused before super.onPause, the
        // reverse of onResume's order.
        mSettings.unregisterOnSharedPreferenceChangeListener(this);
        pauseCameraWithEffects();
        super.onPause();

        // Log the deactivation of the app
        AppEventsLogger.deactivateApp(this);

        facebookShareManager.onPause();
        youtubeManager.onPause();
        announcementManager.unregisterBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onKiipStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the video player with data is inspected: five or more
        // plays, unless the app was already rated, brings up the rating dialog, e.g. 5 plays shows
        // it and 4 doesn't.
        if (requestCode == MainActivity.VIDEO_PLAYER_CODE && resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("num_video_plays_extra")) {
                int numVideoPlays = data.getIntExtra("num_video_plays_extra", 0);
                if (numVideoPlays >= 5 && !RateMeDialogTimer.wasRated(this)) {
                    RateMeHelper.showDialogRateMe(this, true);
                }
            }
        }

        // Every result, whatever its request code, is then forwarded to the base class and both
        // share managers.
        super.onActivityResult(requestCode, resultCode, data);
        facebookShareManager.onActivityResult(requestCode, resultCode, data);
        youtubeManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookShareManager.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop the keep screen on
        if (mSettings != null) {
            // facebookShareManager exists only when onCreate found settings, which is why this
            // block keeps the same guard; it also clears the keep-screen-on flag set there.
            facebookShareManager.onDestroy();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from either share panel returns to the animated idle layout instead of leaving the
        // screen.
        if (recordVideoButton.isShareMode() || recordVideoButton.isSharePictureMode()) {
            updateUIOnIdleState(getCurrentVideoEffect(), true);
        } else {
            super.onBackPressed();
        }
    }
    //endregion

    //region Buttons clicked
    public void onVideoCameraClicked(View v) {
        // The record button's mode picks the action: lock opens the purchase screen for the
        // current group's feature, idle starts recording, recording stops it, and either share
        // mode returns to idle.
        if (recordVideoButton.isLockMode()) {
            startInAppProductListActivity("Lock camera button", getCurrentVideoEffectGroup().getInAppFeature());
        } else if (recordVideoButton.isIdle()) {
            InternalStatsHelper.trackNewVideoRecording(this);
            // Arms the reward-moment check done by updateUIonFinishRecordingVideo once the
            // recording is ready.
            allowMomentAfterRecordVideo = true;
            startVideo();
            // An extra event is logged when the user records with the effect that the landing
            // variation is paired with here, e.g. WARP_HAPPY with CUSTOMFIXEDWARP_HAPPY; the
            // generic event below is logged in every case.
            if ((Experiment.LANDING_EFFECT.getVariation() == Variation.BASELINE && getCurrentVideoEffect() == VideoEffect.LENS_BIG)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.WARP_HAPPY && getCurrentVideoEffect() == VideoEffect.CUSTOMFIXEDWARP_HAPPY)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.MIRROR_TOP && getCurrentVideoEffect() == VideoEffect.SIMURA_TOP)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.WARP_CUCUMBER && getCurrentVideoEffect() == VideoEffect.CUSTOMFIXEDWARP_CUCUMBER)) {
                SafeTaplytics.logEvent("Record video default effect");
            }
            SafeTaplytics.logEvent("Record video");
        } else if (recordVideoButton.isRecording()) {
            stopVideo();
        } else if (recordVideoButton.isShareMode() || recordVideoButton.isSharePictureMode()) {
            updateUIOnIdleState(getCurrentVideoEffect(), true);
        }
    }

    public void onAttachClicked(View view) {
        if (isFacebookMessengerPickerMode) {
            // In Messenger picker mode the last recorded video is returned to Messenger as a file
            // URI with the video MIME type.
            MessengerUtils.finishShareToMessenger(this,
                    ShareToMessengerParams.newBuilder(Uri.fromFile(getLastRecordedVideo()),
                            MimeType.VIDEO.getMimeType()).build());

        } else {
            // Any other picker goes through the base class's asynchronous attach.
            doAsyncAttachAndFinish();
        }
    }

    public void onBuySurprise(View view) {
        // Save mode, set by the idle layout when everything has been purchased, keeps the current
        // surprise and re-applies the current effect so the layout refreshes; buy mode opens the
        // daily-surprise purchase screen.
        if (buyDailySurpriseButton.isSaveModeEnabled()) {     // Save Mode
            DailySurpriseEffectManager.saveCurrentSurprise(this);
            configureSelectedVideoEffect();
        } else {                                            // Buy mode
            startInAppProductListActivity("Surprise buy button", InApp.DAILY_SURPRISE);
        }
    }

    public void switchCamera(View v) {
        switchCamera();
        // Tracked after the switch, with the builder adding the current camera state.
        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                addCurrentState().name("Switch camera").build());
    }

    public void goToGallery(View v) {
        SafeTaplytics.logEvent("ButtonGallery");
        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name("Open gallery")
                .property("Comes from", "Recording screen")
                .build());
        // The gallery intent comes from the application, the same one passed to the YouTube upload
        // dialog.
        startActivity(((HeliumVideoChangerApplication) getApplication()).getGalleryIntent());
    }

    public void takePicture(View v) {
        // Lock mode opens the purchase screen for the current group's feature instead of taking
        // the photo; otherwise the counter is bumped, the reward-moment check armed and the photo
        // taken.
        if (takePictureButton.isLockMode()) {
            startInAppProductListActivity("Lock camera button", getCurrentVideoEffectGroup().getInAppFeature());
        } else {
            InternalStatsHelper.trackNewPictureTaken(this);
            allowMomentAfterTakePicture = true;
            takePhoto();
            // Same pairing of landing variation and effect as in onVideoCameraClicked, logged
            // under the picture event name.
            if ((Experiment.LANDING_EFFECT.getVariation() == Variation.BASELINE && getCurrentVideoEffect() == VideoEffect.LENS_BIG)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.WARP_HAPPY && getCurrentVideoEffect() == VideoEffect.CUSTOMFIXEDWARP_HAPPY)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.MIRROR_TOP && getCurrentVideoEffect() == VideoEffect.SIMURA_TOP)
                    || (Experiment.LANDING_EFFECT.getVariation() == Variation.WARP_CUCUMBER && getCurrentVideoEffect() == VideoEffect.CUSTOMFIXEDWARP_CUCUMBER)) {
                SafeTaplytics.logEvent("Take picture default effect");
            }

            SafeTaplytics.logEvent("Take picture");
        }
    }

    public void goToSettings(View v) {
        TrackingWrap.get().trackEvent(this, new Event.Builder().name("Open settings").build());
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void goToInfo(View v) {
        ContactSupportHelper.startContactSupportIntent(this);
    }

    public void playVideo(View v) {
        File file = getLastRecordedVideo();
        // The player is opened only for an existing file and started for a result, so
        // onActivityResult receives the play count under VIDEO_PLAYER_CODE.
        if (file != null && file.exists()) {
            TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).addCurrentState()
                    .name("Preview").property("View", "Preview screen").build());
            startActivityForResult(VideoPlayerActivity.createIntent(this, file, true), VIDEO_PLAYER_CODE);
        } else {
            ToastHelper.buildToast(MainActivity.this, R.string.toast_video_not_found).show();
            Timber.e(new FileNotFoundException(), "Could not play the video, video file does not exist");
        }
    }

    public void shareVideo(View view) {
        File file = getLastRecordedVideo();
        // A null file shows a toast and logs a FileNotFoundException for its stack trace; no share
        // is attempted.
        if (file == null) {
            ToastHelper.buildToast(MainActivity.this, R.string.toast_video_not_found).show();
            Timber.e(new FileNotFoundException(), "Could not share the video, video file does not exist");
        } else {
            try {
                // The pressed button's id picks the channel; an id not listed, or any exception
                // thrown while sharing, falls back to the system share through defaultShare so the
                // user can still send the video.
                switch (view.getId()) {
                    case R.id.share_video_in_facebook_button:
                        facebookShareManager.shareVideo(this, file);
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this)
                                .addCurrentState().name("Share video").property("View", "Preview screen").
                                        property("Share channel", "Facebook").build());
                        break;
                    case R.id.share_video_in_youtube_button:
                        // Uploads through the community upload dialog with a fixed playlist id and
                        // the gallery intent, then tracks a YouTube share.
                        YoutubeVideoShareHelper.showCommunityYoutubeUploadDialog(
                                this, youtubeManager, file, "PLcVHFywSLziE8sjK-GKoVMEQUWWkZJ-ka",
                                ((HeliumVideoChangerApplication) getApplication()).getGalleryIntent());
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this)
                                .addCurrentState().name("Share video").property("View", "Preview screen").
                                        property("Share channel", "YouTube").build());
                        break;
                    case R.id.share_video_in_instagram_button:
                        ShareMediaHelper.shareMedia(MainActivity.this, file,
                                ShareMediaHelper.MimeType.VIDEO, ShareMediaHelper.ShareableApp.INSTAGRAM,
                                new BaseCameraActivityEventBuilder(this).addCurrentState().name("Share video")
                                        .property("View", "Preview screen")
                                        .property("Share channel", "Instagram").build());
                        break;
                    case R.id.share_video_in_whatsapp_button:
                        ShareMediaHelper.shareMedia(MainActivity.this, file,
                                ShareMediaHelper.MimeType.VIDEO, ShareMediaHelper.ShareableApp.WHATSAPP,
                                new BaseCameraActivityEventBuilder(this).addCurrentState().name("Share video")
                                        .property("View", "Preview screen")
                                        .property("Share channel", "WhatsApp").build());
                        break;
                    // Both Messenger button ids take the same path and send the same event.
                    case R.id.share_video_in_native_facebook_messenger_button:
                        facebookShareManager.shareVideoInMessenger(this, file);
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                                addCurrentState().name("Share video").
                                property("View", "Preview screen").
                                property("Share channel", "Facebook Messenger").build());
                        break;
                    case R.id.share_video_in_facebook_messenger_button:
                        facebookShareManager.shareVideoInMessenger(this, file);
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                                addCurrentState().name("Share video").
                                property("View", "Preview screen").
                                property("Share channel", "Facebook Messenger").build());
                        break;
                    default:
                        defaultShare(file, MimeType.VIDEO);
                        break;
                }
            } catch (Exception e) {
                // Reached when any channel above throws, including the tracking calls after a
                // share has started.
                defaultShare(file, MimeType.VIDEO);
            }
        }
    }

    public void sharePicture(View view) {
        File file = getLastTakenPhoto();
        if (file == null) {
            ToastHelper.buildToast(MainActivity.this, R.string.toast_picture_not_found).show();
            Timber.e(new FileNotFoundException(), "Could not share the video, video file does not exist");
        } else {
            try {
                // Same dispatch as shareVideo for the picture share buttons, with Facebook,
                // WhatsApp, Messenger and Instagram as the listed channels and defaultShare for
                // anything else or any exception.
                switch (view.getId()) {
                    case R.id.share_picture_in_facebook_button:
                        facebookShareManager.sharePhoto(this, file);
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this)
                                .addCurrentState().name("Share picture").property("View", "Preview screen").
                                        property("Share channel", "Facebook").build());
                        break;
                    case R.id.share_picture_in_whatsapp_button:
                        ShareMediaHelper.shareMedia(MainActivity.this, file,
                                ShareMediaHelper.MimeType.PICTURE, ShareMediaHelper.ShareableApp.WHATSAPP,
                                new BaseCameraActivityEventBuilder(this)
                                        .addCurrentState().name("Share picture").property("View", "Preview screen").
                                        property("Share channel", "WhatsApp").build());
                        break;
                    case R.id.share_picture_in_facebook_messenger_button:
                        facebookShareManager.sharePhotoInMessenger(this, file);
                        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                                addCurrentState().name("Share picture").
                                property("View", "Preview screen").
                                property("Share channel", "Facebook Messenger").build());
                        break;
                    case R.id.share_picture_in_instagram_button:
                        ShareMediaHelper.shareMedia(MainActivity.this, file,
                                ShareMediaHelper.MimeType.PICTURE, ShareMediaHelper.ShareableApp.INSTAGRAM,
                                new BaseCameraActivityEventBuilder(this).addCurrentState().name("Share picture")
                                        .property("View", "Preview screen")
                                        .property("Share channel", "Instagram").build());
                        break;
                    default:
                        defaultShare(file, MimeType.PICTURE);
                        break;
                }
            } catch (Exception e) {
                defaultShare(file, MimeType.PICTURE);
            }
        }
    }

    private void defaultShare(File file, MimeType mimeType) {
        // Shares through the system chooser with ShareableApp.OTHER; the event is named "Share
        // video" for the video MIME type and "Share picture" for any other.
        ShareMediaHelper.shareMedia(MainActivity.this, file,
                mimeType, ShareMediaHelper.ShareableApp.OTHER,
                new BaseCameraActivityEventBuilder(this).addCurrentState().name(
                        mimeType.equals(MimeType.VIDEO) ? "Share video" : "Share picture")
                        .property("View", "Preview screen")
                        .property("Share channel", "Others").build());
    }

    public void closeUnlockOverlay(View view) {
        // Leaves the camera with both capture buttons hidden and the after-close overlay showing,
        // so nothing can be captured until a later layout change shows the buttons again; the
        // voice toggle returns only on capable devices.
        recordingIndicatorCounter.stopCounter();
        recordingIndicatorContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.INVISIBLE);
        videoRecordedContainer.setVisibility(View.GONE);
        pictureTakenContainer.setVisibility(View.GONE);
        leftMenuContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
        containerOnTopAllView.setVisibility(View.GONE);
        unlockEffectContainer.setVisibility(View.INVISIBLE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.VISIBLE);
        recordVideoButton.setVisibility(View.GONE);
        takePictureButton.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.VISIBLE);
        if (isHeliumCapable) {
            changeVoiceToggleButton.setVisibility(View.VISIBLE);
        }
        goToGalleryButtonContainer.setVisibility(View.VISIBLE);
    }

    public void closeCrossPromotionOverlay(View view) {
        // Same layout as closeUnlockOverlay except that the after-close overlay stays hidden and
        // the inside-camera ad container keeps its current visibility; the view argument is never
        // read, so callers may pass null.
        recordingIndicatorCounter.stopCounter();
        recordingIndicatorContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.INVISIBLE);
        videoRecordedContainer.setVisibility(View.GONE);
        pictureTakenContainer.setVisibility(View.GONE);
        leftMenuContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
        containerOnTopAllView.setVisibility(View.GONE);
        unlockEffectContainer.setVisibility(View.INVISIBLE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
        recordVideoButton.setVisibility(View.GONE);
        takePictureButton.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.VISIBLE);
        if (isHeliumCapable) {
            changeVoiceToggleButton.setVisibility(View.VISIBLE);
        }
        goToGalleryButtonContainer.setVisibility(View.VISIBLE);
    }

    public void goToUnlockFreeFromUnlockOverlay(View view) {

        // Tracks the entry into the free-unlock screen with the current group's feature and
        // effect; the previous origin is always reported as "Unknown".
        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                addCurrentState().name("Open unlock free").
                property("Comes from", "Unlock overlay").
                property("Feature", getCurrentVideoEffectGroup().getInAppFeature().getProductId()).
                property("Comes from video subeffect", getCurrentVideoEffect().getInternalName()).
                property("Previous comes from", "Unknown").build());

        // The free-unlock screen receives the current group's in-app feature.
        startActivity(
                UnlockFreeActivity.getIntent(this, getCurrentVideoEffectGroup().getInAppFeature())
        );
    }

    public void goToInAppScreen(View v) {
        // Opens the purchase screen from the unlock panel for the current group's feature.
        startInAppProductListActivity("Unlock overlay", getCurrentVideoEffectGroup().getInAppFeature());
    }

    public void goToInAppScreenFromWatermark(View v) {
        // Opens the purchase screen for the remove-watermark product from either share panel.
        startInAppProductListActivity("Remove watermark", InApp.REMOVE_WATERMARK);
    }

    public void toggleChangeVoice(View v) {
        int toggleStateString;
        // Helium is applied only when the toggle is on and the device is capable; any other case,
        // including a checked toggle on an incapable device, sets no effect. The toast text names
        // the resulting state.
        if (changeVoiceToggleButton.isChecked() && isHeliumCapable) {
            toggleStateString = R.string.toast_change_voice_to_helium_toggle;
            setVoiceEffect(VoiceEffect.HELIUM);
            try {
                // MediaPlayer.create returns null when the sound can't be prepared, and the
                // resulting exception is only logged; the voice effect was already set above, so
                // it stays applied.
                MediaPlayer mp = MediaPlayer.create(MainActivity.this, R.raw.helium_voice_on);
                // The completion listener releases the player once the sound has played, since
                // nothing else holds a reference to it.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            } catch(Exception e) {
                Timber.e(e, "Could not play the funny audio when changing to helium");
            }
        } else {
            // Switching off needs no sound; only the toast text differs.
            toggleStateString = R.string.toast_change_voice_to_noeffect_toggle;
            setVoiceEffect(VoiceEffect.NO_EFFECT);
        }
        // Tracked in both branches after the voice effect has been set, so the current state
        // includes the new voice.
        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                addCurrentState().name("Pick voice effect").build());

        // A very short toast with an info icon confirms the new voice state.
        SuperToast superToast = new SuperToast(this);
        superToast.setDuration(SuperToast.Duration.VERY_SHORT);
        superToast.setText(getString(toggleStateString));
        superToast.setBackground(R.drawable.bg_supertoast_primary);
        superToast.setTextSize(SuperToast.TextSize.MEDIUM);
        superToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
        superToast.show();
    }

    public void goToDownloadCrossPromotionApp(View v) {
        // Does nothing for effects without cross promotion. If the download can't be launched, the
        // idle layout is drawn first and the overlay closed after it, because the idle layout
        // itself shows the cross-promotion panel for this effect.
        if (getCurrentVideoEffect().hasCrossPromotion()) {
            CrossPromotion crossPromotion =
                    CrossPromotion.getCrossPromotionFromPackageName(getCurrentVideoEffect().getCrossPromotion());
            if (!crossPromotion.launchDownloadCrossPromotion(this)) {
                updateUIOnIdleState(getCurrentVideoEffect(), false);
                closeCrossPromotionOverlay(null);
                ToastHelper.buildToast(this, R.string.cross_promotion_download_error).show();
            }
        }
    }
    //endregion

    //region UI
    @Override
    protected void updateUIonStopVideo() {
        // Processing layout after recording stops: suggestions are dismissed, the record button
        // shows loading, the left menu fades out over 600 ms and the processing text stays until a
        // processing state arrives.
        dismissSuggestionsIfNeeded();

        recordingIndicatorCounter.stopCounter();
        recordingIndicatorContainer.setVisibility(View.INVISIBLE);
        videoRecordedContainer.setVisibility(View.GONE);
        pictureTakenContainer.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeOut).duration(600).playOn(leftMenuContainer);
        containerOnTopAllView.setVisibility(View.GONE);
        unlockEffectContainer.setVisibility(View.GONE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
        recordVideoButton.setLoading(true);
        recordVideoButton.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.INVISIBLE);
        goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateUIonFinishRecordingVideo() {
        // Video share layout, drawn when processing reports the video ready and redrawn from
        // updateUIonSetupVideoEffect in loading or share mode. Buttons of uninstalled share apps
        // are hidden first.
        dismissSuggestionsIfNeeded();
        updateUIonShareMedia();

        // Applications that ask for it get a mock ad; otherwise the video ad manager attaches its
        // ad to the panel only if it decides one is needed.
        if (((HeliumVideoChangerApplication) getApplication()).shouldShowMockNativeAd()) {
            facebookNativeAdsManagerVideo.attachMockAdToOverlay(videoRecordedContainer);
        } else {
            facebookNativeAdsManagerVideo.attachAdToOverlayIfNeeded(videoRecordedContainer);
        }

        recordingIndicatorCounter.stopCounter();
        recordingIndicatorContainer.setVisibility(View.INVISIBLE);
        videoRecordedContainer.setVisibility(View.VISIBLE);
        // A picker caller gets only the attach button; a normal launch shows the share buttons
        // and, if present, the community message.
        if (isPickerMode()) {
            videoRecordedShareButtonsContainer.setVisibility(View.GONE);
            if (videoRecordedCommunityMessageContainer != null) {
                videoRecordedCommunityMessageContainer.setVisibility(View.GONE);
            }
            attachButton.setVisibility(View.VISIBLE);
        } else {
            videoRecordedShareButtonsContainer.setVisibility(View.VISIBLE);
            if (videoRecordedCommunityMessageContainer != null) {
                videoRecordedCommunityMessageContainer.setVisibility(View.VISIBLE);
            }
            attachButton.setVisibility(View.GONE);
        }
        pictureTakenContainer.setVisibility(View.GONE);
        YoYo.with(Techniques.FadeIn).duration(1200).playOn(videoRecordedContainer);
        leftMenuContainer.setVisibility(View.INVISIBLE);
        containerOnTopAllView.setVisibility(View.VISIBLE);
        unlockEffectContainer.setVisibility(View.GONE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
        // Share mode lets a record-button press or the back key return to idle.
        recordVideoButton.setShareMode();
        recordVideoButton.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.INVISIBLE);
        goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.INVISIBLE);
        // shouldShowRemoveWatermarkButton advances its stored counter on each call, so every
        // redraw of this panel counts as one opportunity.
        removeWatermarkContainerVideo.setVisibility(shouldShowRemoveWatermarkButton() ? View.VISIBLE : View.GONE);

        // Builds the blurred background from the last frame of the recorded video in the
        // background and sets it on videoShareBackground.
        new LastFrameBlurAsyncTask(MainActivity.this,
                getLastRecordedVideo(), videoShareBackground).execute();

        // The invite dialog appears once, when the recording count is exactly five and the stored
        // flag says it hasn't been shown; choosing "no thanks" opens the purchase screen for
        // everything.
        if (InternalStatsHelper.getNumVideoRecording(this) == 5 &&
                !InternalStatsHelper.getDialogHasBeenShownAfterVideo(this)) {
            ShareAppDialogHelper.showDialogShareApp(this,
                    "Dialog invite interruption", new ShareAppDialogHelper.OnDialogListener() {
                        @Override
                        public void onNoThanks() {
                            startInAppProductListActivity("Invite everyone", InApp.ALL);
                        }

                        @Override
                        public void onClose() {
                        }
                    }, new ShareAppAfterVideoListener(this));

            InternalStatsHelper.setDialogHasBeenShownAfterVideo(this, true);
        } else {
            // Otherwise a reward moment is saved on every third recording (3, 6, 9, ...) only if a
            // record press armed the flag; the flag is then cleared either way.
            if (allowMomentAfterRecordVideo && InternalStatsHelper.getNumVideoRecording(this) % 3 == 0) {
                saveKiipMoment("record_video");
            }
            allowMomentAfterRecordVideo = false;
        }
    }

    @Override
    protected void updateUIonFinishRecordingVideoWithErrors() {
        // A recording that finished with errors returns to the animated idle layout.
        updateUIOnIdleState(getCurrentVideoEffect(), true);
    }

    @Override
    protected void updateUIonStartVideo() {
        // Recording layout: the counter starts, the recording indicator shows and every capture,
        // menu and panel control except the record button is hidden.
        dismissSuggestionsIfNeeded();

        recordingIndicatorCounter.startCounter();
        recordingIndicatorContainer.setVisibility(View.VISIBLE);
        videoRecordedContainer.setVisibility(View.GONE);
        pictureTakenContainer.setVisibility(View.GONE);
        leftMenuContainer.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
        containerOnTopAllView.setVisibility(View.GONE);
        unlockEffectContainer.setVisibility(View.GONE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
        // Puts the record button in the recording mode that onVideoCameraClicked checks to stop
        // the video.
        recordVideoButton.setRecording(true);
        recordVideoButton.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.INVISIBLE);
        goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateUIonSetupVideo() {

    }

    @Override
    protected void updateUIonPauseVideo() {

    }

    @Override
    protected void updateUIonSetupVideoEffectGroup(final VideoEffectGroup videoEffectGroup) {
        // Update available videoeffects
        if (videoEffectGroup.hasOnlyOneVideoEffect()
                && !videoEffectGroup.shouldShowEffectsAlways()) {
            // A group with a single effect shows an empty effect list unless it asks to show its
            // effects always.
            videoEffectsAdapter.replaceOptionsList(new ArrayList<VideoEffect>());
        } else {
            videoEffectsAdapter.replaceOptionsList(videoEffectGroup.getVideoEffects());
        }
        // The effect list is scrolled back to its first row after each group change.
        videoEffectsListView.setSelection(0);
    }

    @Override
    protected void updateUIonSetupVideoEffectOptions(final List<VideoEffectOption> videoEffectOptionList) {

    }

    @Override
    protected void updateUIonSetupVideoEffect(final VideoEffect videoEffect) {
        // The reaction to an effect change depends on the record button's mode: loading or video
        // share redraws the video panel, picture share redraws the picture panel, and idle or lock
        // redraws the idle layout without animation.
        if (recordVideoButton.isLoading() || recordVideoButton.isShareMode()) {
            updateUIonFinishRecordingVideo();
        } else if (recordVideoButton.isSharePictureMode()) {
            updateUIonTakePicture();
        } else if (!recordVideoButton.isIdle() && !recordVideoButton.isLockMode()) {      // The state is recording
            if (recordVideoButton.isRecording()
                    && (InAppHelper.isVideoEffectLocked(this, videoEffect) || videoEffect.hasCrossPromotion())) {
                if (videoEffect.hasCrossPromotion()) {
                    ToastHelper.buildToast(this, R.string.change_to_cross_promotion_while_recording).show();
                } else {
                    ToastHelper.buildToast(this, R.string.change_to_locked_effect_while_recording).show();
                }
                stopVideo();
            }
        } else {
            updateUIOnIdleState(getCurrentVideoEffect(), false);
        }

        // Mark the effect as used and select it in the list
        if (!videoEffect.hasBeenUsed(this) &&
                !videoEffect.isSurprise()) {
            // Surprise effects are never marked as used; other effects are marked only on their
            // first selection.
            videoEffect.justUsed(this);
        }
        // The effect is highlighted in the list in every branch above.
        videoEffectsAdapter.setSelectedOption(videoEffect);
    }

    private void updateUIonCrossPromotionVideoEffect() {
        // Covers the capture controls, side menu, gallery link and inside-camera ad with the
        // cross-promotion panel; it runs after the idle layout has made those controls visible.
        crossPromotionContainer.setVisibility(View.VISIBLE);
        goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
        rightMenuContainer.setVisibility(View.INVISIBLE);
        recordVideoButton.setVisibility(View.INVISIBLE);
        takePictureButton.setVisibility(View.INVISIBLE);
        nativeAdsInsideCameraContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateUIonTakePicture() {
        // Picture share layout, drawn after a photo is taken and redrawn from
        // updateUIonSetupVideoEffect in picture-share mode; it follows the video share layout with
        // the picture panel, ad manager and buttons.
        dismissSuggestionsIfNeeded();
        updateUIonShareMedia();
        // Show FB native Ads
        if (((HeliumVideoChangerApplication) getApplication()).shouldShowMockNativeAd()) {
            // Same mock-or-real ad choice as the video panel, using the picture placement.
            facebookNativeAdsManagerPicture.attachMockAdToOverlay(pictureTakenContainer);
        } else {
            facebookNativeAdsManagerPicture.attachAdToOverlayIfNeeded(pictureTakenContainer);
        }

        recordingIndicatorCounter.stopCounter();
        recordingIndicatorContainer.setVisibility(View.INVISIBLE);
        videoRecordedContainer.setVisibility(View.GONE);
        pictureTakenContainer.setVisibility(View.VISIBLE);
        removeWatermarkContainerPicture.setVisibility(shouldShowRemoveWatermarkButton() ? View.VISIBLE : View.GONE);
        // A picker caller gets only the attach button; a normal launch shows the picture share
        // buttons and, if present, the community message.
        if (isPickerMode()) {
            pictureTakenShareButtonsContainer.setVisibility(View.GONE);
            if (pictureTakenCommunityMessageContainer != null) {
                pictureTakenCommunityMessageContainer.setVisibility(View.GONE);
            }
            attachButton.setVisibility(View.VISIBLE);
        } else {
            pictureTakenShareButtonsContainer.setVisibility(View.VISIBLE);
            if (pictureTakenCommunityMessageContainer != null) {
                pictureTakenCommunityMessageContainer.setVisibility(View.VISIBLE);
            }
            attachButton.setVisibility(View.GONE);
        }
        YoYo.with(Techniques.FadeIn).duration(1200).playOn(pictureTakenContainer);
        leftMenuContainer.setVisibility(View.INVISIBLE);
        containerOnTopAllView.setVisibility(View.VISIBLE);
        unlockEffectContainer.setVisibility(View.GONE);
        crossPromotionContainer.setVisibility(View.GONE);
        unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
        // Picture-share mode lets a record-button press or the back key return to idle.
        recordVideoButton.setSharePictureMode();
        recordVideoButton.setVisibility(View.VISIBLE);
        takePictureButton.setVisibility(View.GONE);
        dailySurpriseContainer.setVisibility(View.GONE);
        nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        rightMenuContainer.setVisibility(View.INVISIBLE);
        goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
        textProcessingVideoContainer.setVisibility(View.INVISIBLE);
        // The saved photo is decoded at full size as the panel background; a missing file hides
        // the background, and an exception during decoding leaves whatever the image view already
        // showed.
        File photo = getLastTakenPhoto();
        if (photo != null && photo.exists()) {
            try {
                // BitmapFactory.decodeFile returns null for a file it can't decode, which clears
                // the image rather than throwing.
                Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                pictureTakenBackgroundImage.setImageBitmap(bitmap);
                pictureTakenBackgroundImage.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(200).playOn(pictureTakenBackgroundImage);
            } catch (Exception e) {
                Timber.w("Could not decode the picture taken: " + photo.getAbsolutePath());
            }
        } else {
            pictureTakenBackgroundImage.setVisibility(View.GONE);
        }
        // Same rules as for videos, counted on pictures: the invite dialog once at exactly five
        // pictures, otherwise a reward moment every third picture when a shutter press armed the
        // flag.
        if (InternalStatsHelper.getNumPicturesTaken(this)==5 &&
                !InternalStatsHelper.getDialogHasBeenShownAfterPicture(this)) {
            ShareAppDialogHelper.showDialogShareApp(this,
                    "Dialog invite interruption", new ShareAppDialogHelper.OnDialogListener() {
                @Override
                public void onNoThanks() {
                    startInAppProductListActivity("Invite everyone", InApp.ALL);
                }

                @Override
                public void onClose() {
                }
            }, new ShareAppAfterPictureListener(this));
            InternalStatsHelper.setDialogHasBeenShownAfterPicture(this, true);
        } else {
            // The flag is cleared only in this branch, after the every-third check.
            if (allowMomentAfterTakePicture && InternalStatsHelper.getNumPicturesTaken(this) % 3 == 0) {
                saveKiipMoment("taking_picture");
            }
            allowMomentAfterTakePicture = false;
        }
    }

    private void updateUIonShareMedia() {
        // Checks each shareable app's package and hides both the picture and video buttons of
        // Messenger, WhatsApp or Instagram when that app is missing; other apps are ignored and
        // this method never makes a button visible again.
        PackageManager manager = getPackageManager();
        for (ShareMediaHelper.ShareableApp shareableApp: ShareMediaHelper.ShareableApp.values()) {
            if (!ApplicationHelper.isAppInstalled(manager, shareableApp.getAppPackage())) {
                switch (shareableApp) {
                    case FACEBOOK_MESSENGER:
                        findViewById(R.id.share_picture_in_facebook_messenger_button)
                                .setVisibility(View.GONE);
                        findViewById(R.id.share_video_in_facebook_messenger_button)
                                .setVisibility(View.GONE);
                        break;
                    case WHATSAPP:
                        findViewById(R.id.share_picture_in_whatsapp_button)
                                .setVisibility(View.GONE);
                        findViewById(R.id.share_video_in_whatsapp_button)
                                .setVisibility(View.GONE);
                        break;
                    case INSTAGRAM:
                        findViewById(R.id.share_picture_in_instagram_button)
                                .setVisibility(View.GONE);
                        findViewById(R.id.share_video_in_instagram_button)
                                .setVisibility(View.GONE);
                        break;
                }
            }
        }

    }

    @Override
    protected void updateUIonProcessingStateChange(final ProcessingState processingState) {
        // Processing states may be reported off the main thread, so all view changes are posted
        // with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (processingState) {
                    // Both ready states redraw the video share panel the same way.
                    case VideoReadyToShow:
                        // Update play button
                        updateUIonFinishRecordingVideo();
                        break;
                    case VideoReadyToShowWithoutLowResolutionWarning:
                        // Update play button
                        updateUIonFinishRecordingVideo();
                        break;
                    // Both processing errors show their own toast and return to the animated idle
                    // layout.
                    case VideoProcessingError:
                        ToastHelper.buildToast(MainActivity.this, R.string.toast_processing_video_error).show();
                        updateUIOnIdleState(getCurrentVideoEffect(), true);
                        break;
                    case VideoProcessingVideoToSmallError:
                        ToastHelper.buildToast(MainActivity.this, R.string.toast_processing_video_too_small_error).show();
                        updateUIOnIdleState(getCurrentVideoEffect(), true);
                        break;
                    // The states still in progress show their message.
                    default:
                        // Runs the progress-message update directly, since this code is already on
                        // the UI thread.
                        new ProcessingMessageRunnable(MainActivity.this, processingState).run();
                        break;
                }
            }
        });
    }

    /**
     * Settings' entries land through the splash screen, which makes the camera screen again within
     * the same use of the app.
     */
    @Override
    protected boolean isAppUsageScreen() {
        return !getIntent().hasExtra(SplashActivity.EXTRA_LANDING_SCREEN);
    }

    @Override
    protected boolean shouldApplyWatermark() {
        // A watermark is applied when the build's extra features include one and the
        // remove-watermark product hasn't been purchased.
        return (((HeliumVideoChangerApplication)getApplication()).getInAppExtraFeatures().hasWatermarkFeature()
                && !InAppHelper.isFeaturePurchased(this, InApp.REMOVE_WATERMARK));
    }

    private void configureSelectedVideoEffect() {
        // Re-applies the current group and effect through the base class, which leads back into
        // the updateUIonSetup... hooks, then syncs both adapters' selection.
        setVideoEffectGroup(getCurrentVideoEffectGroup(), getCurrentVideoEffect());
        videoEffectGroupsAdapter.setPositionSelected(getCurrentVideoEffectGroup());
        videoEffectsAdapter.setSelectedOption(getCurrentVideoEffect());
        // Both lists scroll smoothly to their selected rows after the selection has been set.
        videoEffectGroupsListView.smoothScrollToPosition(videoEffectGroupsAdapter.getPositionSelected());
        videoEffectsListView.smoothScrollToPosition(videoEffectsAdapter.getSelectedOption());
    }
    //endregion

    //region Setup
    private void configureUi(final List<VideoEffectGroup> videoEffectGroups) {
        // list of video modes and intensities
        videoEffectGroupsListView = (ListView) findViewById(R.id.effects_list);
        // Every view field is looked up here, so configureUi has to run before any layout method
        // or experiment that touches them.
        videoEffectsListView = (ListView) findViewById(R.id.options_list);

        // "Recording" indicator
        recordingIndicatorContainer = (LinearLayout) findViewById(R.id.recording_indicator_container);
        recordingIndicatorCounter = (CounterTextView) findViewById(R.id.recording_indicator_counter);

        // buttons
        recordVideoButton = (FloatingRecordButton) findViewById(R.id.camera_video_button);
        buyDailySurpriseButton = (DailySurpriseButton) findViewById(R.id.buy_daily_surprise);
        nameDailySurpriseEffect = (TextView) findViewById(R.id.text_daily_surprise_today_effect);
        countdownNextDailyEffectTextView = (CountdownNextDailyEffectTextView) findViewById(R.id.countdown_next_daily_effect);
        dailySurpriseContainer = (LinearLayout) findViewById(R.id.daily_surprise_container);
        takePictureButton = (FloatingTakePictureButton) findViewById(R.id.camera_pic_button);
        attachButton = findViewById(R.id.picker_attach_button);
        rightMenuContainer = (LinearLayout) findViewById(R.id.right_menu_container);
        changeVoiceToggleButton = (ToggleButton) findViewById(R.id.change_voice_toggle);
        goToGalleryButtonContainer = (LinearLayout) findViewById(R.id.go_to_gallery_button_container);
        goToGalleryText = (TextView) findViewById(R.id.go_to_gallery_text);

        // "Video recorded" panel
        videoRecordedContainer = (RelativeLayout) findViewById(R.id.video_recorded_container);
        videoRecordedShareButtonsContainer = findViewById(R.id.share_buttons_container);
        videoRecordedCommunityMessageContainer = findViewById(R.id.share_video_community_message_container);

        // "Picture taken" panel
        pictureTakenContainer = (RelativeLayout) findViewById(R.id.picture_taken_container);
        pictureTakenBackgroundImage = (ImageView) findViewById(R.id.bg_picture_taken);
        pictureTakenShareButtonsContainer = findViewById(R.id.share_buttons_container_picture);
        pictureTakenCommunityMessageContainer = findViewById(R.id.share_picture_community_message_container);

        leftMenuContainer = findViewById(R.id.left_menu);
        containerOnTopAllView = findViewById(R.id.container_overlay_on_top_camera);

        // "Unlock effect" panel
        unlockEffectContainer = (RelativeLayout) findViewById(R.id.unlock_effect_container);

        // "CrossPromotion" panel
        crossPromotionContainer = (RelativeLayout) findViewById(R.id.cross_promotion_container);
        crossPromotionText = (TextView) findViewById(R.id.text_cross_promotion);
        crossPromotionImage = (ImageView) findViewById(R.id.cross_promotion_image);

        unlockEffectOverlayAfterCloseContainer = findViewById(R.id.container_overlay_on_top_camera_unlock_effect);

        videoShareBackground = (ImageView) findViewById(R.id.bg_video_taken);

        removeWatermarkContainerPicture = findViewById(R.id.remove_watermark_layout_picture);
        removeWatermarkContainerVideo = findViewById(R.id.remove_watermark_layout_video);

        // Text Processing Video
        textProcessingVideoContainer = (LinearLayout) findViewById(R.id.text_processing_video_container);
        textProcessingVideo = (TextView) findViewById(R.id.text_processing_video);

        // Native Ads
        nativeAdsInsideCameraContainer = findViewById(R.id.native_ads_container_inside_camera);
        // The base class's camera, effect and overlay views are assigned here too, and the effect
        // view forwards its touches to this activity as listener.
        mCameraView = (CameraView) findViewById(R.id.cameraview);
        mEffectView = (EffectView) findViewById(R.id.effectview);
        mOverlayFrameView = (ImageView) findViewById(R.id.overlay_frame_view);
        mEffectView.setOnTouchListener(this);

        // In picture mode the shutter button takes the record button's size.
        if (getCameraMediaMode().equals(CameraMediaMode.PICTURE)) {
            takePictureButton.setFABSize(recordVideoButton.getFABSize());
        }

        //land effect or default effect
        VideoEffectGroup landingVideoEffectGroup = null;
        VideoEffect landingVideoEffect = null;
        // Landing extras are honoured only when both are present, the group is among the visible
        // groups and the effect belongs to that group.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_LANDING_VIDEO_EFFECT_GROUP) && getIntent().hasExtra(EXTRA_LANDING_VIDEO_EFFECT)) {
            try {
                final VideoEffectGroup extrasLandingVideoEffectGroup =
                        (VideoEffectGroup) getIntent().getSerializableExtra(EXTRA_LANDING_VIDEO_EFFECT_GROUP);
                final VideoEffect extrasLandingVideoEffect =
                        (VideoEffect) getIntent().getSerializableExtra(EXTRA_LANDING_VIDEO_EFFECT);
                // A group or effect outside the visible set is rejected by throwing, so the catch
                // below handles it the same way as a wrong type or any other failure.
                if (videoEffectGroups.contains(extrasLandingVideoEffectGroup)) {
                    if (extrasLandingVideoEffectGroup.getVideoEffects().contains(extrasLandingVideoEffect)) {
                        landingVideoEffectGroup = extrasLandingVideoEffectGroup;
                        landingVideoEffect = extrasLandingVideoEffect;
                    } else {
                        throw new IllegalStateException("landing effect "+extrasLandingVideoEffect+" isn't available");
                    }
                } else {
                        throw new IllegalStateException("landing group "+extrasLandingVideoEffectGroup+" isn't available");
                }
            } catch (Exception e) {
                // On any failure both landing values are reset and the error is logged, so the
                // defaults below apply.
                Timber.e(e, "Error retrieving landing effect from extras");
                landingVideoEffectGroup = null;
                landingVideoEffect = null;
            }
        }
        // Without a valid landing pair, the application's default group and effect are used unless
        // the landing experiment is active or has a winner, in which case its variation chooses
        // them.
        if (landingVideoEffectGroup==null || landingVideoEffect==null){
            if (!Experiment.LANDING_EFFECT.isActive() && !Experiment.LANDING_EFFECT.hasWinVariation()) {
                setDefaultVideoEffectGroup(
                        ((HeliumVideoChangerApplication) getApplication()).getDefaultVideoEffectGroup(),
                        ((HeliumVideoChangerApplication) getApplication()).getDefaultVideoEffect());
            } else {
                configureForExperiments(Experiment.LANDING_EFFECT);
            }
        } else {
            // A valid landing pair from the intent takes precedence over both the application
            // default and the landing experiment.
            setDefaultVideoEffectGroup(landingVideoEffectGroup, landingVideoEffect);
        }

        //Send landing GA track
        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                addCurrentState().
                name("Land video effect").build());

        //video effects group
        videoEffectGroupsAdapter =
                new VideoEffectGroupListAdapter(this, videoEffectGroups, videoEffectsListView,
                    new VideoEffectGroupListAdapter.OnGroupListener() {
                        // Clicking a group counts the click and selects the group with its own
                        // default effect.
                        @Override
                        public void onVideoEffectGroupClicked(final VideoEffectGroup videoEffectGroup) {
                            InternalStatsHelper.trackVideoEffectGroupClicked(MainActivity.this);
                            setVideoEffectGroup(videoEffectGroup, videoEffectGroup.getDefaultVideoEffect());
                        }
                    });
        // Selection events of the group list go to a separate listener in the package.
        videoEffectGroupsAdapter.setOnVideoEffectGroupSelected(new VideoEffectGroupSelectedListener(this));
        videoEffectGroupsListView.setAdapter(videoEffectGroupsAdapter);

        // Video modes
        videoEffectsAdapter =
                new VideoEffectsListAdapter(this, new ArrayList<VideoEffect>(), videoEffectsListView,
                        new VideoEffectsListAdapter.OnMoreInfoVideoEffectClicked() {
                            // The effect list starts empty and is filled by
                            // updateUIonSetupVideoEffectGroup. Its info callback shows a toast for
                            // cross-promotion effects and otherwise opens the purchase screen for
                            // the effect's parent group.
                            @Override
                            public void onVideoEffectClick(VideoEffect videoEffect) {
                                // The parent group has to be among the visible groups, since
                                // indexOf returns -1 for a missing one and get(-1) would throw.
                                if (videoEffect.hasCrossPromotion()) {
                                    ToastHelper.buildToast(MainActivity.this, R.string.cross_promotion_more_info).show();
                                } else {
                                    InternalStatsHelper.trackVideoEffectClicked(MainActivity.this);
                                    startInAppProductListActivity("Unlock overlay", videoEffectGroups.get(videoEffectGroups.indexOf(videoEffect.getParentVideoEffectGroup())).getInAppFeature());
                                }
                            }
                        });
        // Selection events of the effect list go to a separate listener in the package.
        videoEffectsAdapter.setOnVideoEffectSelected(new VideoEffectSelectedListener(this));
        videoEffectsListView.setAdapter(videoEffectsAdapter);

        // The initial voice is derived from the application's default video effect, not from the
        // landing effect chosen above.
        VideoEffect defaultVideoEffect = ((HeliumVideoChangerApplication) getApplication()).getDefaultVideoEffect();

        // If the device can't apply the helium voice, hide the voice toggle.
        if (!isHeliumCapable) {
            // An incapable device hides the toggle and gets no voice effect; a capable one gets
            // the default effect's fixed voice if it has one, else the application's default
            // voice.
            changeVoiceToggleButton.setVisibility(View.GONE);
            setVoiceEffect(VoiceEffect.NO_EFFECT);
        } else if (defaultVideoEffect.hasFixedVoiceEffect()) {
            // The default effect's fixed voice takes precedence over the application's default
            // voice.
            setVoiceEffect(defaultVideoEffect.getFixedVoiceEffect());
        } else {
            // Set the default voice effect
            setVoiceEffect(((HeliumVideoChangerApplication) getApplication()).getDefaultVoiceEffect());
        }
        // Set initial state for the toggle/button
        changeVoiceToggleButton.setChecked(!getCurrentVoiceEffect().equals(VoiceEffect.NO_EFFECT));

        // The info button is revealed only for applications that show custom surveys and only if
        // the layout contains it.
        if (((HeliumVideoChangerApplication) getApplication()).showCustomSurveys()) {
            View infoButton = findViewById(R.id.go_to_info_button);
            if (infoButton != null) infoButton.setVisibility(View.VISIBLE);
        }

        configureFlavorIndicatorForDebug();
    }

    private void configureShares(Bundle savedInstanceState) {
        // Init Facebook Manager for sharing:
        facebookShareManager = new FacebookShareManager();
        // The Facebook manager receives the saved state, matching onSaveInstanceState, which
        // writes its state into the bundle.
        facebookShareManager.onCreate(this, savedInstanceState);

        // Init Youtube Manager for sharing:
        youtubeManager = new YoutubeManager(this, "Helium Video Booth");
        // A YouTube success is tracked as an applied playlist; errors are not acted on here.
        youtubeManager.setYoutubeMessageListener(new YoutubeManager.YoutubeMessageListener() {
            @Override
            public void notifyMessageIsSuccessful() {
                TrackingWrap.get().trackEvent(MainActivity.this,
                        new BaseCameraActivityEventBuilder(MainActivity.this).
                                addCurrentState().
                                name("Applied YouTube playlist").build());
            }

            @Override
            public void notifyMessageHasError() {

            }
        });
        // General YouTube messages are shown as toasts through a separate listener.
        youtubeManager.setMessageListener(new YoutubeMessageToastListener(this));
    }

    /**
     * Idle layout for an effect, in three cases: locked with padlocks hidden in both lists, locked
     * with padlocks shown, and unlocked. animate only changes the left-menu fade in the unlocked
     * case (700 ms or instant). Suggestions are shown at the end in every case.
     */
    private void updateUIOnIdleState(VideoEffect videoEffect, boolean animate) {
        if (InAppHelper.isVideoEffectLocked(this, videoEffect)) {
            // Padlocks hidden in both lists, as the HIDE_PADLOCKS variation sets: the camera looks
            // usable, but both capture buttons go into lock mode, so pressing one opens the
            // purchase screen.
            if (!videoEffectGroupsAdapter.isShowingLockIcons()
                    && !videoEffectsAdapter.isShowingLockIcons()) {
                recordingIndicatorCounter.stopCounter();
                recordingIndicatorContainer.setVisibility(View.INVISIBLE);
                videoRecordedContainer.setVisibility(View.GONE);
                pictureTakenContainer.setVisibility(View.GONE);
                leftMenuContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
                containerOnTopAllView.setVisibility(View.GONE);
                unlockEffectContainer.setVisibility(View.GONE);
                crossPromotionContainer.setVisibility(View.GONE);
                unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
                recordVideoButton.setLockMode();
                takePictureButton.setLockMode();
                // PICTURE shows the shutter button; VIDEO or any other mode shows the record
                // button.
                if (getCameraMediaMode().equals(CameraMediaMode.PICTURE)) {
                    recordVideoButton.setVisibility(View.GONE);
                    takePictureButton.setVisibility(View.VISIBLE);
                } else if (getCameraMediaMode().equals(CameraMediaMode.VIDEO)) {
                    recordVideoButton.setVisibility(View.VISIBLE);
                    takePictureButton.setVisibility(View.GONE);
                } else {
                    recordVideoButton.setVisibility(View.VISIBLE);
                    takePictureButton.setVisibility(View.GONE);
                }
                attachButton.setVisibility(View.GONE);
                dailySurpriseContainer.setVisibility(View.GONE);
                // The inside-camera ad is offered in this layout too; showNativeAdsInsideCamera
                // hides it for surprise effects.
                showNativeAdsInsideCamera();
                rightMenuContainer.setVisibility(View.VISIBLE);
                goToGalleryButtonContainer.setVisibility(View.VISIBLE);
                textProcessingVideoContainer.setVisibility(View.INVISIBLE);
            } else {
                // Padlocks shown: the unlock panel fades in over 600 ms while both capture
                // buttons, side menus and the ad are hidden.
                recordingIndicatorCounter.stopCounter();
                recordingIndicatorContainer.setVisibility(View.INVISIBLE);
                videoRecordedContainer.setVisibility(View.GONE);
                pictureTakenContainer.setVisibility(View.GONE);
                leftMenuContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
                containerOnTopAllView.setVisibility(View.GONE);
                unlockEffectContainer.setVisibility(View.VISIBLE);
                crossPromotionContainer.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(unlockEffectContainer);
                unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
                // Both buttons are reset so no lock or share mode lingers from an earlier layout.
                recordVideoButton.resetState();
                takePictureButton.resetState();
                recordVideoButton.setVisibility(View.GONE);
                takePictureButton.setVisibility(View.GONE);
                attachButton.setVisibility(View.GONE);
                dailySurpriseContainer.setVisibility(View.GONE);
                nativeAdsInsideCameraContainer.setVisibility(View.GONE);
                rightMenuContainer.setVisibility(View.INVISIBLE);
                goToGalleryButtonContainer.setVisibility(View.INVISIBLE);
                textProcessingVideoContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            recordingIndicatorContainer.setVisibility(View.INVISIBLE);
            videoRecordedContainer.setVisibility(View.GONE);
            pictureTakenContainer.setVisibility(View.GONE);
            leftMenuContainer.setVisibility(View.VISIBLE);
            // Only the unlocked layout honours animate; the locked branches always show the left
            // menu instantly.
            if (animate) {
                YoYo.with(Techniques.FadeIn).duration(700).playOn(leftMenuContainer);
            } else {
                YoYo.with(Techniques.FadeIn).duration(0).playOn(leftMenuContainer);
            }
            containerOnTopAllView.setVisibility(View.GONE);
            unlockEffectContainer.setVisibility(View.GONE);
            crossPromotionContainer.setVisibility(View.GONE);
            unlockEffectOverlayAfterCloseContainer.setVisibility(View.GONE);
            recordVideoButton.resetState();
            takePictureButton.resetState();
            // Unlocked: PICTURE shows the shutter, VIDEO the record button, and any other mode
            // both buttons.
            if (getCameraMediaMode().equals(CameraMediaMode.PICTURE)) {
                recordVideoButton.setVisibility(View.GONE);
                takePictureButton.setVisibility(View.VISIBLE);
            } else if (getCameraMediaMode().equals(CameraMediaMode.VIDEO)) {
                recordVideoButton.setVisibility(View.VISIBLE);
                takePictureButton.setVisibility(View.GONE);
            } else {
                recordVideoButton.setVisibility(View.VISIBLE);
                takePictureButton.setVisibility(View.VISIBLE);
            }
            attachButton.setVisibility(View.GONE);
            // For the daily surprise: if it isn't saved yet, the button offers saving to users who
            // bought everything and buying to others; once saved the button is hidden. The
            // countdown runs only while a surprise is shown.
            if (videoEffect.isSurprise()) {
                if (!DailySurpriseEffectManager.isCurrentSurpriseSaved(this)) {
                    if (InAppManager.isFeaturePurchased(this, InApp.ALL)) {
                        buyDailySurpriseButton.setSaveMode();
                    } else {
                        buyDailySurpriseButton.setBuyMode();
                    }
                    buyDailySurpriseButton.setVisibility(View.VISIBLE);
                } else {
                    buyDailySurpriseButton.setVisibility(View.GONE);
                }
                dailySurpriseContainer.setVisibility(View.VISIBLE);
                // The today-only text is formatted with the surprise effect's own name resource.
                nameDailySurpriseEffect.setText(String.format(getResources().getString(R.string.daily_effect_only_today), getString(videoEffect.getEffectNameDailySurprise())));
                countdownNextDailyEffectTextView.startCountdown(0);
            } else {
                dailySurpriseContainer.setVisibility(View.GONE);
                countdownNextDailyEffectTextView.stopCountdown();
            }
            // The inside-camera ad is decided after the surprise state, since surprise effects
            // don't get it.
            showNativeAdsInsideCamera();
            rightMenuContainer.setVisibility(View.VISIBLE);
            if (isHeliumCapable) {
                changeVoiceToggleButton.setVisibility(View.VISIBLE);
            }
            goToGalleryButtonContainer.setVisibility(View.VISIBLE);
            textProcessingVideoContainer.setVisibility(View.INVISIBLE);

            // A cross-promotion effect fills the panel with its promotion's text and image, then
            // covers the controls made visible above and fades the panel in over 600 ms.
            if (videoEffect.hasCrossPromotion()) {
                CrossPromotion crossPromotion =
                        CrossPromotion.getCrossPromotionFromPackageName(videoEffect.getCrossPromotion());
                crossPromotionText.setText(getResources().getString(crossPromotion.getTextPromotion()));
                crossPromotionImage.setImageDrawable(
                        getResources().getDrawable(crossPromotion.getImagePromotion()));
                updateUIonCrossPromotionVideoEffect();
                YoYo.with(Techniques.FadeIn).duration(600).playOn(crossPromotionContainer);
            }
        }

        //Show suggestions
        showSuggestionsIfNeeded();
    }
    //endregion

    //region Camera
    private void checkSdCardState(){
        // An unreadable storage state is reported first; the free-space check only runs when
        // storage is readable.
        if (!FileHelper.isExternalStorageReadable()) {
            createSdCardErrorDialog(getString(R.string.error_dialog_sdcardnoreadable_text)).show();
        } else if (Environment.getExternalStorageDirectory().getFreeSpace() < MIN_BYTES_AVAILABLE) {
            // The same dialog builder is used with a different message for full storage.
            createSdCardErrorDialog(getString(R.string.error_dialog_sdcardfull_text)).show();
        }
    }

    private Dialog createSdCardErrorDialog(final String text) {
        // The dialog can't be cancelled with back or outside taps, only dismissed with its OK
        // button.
        return new SafeMaterialDialog.Builder(this)
                .content(text)
                .positiveText(android.R.string.ok)
                .positiveColorRes(R.color.primary_app_color)
                .cancelable(false)
                .build();
    }
    //endregion

    //region Suggestions
    private void showSuggestionsIfNeeded() {
        // Any suggestion already on screen is dismissed first, so suggestions from successive
        // effects don't stack.
        dismissSuggestionsIfNeeded();
        // Only effects with extras that include a simple suggestion can show one, and the
        // suggestion itself decides whether it is due.
        if (getCurrentVideoEffect().hasVideoEffectExtras()) {
            if (getCurrentVideoEffect().getVideoEffectExtras().hasSimpleSuggestion()) {
                SimpleSuggestion simpleSuggestion = getCurrentVideoEffect().getVideoEffectExtras().getSimpleSuggestion();
                if (simpleSuggestion.shouldShowSuggestion(this)) {
                    simpleSuggestion.showSuggestion(this);
                    // Marks the suggestion as just shown, which shouldShowSuggestion consults next
                    // time.
                    simpleSuggestion.justShownSuggestion(this);
                }
            }
        }
    }

    private void dismissSuggestionsIfNeeded() {
        // The current effect's suggestion is dismissed if it has one.
        if (getCurrentVideoEffect().hasVideoEffectExtras()) {
            if (getCurrentVideoEffect().getVideoEffectExtras().hasSimpleSuggestion()) {
                getCurrentVideoEffect().getVideoEffectExtras().getSimpleSuggestion().dismissSuggestion(this);
            }
        }
        // All card toasts are cancelled in every case, including those not tied to the current
        // effect.
        SuperCardToast.cancelAllSuperCardToasts();
    }
    //endregion

    //region Lock effects
    private boolean shouldShowRemoveWatermarkButton() {
        // Returns true on every fifth call while a watermark applies: from a stored 0, the first
        // four calls store 1 to 4 and return false, and the fifth reads 4, resets it to 0 and
        // returns true.
        boolean showRemoveWatermarkButton = false;
        // Opportunities to show watermark?
        if (shouldApplyWatermark()) {
            // Opportunities
            int opportunitiesToShowWatermark = SharedPreferencesHelper.getIntValue(this, OPPORTUNITIES_TO_SHOW_WATERMARK_KEY);
            // Values up to 3 are incremented and stored; anything above 3 resets the counter and
            // shows the button.
            if (opportunitiesToShowWatermark <= 3) {
                // Save opportunities
                SharedPreferencesHelper.saveIntValue(this, OPPORTUNITIES_TO_SHOW_WATERMARK_KEY, opportunitiesToShowWatermark+1);
            } else {
                // Restart opportunities
                SharedPreferencesHelper.saveIntValue(this, OPPORTUNITIES_TO_SHOW_WATERMARK_KEY, 0);
                showRemoveWatermarkButton = true;
            }
        }
        // Without a watermark the counter is left untouched and the button stays hidden.
        return showRemoveWatermarkButton;
    }
    //endregion

    //region Debug
    private void configureFlavorIndicatorForDebug() {
    }
    //endregion

    //region Experiments
    public void configureForExperiments(Experiment... experiments) {
        // Each experiment is applied only when it is active or already has a winning variation;
        // otherwise its case leaves the current settings alone.
        for (Experiment experiment : experiments) {
            Variation variation;
            switch (experiment) {
                case LANDING_EFFECT:
                    if (!Experiment.LANDING_EFFECT.isActive() && !Experiment.LANDING_EFFECT.hasWinVariation()) {
                        break;
                    }
                    // MIRROR_TOP, WARP_CUCUMBER and WARP_HAPPY each land on a fixed group and
                    // effect; BASELINE and any other variation fall back to the application's
                    // default pair.
                    variation = experiment.getVariation();
                    switch (variation) {
                        case MIRROR_TOP:
                            setDefaultVideoEffectGroup(
                                    VideoEffectGroup.MIRRORS,
                                    VideoEffect.SIMURA_TOP);
                            break;
                        case WARP_CUCUMBER:
                            setDefaultVideoEffectGroup(
                                    VideoEffectGroup.WARP,
                                    VideoEffect.CUSTOMFIXEDWARP_CUCUMBER);
                            break;
                        case WARP_HAPPY:
                            setDefaultVideoEffectGroup(
                                    VideoEffectGroup.WARP,
                                    VideoEffect.CUSTOMFIXEDWARP_HAPPY);
                            break;
                        default:
                            setDefaultVideoEffectGroup(
                                    ((HeliumVideoChangerApplication) getApplication()).getDefaultVideoEffectGroup(),
                                    ((HeliumVideoChangerApplication) getApplication()).getDefaultVideoEffect());
                            break;
                    }
                    break;
                case INAPP:
                    if (!Experiment.INAPP.isActive() && !Experiment.INAPP.hasWinVariation()) {
                        break;
                    }
                    variation = experiment.getVariation();
                    switch (variation) {
                        // Hiding padlocks in both adapters switches locked effects in
                        // updateUIOnIdleState from the unlock panel to lock-mode capture buttons.
                        case HIDE_PADLOCKS:
                            videoEffectGroupsAdapter.setShowLockIcons(false);
                            videoEffectsAdapter.setShowLockIcons(false);
                            break;
                        // Any other variation shows padlocks in both lists.
                        default:
                            videoEffectGroupsAdapter.setShowLockIcons(true);
                            videoEffectsAdapter.setShowLockIcons(true);
                    }
                    break;
                case TEXT_VIEW_GO_TO_GALLERY:
                    if (!Experiment.TEXT_VIEW_GO_TO_GALLERY.isActive() && !Experiment.TEXT_VIEW_GO_TO_GALLERY.hasWinVariation()) {
                        break;
                    }
                    variation = experiment.getVariation();
                    switch (variation) {
                        // MY_WORLD uses the variant gallery label; BASELINE and any other
                        // variation use the standard one.
                        case MY_WORLD:
                            goToGalleryText.setText(R.string.action_go_to_gallery_variant);
                            break;
                        case BASELINE:
                        default:
                            goToGalleryText.setText(R.string.action_go_to_gallery);

                    }
                    break;

            }
        }
    }
    //endregion

    //region Analytics
    private void trackAppLaunchEvent(Intent intent) {
        Event.Builder builder = new Event.Builder().name("Launch app");
        // A launch without a notification-type extra counts as coming from the launcher; with one
        // it counts as a push.
        if (intent.getExtras()==null ||
                !intent.getExtras().containsKey("notificationType")) {
            builder.property("Comes from", "Launcher");
        } else {
            // The type is kept only if it really is a NotificationType; otherwise it is null and
            // the push id property becomes the string "null".
            Serializable pushed = getIntent().getSerializableExtra("notificationType");
            NotificationType notificationType =
                    pushed instanceof NotificationType ? (NotificationType) pushed : null;
            // Only daily-effect notifications are reported to the notification-only tracker.
            if (notificationType!=null &&
                    notificationType.equals(NotificationType.DAILY_EFFECT)) {
                //We only want to track clicks from daily effect notifications
                GaNotificationOnlyTracker.trackNotificationClicked(this);
            }
            builder.property("Comes from", "Push");
            builder.property("Push id", String.valueOf(notificationType));
            // The experiment id is sent only when present and reads as -1 if the extra isn't an
            // int.
            if (intent.getExtras().containsKey("notificationExperimentId")) {
                builder.property("Push experiment id", ""+
                        intent.getIntExtra("notificationExperimentId", -1));
            }
        }

        // The camera mode combines picker mode with the media mode; the calling package is added
        // only when the activity was started for a result.
        builder.property("Camera mode", Values.getCameraMode(isPickerMode(),
                getCameraMediaMode().name()));
        if (getCallingPackage() != null) builder.property("Picker app", getCallingPackage());

        // Only when the use count is 0, the event also reports whether a fixed set of apps is
        // installed.
        if (ApplicationVersionHelper.getNumUses(this) == 0) {
            try {
                PackageManager packageManager = getPackageManager();
                builder.property("Has WhatsApp", String.valueOf(
                        UserInfoHelper.isAppInstalled(packageManager, "com.whatsapp")))
                        .property("Has Facebook Messenger", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.facebook.orca")))
                        .property("Has LINE", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "jp.naver.line.android")))
                        .property("Has Youtube", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.google.android.youtube")))
                        .property("Has Snapchat", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.snapchat.android")))
                        .property("Has Vine", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "co.vine.android")))
                        .property("Has Instagram", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.instagram.android")))
                        .property("Has Twitter", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.twitter.android")))
                        .property("Has Helium", String.valueOf(
                                UserInfoHelper.isAppInstalled(packageManager,
                                        "com.daltetro.heliumvoicechanger")));
            } catch (Exception e) {
                // A failure while checking installs is only logged; the properties added before it
                // stay and the event is still sent below.
                Timber.w("Could not send install data");
            }
        }

        // Sent in every case, with or without the install properties.
        TrackingWrap.get().trackEvent(this, builder.build());
    }

    final void startInAppProductListActivity(String from, InAppFeature inAppFeature) {
        // Tracks where the purchase screen was opened from and which feature, with "No InApp" when
        // the feature is null, plus the current effect.
        TrackingWrap.get().trackEvent(this, new BaseCameraActivityEventBuilder(this).
                addCurrentState().
                name("Open InApp screen").
                property("Comes from", from).
                property("Feature", (inAppFeature != null) ? inAppFeature.getProductId() : "No InApp").
                property("Comes from video subeffect", getCurrentVideoEffect().getInternalName()).build());

        // The screen is opened with the origin and the current effect; the feature itself isn't
        // passed to it.
        startActivity(InAppProductListActivity.getIntent(
                this, from, getCurrentVideoEffect()));
    }
    //endregion

    //region Facebook Ads
    private void setupFacebookAds() {
        // Each manager is built with the placement id the application supplies for its spot and
        // asked to prepare ads if needed.
        facebookNativeAdsManagerPicture = new FacebookNativeAdsManager(
                this, ((HeliumVideoChangerApplication) getApplication()).getFbPlacementIdFromOverlayPicture());
        facebookNativeAdsManagerPicture.setupAdsIfNeeded();

        facebookNativeAdsManagerVideo = new FacebookNativeAdsManager(
                this, ((HeliumVideoChangerApplication) getApplication()).getFbPlacementIdFromOverlayVideo());
        facebookNativeAdsManagerVideo.setupAdsIfNeeded();

        facebookNativeAdsManagerInsideCamera = new FacebookNativeAdsManager(
                this, ((HeliumVideoChangerApplication) getApplication()).getFbPlacementIdFromInsideCamera());
        facebookNativeAdsManagerInsideCamera.setupAdsIfNeeded();
    }
    //endregion

    //region Kiip Ads
    private void setupKiipAds(Bundle savedInstanceState){
        // All reward-library calls in this activity are skipped unless the application started the
        // library.
        if (((HeliumVideoChangerApplication) getApplication()).isKiipStarted()) {
            try {
                // After recreation the fragment manager has restored the fragment, so it is looked
                // up by tag; on a first start a new one is added.
                if (savedInstanceState != null) {
                    // Restore the fragment's instance
                    mKiipFragment = (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag(KIIP_TAG);
                } else {
                    // Create a new Fragment and add it to the activity
                    mKiipFragment = new KiipFragmentCompat();

                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(mKiipFragment, KIIP_TAG)
                            .commit();
                }

            } catch (Exception e) {
                // A failed setup leaves mKiipFragment unset, which onPoptart tolerates by catching
                // the exception.
                Timber.e(e, "Could not setup Kiip: fragment");
            }
        }
    }

    private void onKiipStart(){
        if (((HeliumVideoChangerApplication) getApplication()).isKiipStarted()) {
            try {
                // A reward returned at session start is shown right away; a failure is only
                // logged.
                Kiip.getInstance().startSession(new Kiip.Callback() {
                    @Override
                    public void onFinished(Kiip kiip, Poptart poptart) {
                        if (poptart != null) {
                            onPoptart(poptart);
                        }
                    }

                    @Override
                    public void onFailed(Kiip kiip, Exception e) {
                        Timber.e(e, "error on startSession");
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Kiip crash on onKiipStart");
            }
        }
    }

    private void onKiipStop(){
        // Ends the session started in onKiipStart; the result is ignored and only a failure is
        // logged.
        if (((HeliumVideoChangerApplication) getApplication()).isKiipStarted()) {
            try {
                Kiip.getInstance().endSession(new Kiip.Callback() {
                    @Override
                    public void onFinished(Kiip kiip, Poptart poptart) {
                    }

                    @Override
                    public void onFailed(Kiip kiip, Exception e) {
                        Timber.e(e, "error on endSession");
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Kiip crash on onKiipStop");
            }
        }
    }

    /**
     * Any exception, including one from a fragment that was never set up, is logged rather than
     * thrown.
     */
    final void onPoptart(Poptart poptart){
        try {
            mKiipFragment.showPoptart(poptart);
        } catch (Exception e) {
            Timber.e(e, "Kiip crash on showPoptart");
        }
    }

    private void saveKiipMoment(final String momentName) {
        if (((HeliumVideoChangerApplication)getApplication()).isKiipStarted()){
            try {
                // Saves the named moment; a returned reward is shown, a moment without reward is
                // logged at info level and a failure at warning level.
                Kiip.getInstance().saveMoment(momentName, new Kiip.Callback() {
                    @Override
                    public void onFinished(Kiip kiip, Poptart poptart) {
                        if (poptart != null) {
                            //The moment has a content unlock to be shown!
                            onPoptart(poptart);
                        } else {
                            //This moment occurred but was not lucky enough to have
                            //a reward associated to the moment.
                            Timber.i("KiipMoment unlucky: "+momentName);
                        }
                    }

                    @Override
                    public void onFailed(Kiip kiip, Exception e) {
                        Timber.w("KiipMoment unknown error: "+momentName);
                    }
                });
            } catch (Exception e) {
                Timber.e(e, "Kiip crash on saveKiipMoment");
            }
        }
    }
    //endregion

    //region App Turbo features
    private void unlockAppTurbo(){
        // Unlock the App of the Day features once
        if (((HeliumVideoChangerApplication)getApplication()).shouldUnlockAppOfTheDay() &&
                AppturboUnlockTools.isAppturboUnlockable(this) &&
                !AppturboUnlockTools.isUnlockApplied(this)) {
            // Runs only when the application allows it, the unlock is available and it hasn't been
            // applied; the dialog is shown, the features unlocked and the unlock recorded so later
            // launches skip it.
            new SafeMaterialDialog.Builder(this)
                    .content(getResources().getString(R.string.dialog_app_turbo_message))
                    .positiveText(android.R.string.ok)
                    .positiveColorRes(R.color.primary_app_color)
                    .cancelable(false)
                    .build().show();
            ((HeliumVideoChangerApplication)getApplication()).unlockFeaturesAppOfTheDay();
            AppturboUnlockTools.unlockHasBeenApplied(this);
        }
    }
    //endregion

    private void showNativeAdsInsideCamera() {
        // Surprise effects never get the inside-camera ad; other effects get a mock ad if the
        // application asks for it, or the real ad when the manager decides one is needed, and the
        // container is shown.
        if (!getCurrentVideoEffect().isSurprise()) {
            if (((HeliumVideoChangerApplication) getApplication()).shouldShowMockNativeAd()) {
                facebookNativeAdsManagerInsideCamera.attachMockAdToOverlay(nativeAdsInsideCameraContainer);
            } else {
                facebookNativeAdsManagerInsideCamera.attachAdToOverlayIfNeeded(nativeAdsInsideCameraContainer);
            }
            nativeAdsInsideCameraContainer.setVisibility(View.VISIBLE);
        } else {
            nativeAdsInsideCameraContainer.setVisibility(View.GONE);
        }
    }
}
