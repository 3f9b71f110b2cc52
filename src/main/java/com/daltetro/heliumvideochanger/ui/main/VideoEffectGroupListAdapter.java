/*
 * Two list adapters for the effect picker: one shows effect groups, the other the effects of one
 * group. Both reuse one row layout with a title, a padlock and a more-info button, and they mark
 * the selected row through its activated state. A tap on a group moves the selection, then
 * notifies onGroupListener and then the optional OnVideoEffectGroupSelected. A tap on an effect
 * moves its selection and notifies OnVideoEffectSelected, which also hears taps on the trailing
 * shop row. Lock state is read from InAppHelper on every bind, but the effects adapter decides on
 * the shop row only when its list is replaced.
 */
package com.daltetro.heliumvideochanger.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideocore.inapp.InAppHelper;
import com.daltetro.heliumvideocore.model.VideoEffect;
import com.daltetro.heliumvideocore.model.VideoEffectGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of effect groups. A tap on a group tells the group listener and the selection
 * listener; the selected group is marked. Locked groups show a padlock unless lock icons are
 * hidden.
 */
public class VideoEffectGroupListAdapter extends BaseAdapter {

    public interface OnGroupListener {
        void onVideoEffectGroupClicked(VideoEffectGroup videoEffectGroup);
    }

    public interface OnVideoEffectGroupSelected {
        void onSelected(VideoEffectGroup videoEffectGroup);
    }

    /**
     * Implemented for VideoEffectsListAdapter: onSelected for an effect row, onShopClicked for the
     * shop row placed after the effects.
     */
    public interface OnVideoEffectSelected {
        void onSelected(VideoEffect videoEffect);

        void onShopClicked();
    }

    private final Context context;
    /**
     * Kept as passed in, so changes to the caller's list show up on the next notifyDataSetChanged.
     */
    private final List<VideoEffectGroup> videoEffectGroups;
    private final OnGroupListener onGroupListener;
    private OnVideoEffectGroupSelected onVideoEffectGroupSelected;
    /**
     * Controls only the padlock. A locked group still responds to taps and still counts as locked.
     */
    private boolean showLockIcons = true;
    /**
     * Index into videoEffectGroups of the activated row. It starts at the first group.
     */
    private int positionSelected = 0;

    /**
     * @param videoEffectsListView the list of the groups' effects, shown beside this one
     */
    public VideoEffectGroupListAdapter(Context context, List<VideoEffectGroup> videoEffectGroups,
                                       ListView videoEffectsListView, OnGroupListener onGroupListener) {
        this.context = context;
        this.videoEffectGroups = videoEffectGroups;
        this.onGroupListener = onGroupListener;
    }

    public void setOnVideoEffectGroupSelected(OnVideoEffectGroupSelected onVideoEffectGroupSelected) {
        this.onVideoEffectGroupSelected = onVideoEffectGroupSelected;
    }

    public void setShowLockIcons(boolean showLockIcons) {
        this.showLockIcons = showLockIcons;
        notifyDataSetChanged();
    }

    public boolean isShowingLockIcons() {
        return showLockIcons;
    }

