/*
 * Builds the settings list from the settings XML resource, backed by the shared preferences file
 * named Helium, and wires each entry to its action. The shop, community and coupon entries reopen
 * SplashActivity with a landing-screen extra. The share, contact and about entries open a share
 * chooser, an email or an about dialog, and the rate entry shows a rate-me dialog. The
 * notifications list keeps its summary in step with the chosen entry and reports each change to
 * tracking. The version entry shows the app version, and the internal and dashboard categories are
 * removed from the screen in every case.
 */
package com.daltetro.heliumvideochanger.ui.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.heliumcore.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.heliumcore.util.ApplicationVersionHelper;
import com.daltetro.heliumcore.util.IntentHelper;
import com.daltetro.heliumvideochanger.AppConstants;
import com.daltetro.heliumvideochanger.emotions.R;
import com.daltetro.heliumvideochanger.ui.splash.LandingScreen;
import com.daltetro.heliumvideochanger.ui.splash.SplashActivity;
import com.daltetro.rateme.DialogRateMe;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

public class SettingsFragment extends PreferenceFragment {

    /**
     * These keys must match the preference keys in the settings XML. findPreference looks each one
     * up by key, and a key missing there returns null, so the chained call on it would throw.
     */
    public static final String SHOP_PREFS = "settings_title_shop";
    public static final String COMMUNITY_PREFS = "settings_title_community";
    public static final String NOTIFICATIONS_PREFS = "settings_title_notifications";
    public static final String COUPONS_PREFS = "settings_title_coupons";
    public static final String SHARE_APP_PREFS = "settings_title_share_app";
    public static final String RATE_APP_PREFS = "settings_title_rate_app";
    public static final String CONTACT_US_PREFS = "settings_title_contact_us";
    public static final String ABOUT_US_PREFS = "settings_title_about_us";
    public static final String VERSION_PREFS = "settings_title_version";
    public static final String DAILY_EFFECT_NOTIFICATION = "settings_title_daily_effect";
    public static final String DAILY_EFFECT_CHANGE_TIME = "settings_title_daily_effect_date_time";

    /**
     * Keys of the two categories that onCreate removes together with their child entries.
     */
    public static final String INTERNAL_PREF_CATEGORY = "pref_category_internal";
    public static final String INTERNAL_DASHBOARDS_PREF_CATEGORY = "pref_category_dashboards_internal";
    public static final String OPEN_TUTORIAL_PREFS ="settings_title_open_tutorial";
    public static final String CONSUME_PURCHASES_PREFS ="settings_title_consume_purchases";

    // Dashboards
    public static final String TAPLYTICS_PREFS = "settings_title_taplytics";
    public static final String FULL_MODE_PREFS = "settings_title_full_mode";
    public static final String CRASHLYTICS_PREFS = "settings_title_crashlytics";
    public static final String GOOGLE_ANALYTICS_PREFS = "settings_title_google_analytics";
    public static final String FLURRY_PREFS = "settings_title_flurry";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name has to be set before addPreferencesFromResource, because inflation binds
        // each preference to the manager's preferences file and reads its stored value from there.
        getPreferenceManager().setSharedPreferencesName("Helium");
        addPreferencesFromResource(R.xml.settings);

