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
class VideoEffectGroupSelectedListener implements VideoEffectGroupListAdapter.OnVideoEffectGroupSelected {

    final MainActivity activity;

    VideoEffectGroupSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onSelected(VideoEffectGroup videoEffectGroup) {
        // The group is set first because the locked check below reads it back through
        // getCurrentVideoEffectGroup.
        this.activity.setVideoEffectGroup(videoEffectGroup);

        // Only a single-effect group tied to an unpurchased in-app feature counts as premium;
        // multi-effect groups always track as ordinary picks.
        boolean lockedClick = this.activity.getCurrentVideoEffectGroup().hasOnlyOneVideoEffect()
                && this.activity.getCurrentVideoEffectGroup().hasAnyInAppFeature()
                && !InAppHelper.isFeaturePurchased(this.activity, this.activity.getCurrentVideoEffectGroup().getInAppFeature());

        String eventName = lockedClick ? "Pick premium video effect" : "Pick video effect";
        // The pick is tracked whether locked or not; selection is never blocked here.
        TrackingWrap.get().trackEvent(this.activity,
                new BaseCameraActivityEventBuilder(this.activity)
                        .addCurrentState()
                        .name(eventName)
                        .build());
    }
}
