/*
 * Declares a flat table of named int constants and runs no code of its own. Fields are listed in
 * ordinal string order of their names, so every uppercase-initial name precedes every lowercase
 * one, and the values rise strictly in that same order, with some gaps. Each field is static,
 * final and set from a constant, so javac copies the number into every class that reads it. A
 * changed value reaches those classes only after they are recompiled as well.
 */
package com.jaldatra.featurewifi;

/** Resource identifiers. */
public final class R$id {
    /**
     * BOTTOM_END holds the smallest value in the table, 2131296257, and each later field is larger
     * than the one before it. Because the values are distinct compile-time constants, any group of
     * them can serve as case labels in a single int switch without a duplicate-label error.
     */
    public static final int BOTTOM_END = 2131296257;

    /**
     * The next field, FixedBehind, is 2131296261, three higher rather than one. Values skip
     * numbers that no field here uses, so no field's value can be found by adding an offset to a
     * neighbour's.
     */
    public static final int BOTTOM_START = 2131296258;

    public static final int FixedBehind = 2131296261;

    public static final int FixedFront = 2131296262;

    /**
     * MatchLayout (2131296264) sorts before NO_DEBUG (2131296265) because the comparison is
     * character by character and 'M' precedes 'N'.
     */
    public static final int MatchLayout = 2131296264;

    public static final int NO_DEBUG = 2131296265;

    /**
     * SHOW_ALL comes before Scale, although both start with 'S', because the uppercase 'H' has a
     * lower character code than the lowercase 'c'. That puts it at 2131296267, ahead of Scale at
     * 2131296271.
     */
    public static final int SHOW_ALL = 2131296267;

    public static final int SHOW_PATH = 2131296268;

    public static final int SHOW_PROGRESS = 2131296269;

    /**
     * Scale (2131296271) and the lowercase scale (2131297114) are separate constants, since Java
     * names are case-sensitive. Writing one in place of the other still compiles but passes a
     * different number.
     */
    public static final int Scale = 2131296271;

    public static final int TOP_END = 2131296272;

    public static final int TOP_START = 2131296273;

    /**
     * Translate is the last capitalized name. Ordinal order ranks every uppercase initial below
     * every lowercase one, so accelerate takes the next larger value, 2131296276.
     */
    public static final int Translate = 2131296274;

    public static final int accelerate = 2131296276;

    public static final int accessibility_action_clickable_span = 2131296278;

    /**
     * The 32 accessibility_custom_action_ fields fill the unbroken run 2131296279 to 2131296310,
     * but in string order of their suffixes, not numeric order. _0 is 2131296279 and _1 is
     * 2131296280. Then _10 through _19 take 2131296281 to 2131296290, and _2 only gets 2131296291.
     * Adding N to _0 to reach action N gives the wrong field for every N from 2 to 31; for N = 2
     * it yields 2131296281, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131296279;

    public static final int accessibility_custom_action_1 = 2131296280;

    public static final int accessibility_custom_action_10 = 2131296281;

    public static final int accessibility_custom_action_11 = 2131296282;

    public static final int accessibility_custom_action_12 = 2131296283;

    public static final int accessibility_custom_action_13 = 2131296284;

    public static final int accessibility_custom_action_14 = 2131296285;

    public static final int accessibility_custom_action_15 = 2131296286;

    public static final int accessibility_custom_action_16 = 2131296287;

    public static final int accessibility_custom_action_17 = 2131296288;

    public static final int accessibility_custom_action_18 = 2131296289;

    public static final int accessibility_custom_action_19 = 2131296290;

    /**
     * The suffix 2 sorts after 19 because the single character '2' is compared against '1' first,
     * so this field lands twelve places after _0 instead of two.
     */
    public static final int accessibility_custom_action_2 = 2131296291;

    public static final int accessibility_custom_action_20 = 2131296292;

    public static final int accessibility_custom_action_21 = 2131296293;

    public static final int accessibility_custom_action_22 = 2131296294;

    public static final int accessibility_custom_action_23 = 2131296295;

    public static final int accessibility_custom_action_24 = 2131296296;

    public static final int accessibility_custom_action_25 = 2131296297;

    public static final int accessibility_custom_action_26 = 2131296298;

    public static final int accessibility_custom_action_27 = 2131296299;

    public static final int accessibility_custom_action_28 = 2131296300;

    public static final int accessibility_custom_action_29 = 2131296301;