        findPreference(SHOP_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each navigation entry starts SplashActivity with EXTRA_LANDING_SCREEN naming
                // where to land, here the store.
                Intent shopIntent = SplashActivity.createIntent(getActivity());
                shopIntent.putExtra(SplashActivity.EXTRA_LANDING_SCREEN, LandingScreen.STORE);
                getActivity().startActivity(shopIntent);
                return true;
            }
        });

        findPreference(COMMUNITY_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent communityIntent = SplashActivity.createIntent(getActivity());
                // Same path as the shop entry, with the community end screen as the target.
                communityIntent.putExtra(SplashActivity.EXTRA_LANDING_SCREEN, LandingScreen.COMMUNTY_END_SCREEN);
                getActivity().startActivity(communityIntent);
                return true;
            }
        });

        final ListPreference notificationsListPreference = (ListPreference) findPreference(NOTIFICATIONS_PREFS);
        // The summary fills the readable entry of the stored value into the summary format;
        // getEntry returns null when the stored value matches no entry.
        notificationsListPreference.setSummary(getString(R.string.settings_title_notifications_summary, notificationsListPreference.getEntry()));
        notificationsListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // setValue stores the new value itself, so the listener returns false and the
                // framework skips its own save. The summary is then refreshed from the entry that
                // matches the new value.
                notificationsListPreference.setValue(newValue.toString());
                preference.setSummary(getString(R.string.settings_title_notifications_summary, notificationsListPreference.getEntry()));
                // Each change is reported with the raw stored value, not the displayed entry text.
                TrackingWrap.get().trackEvent(
                        getActivity(),
                        new Event.Builder()
                                .name("Push notification changed frequency")
                                .property("Comes from", "Settings screen")
                                .property("Push notification frequency", newValue.toString())
                                .build());
                return false;
            }
        });

        findPreference(COUPONS_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent couponsIntent = SplashActivity.createIntent(getActivity());
                // Opens the coupon dialog by way of the splash screen, like the other navigation
                // entries.
                couponsIntent.putExtra(SplashActivity.EXTRA_LANDING_SCREEN, LandingScreen.COUPON_DIALOG);
                getActivity().startActivity(couponsIntent);
                return true;
            }
        });

        findPreference(SHARE_APP_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shares the store link for this app, together with the share title and the tweet
                // wording and hashtags from resources.
                IntentHelper.openShareDialog(getActivity(), getString(R.string.share_title),
                        AppConstants.getGoogleStoreLink(getActivity()),
                        getString(R.string.twit_share_wording), getString(R.string.twit_share_hashtags), 50);
                return true;
            }
        });

        findPreference(RATE_APP_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showRateDialog();
                return true;
            }
        });

        findPreference(CONTACT_US_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The feedback mail goes to the support address with the feedback subject and an
                // empty body.
                IntentHelper.openEmailToDeveloper(getActivity(), getString(R.string.settings_subject_feedback), "", getString(R.string.support_email));
                return true;
            }
        });

        findPreference(ABOUT_US_PREFS).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The open is tracked on every tap, before the dialog is built.
                TrackingWrap.get().trackEvent(
                        getActivity(),
                        new Event.Builder()
                                .name("Open about us")
                                .property("Comes from", "Settings screen")
                                .build());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Inflated with a null parent, since the dialog supplies its own container for the
                // custom view.
                View aboutDialogView = inflater.inflate(R.layout.dialog_about_us, null);

                TextView clickableText = (TextView) aboutDialogView.findViewById(R.id.settings_about_us_dialog_title);
                // The title string holds HTML; LinkMovementMethod makes its links tappable inside
                // the dialog.
                clickableText.setText(Html.fromHtml(getString(R.string.settings_about_us_dialog_title)));
                clickableText.setMovementMethod(LinkMovementMethod.getInstance());

                // Only the negative button has custom handling. It starts a contact mail and then
                // dismisses the dialog, while the positive button just uses the dialog's default
                // behaviour.
                new SafeMaterialDialog.Builder(getActivity())
                        .positiveText(android.R.string.ok)
                        .negativeText(R.string.settings_about_us_contact_us)
                        .customView(aboutDialogView)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                // Uses the about-us subject instead of the feedback subject that
                                // the contact entry uses, with the same support address.
                                IntentHelper.openEmailToDeveloper(getActivity(), getActivity().getString(R.string.abut_us_subject), "", getActivity().getString(R.string.support_email));
                                dialog.dismiss();
                            }
                        })
                        .negativeColorRes(R.color.primary_app_color)
                        .positiveColorRes(R.color.primary_app_color)
                        .neutralColorRes(R.color.primary_app_color)
                        .show();

                return true;
            }
        });

        // The summary is the version name followed by the version code in parentheses.
        findPreference(VERSION_PREFS).setSummary(ApplicationVersionHelper.getApplicationVersion(getActivity())
                + " (" + ApplicationVersionHelper.getApplicationVersionCode(getActivity()) + ")");


        // The internal categories are always removed
        getPreferenceScreen().removePreference(findPreference(INTERNAL_PREF_CATEGORY));
        // Removing a category from the screen takes all its child entries off with it.
        getPreferenceScreen().removePreference(findPreference(INTERNAL_DASHBOARDS_PREF_CATEGORY));
    }

    /**
     * Shows the rate-me dialog themed with the app's button panel colours. Background and
     * foreground are swapped between the rate button and the title bar, and the pressed colour
     * marks a tapped rate button.
     */
    final void showRateDialog() {
        int button_panel_background = getResources().getColor(R.color.button_panel_background);
        int button_panel_foreground = getResources().getColor(R.color.button_panel_foreground);
        int button_pressed = getResources().getColor(R.color.button_pressed);

        // Mail is enabled with the support address, the share button is hidden and the OK button
        // is shown from the start. The dialog is shown through the fragment manager under the tag
        // dialog.
        new DialogRateMe.Builder(getActivity())
                .setDialogColor(button_panel_foreground)
                .setIconCloseColorFilter(Color.DKGRAY)
                .setLineDividerColor(button_panel_background)
                .setLogoResourceId(R.drawable.ic_launcher)
                .setRateButtonBackgroundColor(button_panel_background)
                .setRateButtonPressedBackgroundColor(button_pressed)
                .setRateButtonTextColor(button_panel_foreground)
                .setGoToMail(true)
                .setShowOKButtonByDefault(true)
                .setEmail(getString(R.string.support_email))
                .setShowShareButton(false)
                .setTextColor(button_panel_background)
                .setTitleBackgroundColor(button_panel_foreground)
                .setTitleTextColor(button_panel_background)
                .setOnActionListener(new DialogRateMe.RateMeOnActionListener() {
                    @Override
                    public void onHandleRateMeAction(DialogRateMe.RateMeAction rateMeAction, float howMuch) {
                    }
                })
                .build()
                .show(getFragmentManager(), "dialog");
    }

    private void configureDashboardEntry(String id, boolean dashboardActive, String url) {
        Preference prefEntry = findPreference(id);

        if(dashboardActive) {
            prefEntry.setSummary(url);
            prefEntry.setOnPreferenceClickListener(new OnDashboardLinkClickListener(url));
        } else {
            prefEntry.setSummary(getString(R.string.settings_disabled));
            prefEntry.setEnabled(false);
        }
    }

}
