/*
 * Offers three free ways to unlock the feature whose product id arrives in the "feature" extra:
 * sharing the store link, taking a survey, and redeeming through ReferralService. Sharing gates
 * redeeming. A stored preference flag decides both whether onRedeem goes ahead and which message
 * is shown. The flag is set when the share request returns, or by acknowledgeUserShareApp from
 * elsewhere. Survey availability lives in surveyReceived, which the survey listeners set after
 * onResume initialises the survey library. Every tracked event carries the feature id.
 */
package com.daltetro.heliumvideochanger.ui.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltetro.heliumcore.MenuAwareBaseActivity;
import com.daltetro.heliumcore.inapp.InAppFeature;
import com.daltetro.heliumcore.tracking.Tracking;
import com.daltetro.heliumcore.util.IntentHelper;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.heliumcore.util.ToastHelper;
import com.daltetro.heliumvideochanger.AppConstants;
import com.daltetro.heliumvideochanger.emotions.R;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.main.PollFish;

import com.daltetro.server.ReferralService;

/**
 * The free ways to unlock a feature: inviting friends (sharing the app's link), taking a survey,
 * and redeeming the unlock once friends installed the app through the invitation, which the
 * referral service checks.
 */
public class UnlockFreeActivity extends MenuAwareBaseActivity
        implements PollfishSurveyReceivedListener, PollfishSurveyNotAvailableListener {

    private static final String EXTRA_FEATURE = "feature";
    /**
     * Preference key for the share flag. Nothing here clears it once it is true, so the redeem
     * gate stays open across launches.
     */
    private static final String USER_SHARED_APP_KEY = "unlock_free_user_shared_app";
    /**
     * Request code matched in onActivityResult to recognise the return from the share dialog.
     */
    private static final int INVITE_REQUEST_CODE = 7301;

    private String featureId;
    private boolean surveyReceived;

    public static Intent getIntent(Context context, InAppFeature feature) {
        return new Intent(context, UnlockFreeActivity.class).putExtra(EXTRA_FEATURE, feature.getProductId());
    }

    /**
     * Records that the user shared the app with friends, from wherever they did it.
     */
    public static void acknowledgeUserShareApp(Context context) {
        SharedPreferencesHelper.saveBooleanValue(context, USER_SHARED_APP_KEY, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_free);
        configureActionBar(getString(R.string.unlock_free_title));
        // featureId is read before the trackEvent call below, which attaches it to every event. It
        // is null when the extra is absent.
        featureId = getIntent().getStringExtra(EXTRA_FEATURE);
        showMessage();

        trackEvent(Tracking.Events.OPEN_UNLOCK_FREE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As in the in-app list: the survey only opens when the user asks for it.
        surveyReceived = false;
        PollFish.customInit(this, "YOUR_POLLFISH_API_KEY", Position.BOTTOM_LEFT, 5);
        // Keeps the survey panel hidden. onTakeSurvey calls show only once a survey has been
        // received.
        PollFish.hide();
    }

    @Override
    protected String getScreenName() {
        return "UnlockFree";
    }

    @Override
    public void onPollfishSurveyReceived(boolean oneSurveyPerDevice, int surveyPrice) {
        surveyReceived = true;
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        surveyReceived = false;
    }

    public void onInviteFriends(View view) {
        trackEvent(Tracking.Events.UNLOCK_FREE_GET_LINK);
        // The referrer parameter appended to the store link tags installs that come through this
        // share.
        IntentHelper.openShareDialog(this, getString(R.string.unlock_free_share_title),
                AppConstants.getGoogleStoreLink(this) + "&referrer=utm_source%3Dunlockfree",
                getString(R.string.unlock_free_share_wording), getString(R.string.unlock_free_share_hashtags),
                INVITE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is saved whenever the share request returns, whatever resultCode holds, and the
        // message switches to the shared wording.
        if (requestCode == INVITE_REQUEST_CODE) {
            acknowledgeUserShareApp(this);
            showMessage();
        }
    }

    public void onTakeSurvey(View view) {
        trackEvent(Tracking.Events.UNLOCK_FREE_TAKE_SURVEY);
        // Without a received survey the user gets a toast instead of the panel.
        if (surveyReceived) {
            PollFish.show();
        } else {
            ToastHelper.buildToast(this, R.string.unlock_free_no_survey).show();
        }
    }

    public void onRedeem(View view) {
        trackEvent(Tracking.Events.UNLOCK_FREE_REDEEM);
        // Redeeming needs the share flag first. Without it, the referral service is not called.
        if (!hasUserSharedApp()) {
            ToastHelper.buildToast(this, R.string.unlock_free_invite_first).show();
            return;
        }
        // Only a refusal is handled here, with a toast.
        ReferralService.redeem(featureId, new ReferralService.RedeemCallback() {
            @Override
            public void onRefused() {
                ToastHelper.buildToast(UnlockFreeActivity.this, R.string.unlock_free_redeem_refused).show();
            }
        });
    }

    private boolean hasUserSharedApp() {
        return SharedPreferencesHelper.getBooleanValue(this, USER_SHARED_APP_KEY);
    }

    /**
     * Picks the message from the stored flag, so it already shows a share recorded before this
     * screen opened.
     */
    private void showMessage() {
        ((TextView) findViewById(R.id.unlock_free_message)).setText(
                hasUserSharedApp() ? R.string.unlock_free_message_shared : R.string.unlock_free_message);
    }

    private void trackEvent(String name) {
        TrackingWrap.get().trackEvent(this, new Event.Builder()
                .name(name)
                .property(Tracking.Properties.FEATURE, featureId)
                .build());
    }
}