    public static final int accessibility_custom_action_3 = 2131296302;

    public static final int accessibility_custom_action_30 = 2131296303;

    public static final int accessibility_custom_action_31 = 2131296304;

    public static final int accessibility_custom_action_4 = 2131296305;

    public static final int accessibility_custom_action_5 = 2131296306;

    public static final int accessibility_custom_action_6 = 2131296307;

    public static final int accessibility_custom_action_7 = 2131296308;

    public static final int accessibility_custom_action_8 = 2131296309;

    /**
     * _9 closes the run at 2131296310, the largest value in the accessibility_custom_action_
     * group, because '9' is the highest leading digit. The next field, action0, continues at
     * 2131296311.
     */
    public static final int accessibility_custom_action_9 = 2131296310;

    /**
     * action0 sorts ahead of the action_bar names because the digit '0' has a lower character code
     * than the underscore. That gives it 2131296311, immediately before action_bar at 2131296312.
     */
    public static final int action0 = 2131296311;

    public static final int action_bar = 2131296312;

    public static final int action_bar_activity_content = 2131296313;

    public static final int action_bar_container = 2131296314;

    public static final int action_bar_root = 2131296315;

    public static final int action_bar_spinner = 2131296316;

    public static final int action_bar_subtitle = 2131296317;

    public static final int action_bar_title = 2131296318;

    /**
     * action_bar_title is 2131296318 and this field is 2131296320. No field uses 2131296319, which
     * is one of the many unused numbers between neighbours.
     */
    public static final int action_container = 2131296320;

    public static final int action_context_bar = 2131296321;

    public static final int action_divider = 2131296322;

    public static final int action_image = 2131296323;

    public static final int action_menu_divider = 2131296325;

    public static final int action_menu_presenter = 2131296326;

    public static final int action_mode_bar = 2131296327;

    public static final int action_mode_bar_stub = 2131296328;

    public static final int action_mode_close_button = 2131296329;

    public static final int action_text = 2131296330;

    public static final int actions = 2131296331;

    public static final int activity_chooser_view_content = 2131296332;

    public static final int add = 2131296334;

    public static final int alertTitle = 2131296341;

    public static final int aligned = 2131296342;

    public static final int animateToEnd = 2131296349;

    public static final int animateToStart = 2131296350;

    public static final int asConfigured = 2131296354;

    public static final int async = 2131296355;

    public static final int auto = 2131296356;

    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart precede automatic because the
     * uppercase 'C' ranks below the lowercase 'm'. A name that merely extends another, such as
     * autoCompleteToEnd after autoComplete, always sorts after it.
     */
    public static final int autoComplete = 2131296357;

    public static final int autoCompleteToEnd = 2131296358;

    public static final int autoCompleteToStart = 2131296359;

    public static final int automatic = 2131296362;

    public static final int back = 2131296363;

    public static final int baseline = 2131296369;

    /**
     * blocking (2131296403) and bottom (2131296418) are 15 apart, one of the widest gaps in the
     * table. Nothing in this class depends on how far apart neighbours are.
     */
    public static final int blocking = 2131296403;

    public static final int bottom = 2131296418;

    public static final int bounce = 2131296425;

    public static final int buttonPanel = 2131296434;

    public static final int cancel_action = 2131296436;

    public static final int cancel_button = 2131296437;

    public static final int center = 2131296442;

    public static final int chain = 2131296445;

    public static final int checkbox = 2131296449;

    public static final int checked = 2131296453;

    /**
     * chip, chip1, chip2 and chip3 take the consecutive values 2131296454 to 2131296457. The bare
     * name comes first because a string that is a prefix of another sorts before it.
     */
    public static final int chip = 2131296454;

    public static final int chip1 = 2131296455;

    public static final int chip2 = 2131296456;

    public static final int chip3 = 2131296457;

    public static final int chip_group = 2131296458;

    public static final int chronometer = 2131296461;

    public static final int clean_result_icon = 2131296465;

    public static final int clean_result_title_tv = 2131296467;

    public static final int clear_text = 2131296470;

    public static final int confirm_button = 2131296485;

    public static final int container = 2131296486;

    public static final int content = 2131296488;

    public static final int contentPanel = 2131296491;

    public static final int continue_opt = 2131296494;

    public static final int coordinator = 2131296496;

    public static final int cos = 2131296498;

    public static final int custom = 2131296509;

    public static final int customPanel = 2131296510;

