package com.daltetro.core.invitefriends;

/**
 * Each constant is a compile-time int, so any class compiled against this one holds its own copy
 * of the value. Changing a number here has no effect on those callers until they are rebuilt too.
 */
public final class R$layout {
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
