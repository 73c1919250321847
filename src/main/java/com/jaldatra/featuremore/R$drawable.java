/*
 * Maps drawable names to int ids. The ids are static fields of a final class that is never
 * instantiated, so other code reads each one by name, for example R$drawable.back_ic. Most ids are
 * compile-time constants given in their declarations. The rest are blank finals that the static
 * block fills in once, when the class is initialized. No field changes after that, and the only
 * ordering involved is Java running the static block before any blank final can be read. Across
 * both groups, no two fields hold the same number.
 */
package com.jaldatra.featuremore;

/**
 * The private constructor at the end stops instances from being made outside the class, and final
 * stops subclasses, so the type only holds static ids. The dollar sign is an ordinary identifier
 * character in Java, so R$drawable is a plain top-level class whose name must match its file name.
 */
public final class R$drawable
{
    /**
     * Fields from here through wifi_check_icon are constant variables: each is a static final int
     * set by a constant expression. Java copies such a value into every class that reads it at
     * compile time. So changing a number here reaches another class only after that class is
     * recompiled. The same rule lets these ids serve as case labels in a switch statement.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    /**
     * In this first block the names follow string order, with the underscore sorting before
     * lower-case letters. For example, ad_button_bg precedes add_ic, back_w precedes backup, and
     * clean_yasuo precedes cleaniconone. Each value is greater than the one on the line above,
     * starting at 2131230727. Because the values climb strictly, none repeats within the block.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * The numbers rise but are not consecutive. abc_vector_test holds 2131230812 and
     * action_item_btn holds 2131230815, and no field of this class holds 2131230813 or 2131230814.
     * So adding one to an id does not always give the id of the next name in the list.
     */
    public static final int action_item_btn = 2131230815;
    public static final int action_item_card_selector = 2131230816;
    public static final int action_item_selected = 2131230817;
    public static final int ad_button_bg = 2131230818;
    public static final int ad_button_selector = 2131230819;
    public static final int add_ic = 2131230820;
    /**
     * app_icon_return at 2131230822 skips one number past add_ic at 2131230820.
     * art_detail_btn_choose_bg then jumps to 2131230826, so gaps of different widths occur
     * throughout the list.
     */
    public static final int app_icon_return = 2131230822;
    public static final int art_detail_btn_choose_bg = 2131230826;
    public static final int art_detail_choose_user = 2131230827;
    public static final int art_home_xxx_use_flag_bg = 2131230828;
    public static final int avd_hide_password = 2131230829;
    public static final int avd_show_password = 2131230830;
    public static final int back_b = 2131230831;
    public static final int back_ic = 2131230832;
    public static final int back_w = 2131230833;
    public static final int backup_window_list_selector = 2131230834;
    public static final int base_bg = 2131230835;
    public static final int base_card_group_selector = 2131230836;
    public static final int base_card_group_with_line_selector = 2131230837;
    public static final int base_card_selector = 2131230838;
    public static final int base_checkbox_selector = 2131230839;
    public static final int base_group_normal = 2131230840;
    public static final int base_group_normal_with_line = 2131230841;
    public static final int base_group_pressed = 2131230842;
    public static final int base_group_pressed_with_line = 2131230843;
    public static final int base_item_normal = 2131230844;
    public static final int base_item_pressed = 2131230845;
    public static final int base_list_selector = 2131230846;
    public static final int base_md_btn_selected = 2131230847;
    public static final int base_md_btn_selector = 2131230848;
    public static final int base_widget_bg = 2131230849;
    public static final int battery_b_img = 2131230850;
    public static final int battery_cooling_img = 2131230851;
    public static final int battery_frame = 2131230852;
    public static final int battery_srceen_img = 2131230853;
    public static final int bg_action_container_button = 2131230854;
    public static final int bg_blue_with_line = 2131230855;
    public static final int bg_dialog_pathbar_with_bottom_line = 2131230856;
    public static final int bg_fm_image_list = 2131230857;
    public static final int bg_pathbar_with_bottom_line = 2131230858;
    public static final int bg_progress_bar = 2131230859;
    public static final int boost_card_selector = 2131230860;
    public static final int boost_fragment_fanview = 2131230861;
    public static final int boost_fragment_fanview_circle = 2131230862;
    public static final int boost_progress_drawable = 2131230863;
    public static final int boost_progress_drawable_new = 2131230864;
    public static final int boost_result_main_icon_bg = 2131230865;
    public static final int boost_result_ok = 2131230866;
    public static final int boost_result_tick = 2131230867;
    public static final int btn_checkbox_checked_mtrl = 2131230868;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230869;
    public static final int btn_checkbox_unchecked_mtrl = 2131230870;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230871;
    public static final int btn_common_pressed_button = 2131230872;
    public static final int btn_common_rest_button = 2131230873;
    public static final int btn_dlg_common_disable = 2131230874;
    public static final int btn_filter_common_disable = 2131230875;
    public static final int btn_filter_common_selected = 2131230876;
    public static final int btn_filter_common_selected_1 = 2131230877;
    public static final int btn_filter_common_white = 2131230878;
    public static final int btn_radio_off_mtrl = 2131230879;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230880;
    public static final int btn_radio_on_mtrl = 2131230881;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230882;
    public static final int button_bg = 2131230883;
    public static final int button_common_rest_selector = 2131230884;
    public static final int button_tool_click = 2131230885;
    public static final int button_tool_normal = 2131230886;
    /**
     * clean_delete_icon sits at 2131230889, three above button_tool_normal at 2131230886. The
     * clean_ names that follow rise by one each up to clean_home_video at 2131230902.
     */
    public static final int clean_delete_icon = 2131230889;
    public static final int clean_down_icon = 2131230890;
    public static final int clean_fasong = 2131230891;
    public static final int clean_fragment_item_bg = 2131230892;
    public static final int clean_fuzhix = 2131230893;
    public static final int clean_gengduo = 2131230894;
    public static final int clean_home_application_manage = 2131230895;
    public static final int clean_home_big_file = 2131230896;
    public static final int clean_home_duplicate_file = 2131230897;
    public static final int clean_home_power_saving = 2131230898;
    public static final int clean_home_rom_btn_bg = 2131230899;
    public static final int clean_home_same_photo = 2131230900;
    public static final int clean_home_system_info = 2131230901;
    public static final int clean_home_video = 2131230902;
    /**
     * clean_jianqie is 2131230904, so no field here holds 2131230903, the number between it and
     * clean_home_video.
     */
    public static final int clean_jianqie = 2131230904;
    public static final int clean_progress_drawable = 2131230905;
    public static final int clean_refresh_loading = 2131230906;
    public static final int clean_result_bg = 2131230907;
    public static final int clean_wave_view_bg = 2131230908;
    public static final int clean_yasuo = 2131230909;
    public static final int cleaniconone = 2131230910;
    public static final int cleaniconthree = 2131230911;
    public static final int cleanicontwo = 2131230912;
    public static final int common_button_bg_selector = 2131230913;
    public static final int common_button_stroke_selector = 2131230914;
    public static final int common_checkbox_selector = 2131230915;
    public static final int common_color_cursor = 2131230916;
    public static final int common_default_icon = 2131230917;
    public static final int common_icon_menu_search_input = 2131230918;
    public static final int common_item_selector = 2131230919;
    public static final int common_progress_drawable = 2131230921;
    public static final int continue_opt_bg = 2131230923;
    public static final int default_icon_feature = 2131230925;
    public static final int default_white_ripper_bg = 2131230926;
    public static final int design_bottom_navigation_item_background = 2131230927;
    public static final int design_fab_background = 2131230928;
    public static final int design_ic_visibility = 2131230929;
    public static final int design_ic_visibility_off = 2131230930;
    public static final int design_password_eye = 2131230931;
    public static final int design_snackbar_background = 2131230932;
    public static final int divider_line_bg = 2131230935;
    public static final int diy_edit_item_all_selector = 2131230936;
    public static final int diy_md_btn_selected = 2131230937;
    public static final int diy_md_btn_selector = 2131230938;
    public static final int drawable_color_white_ffffff = 2131230940;
    /**
     * drawable_joke_back_bg at 2131230946 is six above drawable_color_white_ffffff at 2131230940.
     * empty_img at 2131230958 is twelve above drawable_joke_back_bg, so the steps widen here.
     */
    public static final int drawable_joke_back_bg = 2131230946;
    public static final int empty_img = 2131230958;
    public static final int exo_controls_fastforward = 2131230959;
    public static final int exo_controls_fullscreen_enter = 2131230960;
    public static final int exo_controls_fullscreen_exit = 2131230961;
    public static final int exo_controls_next = 2131230962;
    public static final int exo_controls_pause = 2131230963;
    public static final int exo_controls_play = 2131230964;
    public static final int exo_controls_previous = 2131230965;
    public static final int exo_controls_repeat_all = 2131230966;
    public static final int exo_controls_repeat_off = 2131230967;
    public static final int exo_controls_repeat_one = 2131230968;
    public static final int exo_controls_rewind = 2131230969;
    public static final int exo_controls_shuffle_off = 2131230970;
    public static final int exo_controls_shuffle_on = 2131230971;
    public static final int exo_controls_vr = 2131230972;
    public static final int exo_edit_mode_logo = 2131230973;
    public static final int exo_icon_circular_play = 2131230974;
    public static final int exo_icon_fastforward = 2131230975;
    public static final int exo_icon_fullscreen_enter = 2131230976;
    public static final int exo_icon_fullscreen_exit = 2131230977;
    public static final int exo_icon_next = 2131230978;
    public static final int exo_icon_pause = 2131230979;
    public static final int exo_icon_play = 2131230980;
    public static final int exo_icon_previous = 2131230981;
    public static final int exo_icon_repeat_all = 2131230982;
    public static final int exo_icon_repeat_off = 2131230983;
    public static final int exo_icon_repeat_one = 2131230984;
    public static final int exo_icon_rewind = 2131230985;
    public static final int exo_icon_shuffle_off = 2131230986;
    public static final int exo_icon_shuffle_on = 2131230987;
    public static final int exo_icon_stop = 2131230988;
    public static final int exo_icon_vr = 2131230989;
    public static final int exo_media_action_repeat_all = 2131230990;
    public static final int exo_media_action_repeat_off = 2131230991;
    public static final int exo_media_action_repeat_one = 2131230992;
    public static final int exo_notification_fastforward = 2131230993;
    public static final int exo_notification_next = 2131230994;
    public static final int exo_notification_pause = 2131230995;
    public static final int exo_notification_play = 2131230996;
    public static final int exo_notification_previous = 2131230997;
    public static final int exo_notification_rewind = 2131230998;
    public static final int exo_notification_small_icon = 2131230999;
    public static final int exo_notification_stop = 2131231000;
    public static final int fab_bg_mini = 2131231001;
    public static final int fab_bg_normal = 2131231002;
    public static final int fab_label_background = 2131231003;
    public static final int feature_clean_file_manager_icon = 2131231004;
    public static final int feature_home_clean_menu = 2131231005;
    public static final int feature_home_cpu_cool_menu = 2131231006;
    public static final int feature_home_one_click_menu = 2131231007;
    /**
     * feature_more_create_qr_code_btn_bg holds 2131231010, with 2131231007 on the line above and
     * 2131231030 on the line below. The blank finals assigned in the static block take each
     * remaining number from 2131231008 to 2131231029, twenty-one ids in all. Together with this
     * field they fill that span of twenty-two numbers without overlap.
     */
    public static final int feature_more_create_qr_code_btn_bg = 2131231010;
    /**
     * feature_qr_code_icon_album at 2131231030 is the first value in this block above the span the
     * static block fills around feature_more_create_qr_code_btn_bg.
     */
    public static final int feature_qr_code_icon_album = 2131231030;
    public static final int feature_qr_create_et_bg = 2131231031;
    /**
     * file_dir_placeholder_drawable at 2131231036 follows feature_qr_create_et_bg at 2131231031.
     * Of the four numbers between them, only 2131231033 is held by a field:
     * feaure_more_icon_random_joke, set in the static block.
     */
    public static final int file_dir_placeholder_drawable = 2131231036;
    public static final int file_placeholder_drawable = 2131231037;
    /**
     * font_size_add_icon at 2131231041 follows file_placeholder_drawable at 2131231037. Between
     * them, flashlight_off and flashlight_on, set in the static block, take 2131231039 and
     * 2131231040. This matches where their names fall in string order.
     */
    public static final int font_size_add_icon = 2131231041;
    public static final int font_size_sub_icon = 2131231042;
    public static final int gg_bottomview = 2131231045;
    public static final int gg_imagebg = 2131231046;
    public static final int history_clipboard = 2131231047;
    public static final int home_card_bg = 2131231048;
    public static final int home_card_btn_selector = 2131231049;
    public static final int home_card_selected = 2131231050;
    public static final int home_card_selector = 2131231051;
    public static final int home_circle_bg = 2131231052;
    public static final int home_diy_selector = 2131231053;
    public static final int home_item_default_bg = 2131231054;
    public static final int home_menu_go = 2131231055;
    public static final int home_tab_selected = 2131231056;
    public static final int home_tab_selector = 2131231057;
    public static final int home_titlebar_btn_selector = 2131231058;
    public static final int horizontal_home_progress = 2131231059;
    public static final int horizontal_home_progress_second = 2131231060;
    public static final int horizontal_one_progress = 2131231061;
    public static final int horizontal_second_progress = 2131231062;
    public static final int ic_baseline_close_24 = 2131231063;
    public static final int ic_bubble_big_colorpickerview_skydoves = 2131231064;
    public static final int ic_bubble_small_colorpickerview_skydoves = 2131231065;
    public static final int ic_launcher_background = 2131231066;
    public static final int ic_launcher_shortcut = 2131231068;
    public static final int ic_mtrl_checked_circle = 2131231069;
    public static final int ic_mtrl_chip_checked_black = 2131231070;
    public static final int ic_mtrl_chip_checked_circle = 2131231071;
    public static final int ic_mtrl_chip_close_circle = 2131231072;
    public static final int ic_navbar_home = 2131231073;
    public static final int ic_navbar_sdcard = 2131231074;
    public static final int ic_warn = 2131231075;
    public static final int icon_best_star = 2131231076;
    public static final int icon_bg_blue = 2131231077;
    public static final int icon_bg_green = 2131231078;
    public static final int icon_bg_nagiva_green_round = 2131231079;
    public static final int icon_bg_nagiva_violet_round = 2131231080;
    public static final int icon_bg_violet = 2131231081;
    public static final int icon_circle_1 = 2131231082;
    public static final int icon_circle_2 = 2131231083;
    public static final int icon_clean_browser = 2131231084;
    public static final int icon_clean_gmail = 2131231085;
    public static final int icon_clean_google_earth = 2131231086;
    public static final int icon_clean_google_map = 2131231087;
    public static final int icon_clean_google_play = 2131231088;
    public static final int icon_clean_thumbimages = 2131231089;
    public static final int icon_clear_1 = 2131231090;
    public static final int icon_clear_2 = 2131231091;
    public static final int icon_common_empty = 2131231092;
    public static final int icon_cpu_scanning = 2131231093;
    public static final int icon_del_1 = 2131231094;
    public static final int icon_del_2 = 2131231095;
    public static final int icon_menu_clean = 2131231096;
    public static final int icon_menu_search = 2131231097;
    public static final int icon_menu_search_input = 2131231098;
    public static final int icon_permission_phone_layer_list = 2131231099;
    public static final int icon_permission_safe = 2131231100;
    public static final int icon_permission_sdcard = 2131231101;
    public static final int icon_permission_storage_layer_list = 2131231102;
    public static final int icon_permission_tip = 2131231103;
    public static final int icon_sys_cache_clean = 2131231104;
    public static final int icon_tab_new = 2131231105;
    public static final int ignore_image_selector = 2131231106;
    public static final int img_file_tips = 2131231107;
    public static final int item_selected = 2131231108;
    public static final int item_selector = 2131231109;
    public static final int loading = 2131231110;
    public static final int loading_progressbar_bg = 2131231111;
    /**
     * material_ic_calendar_black_24dp at 2131231122 is eleven above loading_progressbar_bg at
     * 2131231111, one of the wider steps in the block.
     */
    public static final int material_ic_calendar_black_24dp = 2131231122;
    public static final int material_ic_clear_black_24dp = 2131231123;
    public static final int material_ic_edit_black_24dp = 2131231124;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231125;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231126;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231127;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231128;
    public static final int md_btn_selected = 2131231129;
    public static final int md_btn_selected_dark = 2131231130;
    public static final int md_btn_selector = 2131231131;
    public static final int md_btn_selector_dark = 2131231132;
    public static final int md_item_selected = 2131231133;
    public static final int md_item_selected_dark = 2131231134;
    public static final int md_selector = 2131231135;
    public static final int md_selector_dark = 2131231136;
    public static final int md_transparent = 2131231137;
    public static final int more_bottom_joke_bg = 2131231138;
    public static final int more_bottom_joke_refresh = 2131231139;
    public static final int more_fullsceen_btn_bg = 2131231140;
    public static final int more_guess_number_bg = 2131231141;
    public static final int more_guess_number_btn_bg = 2131231142;
    /**
     * more_joke_back_ic jumps from 2131231142 to 2131231147. The four more_icon_ fields set in the
     * static block hold 2131231143 through 2131231146, which is where their names fall between
     * more_guess and more_joke in this sorted list.
     */
    public static final int more_joke_back_ic = 2131231147;
    public static final int more_joke_menu_bg = 2131231148;
    public static final int more_tools_item_bg = 2131231149;
    public static final int mtrl_dialog_background = 2131231150;
    public static final int mtrl_dropdown_arrow = 2131231151;
    public static final int mtrl_ic_arrow_drop_down = 2131231152;
    public static final int mtrl_ic_arrow_drop_up = 2131231153;
    public static final int mtrl_ic_cancel = 2131231154;
    public static final int mtrl_ic_error = 2131231155;
    public static final int mtrl_popupmenu_background = 2131231156;
    public static final int mtrl_popupmenu_background_dark = 2131231157;
    public static final int mtrl_tabs_default_indicator = 2131231158;
    public static final int navigation_empty_icon = 2131231159;
    /**
     * notification_action_background at 2131231163 follows navigation_empty_icon at 2131231159, a
     * step of four.
     */
    public static final int notification_action_background = 2131231163;
    public static final int notification_bg = 2131231164;
    public static final int notification_bg_low = 2131231165;
    public static final int notification_bg_low_normal = 2131231166;
    public static final int notification_bg_low_pressed = 2131231167;
    public static final int notification_bg_normal = 2131231168;
    public static final int notification_bg_normal_pressed = 2131231169;
    public static final int notification_icon_background = 2131231170;
    public static final int notification_template_icon_bg = 2131231171;
    public static final int notification_template_icon_low_bg = 2131231172;
    public static final int notification_tile_bg = 2131231173;
    public static final int notifier_divider = 2131231174;
    public static final int notify_panel_notification_icon_bg = 2131231175;
    /**
     * popup at 2131231184 follows notify_panel_notification_icon_bg at 2131231175, a step of nine.
     * The entries after it keep rising with uneven steps.
     */
    public static final int popup = 2131231184;
    public static final int progress_drawable = 2131231186;
    public static final int progress_drawable_grey = 2131231187;
    public static final int progress_normal = 2131231188;
    public static final int progress_ram = 2131231189;
    public static final int progress_ram_drawable = 2131231190;
    public static final int progress_rom = 2131231191;
    public static final int progress_rom_drawable = 2131231192;
    public static final int progress_white = 2131231195;
    public static final int refresh = 2131231197;
    public static final int remove = 2131231198;
    public static final int result_view_btn_normal = 2131231199;
    public static final int result_view_btn_pressed = 2131231200;
    public static final int result_view_btn_selector = 2131231201;
    public static final int ripple_btn_shape = 2131231202;
    public static final int scan_icon_scanline = 2131231206;
    public static final int search_icon = 2131231207;
    public static final int search_icon_hint = 2131231208;
    public static final int shape_circle_theme_color = 2131231210;
    public static final int shape_rounded = 2131231211;
    public static final int sort = 2131231213;
    public static final int stop = 2131231217;
    /**
     * test_custom_background at 2131231223 is six above stop at 2131231217.
     */
    public static final int test_custom_background = 2131231223;
    public static final int textview_border = 2131231224;
    public static final int toast_bg = 2131231226;
    public static final int toast_custom_bg = 2131231227;
    public static final int tool_click_button_selector = 2131231228;
    public static final int tooltip_frame_dark = 2131231229;
    public static final int tooltip_frame_light = 2131231230;
    public static final int v6_toolbar_btn = 2131231232;
    public static final int v6_toolbar_btn_blue = 2131231233;
    public static final int v6_toolbar_btn_blue_boost = 2131231234;
    public static final int v6_toolbar_btn_blue_selected = 2131231235;
    public static final int v6_toolbar_btn_blue_selected_boost = 2131231236;
    public static final int v6_toolbar_btn_blue_selector = 2131231237;
    public static final int v6_toolbar_btn_blue_selector_boost = 2131231238;
    public static final int v6_toolbar_btn_selected = 2131231239;
    public static final int v6_toolbar_btn_selector = 2131231240;
    public static final int v6_toolbar_btn_white = 2131231241;
    public static final int v6_toolbar_btn_white_selected = 2131231242;
    public static final int v6_toolbar_btn_white_selector = 2131231243;
    public static final int v8_base_preference_checkbox_selector = 2131231244;
    public static final int v8_button_blue_selector = 2131231245;
    public static final int v8_button_green_selector = 2131231246;
    public static final int v8_button_orange_selector = 2131231247;
    public static final int v8_button_violet_selector = 2131231248;
    public static final int v8_dialog_btn_selector = 2131231249;
    public static final int v8_icon_action_common_off = 2131231250;
    public static final int v8_icon_action_common_on = 2131231251;
    public static final int v8_icon_bg_blue = 2131231252;
    public static final int v8_icon_bg_green = 2131231253;
    public static final int v8_icon_bg_orange = 2131231254;
    public static final int v8_icon_bg_pink_round = 2131231255;
    public static final int v8_icon_bg_violet = 2131231256;
    public static final int v8_icon_bg_violet_round = 2131231257;
    public static final int v8_image_default_drawable = 2131231258;
    public static final int v8_toolbar_btn_blue = 2131231259;
    public static final int v8_toolbar_btn_blue_selector = 2131231260;
    public static final int wallpaper_launcher = 2131231262;
    public static final int whats_grid_checkbox_selector = 2131231269;
    /**
     * wifi_check_icon at 2131231272 is the largest value in the class. It is three above
     * whats_grid_checkbox_selector at 2131231269, and wheel, set in the static block, takes
     * 2131231270 between them. Every value in the class is a positive int well below
     * Integer.MAX_VALUE (2147483647).
     */
    public static final int wifi_check_icon = 2131231272;
    /**
     * From here to the end of the list, each field is declared final without a value. Java
     * requires each one to be assigned exactly once in the static block below, so dropping or
     * repeating an assignment there fails to compile. Code in other classes reads these values at
     * run time, and the first such read initializes this class if it is not yet initialized. They
     * are not constant expressions, so they cannot be used as switch case labels.
     */
    public static final int more_icon_power_saving;
    public static final int more_icon_file_manager;
    public static final int more_icon_app_manager;
    public static final int more_icon_system_info;
    /**
     * feature_more_craete_qr_code is spelled as shown, and code that reads it must use the same
     * spelling. It sorts before feature_more_create_qr_code_btn_bg because a comes before e, and
     * its value is one below that field's.
     */
    public static final int feature_more_craete_qr_code;
    public static final int feature_more_vibrator;
    public static final int feature_more_compass;
    public static final int feature_more_qr_code_scan;
    public static final int feature_more_game_2048;
    public static final int feature_more_game_yigedoubunengsi;
    public static final int feature_more_game_jianfengchazhen;
    public static final int feature_more_game_qiejimu;
    public static final int flashlight_off;
    public static final int flashlight_on;
    public static final int feature_more_game_qinqi;
    public static final int feature_more_live_wallpaper;
    public static final int feature_more_game_caishuzi;
    public static final int feature_more_icon_random_love_talk;
    /**
     * feaure_more_icon_random_joke is the one blank final whose name starts with feaure rather
     * than feature. References to it must match that spelling exactly, or they will not compile.
     */
    public static final int feaure_more_icon_random_joke;
    public static final int feature_more_game_mofang;
    public static final int feature_more_screen_test;
    public static final int feature_more_game_haibaiqi;
    public static final int feature_more_game_xuanzhuanliubianxing;
    public static final int feature_more_fullscreen_wallpaper;
    public static final int feature_more_game_ohh1;
    /**
     * wheel is the one blank final with a single-word name. It is declared among the feature_more_
     * fields, although its value sits near the end of the numeric range.
     */
    public static final int wheel;
    public static final int feature_more_ruler;
    public static final int feature_more_gradienter;
    public static final int feature_more_led_scroll_text;

