package com.daltetro.heliumvideochanger.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.daltetro.heliumvideochanger.emotions.R;

/**
 * The daily surprise's button: "Buy" opens the shop, "Save" keeps the surprise when everything is
 * already bought.
 */
public class DailySurpriseButton extends Button {

    private boolean saveMode;

    public DailySurpriseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBuyMode();
    }

    public void setSaveMode() {
        saveMode = true;
        setText(R.string.daily_surprise_save);
    }

    public void setBuyMode() {
        saveMode = false;
        setText(R.string.daily_surprise_buy);
    }

    public boolean isSaveModeEnabled() {
        return saveMode;
    }
}
