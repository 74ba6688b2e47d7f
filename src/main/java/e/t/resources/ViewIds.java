/*
 * Lists view and tag IDs as named int constants, the numbers that layouts assign to views and that
 * code passes to lookups such as findViewById. Being static final ints set from literals, each
 * value is copied into the classes that use it at compile time, so those callers must be rebuilt
 * to see a change. The class does no work of its own, and its values are only correct while they
 * agree with the app's compiled resource table.
 */
package e.t.resources;

/**
 * Values rise strictly from 2131296331 to 2131297092 and none repeat, so each name maps to exactly
 * one ID.
 */
public final class ViewIds {
    /**
     * findViewById returns null when the current hierarchy has no view with the requested ID, so a
     * constant being listed here does not mean any given screen contains that view.
     */
    public static final int action_bar = 2131296331;
    public static final int action_bar_activity_content = 2131296332;
    public static final int action_bar_container = 2131296333;
    public static final int action_bar_root = 2131296334;
    public static final int action_bar_spinner = 2131296335;
    public static final int action_bar_subtitle = 2131296336;
    public static final int action_bar_title = 2131296337;
    public static final int action_container = 2131296338;
    public static final int action_context_bar = 2131296339;
    public static final int action_divider = 2131296340;
    public static final int action_image = 2131296341;
    public static final int action_menu_divider = 2131296342;
    public static final int action_menu_presenter = 2131296343;
    public static final int action_mode_bar = 2131296344;
    public static final int action_mode_bar_stub = 2131296345;
    public static final int action_mode_close_button = 2131296346;
    public static final int action_text = 2131296347;
    /**
     * actions is 2131296349 while action_text above is 2131296347, leaving 2131296348 unassigned
     * among these fields.
     */
    public static final int actions = 2131296349;
    public static final int activity_chooser_view_content = 2131296350;
    public static final int add = 2131296351;
    public static final int alertTitle = 2131296352;
    /**
     * async follows alertTitle's 2131296352 with 2131296360, so the seven numbers in between are
     * not listed.
     */
    public static final int async = 2131296360;
    public static final int bezierBannerView = 2131296366;
    public static final int blocking = 2131296368;
    public static final int bottom = 2131296369;
    public static final int buttonPanel = 2131296388;
    public static final int checkbox = 2131296404;
    public static final int chronometer = 2131296406;
    public static final int content = 2131296415;
    public static final int contentPanel = 2131296416;
    /**
     * content_tv and content_tx are distinct adjacent IDs, 2131296420 and 2131296421; mixing them
     * up compiles and simply finds a different view or none.
     */
    public static final int content_tv = 2131296420;
    public static final int content_tx = 2131296421;
    public static final int custom = 2131296428;
    public static final int customPanel = 2131296429;
    public static final int decor_content_parent = 2131296431;
    public static final int default_activity_button = 2131296432;
    public static final int dismiss_layout = 2131296442;
    public static final int edit_query = 2131296445;
    public static final int end = 2131296446;
    public static final int expand_activities_button = 2131296463;
    public static final int expanded_menu = 2131296464;
    public static final int fail_text = 2131296465;
    public static final int forever = 2131296479;
    public static final int gesture_image = 2131296489;
    /**
     * Any of these values can serve as a key for View.setTag(int, Object), which throws
     * IllegalArgumentException for keys whose top byte is below 2; for 2131296493 that byte is
     * 127.
     */
    public static final int glide_custom_view_target_tag = 2131296493;
    public static final int group_divider = 2131296495;
    public static final int home = 2131296502;
    public static final int horizontal = 2131296504;
    public static final int icon = 2131296511;
    public static final int icon_group = 2131296512;
    public static final int image = 2131296515;
    public static final int img = 2131296524;
    public static final int indicator = 2131296528;
    public static final int info = 2131296529;
    public static final int inside = 2131296534;
    public static final int italic = 2131296536;
    public static final int layout = 2131296591;
    public static final int left = 2131296598;
    /**
     * line1 is 2131296602 and line3 is 2131296603, consecutive, so the numbers carry no trace of
     * the digits in the names.
     */
    public static final int line1 = 2131296602;
    public static final int line3 = 2131296603;
    public static final int listMode = 2131296606;
    public static final int list_item = 2131296607;
    public static final int loadingIcon = 2131296632;
    public static final int message = 2131296644;
    public static final int multiply = 2131296659;
    public static final int none = 2131296666;
    public static final int normal = 2131296667;
    public static final int notification_background = 2131296668;
    public static final int notification_main_column = 2131296669;
    public static final int notification_main_column_container = 2131296670;
    public static final int outside = 2131296680;
    public static final int pager = 2131296682;
    public static final int parentPanel = 2131296685;
    public static final int pivot = 2131296701;
    /**
     * progress_circular and progress_horizontal differ by one, 2131296706 and 2131296707.
     */
    public static final int progress_circular = 2131296706;
    public static final int progress_horizontal = 2131296707;
    public static final int radio = 2131296731;
    public static final int right = 2131296734;
    public static final int right_icon = 2131296737;
    public static final int right_side = 2131296738;
    /**
     * rl_back is 2131296749, and the next field, save_all_layout, is 2131296799, fifty higher.
     */
    public static final int rl_back = 2131296749;
    public static final int save_all_layout = 2131296799;
    public static final int save_cancel_btn = 2131296800;
    public static final int save_cancel_layout = 2131296801;
    public static final int save_layout = 2131296802;
    public static final int scale_image = 2131296805;
    public static final int screen = 2131296807;
    public static final int scrollIndicatorDown = 2131296809;
    public static final int scrollIndicatorUp = 2131296810;
    public static final int scrollView = 2131296811;
    public static final int search_badge = 2131296814;
    public static final int search_bar = 2131296815;
    public static final int search_button = 2131296816;
    public static final int search_close_btn = 2131296817;
    public static final int search_edit_frame = 2131296818;
    public static final int search_go_btn = 2131296819;
    public static final int search_mag_icon = 2131296820;
    public static final int search_plate = 2131296821;
    public static final int search_src_text = 2131296822;
    public static final int search_voice_btn = 2131296823;
    public static final int select_dialog_listview = 2131296826;
    public static final int shortcut = 2131296829;
    public static final int spacer = 2131296846;
    public static final int split_action_bar = 2131296847;
    /**
     * src_atop, src_in and src_over take the consecutive values 2131296850, 2131296851 and
     * 2131296852.
     */
    public static final int src_atop = 2131296850;
    public static final int src_in = 2131296851;
    public static final int src_over = 2131296852;
    public static final int start = 2131296864;
    public static final int submenuarrow = 2131296871;
    public static final int submit_area = 2131296872;
    public static final int tabMode = 2131296875;
    /**
     * tag_transition_group and the two tag_unhandled_key entries occupy 2131296882 to 2131296884
     * without a gap.
     */
    public static final int tag_transition_group = 2131296882;
    public static final int tag_unhandled_key_event_manager = 2131296883;
    public static final int tag_unhandled_key_listeners = 2131296884;
    public static final int text = 2131296900;
    public static final int text2 = 2131296901;
    public static final int textSpacerNoButtons = 2131296902;
    public static final int textSpacerNoTitle = 2131296903;
    public static final int time = 2131296916;
    public static final int title = 2131296918;
    public static final int titleDividerNoCustom = 2131296919;
    public static final int title_template = 2131296921;
    public static final int top = 2131296925;
    public static final int topPanel = 2131296926;
    /**
     * uniform at 2131297060 sits 134 above topPanel's 2131296926.
     */
    public static final int uniform = 2131297060;
    public static final int up = 2131297062;
    /**
     * vertical is 2131297066, four past up's 2131297062.
     */
    public static final int vertical = 2131297066;
    /**
     * wrap_content holds the largest value in the class, 2131297092.
     */
    public static final int wrap_content = 2131297092;
}