    // Assigned at class load so these ids are not inlined as compile-time constants
    static {
        // The assignments here follow neither the declaration order above nor numeric order. No
        // right-hand side reads another field, so reordering these statements would not change any
        // value.
        more_icon_power_saving = 2131231145;
        more_icon_file_manager = 2131231144;
        more_icon_app_manager = 2131231143;
        more_icon_system_info = 2131231146;
        // feature_more_craete_qr_code gets 2131231009, one below
        // feature_more_create_qr_code_btn_bg (2131231010) in the first block.
        feature_more_craete_qr_code = 2131231009;
        feature_more_vibrator = 2131231029;
        // feature_more_compass gets 2131231008, the lowest value in this block. It is one above
        // feature_home_one_click_menu at 2131231007.
        feature_more_compass = 2131231008;
        feature_more_qr_code_scan = 2131231026;
        // The feature_more_ values in this block, from 2131231008 to 2131231029, skip only
        // 2131231010. That number already belongs to feature_more_create_qr_code_btn_bg, so no
        // value here repeats one from the first block.
        feature_more_game_2048 = 2131231012;
        feature_more_game_yigedoubunengsi = 2131231021;
        feature_more_game_jianfengchazhen = 2131231015;
        feature_more_game_qiejimu = 2131231018;
        // flashlight_off and flashlight_on get consecutive ids, 2131231039 and 2131231040. Nothing
        // in this class depends on the two being adjacent.
        flashlight_off = 2131231039;
        flashlight_on = 2131231040;
        feature_more_game_qinqi = 2131231019;
        feature_more_live_wallpaper = 2131231025;
        feature_more_game_caishuzi = 2131231013;
        feature_more_icon_random_love_talk = 2131231023;
        // 2131231033 is the only value this block assigns between 2131231030 and 2131231036.
        feaure_more_icon_random_joke = 2131231033;
        feature_more_game_mofang = 2131231016;
        feature_more_screen_test = 2131231028;
        feature_more_game_haibaiqi = 2131231014;
        feature_more_game_xuanzhuanliubianxing = 2131231020;
        feature_more_fullscreen_wallpaper = 2131231011;
        feature_more_game_ohh1 = 2131231017;
        // wheel gets 2131231270, the highest value this block assigns and the only one above
        // 2131231146.
        wheel = 2131231270;
        feature_more_ruler = 2131231027;
        feature_more_gradienter = 2131231022;
        // After this last assignment, the static block has set all twenty-nine blank finals
        // declared above, one statement each.
        feature_more_led_scroll_text = 2131231024;
    }
    
    /**
     * The constructor is private and empty, so code outside the class cannot create an instance.
     * Every field is static, so an instance would hold no state of its own.
     */
    private R$drawable() {
    }
}
