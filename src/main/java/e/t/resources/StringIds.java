/*
 * Maps the names of string resources to their integer resource IDs, used when code asks Android's
 * Resources or a view for text. As plain compile-time constants, the numbers are copied into
 * callers at compile time and must agree with the packaged resource table.
 */
package e.t.resources;

public final class StringIds {
    /**
     * All values here fall between 2131755032 and 2131755661, a range that overlaps neither the
     * drawable nor the view ID classes, so a number alone shows which of the three classes it came
     * from.
     */
    public static final int abc_action_bar_home_description = 2131755032;
    public static final int abc_action_bar_up_description = 2131755033;
    public static final int abc_action_menu_overflow_description = 2131755034;
    public static final int abc_action_mode_done = 2131755035;
    public static final int abc_activity_chooser_view_see_all = 2131755036;
    public static final int abc_activitychooserview_choose_application = 2131755037;
    public static final int abc_capital_off = 2131755038;
    public static final int abc_capital_on = 2131755039;
    public static final int abc_menu_alt_shortcut_label = 2131755040;
    public static final int abc_menu_ctrl_shortcut_label = 2131755041;
    public static final int abc_menu_delete_shortcut_label = 2131755042;
    public static final int abc_menu_enter_shortcut_label = 2131755043;
    public static final int abc_menu_function_shortcut_label = 2131755044;
    public static final int abc_menu_meta_shortcut_label = 2131755045;
    public static final int abc_menu_shift_shortcut_label = 2131755046;
    public static final int abc_menu_space_shortcut_label = 2131755047;
    public static final int abc_menu_sym_shortcut_label = 2131755048;
    public static final int abc_prepend_shortcut_label = 2131755049;
    public static final int abc_search_hint = 2131755050;
    public static final int abc_searchview_description_clear = 2131755051;
    public static final int abc_searchview_description_query = 2131755052;
    public static final int abc_searchview_description_search = 2131755053;
    public static final int abc_searchview_description_submit = 2131755054;
    public static final int abc_searchview_description_voice = 2131755055;
    public static final int abc_shareactionprovider_share_with = 2131755056;
    public static final int abc_shareactionprovider_share_with_application = 2131755057;
    public static final int abc_toolbar_collapse_description = 2131755058;
    /**
     * The abc_ run ends at 2131755058 and app_name is 2131755065, so the six values between them
     * are not listed.
     */
    public static final int app_name = 2131755065;
    public static final int default_filedownloader_notification_content = 2131755139;
    public static final int default_filedownloader_notification_title = 2131755140;
    /**
     * search_menu_title jumps 250 past the previous field's 2131755140.
     */
    public static final int search_menu_title = 2131755390;
    public static final int status_bar_notification_info_overflow = 2131755597;
    public static final int viewpager_indicator = 2131755661;
}