    public static final int cut = 2131296514;

    public static final int date_picker_actions = 2131296515;

    public static final int decelerate = 2131296516;

    /**
     * decelerateAndComplete falls between decelerate and decor_content_parent because "decel"
     * ranks below "decor" at the fifth character. Its value, 2131296517, sits between theirs.
     */
    public static final int decelerateAndComplete = 2131296517;

    public static final int decor_content_parent = 2131296518;

    public static final int default_activity_button = 2131296519;

    public static final int deltaRelative = 2131296521;

    public static final int design_bottom_sheet = 2131296523;

    public static final int design_menu_item_action_area = 2131296524;

    public static final int design_menu_item_action_area_stub = 2131296525;

    public static final int design_menu_item_text = 2131296526;

    public static final int design_navigation_view = 2131296527;

    public static final int dialog_button = 2131296541;

    /**
     * The four dialog_connect_wifi_ fields hold consecutive values 2131296542 to 2131296545. They
     * directly follow dialog_button at 2131296541 because all five share the dialog_ prefix, and
     * the class groups entries by spelling alone.
     */
    public static final int dialog_connect_wifi_connect_tv = 2131296542;

    public static final int dialog_connect_wifi_password = 2131296543;

    public static final int dialog_connect_wifi_show_password = 2131296544;

    public static final int dialog_connect_wifi_ssid = 2131296545;

    public static final int dragDown = 2131296560;

    public static final int dragEnd = 2131296561;

    public static final int dragLeft = 2131296562;

    public static final int dragRight = 2131296563;

    public static final int dragStart = 2131296564;

    public static final int dragUp = 2131296565;

    public static final int dropdown_menu = 2131296568;

    public static final int easeIn = 2131296570;

    public static final int easeInOut = 2131296571;

    public static final int easeOut = 2131296572;

    public static final int edit_query = 2131296574;

    public static final int end = 2131296577;

    public static final int end_padder = 2131296578;

    public static final int expand_activities_button = 2131296608;

    public static final int expanded_menu = 2131296611;

    public static final int fade = 2131296618;

    /**
     * The three feature_wifi_f_ fields are consecutive, 2131296660 to 2131296662. Their order
     * follows the words after the prefix, so optimization precedes speed_test, which precedes
     * test.
     */
    public static final int feature_wifi_f_wifi_optimization = 2131296660;

    public static final int feature_wifi_f_wifi_speed_test = 2131296661;

    public static final int feature_wifi_f_wifi_test = 2131296662;

    public static final int fill = 2131296672;

    public static final int filled = 2131296676;

    public static final int fixed = 2131296680;

    public static final int flip = 2131296686;

    public static final int floating = 2131296688;

    public static final int forever = 2131296695;

    public static final int fragment_container_view_tag = 2131296697;

    public static final int ghost_view = 2131296710;

    public static final int ghost_view_holder = 2131296711;

    public static final int glide_custom_view_target_tag = 2131296712;

    public static final int gone = 2131296713;

    public static final int group_divider = 2131296743;

    public static final int guide_line = 2131296760;

    public static final int hardware = 2131296772;

    public static final int home = 2131296776;

    public static final int honorRequest = 2131296779;

    public static final int icon = 2131296782;

    public static final int icon_group = 2131296783;

    public static final int ignore = 2131296790;

    public static final int ignoreRequest = 2131296791;

    public static final int image = 2131296792;

    public static final int info = 2131296797;

    public static final int invisible = 2131296803;

    public static final int italic = 2131296804;

    public static final int item_check_safe_name_tv = 2131296805;

    public static final int item_check_safe_state_icon = 2131296806;

    /**
     * The five item_home_free_wifi_ fields run 2131296808 to 2131296812. desc, icon, menu, ssid
     * and to_connect receive ascending values by spelling, not by any order of use.
     */
    public static final int item_home_free_wifi_desc = 2131296808;

    public static final int item_home_free_wifi_icon = 2131296809;

    public static final int item_home_free_wifi_menu = 2131296810;

    public static final int item_home_free_wifi_ssid = 2131296811;

    public static final int item_home_free_wifi_to_connect = 2131296812;

    /**
     * The three item_local_device_ fields are 2131296815 to 2131296817, ordered ip, mac, name. Two
     * numbers are unused between them and the item_home_free_wifi_ group.
     */
    public static final int item_local_device_ip_tv = 2131296815;

    public static final int item_local_device_mac_tv = 2131296816;

