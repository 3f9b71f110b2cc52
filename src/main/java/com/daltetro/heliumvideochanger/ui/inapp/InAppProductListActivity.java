package com.daltetro.heliumvideochanger.ui.inapp;

import android.content.Context;
import android.content.Intent;

import com.daltetro.heliumvideocore.model.VideoEffect;

/**
 * The in-app list of com.daltetro.heliumcore, as this app starts it.
 */
public class InAppProductListActivity extends com.daltetro.heliumcore.InAppProductListActivity {

    /**
     * @param from where the user came from, as the list tracks it and picks its heading by
     * @param videoEffect the effect the user had; the list shows every product whatever it is
     */
    public static Intent getIntent(Context context, String from, VideoEffect videoEffect) {
        return new Intent(context, InAppProductListActivity.class).putExtra("comesFrom", from);
    }
}
