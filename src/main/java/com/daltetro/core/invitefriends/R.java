package com.daltetro.core.invitefriends;

public final class R {
    /**
     * Each constant is a compile-time int, so any class compiled against this one holds its own copy
     * of the value. Changing a number here has no effect on those callers until they are rebuilt too.
     */
    public static final class layout {
        /**
         * Android resource IDs pack package, type and entry as 0xPPTTEEEE. For example, 2130903040 is
         * 0x7F030000: package 0x7F, type 0x03 (shared by every layout here) and entry 0.
         */
        public static final int abc_action_bar_title_item = 2130903040;
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_include = 2130903048;
        public static final int abc_activity_chooser_view_list_item = 2130903049;
        public static final int abc_expanded_menu_layout = 2130903050;
        public static final int abc_list_menu_item_checkbox = 2130903051;
        public static final int abc_list_menu_item_icon = 2130903052;
        public static final int abc_list_menu_item_layout = 2130903053;
        public static final int abc_list_menu_item_radio = 2130903054;
        public static final int abc_popup_menu_item_layout = 2130903055;
        public static final int abc_screen_content_include = 2130903056;
        public static final int abc_screen_simple = 2130903057;
        public static final int abc_screen_simple_overlay_action_mode = 2130903058;
        public static final int abc_screen_toolbar = 2130903059;
        public static final int abc_search_dropdown_item_icons_2line = 2130903060;
        public static final int abc_search_view = 2130903061;
        public static final int abc_simple_dropdown_hint = 2130903062;
        /**
         * The entries are not contiguous: 2130903071 is entry 0x1F, straight after entry 0x16 above.
         * Never derive one layout ID by adding to another; refer to each by its name.
         */
        public static final int activity_invite_friends = 2130903071;
        public static final int com_facebook_activity_layout = 2130903085;
        public static final int com_facebook_login_fragment = 2130903086;
        public static final int com_facebook_tooltip_bubble = 2130903087;
        public static final int com_mixpanel_android_activity_notification_full = 2130903088;
        public static final int com_mixpanel_android_activity_notification_mini = 2130903089;
        public static final int com_mixpanel_android_activity_survey = 2130903090;
        public static final int com_mixpanel_android_first_choice_answer = 2130903091;
        public static final int com_mixpanel_android_last_choice_answer = 2130903092;
        public static final int com_mixpanel_android_middle_choice_answer = 2130903093;
        public static final int com_mixpanel_android_question_card = 2130903094;
        public static final int messenger_button_send_blue_large = 2130903145;
        public static final int messenger_button_send_blue_round = 2130903146;
        public static final int messenger_button_send_blue_small = 2130903147;
        public static final int messenger_button_send_white_large = 2130903148;
        public static final int messenger_button_send_white_round = 2130903149;
        public static final int messenger_button_send_white_small = 2130903150;
        public static final int support_simple_spinner_dropdown_item = 2130903174;
        public static final int tracking_debug_toast = 2130903176;
    }

    /**
     * These IDs use the same 0xPPTTEEEE packing as the layout IDs, but with type 0x0E: 2131623936 is
     * 0x7F0E0000. Because the type byte differs from the layouts' 0x03, a string ID can never equal a
     * layout ID, and each ID identifies its resource type as well as its entry.
     */
    public static final class string {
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
}