    public static final int item_local_device_name_tv = 2131296817;

    public static final int item_touch_helper_previous_elevation = 2131296818;

    public static final int jumpToEnd = 2131296853;

    public static final int jumpToStart = 2131296854;

    public static final int labeled = 2131296857;

    public static final int largeLabel = 2131296858;

    public static final int layout = 2131296860;

    public static final int left = 2131296861;

    public static final int line1 = 2131296867;

    public static final int line3 = 2131296868;

    public static final int linear = 2131296869;

    /**
     * listMode (2131296870) sorts before list_item (2131296872) because the uppercase 'M' has a
     * lower character code than the underscore.
     */
    public static final int listMode = 2131296870;

    public static final int list_item = 2131296872;

    /**
     * The six local_device_ fields fill 2131296910 to 2131296915 without a gap.
     * local_device_top_header_device_number_tv follows local_device_top_header because it extends
     * that name. The run continues unbroken into the next field, at 2131296916.
     */
    public static final int local_device_back = 2131296910;

    public static final int local_device_rv = 2131296911;

    public static final int local_device_title = 2131296912;

    public static final int local_device_toolbar = 2131296913;

    public static final int local_device_top_header = 2131296914;

    public static final int local_device_top_header_device_number_tv = 2131296915;

    public static final int lottie_layer_name = 2131296916;

    public static final int masked = 2131296936;

    public static final int media_actions = 2131296937;

    public static final int message = 2131296940;

    public static final int middle = 2131296941;

    public static final int mini = 2131296943;

    public static final int month_grid = 2131296944;

    public static final int month_navigation_bar = 2131296945;

    public static final int month_navigation_fragment_toggle = 2131296946;

    public static final int month_navigation_next = 2131296947;

    public static final int month_navigation_previous = 2131296948;

    public static final int month_title = 2131296949;

    public static final int motion_base = 2131296951;

    /**
     * The mtrl_ fields form one unbroken run of 21 values, 2131296952 to 2131296972. Within it the
     * calendar, card, child, internal, motion and picker sub-prefixes appear alphabetically.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131296952;

    public static final int mtrl_calendar_days_of_week = 2131296953;

    public static final int mtrl_calendar_frame = 2131296954;

    public static final int mtrl_calendar_main_pane = 2131296955;

    public static final int mtrl_calendar_months = 2131296956;

    public static final int mtrl_calendar_selection_frame = 2131296957;

    public static final int mtrl_calendar_text_input_frame = 2131296958;

    public static final int mtrl_calendar_year_selector_frame = 2131296959;

    public static final int mtrl_card_checked_layer_id = 2131296960;

    public static final int mtrl_child_content_container = 2131296961;

    public static final int mtrl_internal_children_alpha_tag = 2131296962;

    public static final int mtrl_motion_snapshot_view = 2131296963;

    public static final int mtrl_picker_fullscreen = 2131296964;

    public static final int mtrl_picker_header = 2131296965;

    public static final int mtrl_picker_header_selection_text = 2131296966;

    public static final int mtrl_picker_header_title_and_selection = 2131296967;

    public static final int mtrl_picker_header_toggle = 2131296968;

    public static final int mtrl_picker_text_input_date = 2131296969;

    public static final int mtrl_picker_text_input_range_end = 2131296970;

    public static final int mtrl_picker_text_input_range_start = 2131296971;

    public static final int mtrl_picker_title_text = 2131296972;

    public static final int multiply = 2131296975;

    public static final int navigation_header_container = 2131296977;

    public static final int none = 2131296986;

    public static final int normal = 2131296987;

    public static final int notification_background = 2131296992;

    public static final int notification_main_column = 2131296993;

    public static final int notification_main_column_container = 2131296994;

    public static final int off = 2131296996;

    public static final int on = 2131296997;

    public static final int outline = 2131297006;

    public static final int packed = 2131297007;

    public static final int parallax = 2131297009;

    public static final int parent = 2131297010;

    public static final int parentPanel = 2131297011;

    public static final int parentRelative = 2131297012;

    public static final int parent_matrix = 2131297013;

    public static final int password_toggle = 2131297014;

    public static final int path = 2131297015;

    public static final int pathRelative = 2131297016;

    public static final int percent = 2131297024;

    public static final int pin = 2131297029;

    public static final int position = 2131297033;

    public static final int postLayout = 2131297034;

    public static final int progress_circular = 2131297039;

    public static final int progress_horizontal = 2131297042;

    public static final int radio = 2131297049;

    public static final int rectangles = 2131297059;

    public static final int restart = 2131297067;

    public static final int result_ll = 2131297077;

    public static final int reverse = 2131297083;

    public static final int reverseSawtooth = 2131297084;

    public static final int right = 2131297085;

    public static final int right_icon = 2131297086;

    public static final int right_side = 2131297087;

    /**
     * rounded is 2131297107, and row_index_key follows at 2131297108 because "rou" ranks below
     * "row". Being alphabetical neighbours says nothing about any link between two fields.
     */
    public static final int rounded = 2131297107;

