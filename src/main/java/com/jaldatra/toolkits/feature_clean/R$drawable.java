/*
 * Holds a read-only table of named int constants, one per drawable name, with no state to share
 * and no methods to call. Every value shares the high half 0x7f08 and differs only in its low 16
 * bits, and those low halves grow as the names advance in character order, where an underscore
 * sorts before any lowercase letter. Callers pick an entry by name, and because each field is a
 * static final int set to a literal, the compiler copies the number into the calling code instead
 * of reading it from this class at run time.
 */
package com.jaldatra.toolkits.feature_clean;

/**
 * Declared final and given only a private constructor, the class can be neither subclassed nor
 * instantiated from outside, so its fields are reached only through the class name. All values
 * here are distinct constant expressions, so any of them may sit together as case labels of one
 * switch; two equal values in one switch would not compile.
 */
public final class R$drawable {
    /**
     * Smallest value in the table: 0x7f080000 is 127 times 16777216 plus 8 times 65536, that is
     * 2130706432 plus 524288, or 2131230720, so 0x7f080007 reads as 2131230727 in decimal. A
     * changed literal here reaches other compiled classes only after they are rebuilt, since each
     * holds its own copy of the number. From this line through abc_vector_test the low halves run
     * 0x07 to 0x5c with no step skipped, 86 entries for 86 values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * A name that is a prefix of another sorts first, so abc_btn_check_material takes 0x0a and its
     * _anim form 0x0b; the radio pair below follows the same rule with 0x10 and 0x11.
     */
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * The two suffixes compare as text, and because both have the same width with leading zeros,
     * text order and numeric order agree here: 00001 gets 0x14 and 00012 gets 0x15.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The low half jumps from 0x5c to 0x5f, so no constant in this table holds 0x5d or 0x5e. Names
     * that sit next to each other need not have neighboring values, so compare these ids for
     * equality only, never step from one to the next by adding 1.
     */
    public static final int action_item_btn = 0x7f08005f;
    public static final int action_item_card_selector = 0x7f080060;
    public static final int action_item_selected = 0x7f080061;
    public static final int ad_button_bg = 0x7f080062;
    public static final int ad_button_selector = 0x7f080063;
    /**
     * Another gap: ad_button_selector holds 0x63 and this entry 0x66, a step of 3.
     */
    public static final int app_icon_return = 0x7f080066;
    public static final int avd_hide_password = 0x7f08006d;
    public static final int avd_show_password = 0x7f08006e;
    /**
     * From back_b here through button_tool_normal the low halves run 0x6f to 0xa6 with none
     * skipped, 56 entries for 56 values.
     */
    public static final int back_b = 0x7f08006f;
    public static final int back_ic = 0x7f080070;
    public static final int back_w = 0x7f080071;
    /**
     * Since an underscore (0x5F) sorts below the letter u, every back_ name, 0x6f to 0x71, comes
     * before backup_window_list_selector at 0x72.
     */
    public static final int backup_window_list_selector = 0x7f080072;
    public static final int base_bg = 0x7f080073;
    public static final int base_card_group_selector = 0x7f080074;
    public static final int base_card_group_with_line_selector = 0x7f080075;
    public static final int base_card_selector = 0x7f080076;
    public static final int base_checkbox_selector = 0x7f080077;
    public static final int base_group_normal = 0x7f080078;
    public static final int base_group_normal_with_line = 0x7f080079;
    public static final int base_group_pressed = 0x7f08007a;
    public static final int base_group_pressed_with_line = 0x7f08007b;
    public static final int base_item_normal = 0x7f08007c;
    public static final int base_item_pressed = 0x7f08007d;
    public static final int base_list_selector = 0x7f08007e;
    public static final int base_md_btn_selected = 0x7f08007f;
    public static final int base_md_btn_selector = 0x7f080080;
    public static final int base_widget_bg = 0x7f080081;
    public static final int battery_b_img = 0x7f080082;
    public static final int battery_cooling_img = 0x7f080083;
    public static final int battery_frame = 0x7f080084;
    public static final int battery_srceen_img = 0x7f080085;
    public static final int bg_action_container_button = 0x7f080086;
    public static final int bg_blue_with_line = 0x7f080087;
    public static final int bg_dialog_pathbar_with_bottom_line = 0x7f080088;
    public static final int bg_fm_image_list = 0x7f080089;
    public static final int bg_pathbar_with_bottom_line = 0x7f08008a;
    public static final int bg_progress_bar = 0x7f08008b;
    public static final int boost_card_selector = 0x7f08008c;
    public static final int boost_fragment_fanview = 0x7f08008d;
    public static final int boost_fragment_fanview_circle = 0x7f08008e;
    public static final int boost_progress_drawable = 0x7f08008f;
    public static final int boost_progress_drawable_new = 0x7f080090;
    public static final int boost_result_main_icon_bg = 0x7f080091;
    public static final int boost_result_ok = 0x7f080092;
    public static final int boost_result_tick = 0x7f080093;
    public static final int btn_checkbox_checked_mtrl = 0x7f080094;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080095;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080096;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080097;
    public static final int btn_common_pressed_button = 0x7f080098;
    public static final int btn_common_rest_button = 0x7f080099;
    public static final int btn_dlg_common_disable = 0x7f08009a;
    public static final int btn_filter_common_disable = 0x7f08009b;
    public static final int btn_filter_common_selected = 0x7f08009c;
    public static final int btn_filter_common_selected_1 = 0x7f08009d;
    public static final int btn_filter_common_white = 0x7f08009e;
    public static final int btn_radio_off_mtrl = 0x7f08009f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a0;
    public static final int btn_radio_on_mtrl = 0x7f0800a1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800a2;
    public static final int button_bg = 0x7f0800a3;
    public static final int button_common_rest_selector = 0x7f0800a4;
    public static final int button_tool_click = 0x7f0800a5;
    public static final int button_tool_normal = 0x7f0800a6;
    /**
     * The contiguous run ends at 0xa6 and this entry starts again at 0xa9, skipping two values.
     */
    public static final int clean_delete_icon = 0x7f0800a9;
    public static final int clean_down_icon = 0x7f0800aa;
    public static final int clean_fasong = 0x7f0800ab;
    public static final int clean_fragment_item_bg = 0x7f0800ac;
    public static final int clean_fuzhix = 0x7f0800ad;
    public static final int clean_gengduo = 0x7f0800ae;
    public static final int clean_home_application_manage = 0x7f0800af;
    public static final int clean_home_big_file = 0x7f0800b0;
    public static final int clean_home_duplicate_file = 0x7f0800b1;
    public static final int clean_home_power_saving = 0x7f0800b2;
    public static final int clean_home_rom_btn_bg = 0x7f0800b3;
    public static final int clean_home_same_photo = 0x7f0800b4;
    public static final int clean_home_system_info = 0x7f0800b5;
    public static final int clean_home_video = 0x7f0800b6;
    public static final int clean_jianqie = 0x7f0800b8;
    public static final int clean_progress_drawable = 0x7f0800b9;
    public static final int clean_refresh_loading = 0x7f0800ba;
    public static final int clean_result_bg = 0x7f0800bb;
    public static final int clean_wave_view_bg = 0x7f0800bc;
    public static final int clean_yasuo = 0x7f0800bd;
    /**
     * All clean_ names, 0xa9 to 0xbd, precede the cleanicon ones because an underscore sorts below
     * i; these three then take 0xbe to 0xc0 in text order of their suffixes, one, three, two,
     * which is plain character order and not any numeric order.
     */
    public static final int cleaniconone = 0x7f0800be;
    public static final int cleaniconthree = 0x7f0800bf;
    public static final int cleanicontwo = 0x7f0800c0;
    public static final int common_button_bg_selector = 0x7f0800c1;
    public static final int common_button_stroke_selector = 0x7f0800c2;
    public static final int common_checkbox_selector = 0x7f0800c3;
    public static final int common_color_cursor = 0x7f0800c4;
    public static final int common_default_icon = 0x7f0800c5;
    public static final int common_icon_menu_search_input = 0x7f0800c6;
    public static final int common_item_selector = 0x7f0800c7;
    public static final int common_progress_drawable = 0x7f0800c9;
    public static final int continue_opt_bg = 0x7f0800cb;
    public static final int default_icon_feature = 0x7f0800cd;
    public static final int default_white_ripper_bg = 0x7f0800ce;
    public static final int design_bottom_navigation_item_background = 0x7f0800cf;
    public static final int design_fab_background = 0x7f0800d0;
    public static final int design_ic_visibility = 0x7f0800d1;
    public static final int design_ic_visibility_off = 0x7f0800d2;
    public static final int design_password_eye = 0x7f0800d3;
    public static final int design_snackbar_background = 0x7f0800d4;
    public static final int divider_line_bg = 0x7f0800d7;
    public static final int diy_edit_item_all_selector = 0x7f0800d8;
    public static final int diy_md_btn_selected = 0x7f0800d9;
    public static final int diy_md_btn_selector = 0x7f0800da;
    public static final int drawable_color_white_ffffff = 0x7f0800dc;
    /**
     * A step of 0xee minus 0xdc, or 18, so 17 low-half values between drawable_color_white_ffffff
     * and this entry belong to no constant here.
     */
    public static final int empty_img = 0x7f0800ee;
    /**
     * The widest step in the table: 0x119 minus 0xee is 0x2b, or 43.
     */
    public static final int fab_bg_mini = 0x7f080119;
    public static final int fab_bg_normal = 0x7f08011a;
    public static final int fab_label_background = 0x7f08011b;
    public static final int feature_clean_file_manager_icon = 0x7f08011c;
    public static final int feature_home_clean_menu = 0x7f08011d;
    public static final int feature_home_cpu_cool_menu = 0x7f08011e;
    public static final int feature_home_one_click_menu = 0x7f08011f;
    /**
     * Another wide step: 0x13c minus 0x11f is 0x1d, or 29.
     */
    public static final int file_dir_placeholder_drawable = 0x7f08013c;
    public static final int file_placeholder_drawable = 0x7f08013d;
    public static final int gg_bottomview = 0x7f080145;
    public static final int gg_imagebg = 0x7f080146;
    public static final int history_clipboard = 0x7f080147;
    public static final int home_card_bg = 0x7f080148;
    public static final int home_card_btn_selector = 0x7f080149;
    public static final int home_card_selected = 0x7f08014a;
    public static final int home_card_selector = 0x7f08014b;
    public static final int home_circle_bg = 0x7f08014c;
    public static final int home_diy_selector = 0x7f08014d;
    /**
     * home_diy_selector holds 0x14d and this entry 0x14f, so 0x14e is unused here even though the
     * home_ names look consecutive.
     */
    public static final int home_menu_go = 0x7f08014f;
    public static final int home_tab_selected = 0x7f080150;
    public static final int home_tab_selector = 0x7f080151;
    public static final int home_titlebar_btn_selector = 0x7f080152;
    public static final int horizontal_home_progress = 0x7f080153;
    public static final int horizontal_home_progress_second = 0x7f080154;
    public static final int horizontal_one_progress = 0x7f080155;
    public static final int horizontal_second_progress = 0x7f080156;
    public static final int ic_baseline_close_24 = 0x7f080157;
    /**
     * Steps of 3 and then 2 around this pair: 0x157, 0x15a, 0x15c.
     */
    public static final int ic_launcher_background = 0x7f08015a;
    public static final int ic_launcher_shortcut = 0x7f08015c;
    public static final int ic_mtrl_checked_circle = 0x7f08015d;
    public static final int ic_mtrl_chip_checked_black = 0x7f08015e;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08015f;
    public static final int ic_mtrl_chip_close_circle = 0x7f080160;
    public static final int ic_navbar_home = 0x7f080161;
    public static final int ic_navbar_sdcard = 0x7f080162;
    public static final int ic_warn = 0x7f080163;
    /**
     * Since an underscore sorts below o, every ic_ name, up to ic_warn at 0x163, precedes every
     * icon_ name, which start here at 0x164.
     */
    public static final int icon_best_star = 0x7f080164;
    public static final int icon_bg_blue = 0x7f080165;
    public static final int icon_bg_green = 0x7f080166;
    public static final int icon_bg_nagiva_green_round = 0x7f080167;
    public static final int icon_bg_nagiva_violet_round = 0x7f080168;
    public static final int icon_bg_violet = 0x7f080169;
    public static final int icon_circle_1 = 0x7f08016a;
    public static final int icon_circle_2 = 0x7f08016b;
    public static final int icon_clean_browser = 0x7f08016c;
    public static final int icon_clean_gmail = 0x7f08016d;
    public static final int icon_clean_google_earth = 0x7f08016e;
    public static final int icon_clean_google_map = 0x7f08016f;
    public static final int icon_clean_google_play = 0x7f080170;
    public static final int icon_clean_thumbimages = 0x7f080171;
    public static final int icon_clear_1 = 0x7f080172;
    public static final int icon_clear_2 = 0x7f080173;
    public static final int icon_common_empty = 0x7f080174;
    public static final int icon_cpu_scanning = 0x7f080175;
    public static final int icon_del_1 = 0x7f080176;
    public static final int icon_del_2 = 0x7f080177;
    public static final int icon_menu_clean = 0x7f080178;
    public static final int icon_menu_search = 0x7f080179;
    public static final int icon_menu_search_input = 0x7f08017a;
    public static final int icon_permission_phone_layer_list = 0x7f08017b;
    public static final int icon_permission_safe = 0x7f08017c;
    public static final int icon_permission_sdcard = 0x7f08017d;
    public static final int icon_permission_storage_layer_list = 0x7f08017e;
    public static final int icon_permission_tip = 0x7f08017f;
    public static final int icon_sys_cache_clean = 0x7f080180;
    public static final int icon_tab_new = 0x7f080181;
    public static final int ignore_image_selector = 0x7f080182;
    public static final int img_file_tips = 0x7f080183;
    public static final int item_selected = 0x7f080184;
    public static final int item_selector = 0x7f080185;
    public static final int loading = 0x7f080186;
    /**
     * A step of 12, from loading at 0x186 to 0x192.
     */
    public static final int material_ic_calendar_black_24dp = 0x7f080192;
    public static final int material_ic_clear_black_24dp = 0x7f080193;
    public static final int material_ic_edit_black_24dp = 0x7f080194;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080195;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080196;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080197;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080198;
    /**
     * selected sorts below selector because e is below o at their first differing letter, and the
     * _dark form sorts right after its prefix, giving 0x199, 0x19a, 0x19b.
     */
    public static final int md_btn_selected = 0x7f080199;
    public static final int md_btn_selected_dark = 0x7f08019a;
    public static final int md_btn_selector = 0x7f08019b;
    public static final int md_btn_selector_dark = 0x7f08019c;
    public static final int md_item_selected = 0x7f08019d;
    public static final int md_item_selected_dark = 0x7f08019e;
    public static final int md_selector = 0x7f08019f;
    public static final int md_selector_dark = 0x7f0801a0;
    public static final int md_transparent = 0x7f0801a1;
    /**
     * A step of 13, from 0x1a1 to 0x1ae.
     */
    public static final int mtrl_dialog_background = 0x7f0801ae;
    public static final int mtrl_dropdown_arrow = 0x7f0801af;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0801b0;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0801b1;
    public static final int mtrl_ic_cancel = 0x7f0801b2;
    public static final int mtrl_ic_error = 0x7f0801b3;
    public static final int mtrl_popupmenu_background = 0x7f0801b4;
    public static final int mtrl_popupmenu_background_dark = 0x7f0801b5;
    public static final int mtrl_tabs_default_indicator = 0x7f0801b6;
    public static final int navigation_empty_icon = 0x7f0801b7;
    public static final int notification_action_background = 0x7f0801bb;
    public static final int notification_bg = 0x7f0801bc;
    public static final int notification_bg_low = 0x7f0801bd;
    public static final int notification_bg_low_normal = 0x7f0801be;
    public static final int notification_bg_low_pressed = 0x7f0801bf;
    public static final int notification_bg_normal = 0x7f0801c0;
    public static final int notification_bg_normal_pressed = 0x7f0801c1;
    public static final int notification_icon_background = 0x7f0801c2;
    public static final int notification_template_icon_bg = 0x7f0801c3;
    public static final int notification_template_icon_low_bg = 0x7f0801c4;
    public static final int notification_tile_bg = 0x7f0801c5;
    /**
     * notification_ names come first since c is below e after the shared prefix notifi, and
     * notify_ follows at 0x1c7 since i is below y.
     */
    public static final int notifier_divider = 0x7f0801c6;
    public static final int notify_panel_notification_icon_bg = 0x7f0801c7;
    /**
     * A step of 9, from 0x1c7 to 0x1d0.
     */
    public static final int popup = 0x7f0801d0;
    /**
     * The progress_ names from here hold 0x1d2 through 0x1d8 with none skipped; progress_white
     * then jumps to 0x1db.
     */
    public static final int progress_drawable = 0x7f0801d2;
    public static final int progress_drawable_grey = 0x7f0801d3;
    public static final int progress_normal = 0x7f0801d4;
    public static final int progress_ram = 0x7f0801d5;
    public static final int progress_ram_drawable = 0x7f0801d6;
    public static final int progress_rom = 0x7f0801d7;
    public static final int progress_rom_drawable = 0x7f0801d8;
    public static final int progress_white = 0x7f0801db;
    public static final int refresh = 0x7f0801dd;
    public static final int result_view_btn_normal = 0x7f0801df;
    public static final int result_view_btn_pressed = 0x7f0801e0;
    public static final int result_view_btn_selector = 0x7f0801e1;
    public static final int ripple_btn_shape = 0x7f0801e2;
    public static final int search_icon = 0x7f0801e7;
    public static final int search_icon_hint = 0x7f0801e8;
    public static final int shape_circle_theme_color = 0x7f0801ea;
    public static final int shape_rounded = 0x7f0801eb;
    public static final int sort = 0x7f0801ed;
    public static final int stop = 0x7f0801f1;
    public static final int test_custom_background = 0x7f0801f7;
    public static final int textview_border = 0x7f0801f8;
    public static final int toast_bg = 0x7f0801fa;
    public static final int toast_custom_bg = 0x7f0801fb;
    public static final int tool_click_button_selector = 0x7f0801fc;
    public static final int tooltip_frame_dark = 0x7f0801fd;
    public static final int tooltip_frame_light = 0x7f0801fe;
    /**
     * From here through v8_toolbar_btn_blue_selector the low halves run 0x200 to 0x21c without a
     * gap, 29 entries for 29 values; the digit 6 sorts below 8, so all v6_ names, 0x200 to 0x20b,
     * precede the v8_ ones.
     */
    public static final int v6_toolbar_btn = 0x7f080200;
    public static final int v6_toolbar_btn_blue = 0x7f080201;
    public static final int v6_toolbar_btn_blue_boost = 0x7f080202;
    public static final int v6_toolbar_btn_blue_selected = 0x7f080203;
    public static final int v6_toolbar_btn_blue_selected_boost = 0x7f080204;
    public static final int v6_toolbar_btn_blue_selector = 0x7f080205;
    public static final int v6_toolbar_btn_blue_selector_boost = 0x7f080206;
    public static final int v6_toolbar_btn_selected = 0x7f080207;
    public static final int v6_toolbar_btn_selector = 0x7f080208;
    public static final int v6_toolbar_btn_white = 0x7f080209;
    public static final int v6_toolbar_btn_white_selected = 0x7f08020a;
    public static final int v6_toolbar_btn_white_selector = 0x7f08020b;
    public static final int v8_base_preference_checkbox_selector = 0x7f08020c;
    public static final int v8_button_blue_selector = 0x7f08020d;
    public static final int v8_button_green_selector = 0x7f08020e;
    public static final int v8_button_orange_selector = 0x7f08020f;
    public static final int v8_button_violet_selector = 0x7f080210;
    public static final int v8_dialog_btn_selector = 0x7f080211;
    public static final int v8_icon_action_common_off = 0x7f080212;
    public static final int v8_icon_action_common_on = 0x7f080213;
    public static final int v8_icon_bg_blue = 0x7f080214;
    public static final int v8_icon_bg_green = 0x7f080215;
    public static final int v8_icon_bg_orange = 0x7f080216;
    public static final int v8_icon_bg_pink_round = 0x7f080217;
    public static final int v8_icon_bg_violet = 0x7f080218;
    public static final int v8_icon_bg_violet_round = 0x7f080219;
    public static final int v8_image_default_drawable = 0x7f08021a;
    public static final int v8_toolbar_btn_blue = 0x7f08021b;
    public static final int v8_toolbar_btn_blue_selector = 0x7f08021c;
    /**
     * A step of 9, from 0x21c to 0x225.
     */
    public static final int whats_grid_checkbox_selector = 0x7f080225;
    /**
     * Largest value in the table: the low half 0x228 is 552, so 2131230720 plus 552 gives
     * 2131231272 in decimal.
     */
    public static final int wifi_check_icon = 0x7f080228;

    /**
     * The only constructor is private and its body is empty, so an instance could be made only
     * from inside the class, and no code here creates one.
     */
    private R$drawable() {}
}
