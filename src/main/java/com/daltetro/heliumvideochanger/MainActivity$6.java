package com.daltetro.heliumvideochanger;

import com.daltetro.heliumvideochanger.ui.main.VideoEffectGroupListAdapter;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;
import com.daltetro.heliumvideocore.video.BaseCameraActivity.BaseCameraActivityEventBuilder;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * When a {@link VideoEffectGroup} is selected, apply it and track the pick, flagging it as premium
 * if the group is a single effect whose in-app feature has not been purchased.
 */
class MainActivity$6 implements VideoEffectGroupListAdapter.OnVideoEffectGroupSelected {

    final /* synthetic */ MainActivity this$0;

    MainActivity$6(MainActivity paramMainActivity) {
        this.this$0 = paramMainActivity;
    }

    public void onSelected(VideoEffectGroup paramVideoEffectGroup) {
        // The group is set first because the locked check below reads it back through
        // getCurrentVideoEffectGroup.
        this.this$0.setVideoEffectGroup(paramVideoEffectGroup);

        // Only a single-effect group tied to an unpurchased in-app feature counts as premium;
        // multi-effect groups always track as ordinary picks.
        boolean lockedClick = this.this$0.getCurrentVideoEffectGroup().hasOnlyOneVideoEffect()
                && this.this$0.getCurrentVideoEffectGroup().hasAnyInAppFeature()
                && !InAppHelper.isFeaturePurchased(this.this$0, this.this$0.getCurrentVideoEffectGroup().getInAppFeature());

        String eventName = lockedClick ? "Pick premium video effect" : "Pick video effect";
        // The pick is tracked whether locked or not; selection is never blocked here.
        TrackingWrap.get().trackEvent(this.this$0,
                new BaseCameraActivityEventBuilder(this.this$0)
                        .addCurrentState()
                        .name(eventName)
                        .build());
    }
}