    public static final int row_index_key = 2131297108;

    public static final int save_non_transition_alpha = 2131297111;

    public static final int save_overlay_view = 2131297112;

    public static final int sawtooth = 2131297113;

    /**
     * This is the lowercase counterpart of Scale. The two values, 2131297114 and 2131296271, lie
     * far apart because uppercase and lowercase names sort into separate parts of the table.
     */
    public static final int scale = 2131297114;

    public static final int screen = 2131297115;

    public static final int scrollIndicatorDown = 2131297121;

    public static final int scrollIndicatorUp = 2131297122;

    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView precede scrollable because the
     * uppercase 'I' and 'V' rank below the lowercase 'a'.
     */
    public static final int scrollView = 2131297123;

    public static final int scrollable = 2131297127;

    public static final int search_badge = 2131297133;

    public static final int search_bar = 2131297134;

    public static final int search_button = 2131297135;

    public static final int search_close_btn = 2131297136;

    public static final int search_edit_frame = 2131297137;

    public static final int search_go_btn = 2131297138;

    public static final int search_mag_icon = 2131297139;

    public static final int search_plate = 2131297140;

    public static final int search_src_text = 2131297141;

    public static final int search_voice_btn = 2131297142;

    public static final int see_password = 2131297144;

    public static final int select_dialog_listview = 2131297145;

    public static final int selected = 2131297147;

    public static final int setting_toolbar = 2131297158;

    public static final int shortcut = 2131297164;

    public static final int sin = 2131297173;

    public static final int slide = 2131297181;

    public static final int smallLabel = 2131297183;

    public static final int snackbar_action = 2131297184;

    public static final int snackbar_text = 2131297185;

    public static final int software = 2131297188;

    public static final int spacer = 2131297190;

    public static final int special_effects_controller_view_tag = 2131297191;

    public static final int spline = 2131297201;

    public static final int split_action_bar = 2131297202;

    public static final int spread = 2131297203;

    public static final int spread_inside = 2131297204;

    public static final int square = 2131297205;

    public static final int src_atop = 2131297206;

    public static final int src_in = 2131297207;

    public static final int src_over = 2131297208;

    /**
     * srl_tag (2131297209) sorts before standard (2131297210) because 'r' precedes 't' at the
     * second character.
     */
    public static final int srl_tag = 2131297209;

    public static final int standard = 2131297210;

    public static final int start = 2131297211;

    public static final int startHorizontal = 2131297212;

    public static final int startVertical = 2131297213;

    /**
     * staticLayout and staticPostLayout take 2131297216 and 2131297217 and are followed by
     * status_bar_latest_event_content at 2131297218, because "stati" ranks below "statu".
     */
    public static final int staticLayout = 2131297216;

    public static final int staticPostLayout = 2131297217;

    public static final int status_bar_latest_event_content = 2131297218;

    public static final int stop = 2131297226;

    public static final int stretch = 2131297228;

    public static final int submenuarrow = 2131297232;

    public static final int submit_area = 2131297233;

    public static final int tabMode = 2131297236;

    /**
     * The tag_ fields run from 2131297246 to 2131297254 but skip 2131297251 between
     * tag_screen_reader_focusable and tag_transition_group. Counting from the first tag_ value
     * therefore goes wrong after the fifth entry.
     */
    public static final int tag_accessibility_actions = 2131297246;

    public static final int tag_accessibility_clickable_spans = 2131297247;

    public static final int tag_accessibility_heading = 2131297248;

    public static final int tag_accessibility_pane_title = 2131297249;

    public static final int tag_screen_reader_focusable = 2131297250;

    public static final int tag_transition_group = 2131297252;

    public static final int tag_unhandled_key_event_manager = 2131297253;

    public static final int tag_unhandled_key_listeners = 2131297254;

