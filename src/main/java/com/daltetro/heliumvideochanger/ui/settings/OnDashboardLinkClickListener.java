package com.daltetro.heliumvideochanger.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens a dashboard's url in the browser when its settings entry is clicked.
 */
public class OnDashboardLinkClickListener implements Preference.OnPreferenceClickListener {

    private final String url;

    public OnDashboardLinkClickListener(String url) {
        this.url = url;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preference.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
