/*
 * Holds int constants for layout resources, one public static final field per entry and no
 * methods, with values from 2131492864 to 2131493139 that rise in the alphabetical order of the
 * names. Being compile-time constants, the literals are copied into the classes that read them,
 * and those classes must be recompiled after any value changes.
 */
package app.resources;

/** Represents resource R.layout.* */
public final class LayoutIds
{
    /**
     * First of 28 consecutive ids, ending at abc_tooltip with 2131492864 + 27 = 2131492891.
     */
    public static final int abc_action_bar_title_item = 2131492864;

    public static final int abc_action_bar_up_container = 2131492865;

    public static final int abc_action_menu_item_layout = 2131492866;

    public static final int abc_action_menu_layout = 2131492867;

    public static final int abc_action_mode_bar = 2131492868;

    public static final int abc_action_mode_close_item_material = 2131492869;

    public static final int abc_activity_chooser_view = 2131492870;

    public static final int abc_activity_chooser_view_list_item = 2131492871;

    public static final int abc_alert_dialog_button_bar_material = 2131492872;

    public static final int abc_alert_dialog_material = 2131492873;

    public static final int abc_alert_dialog_title_material = 2131492874;

    public static final int abc_cascading_menu_item_layout = 2131492875;

    public static final int abc_dialog_title_material = 2131492876;

    public static final int abc_expanded_menu_layout = 2131492877;

    public static final int abc_list_menu_item_checkbox = 2131492878;

    public static final int abc_list_menu_item_icon = 2131492879;

    public static final int abc_list_menu_item_layout = 2131492880;

    public static final int abc_list_menu_item_radio = 2131492881;

    public static final int abc_popup_menu_header_item_layout = 2131492882;

    public static final int abc_popup_menu_item_layout = 2131492883;

    public static final int abc_screen_content_include = 2131492884;

    public static final int abc_screen_simple = 2131492885;

    public static final int abc_screen_simple_overlay_action_mode = 2131492886;

    public static final int abc_screen_toolbar = 2131492887;

    public static final int abc_search_dropdown_item_icons_2line = 2131492888;

    public static final int abc_search_view = 2131492889;

    public static final int abc_select_dialog_material = 2131492890;

    public static final int abc_tooltip = 2131492891;

    /**
     * Follows abc_tooltip after a gap of 60, from 2131492891 to 2131492951. The
     * notification_action entry below it jumps a further 170.
     */
    public static final int custom_dialog = 2131492951;

    public static final int notification_action = 2131493121;

    public static final int notification_action_tombstone = 2131493122;

    /**
     * Skips from 2131493122 to 2131493129, a gap of 7 between the tombstone entry and this one.
     */
    public static final int notification_template_custom_big = 2131493129;

    public static final int notification_template_icon_group = 2131493130;

    /**
     * Comes 4 above 2131493130. From here the last six layout ids run without gaps up to
     * 2131493139.
     */
    public static final int notification_template_part_chronometer = 2131493134;

    public static final int notification_template_part_time = 2131493135;

    public static final int select_dialog_item_material = 2131493136;

    public static final int select_dialog_multichoice_material = 2131493137;

    public static final int select_dialog_singlechoice_material = 2131493138;

    public static final int support_simple_spinner_dropdown_item = 2131493139;
}