    public static final int test_checkbox_android_button_tint = 2131297257;

    public static final int test_checkbox_app_button_tint = 2131297258;

    public static final int test_radiobutton_android_button_tint = 2131297259;

    public static final int test_radiobutton_app_button_tint = 2131297260;

    /**
     * text and text2 are 2131297263 and 2131297264. textSpacerNoButtons, text_input_end_icon and
     * textinput_counter follow in that order because 'S', then '_', then 'i' rank upward.
     */
    public static final int text = 2131297263;

    public static final int text2 = 2131297264;

    public static final int textSpacerNoButtons = 2131297266;

    public static final int textSpacerNoTitle = 2131297267;

    public static final int text_input_end_icon = 2131297271;

    public static final int text_input_start_icon = 2131297272;

    public static final int textinput_counter = 2131297274;

    public static final int textinput_error = 2131297275;

    public static final int textinput_helper_text = 2131297276;

    public static final int textinput_placeholder = 2131297277;

    public static final int textinput_prefix_text = 2131297278;

    public static final int textinput_suffix_text = 2131297279;

    /**
     * The six fields starting here share one prefix and are consecutive, 2131297281 to 2131297286.
     * They are ordered by the final part of each name: fragment_name, id, ignored,
     * onclick_timestamp, properties, value.
     */
    public static final int thinking_analytics_tag_view_fragment_name = 2131297281;

    public static final int thinking_analytics_tag_view_id = 2131297282;

    public static final int thinking_analytics_tag_view_ignored = 2131297283;

    public static final int thinking_analytics_tag_view_onclick_timestamp = 2131297284;

    public static final int thinking_analytics_tag_view_properties = 2131297285;

    public static final int thinking_analytics_tag_view_value = 2131297286;

    public static final int time = 2131297290;

    /**
     * title, titleDividerNoCustom and title_template rank in that order because the uppercase 'D'
     * precedes the underscore. Their values are 2131297292, 2131297293 and 2131297297.
     */
    public static final int title = 2131297292;

    public static final int titleDividerNoCustom = 2131297293;

    public static final int title_template = 2131297297;

    public static final int top = 2131297326;

    public static final int topPanel = 2131297327;

    public static final int touch_outside = 2131297328;

    public static final int transition_current_scene = 2131297332;

    public static final int transition_layout_save = 2131297333;

    public static final int transition_position = 2131297334;

    public static final int transition_scene_layoutid_cache = 2131297335;

    public static final int transition_transform = 2131297336;

    public static final int triangle = 2131297337;

    /**
     * unchecked is 2131297391, 54 above triangle at 2131297337, so large jumps appear near the end
     * of the table as well as near the start.
     */
    public static final int unchecked = 2131297391;

    public static final int uniform = 2131297392;

    public static final int unlabeled = 2131297394;

    public static final int up = 2131297395;

    public static final int view_offset_helper = 2131297408;

    public static final int view_tree_lifecycle_owner = 2131297410;

    public static final int view_tree_saved_state_registry_owner = 2131297411;

    public static final int view_tree_view_model_store_owner = 2131297412;

    public static final int visible = 2131297414;

    public static final int visible_removing_fragment_view_tag = 2131297415;

    /**
     * The wifi_check_ fields take 2131297429 to 2131297433. anim_view, checking_layout, progress,
     * rv and ssid_tv rise in spelling order.
     */
    public static final int wifi_check_anim_view = 2131297429;

    public static final int wifi_check_checking_layout = 2131297430;

    public static final int wifi_check_progress = 2131297431;

    public static final int wifi_check_rv = 2131297432;

    public static final int wifi_check_ssid_tv = 2131297433;

    /**
     * The wifi_detail_ fields occupy 2131297434 through 2131297458 with no gap. The wifi_home_ run
     * that follows continues directly from 2131297459 to 2131297470.
     */
    public static final int wifi_detail_back = 2131297434;

    public static final int wifi_detail_bottom_menu = 2131297435;

    public static final int wifi_detail_connect = 2131297436;

    public static final int wifi_detail_disconnect = 2131297437;

    /**
     * wifi_detail_dns_1 and wifi_detail_dns_1_tv are distinct values one apart. The name with the
     * _tv suffix always comes second because it extends the shorter name, and passing one where
     * the other is meant still compiles.
     */
    public static final int wifi_detail_dns_1 = 2131297438;

