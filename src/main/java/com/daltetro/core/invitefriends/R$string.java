package com.daltetro.core.invitefriends;

/**
 * These IDs use the same 0xPPTTEEEE packing as the layout IDs, but with type 0x0E: 2131623936 is
 * 0x7F0E0000. Because the type byte differs from the layouts' 0x03, a string ID can never equal a
 * layout ID, and each ID identifies its resource type as well as its entry.
 */
public final class R$string {
    public static final int abc_action_bar_home_description = 2131623936;
    public static final int abc_action_bar_home_description_format = 2131623937;
    public static final int abc_action_bar_home_subtitle_description_format = 2131623938;
    public static final int abc_action_bar_up_description = 2131623939;
    public static final int abc_action_menu_overflow_description = 2131623940;
    public static final int abc_action_mode_done = 2131623941;
    public static final int abc_activity_chooser_view_see_all = 2131623942;
    public static final int abc_activitychooserview_choose_application = 2131623943;
    public static final int abc_searchview_description_clear = 2131623944;
    public static final int abc_searchview_description_query = 2131623945;
    public static final int abc_searchview_description_search = 2131623946;
    public static final int abc_searchview_description_submit = 2131623947;
    public static final int abc_searchview_description_voice = 2131623948;
    public static final int abc_shareactionprovider_share_with = 2131623949;
    public static final int abc_shareactionprovider_share_with_application = 2131623950;
    public static final int abc_toolbar_collapse_description = 2131623951;
    /**
     * The entry number jumps from 0x0F (2131623951) to 0x15 (2131623957) here. As with layouts, a
     * string ID must be taken from its named constant, never computed from a neighbouring one.
     */
    public static final int app_name = 2131623957;
    public static final int com_facebook_image_download_unknown_error = 2131623973;
    public static final int com_facebook_internet_permission_error_message = 2131623974;
    public static final int com_facebook_internet_permission_error_title = 2131623975;
    public static final int com_facebook_like_button_liked = 2131623976;
    public static final int com_facebook_like_button_not_liked = 2131623977;
    public static final int com_facebook_loading = 2131623978;
    public static final int com_facebook_loginview_cancel_action = 2131623979;
    public static final int com_facebook_loginview_log_in_button = 2131623980;
    public static final int com_facebook_loginview_log_in_button_long = 2131623981;
    public static final int com_facebook_loginview_log_out_action = 2131623982;
    public static final int com_facebook_loginview_log_out_button = 2131623983;
    public static final int com_facebook_loginview_logged_in_as = 2131623984;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131623985;
    public static final int com_facebook_send_button_text = 2131623986;
    public static final int com_facebook_share_button_text = 2131623987;
    public static final int com_facebook_tooltip_default = 2131623988;
    public static final int com_mixpanel_android_close = 2131623989;
    public static final int com_mixpanel_android_done = 2131623990;
    public static final int com_mixpanel_android_exit = 2131623991;
    public static final int com_mixpanel_android_logo = 2131623992;
    public static final int com_mixpanel_android_next = 2131623993;
    public static final int com_mixpanel_android_notification_image = 2131623994;
    public static final int com_mixpanel_android_previous = 2131623995;
    /**
     * This is entry 0xE7, since 2131624167 - 2131623936 = 231. The facebook_app_id and
     * facebook_app_namespace values are read through these IDs like any other string resource.
     */
    public static final int facebook_app_id = 2131624167;
    public static final int facebook_app_namespace = 2131624168;
    public static final int invite_friends_button_facebook = 2131624251;
    public static final int invite_friends_button_other = 2131624252;
    public static final int invite_friends_button_whatsapp = 2131624253;
    public static final int invite_friends_facebook_dialog = 2131624254;
    public static final int invite_friends_footer = 2131624255;
    public static final int invite_friends_header = 2131624256;
    public static final int invite_friends_market_url = 2131624257;
    public static final int invite_friends_share_chooser = 2131624258;
    public static final int invite_friends_share_other_message = 2131624259;
    public static final int invite_friends_toast_after_share = 2131624260;
    public static final int messenger_send_button_text = 2131624290;
}
