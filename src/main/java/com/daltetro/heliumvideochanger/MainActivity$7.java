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
class MainActivity$7 implements VideoEffectGroupListAdapter.OnVideoEffectSelected {
    final /* synthetic */ MainActivity this$0;

    MainActivity$7(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onSelected(VideoEffect videoEffect) {
        VideoEffect currentEffect = this.this$0.getCurrentVideoEffect();

        // Tapping the current effect again, when it carries a fixed option, applies that option
        // instead of resetting the effect.
        if (currentEffect != null && currentEffect.equals(videoEffect) && videoEffect.getVideoEffectOption() != null) {
            // If the same video effect of a video effect with a fixed option, set the option instead
            this.this$0.setVideoEffectOption(videoEffect.getVideoEffectOption());
        } else {
            // Else, set the clicked video effect
            this.this$0.setVideoEffect(videoEffect);
        }

        // Locked state is checked on the tapped effect even when only its option was applied; the
        // pick is tracked either way.
        boolean isLocked = InAppHelper.isVideoEffectLocked(this.this$0, videoEffect);
        String eventName = isLocked ? "Pick premium video subeffect" : "Pick video subeffect";
        TrackingWrap.get().trackEvent(this.this$0,
                new BaseCameraActivityEventBuilder(this.this$0)
                        .addCurrentState()
                        .name(eventName)
                        .build()
        );
    }

    public void onShopClicked() {
        String screenName = "Shop button as subeffect";
        VideoEffectGroup currentEffectGroup = this.this$0.getCurrentVideoEffectGroup();
        // Opens the shop for the current group's feature, not the tapped effect's, so a current
        // group must be set.
        this.this$0.startInAppProductListActivity(screenName, currentEffectGroup.getInAppFeature());
    }
}
