package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.main.VideoEffectGroupListAdapter;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.video.BaseCameraActivity.BaseCameraActivityEventBuilder;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * When a {@link VideoEffect} is selected, we apply it (or its option), or get to the shop.
 */
class VideoEffectSelectedListener implements VideoEffectGroupListAdapter.OnVideoEffectSelected {
    final MainActivity activity;

    VideoEffectSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onSelected(VideoEffect videoEffect) {
        VideoEffect currentEffect = this.activity.getCurrentVideoEffect();

        // Tapping the current effect again, when it carries a fixed option, applies that option
        // instead of resetting the effect.
        if (currentEffect != null && currentEffect.equals(videoEffect) && videoEffect.getVideoEffectOption() != null) {
            // If the same video effect of a video effect with a fixed option, set the option instead
            this.activity.setVideoEffectOption(videoEffect.getVideoEffectOption());
        } else {
            // Else, set the clicked video effect
            this.activity.setVideoEffect(videoEffect);
        }

        // Locked state is checked on the tapped effect even when only its option was applied; the
        // pick is tracked either way.
        boolean isLocked = InAppHelper.isVideoEffectLocked(this.activity, videoEffect);
        String eventName = isLocked ? "Pick premium video subeffect" : "Pick video subeffect";
        TrackingWrap.get().trackEvent(this.activity,
                new BaseCameraActivityEventBuilder(this.activity)
                        .addCurrentState()
                        .name(eventName)
                        .build()
        );
    }

    public void onShopClicked() {
        String screenName = "Shop button as subeffect";
        VideoEffectGroup currentEffectGroup = this.activity.getCurrentVideoEffectGroup();
        // Opens the shop for the current group's feature, not the tapped effect's, so a current
        // group must be set.
        this.activity.startInAppProductListActivity(screenName, currentEffectGroup.getInAppFeature());
    }
}