    public void setPositionSelected(VideoEffectGroup videoEffectGroup) {
        // A group not in the list gives indexOf -1, which Math.max turns into 0. The first group
        // is then marked rather than none.
        positionSelected = Math.max(0, videoEffectGroups.indexOf(videoEffectGroup));
        notifyDataSetChanged();
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    @Override
    public int getCount() {
        return videoEffectGroups.size();
    }

    @Override
    public VideoEffectGroup getItem(int position) {
        return videoEffectGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the previous group's lock visibility, activated state and click
        // listener, so each of them is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_video_effect, parent, false);
        final VideoEffectGroup videoEffectGroup = getItem(position);
        ((TextView) view.findViewById(R.id.item_video_effect_title)).setText(videoEffectGroup.getTitleResId());
        // A group counts as locked when it has an in-app feature and that feature isn't purchased.
        // A group without one is never locked.
        boolean locked = videoEffectGroup.hasAnyInAppFeature()
                && !InAppHelper.isFeaturePurchased(context, videoEffectGroup.getInAppFeature());
        view.findViewById(R.id.item_video_effect_lock).setVisibility(
                showLockIcons && locked ? View.VISIBLE : View.GONE);
        // Groups have no more-info action. The button is hidden because the layout is shared with
        // effect rows.
        view.findViewById(R.id.item_video_effect_more_info).setVisibility(View.GONE);
        view.setActivated(position == positionSelected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves first, so the mark is already updated when the listeners
                // run. onGroupListener is called without a null check, so the constructor needs a
                // non-null one; the selection listener is optional.
                setPositionSelected(videoEffectGroup);
                onGroupListener.onVideoEffectGroupClicked(videoEffectGroup);
                if (onVideoEffectGroupSelected != null) {
                    onVideoEffectGroupSelected.onSelected(videoEffectGroup);
                }
            }
        });
        return view;
    }

    /**
     * The list of the current group's effects, ending with a shop entry when one of them is
     * locked. A tap on an effect selects it; its more-info button tells the more-info listener.
     */
    public static class VideoEffectsListAdapter extends BaseAdapter {

        public interface OnMoreInfoVideoEffectClicked {
            void onVideoEffectClick(VideoEffect videoEffect);
        }

        private final Context context;
        /**
         * The adapter's own list. replaceOptionsList clears it and copies the new effects in, so
         * later changes to the caller's list don't reach this adapter.
         */
        private final List<VideoEffect> videoEffects = new ArrayList<VideoEffect>();
        private final OnMoreInfoVideoEffectClicked onMoreInfoVideoEffectClicked;
        private OnVideoEffectSelected onVideoEffectSelected;
        private boolean showLockIcons = true;
        /**
         * True when at least one effect is locked. It is computed only in replaceOptionsList, so
         * after an unlock the shop row stays until the list is replaced again.
         */
        private boolean showShop;
        private int selectedOption = 0;

        public VideoEffectsListAdapter(Context context, List<VideoEffect> videoEffects, ListView listView,
                                       OnMoreInfoVideoEffectClicked onMoreInfoVideoEffectClicked) {
            this.context = context;
            this.onMoreInfoVideoEffectClicked = onMoreInfoVideoEffectClicked;
            replaceOptionsList(videoEffects);
        }

        public void setOnVideoEffectSelected(OnVideoEffectSelected onVideoEffectSelected) {
            this.onVideoEffectSelected = onVideoEffectSelected;
        }

        public void replaceOptionsList(List<VideoEffect> newVideoEffects) {
            videoEffects.clear();
            videoEffects.addAll(newVideoEffects);
            showShop = false;
            for (VideoEffect videoEffect : videoEffects) {
                // OR-accumulates over the effects. For example, three effects with one locked give
                // true and a count of four.
                showShop |= InAppHelper.isVideoEffectLocked(context, videoEffect);
            }
            // A new list always starts with its first effect selected.
            selectedOption = 0;
            notifyDataSetChanged();
        }

        public void setSelectedOption(VideoEffect videoEffect) {
            // As in the group adapter, an effect not in the list falls back to position 0.
            selectedOption = Math.max(0, videoEffects.indexOf(videoEffect));
            notifyDataSetChanged();
        }

        /**
         * @return the position of the selected effect
         */
        public int getSelectedOption() {
            return selectedOption;
        }

        public void setShowLockIcons(boolean showLockIcons) {
            this.showLockIcons = showLockIcons;
            notifyDataSetChanged();
        }

        public boolean isShowingLockIcons() {
            return showLockIcons;
        }

        @Override
        public int getCount() {
            // The shop row, when present, takes the extra last position.
            return videoEffects.size() + (showShop ? 1 : 0);
        }

        @Override
        public VideoEffect getItem(int position) {
            // Positions past the effects, that is the shop row, give null. getView relies on that
            // null to recognise the shop row.
            return position < videoEffects.size() ? videoEffects.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_video_effect, parent, false);
            TextView title = (TextView) view.findViewById(R.id.item_video_effect_title);
            View lock = view.findViewById(R.id.item_video_effect_lock);
            View moreInfo = view.findViewById(R.id.item_video_effect_more_info);
            final VideoEffect videoEffect = getItem(position);
            if (videoEffect == null) {
                title.setText(R.string.video_effects_shop);
                lock.setVisibility(View.GONE);
                moreInfo.setVisibility(View.GONE);
                // The shop row is never marked as selected, and its padlock and more-info stay
                // hidden.
                view.setActivated(false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onVideoEffectSelected != null) {
                            onVideoEffectSelected.onShopClicked();
                        }
                    }
                });
                return view;
            }
            title.setText(videoEffect.getTitleResId());
            boolean locked = InAppHelper.isVideoEffectLocked(context, videoEffect);
            lock.setVisibility(showLockIcons && locked ? View.VISIBLE : View.GONE);
            // More-info shows for every locked effect even when lock icons are hidden. Only the
            // padlock follows showLockIcons.
            moreInfo.setVisibility(locked ? View.VISIBLE : View.GONE);
            moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the constructor's more-info listener must
                    // not be null.
                    onMoreInfoVideoEffectClicked.onVideoEffectClick(videoEffect);
                }
            });
            view.setActivated(position == selectedOption);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new selection is marked before the listener hears of it, as in the group
                    // list.
                    setSelectedOption(videoEffect);
                    if (onVideoEffectSelected != null) {
                        onVideoEffectSelected.onSelected(videoEffect);
                    }
                }
            });
            return view;
        }
    }
}
