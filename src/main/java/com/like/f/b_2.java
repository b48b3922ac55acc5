/*
 * Holds a second flat table of public static final int constants, again with no methods. Their
 * values are copied into calling code, so edits need those callers recompiled. The numbers run
 * from 2131230768 to 2131231224, entirely above a_2's range, so a number can be matched to its
 * table by range alone.
 */
package com.like.f;

public final class b_2 {
    /**
     * Values skip numbers, e.g. action_bar_title 2131230775 is followed by action_context_bar
     * 2131230777, so no field can be reached by adding to another.
     */
    public static final int action0 = 2131230768;
    public static final int action_bar = 2131230769;
    public static final int action_bar_activity_content = 2131230770;
    public static final int action_bar_container = 2131230771;
    public static final int action_bar_root = 2131230772;
    public static final int action_bar_spinner = 2131230773;
    public static final int action_bar_subtitle = 2131230774;
    public static final int action_bar_title = 2131230775;
    public static final int action_context_bar = 2131230777;
    public static final int action_divider = 2131230778;
    public static final int action_menu_divider = 2131230780;
    public static final int action_menu_presenter = 2131230781;
    public static final int action_mode_bar = 2131230782;
    public static final int action_mode_bar_stub = 2131230783;
    public static final int action_mode_close_button = 2131230784;
    public static final int activity_chooser_view_content = 2131230787;
    public static final int alertTitle = 2131230791;
    public static final int always = 2131230795;

    /**
     * circle, 2131230834, is declared before beginning, 2131230810, which breaks the ascending
     * order. It is also one above chronometer, 2131230833, further down.
     */
    public static final int circle = 2131230834;
    /**
     * From here to the end, the values rise with every line, from 2131230810 up to wrap_content's
     * 2131231224.
     */
    public static final int beginning = 2131230810;
    public static final int buttonPanel = 2131230816;
    public static final int cancel_action = 2131230819;
    public static final int checkbox = 2131230826;
    public static final int chronometer = 2131230833;
    public static final int collapseActionView = 2131230839;
    public static final int contentPanel = 2131230843;
    public static final int custom = 2131230849;
    public static final int customPanel = 2131230850;
    public static final int decor_content_parent = 2131230856;
    public static final int default_activity_button = 2131230857;
    public static final int disableHome = 2131230869;

    public static final int dots = 2131230878;
    public static final int edit_query = 2131230890;
    public static final int end = 2131230891;
    public static final int end_padder = 2131230892;
    public static final int expand_activities_button = 2131230896;
    public static final int expanded_menu = 2131230897;
    public static final int home = 2131230926;
    public static final int homeAsUp = 2131230927;

    public static final int icon = 2131230929;
    public static final int ifRoom = 2131230933;
    public static final int image = 2131230936;
    public static final int info = 2131230938;
    /**
     * line1 and line3 hold consecutive values, 2131230961 and 2131230962, so no constant lies
     * between them.
     */
    public static final int line1 = 2131230961;
    public static final int line3 = 2131230962;
    public static final int listMode = 2131230964;
    public static final int list_item = 2131230965;
    /**
     * The gap widens here: list_item is 2131230965 and media_actions is 2131231017, 52 apart.
     */
    public static final int media_actions = 2131231017;
    public static final int middle = 2131231019;
    public static final int multiply = 2131231049;
    public static final int never = 2131231051;
    public static final int none = 2131231053;
    public static final int normal = 2131231054;
    public static final int parentPanel = 2131231066;
    public static final int progress_circular = 2131231077;
    public static final int progress_horizontal = 2131231078;
    public static final int radio = 2131231079;
    public static final int screen = 2131231098;
    public static final int scrollIndicatorDown = 2131231100;
    public static final int scrollIndicatorUp = 2131231101;
    public static final int scrollView = 2131231102;
    /**
     * search_badge through select_dialog_listview fill the unbroken run from 2131231104 to
     * 2131231114, one value per line.
     */
    public static final int search_badge = 2131231104;
    public static final int search_bar = 2131231105;
    public static final int search_button = 2131231106;
    public static final int search_close_btn = 2131231107;
    public static final int search_edit_frame = 2131231108;
    public static final int search_go_btn = 2131231109;
    public static final int search_mag_icon = 2131231110;
    public static final int search_plate = 2131231111;
    public static final int search_src_text = 2131231112;
    public static final int search_voice_btn = 2131231113;
    public static final int select_dialog_listview = 2131231114;
    public static final int shortcut = 2131231117;
    public static final int showCustom = 2131231118;
    public static final int showHome = 2131231119;
    public static final int showTitle = 2131231120;
    public static final int spacer = 2131231130;
    public static final int split_action_bar = 2131231132;
    /**
     * src_atop, src_in and src_over take three consecutive values, 2131231136 to 2131231138.
     */
    public static final int src_atop = 2131231136;
    public static final int src_in = 2131231137;
    public static final int src_over = 2131231138;
    public static final int status_bar_latest_event_content = 2131231145;
    public static final int submit_area = 2131231149;
    public static final int tabMode = 2131231150;
    /**
     * text and text2 are consecutive, 2131231163 and 2131231164, while textSpacerNoButtons skips
     * to 2131231166.
     */
    public static final int text = 2131231163;
    public static final int text2 = 2131231164;
    public static final int textSpacerNoButtons = 2131231166;
    public static final int time = 2131231179;
    public static final int title = 2131231181;
    public static final int title_template = 2131231183;
    public static final int topPanel = 2131231187;
    public static final int up = 2131231214;
    public static final int useLogo = 2131231215;
    public static final int withText = 2131231221;
    /**
     * wrap_content, 2131231224, is the largest value in either table.
     */
    public static final int wrap_content = 2131231224;
}