    public static final int wifi_detail_dns_1_tv = 2131297439;

    public static final int wifi_detail_dns_2 = 2131297440;

    public static final int wifi_detail_dns_2_tv = 2131297441;

    public static final int wifi_detail_forget = 2131297442;

    public static final int wifi_detail_gateway = 2131297443;

    public static final int wifi_detail_gateway_tv = 2131297444;

    public static final int wifi_detail_ip = 2131297445;

    public static final int wifi_detail_ip_tv = 2131297446;

    public static final int wifi_detail_mac = 2131297447;

    public static final int wifi_detail_mac_tv = 2131297448;

    public static final int wifi_detail_password_detail_tv = 2131297449;

    public static final int wifi_detail_subnet = 2131297450;

    public static final int wifi_detail_subnet_mask_tv = 2131297451;

    public static final int wifi_detail_title = 2131297452;

    public static final int wifi_detail_toolbar = 2131297453;

    public static final int wifi_detail_wifi_connect_times_tv = 2131297454;

    public static final int wifi_detail_wifi_devices = 2131297455;

    public static final int wifi_detail_wifi_devices_count_tv = 2131297456;

    public static final int wifi_detail_wifi_header = 2131297457;

    public static final int wifi_detail_wifi_signal_strength_tv = 2131297458;

    /**
     * The twelve wifi_home_ fields run without a gap to wifi_home_wifi_refresh_layout at
     * 2131297470. No field uses 2131297471 through 2131297474.
     */
    public static final int wifi_home_free_wifi_list_title = 2131297459;

    public static final int wifi_home_free_wifi_rv = 2131297460;

    public static final int wifi_home_layout_no_free_wifi = 2131297461;

    public static final int wifi_home_layout_no_location = 2131297462;

    public static final int wifi_home_layout_wifi_disable = 2131297463;

    public static final int wifi_home_open_location_tv = 2131297464;

    public static final int wifi_home_open_wifi_tv = 2131297465;

    public static final int wifi_home_password_wifi_list_title = 2131297466;

    public static final int wifi_home_password_wifi_rv = 2131297467;

    public static final int wifi_home_scan_animation_view = 2131297468;

    public static final int wifi_home_wifi_list = 2131297469;

    public static final int wifi_home_wifi_refresh_layout = 2131297470;

    /**
     * wifi_opt_ball (2131297475) sorts before the wifi_optimization_ fields because, after
     * "wifi_opt", the underscore ranks below the 'i' of "optimization".
     */
    public static final int wifi_opt_ball = 2131297475;

    public static final int wifi_optimization_doing_layout = 2131297476;

    public static final int wifi_optimization_progress = 2131297477;

    public static final int wifi_optimization_rv = 2131297478;

    public static final int wifi_optimization_ssid_tv = 2131297479;

    public static final int wifi_router_icon = 2131297480;

    /**
     * The eight wifi_speed_ fields are consecutive, 2131297482 to 2131297489. They follow
     * wifi_router_icon at 2131297480, with 2131297481 unused between them.
     */
    public static final int wifi_speed_back = 2131297482;

    public static final int wifi_speed_result = 2131297483;

    public static final int wifi_speed_result_tv = 2131297484;

    public static final int wifi_speed_result_unit_tv = 2131297485;

    public static final int wifi_speed_title = 2131297486;

    public static final int wifi_speed_toolbar = 2131297487;

    public static final int wifi_speed_top_bg_view = 2131297488;

    public static final int wifi_speed_top_progress_view = 2131297489;

    /**
     * wifi_wrong_desc is 2131297491, leaving 2131297490 unused after the wifi_speed_ run. It is
     * the last field with the wifi_ prefix.
     */
    public static final int wifi_wrong_desc = 2131297491;

    public static final int withinBounds = 2131297500;

    public static final int wrap = 2131297501;

    public static final int wrap_content = 2131297502;

    /**
     * zero_corner_chip holds the highest value, 2131297506. All values lie between 2131296257 and
     * 2131297506, are positive and well below Integer.MAX_VALUE (2147483647), and any two differ
     * by at most 1249, so comparing or subtracting them cannot overflow an int.
     */
    public static final int zero_corner_chip = 2131297506;

    /**
     * This is the only constructor, and it is private, while the class itself is final. Code
     * outside the class cannot write new R$id() or extend it, so the fields are read statically,
     * as in R$id.wifi_speed_result.
     */
    private R$id() {
    }
}
