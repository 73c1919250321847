/*
 * Holds named int identifiers for views and layout options, grouped in one final class of static
 * constants that other code reads as R$id.name. Most fields get their value where they are
 * declared, so each is a compile-time constant that javac copies into any class that uses it. Some
 * fields are declared without a value and get it in the static block at the end instead. Those are
 * read at run time, and the first such read starts class initialization. Values rise with the
 * names in case-sensitive alphabetical order, and the blank fields fill the gaps that order
 * leaves.
 */
package com.jaldatra.featuremore;

/**
 * Being final with a private constructor, the class has no instances and no subclasses, so its
 * fields are reached only statically. Each field is public static final, so no caller can reassign
 * it after class initialization.
 */
public final class R$id {
  /**
   * Initialized with a literal, this is a constant variable in the Java sense. A `switch` case
   * label such as `case R$id.BOTTOM_END:` compiles, and a class that uses it keeps its own copy of
   * the value, so changing it here only affects callers that are recompiled.
   */
  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  /**
   * No field in this class holds 0x7f090003 or 0x7f090004, so the values are not contiguous. Code
   * must never compute an id by adding to a neighbour, for example BOTTOM_START + 1, because that
   * lands on a value no field names.
   */
  public static final int FixedBehind = 0x7f090005;

  public static final int FixedFront = 0x7f090006;

  public static final int MatchLayout = 0x7f090008;

  public static final int NO_DEBUG = 0x7f090009;

  public static final int SHOW_ALL = 0x7f09000b;

  public static final int SHOW_PATH = 0x7f09000c;

  public static final int SHOW_PROGRESS = 0x7f09000d;

  /**
   * Names are case-sensitive: Scale (0x7f09000f) and scale (0x7f09035a) are separate ids.
   * Upper-case names sort first, which is why Scale sits near the top with TOP_END and Translate
   * rather than next to scale.
   */
  public static final int Scale = 0x7f09000f;

  public static final int TOP_END = 0x7f090010;

  public static final int TOP_START = 0x7f090011;

  public static final int Translate = 0x7f090012;

  /**
   * Sorting is by character code, so lower-case names start here at accelerate (0x7f090014), after
   * the last upper-case name, Translate (0x7f090012).
   */
  public static final int accelerate = 0x7f090014;

  public static final int access_border = 0x7f090015;

  public static final int accessibility_action_clickable_span = 0x7f090016;

  /**
   * Thirty-two ids, accessibility_custom_action_0 through accessibility_custom_action_31, follow
   * in string order rather than numeric order. Traced through the values: _0 = 0x7f090017, _1 =
   * 0x7f090018, then _10 = 0x7f090019. Adding 0x7f090017 to a number n does not give the id for n,
   * so look each one up by name.
   */
  public static final int accessibility_custom_action_0 = 0x7f090017;

  public static final int accessibility_custom_action_1 = 0x7f090018;

  public static final int accessibility_custom_action_10 = 0x7f090019;

  public static final int accessibility_custom_action_11 = 0x7f09001a;

  public static final int accessibility_custom_action_12 = 0x7f09001b;

  public static final int accessibility_custom_action_13 = 0x7f09001c;

  public static final int accessibility_custom_action_14 = 0x7f09001d;

  public static final int accessibility_custom_action_15 = 0x7f09001e;

  public static final int accessibility_custom_action_16 = 0x7f09001f;

  public static final int accessibility_custom_action_17 = 0x7f090020;

  public static final int accessibility_custom_action_18 = 0x7f090021;

  public static final int accessibility_custom_action_19 = 0x7f090022;

  /**
   * In this case, _19 (0x7f090022) is followed by _2 (0x7f090023), and _29 (0x7f09002d) by _3
   * (0x7f09002e). That is string order placing "2" after "19", which confirms the sequence cannot
   * be indexed arithmetically.
   */
  public static final int accessibility_custom_action_2 = 0x7f090023;

  public static final int accessibility_custom_action_20 = 0x7f090024;

  public static final int accessibility_custom_action_21 = 0x7f090025;

  public static final int accessibility_custom_action_22 = 0x7f090026;

  public static final int accessibility_custom_action_23 = 0x7f090027;

  public static final int accessibility_custom_action_24 = 0x7f090028;

  public static final int accessibility_custom_action_25 = 0x7f090029;

  public static final int accessibility_custom_action_26 = 0x7f09002a;

  public static final int accessibility_custom_action_27 = 0x7f09002b;

  public static final int accessibility_custom_action_28 = 0x7f09002c;

  public static final int accessibility_custom_action_29 = 0x7f09002d;

  public static final int accessibility_custom_action_3 = 0x7f09002e;

  public static final int accessibility_custom_action_30 = 0x7f09002f;

  public static final int accessibility_custom_action_31 = 0x7f090030;

  public static final int accessibility_custom_action_4 = 0x7f090031;

  public static final int accessibility_custom_action_5 = 0x7f090032;

  public static final int accessibility_custom_action_6 = 0x7f090033;

  public static final int accessibility_custom_action_7 = 0x7f090034;

  public static final int accessibility_custom_action_8 = 0x7f090035;

  public static final int accessibility_custom_action_9 = 0x7f090036;

  /**
   * action0 (0x7f090037) sorts before action_bar because the character '0' comes before '_'. That
   * is why it appears ahead of the whole action_* run.
   */
  public static final int action0 = 0x7f090037;

  public static final int action_bar = 0x7f090038;

  public static final int action_bar_activity_content = 0x7f090039;

  public static final int action_bar_container = 0x7f09003a;

  public static final int action_bar_root = 0x7f09003b;

  public static final int action_bar_spinner = 0x7f09003c;

  public static final int action_bar_subtitle = 0x7f09003d;

  public static final int action_bar_title = 0x7f09003e;

  public static final int action_button = 0x7f09003f;

  public static final int action_container = 0x7f090040;

  public static final int action_context_bar = 0x7f090041;

  public static final int action_divider = 0x7f090042;

  public static final int action_image = 0x7f090043;

  public static final int action_iv = 0x7f090044;

  public static final int action_menu_divider = 0x7f090045;

  public static final int action_menu_presenter = 0x7f090046;

  public static final int action_mode_bar = 0x7f090047;

  public static final int action_mode_bar_stub = 0x7f090048;

  public static final int action_mode_close_button = 0x7f090049;

  public static final int action_text = 0x7f09004a;

  public static final int actions = 0x7f09004b;

  public static final int activity_chooser_view_content = 0x7f09004c;

  public static final int ad_iv = 0x7f09004d;

  public static final int add = 0x7f09004e;

  public static final int advanced_btn_tv = 0x7f09004f;

  public static final int advanced_des_tv = 0x7f090050;

  public static final int advanced_divider_v = 0x7f090051;

  public static final int advanced_icon_iv = 0x7f090052;

  public static final int advanced_rl = 0x7f090053;

  public static final int advanced_title_tv = 0x7f090054;

  public static final int alertTitle = 0x7f090055;

  public static final int aligned = 0x7f090056;

  /**
   * Blank final: it has no value here and is assigned 0x7f090058 in the static block. It is
   * therefore not a constant expression, so `case R$id.alphaSlideBar:` will not compile. It is
   * also read from this class at run time rather than copied into callers. Its value falls between
   * aligned (0x7f090056) and always (0x7f09005a).
   */
  public static final int alphaSlideBar;

  /**
   * Blank final, assigned 0x7f090059 in the static block, one above alphaSlideBar. The pair fills
   * the space before always (0x7f09005a), while 0x7f090057 has no field here.
   */
  public static final int alphaSlideBarFrame;

  public static final int always = 0x7f09005a;

  public static final int anim_titlebar_back_iv = 0x7f09005b;

  public static final int anim_view = 0x7f09005c;

  public static final int animateToEnd = 0x7f09005d;

  public static final int animateToStart = 0x7f09005e;

  public static final int appName = 0x7f09005f;

  public static final int app_icon_iv = 0x7f090060;

  public static final int app_name_tv = 0x7f090061;

  public static final int asConfigured = 0x7f090062;

  public static final int async = 0x7f090063;

  public static final int auto = 0x7f090064;

  public static final int autoComplete = 0x7f090065;

  public static final int autoCompleteToEnd = 0x7f090066;

  public static final int autoCompleteToStart = 0x7f090067;

  public static final int auto_check_tv = 0x7f090068;

  /**
   * auto_running and automatic differ by one character yet are separate ids (0x7f090069 and
   * 0x7f09006a). Copying a name from a layout needs the exact spelling.
   */
  public static final int auto_running = 0x7f090069;

  public static final int automatic = 0x7f09006a;

  public static final int back_iv = 0x7f09006c;

  public static final int backuped_tv = 0x7f09006d;

  public static final int base_card = 0x7f09006f;

  public static final int base_card_group = 0x7f090070;

  public static final int baseline = 0x7f090071;

  public static final int battery_app_action = 0x7f090072;

  public static final int battery_app_icon_iv = 0x7f090073;

  public static final int battery_app_name_tv = 0x7f090074;

  public static final int battery_bottom_button = 0x7f090075;

  public static final int battery_bottom_rl = 0x7f090076;

  public static final int battery_btn = 0x7f090077;

  public static final int battery_btn_tv = 0x7f090078;

  public static final int battery_clean_joke = 0x7f090079;

  public static final int battery_des_tv = 0x7f09007a;

  public static final int battery_header_summary = 0x7f09007b;

  public static final int battery_icon_iv = 0x7f09007c;

  public static final int battery_icon_rl = 0x7f09007d;

  public static final int battery_iv = 0x7f09007e;

  public static final int battery_level_tv = 0x7f09007f;

  public static final int battery_list_view = 0x7f090080;

  public static final int battery_rl = 0x7f090081;

  public static final int battery_status_tv = 0x7f090082;

  public static final int battery_symbol = 0x7f090083;

  public static final int battery_technology_tv = 0x7f090084;

  public static final int battery_temperature_tv = 0x7f090085;

  public static final int battery_title_tv = 0x7f090086;

  public static final int battery_tv = 0x7f090087;

  public static final int battery_voltage_tv = 0x7f090088;

  /**
   * The three bcal_* ids run from 0x7f090089 to 0x7f09008b, and the next field, betatest, is
   * 0x7f09008e. Nothing here holds 0x7f09008c or 0x7f09008d.
   */
  public static final int bcal_battery = 0x7f090089;

  public static final int bcal_cooling = 0x7f09008a;

  public static final int bcal_screen = 0x7f09008b;

  public static final int betatest = 0x7f09008e;

  public static final int bg = 0x7f09008f;

  /**
   * Blank final, assigned 0x7f090090 in the static block. That puts it between bg (0x7f09008f) and
   * bg_xxx_home_custom_add_layout (0x7f090091), matching its alphabetical place. Because it has no
   * declared value, it cannot serve as a switch case label.
   */
  public static final int bg_color_view;

  public static final int bg_xxx_home_custom_add_layout = 0x7f090091;

  public static final int bgaqrcode_camera_preview = 0x7f090092;

  public static final int blocking = 0x7f090093;

  public static final int body = 0x7f090094;

  public static final int boost = 0x7f090095;

  public static final int boost_result_item = 0x7f090096;

  public static final int boost_result_item_btn = 0x7f090097;

  public static final int boost_result_item_btn_tv = 0x7f090098;

  public static final int boost_result_item_des_tv = 0x7f090099;

  public static final int boost_result_item_divider_v = 0x7f09009a;

  public static final int boost_result_item_icon_iv = 0x7f09009b;

  public static final int boost_result_item_icon_rl = 0x7f09009c;

  public static final int boost_result_item_recommend = 0x7f09009d;

  public static final int boost_result_item_tips = 0x7f09009e;

  public static final int boost_result_item_title_tv = 0x7f09009f;

  public static final int boost_text_view = 0x7f0900a0;

  public static final int border = 0x7f0900a1;

  public static final int bottom = 0x7f0900a2;

  public static final int bottom_btn_ll = 0x7f0900a3;

  public static final int bottom_button = 0x7f0900a4;

  public static final int bottom_button_2 = 0x7f0900a5;

  public static final int bottom_layout = 0x7f0900a6;

  public static final int bottom_ll = 0x7f0900a7;

  public static final int bottom_rl = 0x7f0900a8;

  public static final int bounce = 0x7f0900a9;

  /**
   * Blank final, assigned 0x7f0900aa in the static block, right after bounce (0x7f0900a9). Like
   * every field without an initializer here, reading it before class initialization finishes is
   * not possible from outside the class, because the JVM completes the static block first.
   */
  public static final int brightnessSlideBar;

  /**
   * Blank final, assigned 0x7f0900ab in the static block. It directly follows brightnessSlideBar
   * and precedes btn_art_d_a_download (0x7f0900ac).
   */
  public static final int brightnessSlideBarFrame;

  public static final int btn_art_d_a_download = 0x7f0900ac;

  /**
   * Blank final, assigned 0x7f0900ad in the static block. It slots between btn_art_d_a_download
   * (0x7f0900ac) and button (0x7f0900ae).
   */
  public static final int bubble;

  public static final int button = 0x7f0900ae;

  /**
   * The three buttonDefault* ids (0x7f0900af to 0x7f0900b1) sort after button because 'D' follows
   * the end of the shorter name, and before buttonPanel because 'D' precedes 'P'.
   */
  public static final int buttonDefaultNegative = 0x7f0900af;

  public static final int buttonDefaultNeutral = 0x7f0900b0;

  public static final int buttonDefaultPositive = 0x7f0900b1;

  public static final int buttonPanel = 0x7f0900b2;

  public static final int cancel_action = 0x7f0900b4;

  public static final int cancel_button = 0x7f0900b5;

  public static final int card_ll = 0x7f0900b6;

  /**
   * Blank final, assigned 0x7f0900b7 in the static block. It follows card_ll (0x7f0900b6) and
   * precedes cb_auto_check (0x7f0900b8).
   */
  public static final int card_view;

  public static final int cb_auto_check = 0x7f0900b8;

  public static final int cb_no_remind = 0x7f0900b9;

  public static final int center = 0x7f0900ba;

  public static final int chain = 0x7f0900bd;

  public static final int check = 0x7f0900bf;

  public static final int check_ll = 0x7f0900c0;

  public static final int checkbox = 0x7f0900c1;

  public static final int checkbox_cb = 0x7f0900c2;

  public static final int checkbox_ll = 0x7f0900c3;

  public static final int checkbox_rl = 0x7f0900c4;

  public static final int checked = 0x7f0900c5;

  public static final int chip = 0x7f0900c6;

  public static final int chip1 = 0x7f0900c7;

  public static final int chip2 = 0x7f0900c8;

  public static final int chip3 = 0x7f0900c9;

  public static final int chip_group = 0x7f0900ca;

  public static final int choice_list = 0x7f0900cb;

  /**
   * Blank final, assigned 0x7f0900cc in the static block. It sits between choice_list (0x7f0900cb)
   * and chronometer (0x7f0900cd).
   */
  public static final int choose_picture;

  public static final int chronometer = 0x7f0900cd;

  public static final int clean = 0x7f0900ce;

  public static final int clean_header = 0x7f0900cf;

  public static final int clean_left_ll = 0x7f0900d0;

  public static final int clean_result_icon = 0x7f0900d1;

  public static final int clean_result_joke_tv = 0x7f0900d2;

  public static final int clean_result_title_tv = 0x7f0900d3;

  public static final int clean_rl = 0x7f0900d4;

  public static final int clean_standard_title = 0x7f0900d5;

  public static final int clear_text = 0x7f0900d6;

  /**
   * Blank final, assigned 0x7f0900d7 in the static block. The next declared value, close_views, is
   * 0x7f0900da, so 0x7f0900d8 and 0x7f0900d9 have no field in this class.
   */
  public static final int click_to_start;

  public static final int close_views = 0x7f0900da;

  public static final int closes = 0x7f0900db;

  /**
   * Blank final, assigned 0x7f0900dd in the static block. Together with colorPickerViewFrame
   * (0x7f0900de), it sits just before common_single_btn_rl (0x7f0900df).
   */
  public static final int colorPickerView;

  /**
   * Blank final, assigned 0x7f0900de in the static block.
   */
  public static final int colorPickerViewFrame;

  public static final int common_single_btn_rl = 0x7f0900df;

  /**
   * Blank final, assigned 0x7f0900e0 in the static block. It falls between common_single_btn_rl
   * (0x7f0900df) and complete_body (0x7f0900e1).
   */
  public static final int compass_view;

  public static final int complete_body = 0x7f0900e1;

  public static final int complete_layout = 0x7f0900e2;

  public static final int complete_text = 0x7f0900e3;

  public static final int complete_title = 0x7f0900e4;

  public static final int confirm_button = 0x7f0900e5;

  public static final int container = 0x7f0900e6;

  public static final int container_rl = 0x7f0900e7;

  public static final int content = 0x7f0900e8;

  public static final int contentListView = 0x7f0900e9;

  public static final int contentListViewFrame = 0x7f0900ea;

  public static final int contentPanel = 0x7f0900eb;

  public static final int contentScrollView = 0x7f0900ec;

  public static final int content_container = 0x7f0900ed;

  public static final int continue_opt = 0x7f0900ee;

  public static final int control = 0x7f0900ef;

  public static final int coordinator = 0x7f0900f0;

  /**
   * Blank final, assigned 0x7f0900f1 in the static block. It lies between coordinator (0x7f0900f0)
   * and cos (0x7f0900f2), because capital 'P' sorts before the lower-case 's' of cos.
   */
  public static final int copyProgress;

  public static final int cos = 0x7f0900f2;

  public static final int count_tv = 0x7f0900f3;

  public static final int cpu_activity_over_item_btn = 0x7f0900f4;

  public static final int cpu_activity_over_item_btn_tv = 0x7f0900f5;

  public static final int cpu_arch_tv = 0x7f0900f6;

  public static final int cpu_cores_tv = 0x7f0900f7;

  public static final int cpu_frequency_tv = 0x7f0900f8;

  public static final int cpu_model_tv = 0x7f0900f9;

  public static final int cpucooler = 0x7f0900fa;

  public static final int cup_cool_button = 0x7f0900fb;

  /**
   * Blank final, assigned 0x7f0900fc in the static block, between cup_cool_button (0x7f0900fb) and
   * custom (0x7f0900fd).
   */
  public static final int current_degree_tv;

  public static final int custom = 0x7f0900fd;

  public static final int customPanel = 0x7f0900fe;

  public static final int customViewFrame = 0x7f0900ff;

  public static final int custom_toast_ll = 0x7f090100;

  public static final int custom_toast_tv = 0x7f090101;

  public static final int cut = 0x7f090102;

  public static final int date_picker_actions = 0x7f090103;

  public static final int decelerate = 0x7f090104;

  public static final int decelerateAndComplete = 0x7f090105;

  public static final int decor_content_parent = 0x7f090106;

  public static final int default_activity_button = 0x7f090107;

  public static final int deltaRelative = 0x7f090109;

  public static final int design_bottom_sheet = 0x7f09010b;

  public static final int design_menu_item_action_area = 0x7f09010c;

  public static final int design_menu_item_action_area_stub = 0x7f09010d;

  public static final int design_menu_item_text = 0x7f09010e;

  public static final int design_navigation_view = 0x7f09010f;

  public static final int detail_tv = 0x7f090110;

  /**
   * Each device_*_tv name has a twin ending in _1 with the next value. For example, device_imei_tv
   * is 0x7f090111 and device_imei_tv_1 is 0x7f090112. The two are unrelated ids, so the suffix
   * must be kept when looking a view up.
   */
  public static final int device_imei_tv = 0x7f090111;

  public static final int device_imei_tv_1 = 0x7f090112;

  public static final int device_manufacturer_tv = 0x7f090113;

  public static final int device_manufacturer_tv_1 = 0x7f090114;

  public static final int device_model_tv = 0x7f090115;

  public static final int device_model_tv_1 = 0x7f090116;

  public static final int device_number_tv = 0x7f090117;

  public static final int device_number_tv_1 = 0x7f090118;

  public static final int device_root_tv = 0x7f090119;

  public static final int device_root_tv_1 = 0x7f09011a;

  public static final int device_uptime_tv = 0x7f09011b;

  public static final int device_uptime_tv_1 = 0x7f09011c;

  public static final int dialog_button = 0x7f09011d;

  public static final int dialog_list = 0x7f090122;

  public static final int divider_iv = 0x7f09012c;

  public static final int dot = 0x7f09012d;

  public static final int doubleRipple = 0x7f09012e;

  public static final int down = 0x7f09012f;

  public static final int dragDown = 0x7f090130;

  public static final int dragEnd = 0x7f090131;

  public static final int dragLeft = 0x7f090132;

  public static final int dragRight = 0x7f090133;

  public static final int dragStart = 0x7f090134;

  public static final int dragUp = 0x7f090135;

  public static final int drawover_tv_1 = 0x7f090136;

  public static final int drawover_tv_2 = 0x7f090137;

  public static final int dropdown_menu = 0x7f090138;

  public static final int duplicate_files = 0x7f090139;

  public static final int easeIn = 0x7f09013a;

  public static final int easeInOut = 0x7f09013b;

  public static final int easeOut = 0x7f09013c;

  public static final int easy_progress_bar = 0x7f09013d;

  public static final int edit_query = 0x7f09013e;

  public static final int empty_layout = 0x7f09013f;

  public static final int empty_tv = 0x7f090140;

  public static final int end = 0x7f090141;

  public static final int end_padder = 0x7f090142;

  /**
   * Blank final, assigned 0x7f090145 in the static block. The last declared value before it,
   * end_padder, is 0x7f090142, so 0x7f090143 and 0x7f090144 have no field here.
   */
  public static final int example_bg;

  /**
   * Blank final, assigned 0x7f090146 in the static block. The next declared id, exo_ad_overlay, is
   * 0x7f090148, leaving 0x7f090147 unnamed in this class.
   */
  public static final int example_tv;

  public static final int exo_ad_overlay = 0x7f090148;

  public static final int exo_artwork = 0x7f090149;

  public static final int exo_buffering = 0x7f09014a;

  public static final int exo_content_frame = 0x7f09014b;

  public static final int exo_controller = 0x7f09014c;

  public static final int exo_controller_placeholder = 0x7f09014d;

  public static final int exo_duration = 0x7f09014e;

  public static final int exo_error_message = 0x7f09014f;

  public static final int exo_ffwd = 0x7f090150;

  public static final int exo_next = 0x7f090151;

  public static final int exo_overlay = 0x7f090152;

  public static final int exo_pause = 0x7f090153;

  public static final int exo_play = 0x7f090154;

  public static final int exo_position = 0x7f090155;

  public static final int exo_prev = 0x7f090156;

  public static final int exo_progress = 0x7f090157;

  public static final int exo_progress_placeholder = 0x7f090158;

  public static final int exo_repeat_toggle = 0x7f090159;

  public static final int exo_rew = 0x7f09015a;

  public static final int exo_shuffle = 0x7f09015b;

  public static final int exo_shutter = 0x7f09015c;

  public static final int exo_subtitles = 0x7f09015d;

  public static final int exo_track_selection_view = 0x7f09015e;

  public static final int exo_vr = 0x7f09015f;

  public static final int expand_activities_button = 0x7f090160;

  public static final int expand_iv = 0x7f090161;

  public static final int expand_listview = 0x7f090162;

  public static final int expanded_menu = 0x7f090163;

  public static final int fab_btn_system = 0x7f090164;

  public static final int fab_btn_user = 0x7f090165;

  public static final int fab_expand_menu_button = 0x7f090166;

  public static final int fab_label = 0x7f090167;

  public static final int fab_layout = 0x7f090168;

  public static final int facebookads_rl = 0x7f090169;

  public static final int fade = 0x7f09016a;

  /**
   * Blank final, assigned 0x7f09016b in the static block. That places it between fade (0x7f09016a)
   * and feature_clean_application_manage (0x7f09016c), since "feature_b" sorts before "feature_c".
   */
  public static final int feature_back;

  public static final int feature_clean_application_manage = 0x7f09016c;

  public static final int feature_clean_big_file = 0x7f09016d;

  public static final int feature_clean_cpu_cool = 0x7f09016e;

  public static final int feature_clean_cpu_cool_temperature_tv = 0x7f09016f;

  public static final int feature_clean_duplicate_file = 0x7f090170;

  public static final int feature_clean_file_manager = 0x7f090171;

  public static final int feature_clean_file_manager_view = 0x7f090172;

  public static final int feature_clean_one_click_acceleration = 0x7f090173;

  public static final int feature_clean_power_saving = 0x7f090174;

  public static final int feature_clean_ram_size_clean_now = 0x7f090175;

  public static final int feature_clean_ram_size_desc = 0x7f090176;

  public static final int feature_clean_ram_size_pb = 0x7f090177;

  public static final int feature_clean_ram_size_title = 0x7f090178;

  public static final int feature_clean_rest_clean = 0x7f090179;

  public static final int feature_clean_rom_size_clean_now = 0x7f09017a;

  public static final int feature_clean_rom_size_desc = 0x7f09017b;

  public static final int feature_clean_rom_size_pb = 0x7f09017c;

  public static final int feature_clean_rom_size_title = 0x7f09017d;

  public static final int feature_clean_same_photo = 0x7f09017e;

  public static final int feature_clean_system_info = 0x7f09017f;

  public static final int feature_clean_video = 0x7f090180;

  public static final int feature_clean_wifi = 0x7f090181;

  /**
   * This and the next thirteen feature_game_* and feature_qr_* fields are blank finals, all
   * assigned in the static block. They take the consecutive values 0x7f090182 to 0x7f090190,
   * filling exactly the span between feature_clean_wifi (0x7f090181) and feature_wallpaper_back
   * (0x7f090191).
   */
  public static final int feature_game_back;

  public static final int feature_game_title;

  public static final int feature_game_web;

  /**
   * Blank final, assigned 0x7f090185 in the static block. It lies between feature_game_web
   * (0x7f090184) and feature_qr_create_back (0x7f090186).
   */
  public static final int feature_more_tools_rv;

  /**
   * The six feature_qr_create_* blank finals take 0x7f090186 to 0x7f09018b in alphabetical order,
   * for example back = 0x7f090186 and toolbar = 0x7f09018b.
   */
  public static final int feature_qr_create_back;

  public static final int feature_qr_create_btn;

  public static final int feature_qr_create_et;

  public static final int feature_qr_create_result_iv;

  public static final int feature_qr_create_share;

  public static final int feature_qr_create_toolbar;

  /**
   * The five feature_qr_scan_* blank finals take 0x7f09018c to 0x7f090190 in alphabetical order:
   * album first at 0x7f09018c, zxingview last at 0x7f090190.
   */
  public static final int feature_qr_scan_album;

  public static final int feature_qr_scan_back;

  public static final int feature_qr_scan_flashlight_iv;

  public static final int feature_qr_scan_toolbar;

  public static final int feature_qr_scan_zxingview;

  public static final int feature_wallpaper_back = 0x7f090191;

  /**
   * After feature_wallpaper_back (0x7f090191), this field jumps to 0x7f090197. The five values in
   * between have no field in this class.
   */
  public static final int fgelv_tag_changed_visibility = 0x7f090197;

  public static final int fifth_info = 0x7f090198;

  public static final int file_back_iv = 0x7f090199;

  public static final int file_icon_iv = 0x7f09019a;

  public static final int file_manager_clean_joke = 0x7f09019b;

  public static final int file_modify_tv = 0x7f09019c;

  public static final int file_name_tv = 0x7f09019d;

  public static final int file_path_tv = 0x7f09019e;

  public static final int file_size_tv = 0x7f09019f;

  public static final int fill = 0x7f0901a0;

  public static final int fillSpiral = 0x7f0901a1;

  public static final int filled = 0x7f0901a4;

  public static final int filter_edit = 0x7f0901a5;

  public static final int fit = 0x7f0901a6;

  public static final int fixed = 0x7f0901a8;

  public static final int fixed_height = 0x7f0901a9;

  public static final int fixed_width = 0x7f0901aa;

  public static final int fl_art_d_a_btn_father = 0x7f0901ab;

  public static final int fl_xxx_home_custom_add_layout = 0x7f0901ac;

  public static final int flexible_space = 0x7f0901ad;

  public static final int flip = 0x7f0901ae;

  public static final int flipper = 0x7f0901af;

  public static final int floating = 0x7f0901b0;

  public static final int fm_ad_layout = 0x7f0901b1;

  public static final int folder_detail_tv = 0x7f0901b2;

  public static final int foldername = 0x7f0901b3;

  /**
   * Blank final, assigned 0x7f0901b4 in the static block. With font_add_iv and font_sub_iv it
   * fills 0x7f0901b4 to 0x7f0901b6, between foldername (0x7f0901b3) and forever (0x7f0901b7).
   * Capital 'S' sorts before '_', so fontSizeEt comes first.
   */
  public static final int fontSizeEt;

  /**
   * Blank final, assigned 0x7f0901b5 in the static block.
   */
  public static final int font_add_iv;

  /**
   * Blank final, assigned 0x7f0901b6 in the static block.
   */
  public static final int font_sub_iv;

  public static final int forever = 0x7f0901b7;

  public static final int fourth_info = 0x7f0901b8;

  public static final int fragment_container_view_tag = 0x7f0901b9;

  public static final int frame_whitelist_ll = 0x7f0901ba;

  /**
   * Blank final, assigned 0x7f0901bb in the static block. It falls between frame_whitelist_ll
   * (0x7f0901ba) and function_item_1 (0x7f0901bc).
   */
  public static final int fullscreen_image;

  /**
   * function_item_1 to function_item_8 take 0x7f0901bc to 0x7f0901c3 in order. With single digits
   * only, string order and numeric order agree here, unlike the accessibility_custom_action run.
   */
  public static final int function_item_1 = 0x7f0901bc;

  public static final int function_item_2 = 0x7f0901bd;

  public static final int function_item_3 = 0x7f0901be;

  public static final int function_item_4 = 0x7f0901bf;

  public static final int function_item_5 = 0x7f0901c0;

  public static final int function_item_6 = 0x7f0901c1;

  public static final int function_item_7 = 0x7f0901c2;

  public static final int function_item_8 = 0x7f0901c3;

  public static final int function_layout = 0x7f0901c4;

  public static final int ggviews = 0x7f0901c5;

  public static final int ghost_view = 0x7f0901c6;

  public static final int ghost_view_holder = 0x7f0901c7;

  public static final int glide_custom_view_target_tag = 0x7f0901c8;

  public static final int gone = 0x7f0901c9;

  public static final int grant_bottom_tv = 0x7f0901ca;

  public static final int grant_cancel_tip_tv = 0x7f0901cb;

  public static final int grant_content_tips = 0x7f0901cc;

  public static final int grant_item_icon_0 = 0x7f0901cd;

  public static final int grant_item_icon_1 = 0x7f0901ce;

  public static final int grant_item_icon_2 = 0x7f0901cf;

  public static final int grant_item_icon_3 = 0x7f0901d0;

  public static final int grant_item_rl_0 = 0x7f0901d1;

  public static final int grant_item_rl_1 = 0x7f0901d2;

  public static final int grant_item_rl_2 = 0x7f0901d3;

  public static final int grant_item_rl_3 = 0x7f0901d4;

  public static final int grant_item_sv = 0x7f0901d5;

  public static final int grant_item_tv_0 = 0x7f0901d6;

  public static final int grant_item_tv_1 = 0x7f0901d7;

  public static final int grant_item_tv_2 = 0x7f0901d8;

  public static final int grant_item_tv_3 = 0x7f0901d9;

  public static final int grant_tip_phone_iv = 0x7f0901da;

  public static final int grant_tip_tv = 0x7f0901db;

  public static final int grant_title_ll = 0x7f0901dc;

  /**
   * grid_item_layout_0 to grid_item_layout_7 take 0x7f0901df to 0x7f0901e6, so item n is
   * 0x7f0901df + n. That holds only for these eight shown values.
   */
  public static final int grid_item_layout_0 = 0x7f0901df;

  public static final int grid_item_layout_1 = 0x7f0901e0;

  public static final int grid_item_layout_2 = 0x7f0901e1;

  public static final int grid_item_layout_3 = 0x7f0901e2;

  public static final int grid_item_layout_4 = 0x7f0901e3;

  public static final int grid_item_layout_5 = 0x7f0901e4;

  public static final int grid_item_layout_6 = 0x7f0901e5;

  public static final int grid_item_layout_7 = 0x7f0901e6;

  public static final int group_divider = 0x7f0901e7;

  public static final int group_margin_layout = 0x7f0901e8;

  public static final int group_name_tv = 0x7f0901e9;

  /**
   * This and the next eight guess_number_* fields are blank finals, assigned 0x7f0901ec to
   * 0x7f0901f4 in the static block in alphabetical order, from input_et to to_guess. Before them,
   * group_name_tv is 0x7f0901e9, so 0x7f0901ea and 0x7f0901eb have no field here.
   */
  public static final int guess_number_input_et;

  public static final int guess_number_max_et;

  public static final int guess_number_min_et;

  /**
   * Blank final, assigned 0x7f0901ef in the static block. The name is used exactly as spelled; a
   * lookup under any other spelling names no field.
   */
  public static final int guess_number_playing_statue;

  public static final int guess_number_restart_play;

  public static final int guess_number_see_answer;

  public static final int guess_number_start_play;

  public static final int guess_number_tip;

  /**
   * Blank final, assigned 0x7f0901f4 in the static block. The following field, guide_bottom_tv,
   * continues at 0x7f0901f5.
   */
  public static final int guess_number_to_guess;

  public static final int guide_bottom_tv = 0x7f0901f5;

  public static final int guide_drawover_ll = 0x7f0901f6;

  public static final int guide_item_sep_view = 0x7f0901f7;

  public static final int guide_line = 0x7f0901f8;

  public static final int guide_step_0_itv = 0x7f0901f9;

  public static final int guide_step_0_rl = 0x7f0901fa;

  public static final int guide_step_0_summary_tv = 0x7f0901fb;

  public static final int guide_step_0_tv = 0x7f0901fc;

  public static final int guide_step_1_icon = 0x7f0901fd;

  public static final int guide_step_1_iv2 = 0x7f0901fe;

  public static final int guide_step_1_rl = 0x7f0901ff;

  public static final int guide_step_1_summary = 0x7f090200;

  public static final int guide_step_1_tv = 0x7f090201;

  public static final int guide_tip_phone_iv = 0x7f090202;

  public static final int guide_tip_tv = 0x7f090203;

  public static final int hardware = 0x7f090204;

  public static final int header = 0x7f090205;

  public static final int header_layout = 0x7f090206;

  public static final int home = 0x7f090208;

  public static final int honorRequest = 0x7f09020b;

  public static final int horizontal = 0x7f09020c;

  public static final int ic_best_pic = 0x7f09020d;

  /**
   * Blank final, assigned 0x7f09020e in the static block. It sits between ic_best_pic (0x7f09020d)
   * and icon_group (0x7f09020f), because the shorter name "icon" sorts before "icon_".
   */
  public static final int icon;

  public static final int icon_group = 0x7f09020f;

  public static final int icon_iv = 0x7f090210;

  public static final int icon_switch = 0x7f090211;

  public static final int icon_tv = 0x7f090212;

  public static final int iconics_tag_id = 0x7f090213;

  public static final int id_fragment = 0x7f090214;

  public static final int ignore = 0x7f090216;

  public static final int ignoreRequest = 0x7f090217;

  public static final int image = 0x7f090218;

  /**
   * Blank final, assigned 0x7f090219 in the static block, after image (0x7f090218).
   */
  public static final int image_alpha_seek;

  /**
   * Blank final, assigned 0x7f09021a in the static block, before indicator_iv (0x7f09021b).
   */
  public static final int image_status_container;

  public static final int indicator_iv = 0x7f09021b;

  public static final int indicator_tv = 0x7f09021c;

  public static final int info = 0x7f09021d;

  public static final int info_ram_fl = 0x7f09021e;

  public static final int info_rom_fl = 0x7f09021f;

  public static final int info_sdcard_fl = 0x7f090220;

  public static final int info_sv = 0x7f090221;

  public static final int inside = 0x7f090222;

  public static final int invisible = 0x7f090223;

  public static final int italic = 0x7f090224;

  public static final int item_click_support = 0x7f090227;

  public static final int item_left_ll = 0x7f09022d;

  public static final int item_ll = 0x7f09022e;

  public static final int item_touch_helper_previous_elevation = 0x7f090232;

  public static final int iv = 0x7f090233;

  public static final int iv_arrow_1 = 0x7f090234;

  public static final int iv_arrow_2 = 0x7f090235;

  public static final int iv_arrow_big_file = 0x7f090236;

  public static final int iv_art_d_a = 0x7f090237;

  public static final int iv_art_detail_back = 0x7f090238;

  public static final int iv_battery_cool_animator_bg = 0x7f090239;

  public static final int iv_custom_theme_home_add = 0x7f09023a;

  public static final int iv_default = 0x7f09023b;

  public static final int iv_icon = 0x7f09023c;

  public static final int iv_icon_1 = 0x7f09023d;

  public static final int iv_icon_2 = 0x7f09023e;

  public static final int iv_red = 0x7f09023f;

  public static final int iv_scanning = 0x7f090240;

  public static final int iv_titlebar_right = 0x7f090241;

  public static final int iv_xxx_home_video = 0x7f090242;

  /**
   * As with the device_* fields, each java_*_tv has a java_*_tv_1 twin one value higher. For
   * example, java_class_version_tv is 0x7f090243 and its _1 form is 0x7f090244.
   */
  public static final int java_class_version_tv = 0x7f090243;

  public static final int java_class_version_tv_1 = 0x7f090244;

  public static final int java_home_tv = 0x7f090245;

  public static final int java_home_tv_1 = 0x7f090246;

  public static final int java_specification_tv = 0x7f090247;

  public static final int java_specification_tv_1 = 0x7f090248;

  public static final int java_specification_version_tv = 0x7f090249;

  public static final int java_specification_version_tv_1 = 0x7f09024a;

  public static final int java_vendor_tv = 0x7f09024b;

  public static final int java_vendor_tv_1 = 0x7f09024c;

  public static final int java_version_tv = 0x7f09024d;

  public static final int java_version_tv_1 = 0x7f09024e;

  /**
   * This and the five joke_* fields after it are blank finals, assigned 0x7f09024f to 0x7f090254
   * in the static block. They fill the run between java_version_tv_1 (0x7f09024e) and jumpToEnd
   * (0x7f090255).
   */
  public static final int joke;

  public static final int joke_back;

  public static final int joke_bottom_menu;

  public static final int joke_copy;

  public static final int joke_random;

  public static final int joke_tv;

  public static final int jumpToEnd = 0x7f090255;

  public static final int jumpToStart = 0x7f090256;

  public static final int junk_list = 0x7f090257;

  public static final int label = 0x7f090258;

  public static final int labeled = 0x7f090259;

  public static final int largeLabel = 0x7f09025a;

  public static final int last = 0x7f09025b;

  public static final int layout = 0x7f09025c;

  public static final int left = 0x7f09025d;

  /**
   * Blank final, assigned 0x7f09025e in the static block, after left (0x7f09025d).
   */
  public static final int level_tv;

  /**
   * Blank final, assigned 0x7f09025f in the static block, before lin_anim_title (0x7f090260).
   */
  public static final int level_view;

  public static final int lin_anim_title = 0x7f090260;

  public static final int lin_fm_icon = 0x7f090261;

  public static final int line = 0x7f090262;

  public static final int line1 = 0x7f090263;

  public static final int line3 = 0x7f090264;

  public static final int linear = 0x7f090265;

  public static final int listMode = 0x7f090266;

  public static final int list_container = 0x7f090267;

  public static final int list_item = 0x7f090268;

  public static final int list_lv = 0x7f090269;

  public static final int list_view = 0x7f09026a;

  public static final int ll = 0x7f09026b;

  public static final int ll_art_d_a_download = 0x7f09026c;

  public static final int ll_base_card = 0x7f09026d;

  public static final int ll_content = 0x7f09026e;

  public static final int ll_custom_theme_home_add_guide = 0x7f09026f;

  public static final int ll_custom_theme_progress = 0x7f090270;

  public static final int ll_fm_search = 0x7f090271;

  public static final int ll_ignore_item = 0x7f090272;

  public static final int ll_info_content = 0x7f090273;

  public static final int ll_not_remind = 0x7f090274;

  public static final int ll_not_save = 0x7f090275;

  public static final int ll_protect_file = 0x7f090276;

  public static final int ll_protect_folder = 0x7f090277;

  public static final int ll_root_view = 0x7f090278;

  public static final int ll_titlebar = 0x7f090279;

  public static final int ll_titlebar_action = 0x7f09027a;

  public static final int ll_titlebar_right = 0x7f09027b;

  public static final int ll_toolbar = 0x7f09027c;

  public static final int ll_uninstall_search = 0x7f09027d;

  public static final int ln_ad = 0x7f09027e;

  public static final int ln_btn = 0x7f09027f;

  public static final int ln_content = 0x7f090280;

  public static final int ln_down = 0x7f090281;

  public static final int ln_down_1 = 0x7f090282;

  public static final int ln_empty = 0x7f090283;

  public static final int ln_loading = 0x7f090284;

  public static final int ln_opt_1 = 0x7f090285;

  public static final int ln_opt_2 = 0x7f090286;

  public static final int ln_opt_3 = 0x7f090287;

  public static final int ln_opt_4 = 0x7f090288;

  public static final int ln_opt_5 = 0x7f090289;

  public static final int ln_path_content = 0x7f09028a;

  public static final int ln_switch = 0x7f09028b;

  public static final int ln_up = 0x7f09028c;

  /**
   * After loading_layout (0x7f09028d), the next field, lottie_layer_name, is 0x7f090294. Six
   * values in between have no field in this class.
   */
  public static final int loading_layout = 0x7f09028d;

  public static final int lottie_layer_name = 0x7f090294;

  public static final int lv_clean = 0x7f090295;

  public static final int lv_clean_anim = 0x7f090296;

  public static final int main_icon_iv = 0x7f090297;

  public static final int main_icon_rl = 0x7f090298;

  public static final int main_rl = 0x7f090299;

  public static final int main_title_tv = 0x7f09029a;

  public static final int main_title_tv2 = 0x7f09029b;

  /**
   * After main_title_tv4 (0x7f09029c), the next field, mainrootview, is 0x7f0902a6. Nine values in
   * between have no field in this class.
   */
  public static final int main_title_tv4 = 0x7f09029c;

  public static final int mainrootview = 0x7f0902a6;

  public static final int mask_view = 0x7f0902a7;

  public static final int masked = 0x7f0902a8;

  public static final int media_actions = 0x7f0902a9;

  public static final int memorytext = 0x7f0902aa;

  public static final int menu_iv = 0x7f0902ab;

  public static final int message = 0x7f0902ac;

  public static final int middle = 0x7f0902ad;

  public static final int minMax = 0x7f0902ae;

  public static final int mini = 0x7f0902af;

  public static final int month_grid = 0x7f0902b0;

  public static final int month_navigation_bar = 0x7f0902b1;

  public static final int month_navigation_fragment_toggle = 0x7f0902b2;

  public static final int month_navigation_next = 0x7f0902b3;

  public static final int month_navigation_previous = 0x7f0902b4;

  public static final int month_title = 0x7f0902b5;

  /**
   * Blank final, assigned 0x7f0902b6 in the static block, between month_title (0x7f0902b5) and
   * motion_base (0x7f0902b7).
   */
  public static final int more_bottom_joke_refresh_ll;

  public static final int motion_base = 0x7f0902b7;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0902b8;

  public static final int mtrl_calendar_days_of_week = 0x7f0902b9;

  public static final int mtrl_calendar_frame = 0x7f0902ba;

  public static final int mtrl_calendar_main_pane = 0x7f0902bb;

  public static final int mtrl_calendar_months = 0x7f0902bc;

  public static final int mtrl_calendar_selection_frame = 0x7f0902bd;

  public static final int mtrl_calendar_text_input_frame = 0x7f0902be;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0902bf;

  public static final int mtrl_card_checked_layer_id = 0x7f0902c0;

  public static final int mtrl_child_content_container = 0x7f0902c1;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0902c2;

  public static final int mtrl_motion_snapshot_view = 0x7f0902c3;

  public static final int mtrl_picker_fullscreen = 0x7f0902c4;

  public static final int mtrl_picker_header = 0x7f0902c5;

  public static final int mtrl_picker_header_selection_text = 0x7f0902c6;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0902c7;

  public static final int mtrl_picker_header_toggle = 0x7f0902c8;

  public static final int mtrl_picker_text_input_date = 0x7f0902c9;

  public static final int mtrl_picker_text_input_range_end = 0x7f0902ca;

  public static final int mtrl_picker_text_input_range_start = 0x7f0902cb;

  public static final int mtrl_picker_title_text = 0x7f0902cc;

  public static final int multLangTextView = 0x7f0902cd;

  public static final int multiple_actions_down = 0x7f0902ce;

  public static final int multiply = 0x7f0902cf;

  public static final int name_tv = 0x7f0902d0;

  public static final int navigation_header_container = 0x7f0902d1;

  public static final int network_iv = 0x7f0902d2;

  public static final int network_operator_tv = 0x7f0902d3;

  public static final int network_rl = 0x7f0902d4;

  public static final int network_signal_tv = 0x7f0902d5;

  public static final int network_sim_tv = 0x7f0902d6;

  public static final int network_type_tv = 0x7f0902d7;

  public static final int never = 0x7f0902d8;

  public static final int none = 0x7f0902da;

  public static final int normal = 0x7f0902db;

  public static final int not_remind_check = 0x7f0902dc;

  public static final int not_remind_tv = 0x7f0902dd;

  public static final int not_save_check = 0x7f0902de;

  public static final int not_save_tv = 0x7f0902df;

  public static final int notification_background = 0x7f0902e0;

  public static final int notification_main_column = 0x7f0902e1;

  public static final int notification_main_column_container = 0x7f0902e2;

  public static final int number_tv = 0x7f0902e3;

  public static final int off = 0x7f0902e4;

  public static final int on = 0x7f0902e5;

  public static final int operation_view = 0x7f0902e7;

  public static final int os_encoding_tv = 0x7f0902e8;

  public static final int os_language_tv = 0x7f0902e9;

  public static final int os_platform_tv = 0x7f0902ea;

  public static final int os_platform_version_tv = 0x7f0902eb;

  public static final int os_region_tv = 0x7f0902ec;

  public static final int os_version_tv = 0x7f0902ed;

  public static final int outline = 0x7f0902ee;

  public static final int packed = 0x7f0902ef;

  public static final int pager = 0x7f0902f0;

  public static final int parallax = 0x7f0902f1;

  public static final int parent = 0x7f0902f2;

  public static final int parentPanel = 0x7f0902f3;

  public static final int parentRelative = 0x7f0902f4;

  public static final int parent_matrix = 0x7f0902f5;

  public static final int password_toggle = 0x7f0902f6;

  public static final int path = 0x7f0902f7;

  public static final int pathRelative = 0x7f0902f8;

  public static final int path_tv = 0x7f0902f9;

  public static final int pathbar = 0x7f0902fa;

  public static final int pb_art_d_a_download = 0x7f0902fb;

  public static final int pb_custom_theme = 0x7f0902fc;

  public static final int pb_junk_standard_scan_progress = 0x7f0902fd;

  public static final int pb_scan_process = 0x7f0902fe;

  public static final int percent = 0x7f090300;

  public static final int percent_text_view = 0x7f090301;

  public static final int percent_view = 0x7f090302;

  public static final int photoviewer_appbar = 0x7f090303;

  /**
   * Blank final, assigned 0x7f090304 in the static block, between photoviewer_appbar (0x7f090303)
   * and pin (0x7f090305).
   */
  public static final int picture_iv;

  public static final int pin = 0x7f090305;

  public static final int place_holder = 0x7f090306;

  public static final int placeholder = 0x7f090307;

  public static final int plugin_icon_iv = 0x7f090308;

  public static final int position = 0x7f090309;

  public static final int postLayout = 0x7f09030a;

  public static final int primary_info = 0x7f09030b;

  public static final int processList = 0x7f09030c;

  public static final int progress = 0x7f09030d;

  public static final int progress_button = 0x7f09030e;

  public static final int progress_circular = 0x7f09030f;

  public static final int progress_dialog_message = 0x7f090310;

  public static final int progress_dialog_root = 0x7f090311;

  public static final int progress_horizontal = 0x7f090312;

  public static final int progress_wheel = 0x7f090313;

  public static final int progressbar_circle_pb = 0x7f090314;

  public static final int progressbar_fl = 0x7f090315;

  public static final int progressbar_horizontal_pb = 0x7f090316;

  public static final int progressbar_tv = 0x7f090317;

  public static final int pv_cool = 0x7f090318;

  public static final int radio = 0x7f090319;

  public static final int ram_free_tv = 0x7f09031a;

  public static final int ram_total_tv = 0x7f09031b;

  public static final int rating_cb = 0x7f09031c;

  public static final int rating_tv = 0x7f09031d;

  public static final int recommend_first_ll = 0x7f09031f;

  public static final int recommend_second_ll = 0x7f090320;

  public static final int recommend_third_ll = 0x7f090321;

  public static final int rectangle = 0x7f090322;

  public static final int rectangles = 0x7f090323;

  public static final int recycle_left_ll = 0x7f090324;

  public static final int recycle_ll = 0x7f090325;

  public static final int recycle_right_ll = 0x7f090326;

  public static final int recycle_root = 0x7f090327;

  public static final int recycle_view = 0x7f090328;

  public static final int refresh_rl = 0x7f090329;

  /**
   * Blank final, assigned 0x7f09032a in the static block, between refresh_rl (0x7f090329) and
   * restart (0x7f09032b).
   */
  public static final int remove_fullscreen_wallpaper;

  public static final int restart = 0x7f09032b;

  public static final int restore_layout = 0x7f09032c;

  public static final int result_ad = 0x7f09032d;

  public static final int result_ad_item = 0x7f09032e;

  public static final int result_hook_ll = 0x7f09032f;

  public static final int result_info = 0x7f090330;

  public static final int result_item = 0x7f090331;

  public static final int result_item_des_tv = 0x7f090332;

  public static final int result_item_iv = 0x7f090333;

  public static final int result_item_title_tv = 0x7f090334;

  public static final int result_ll = 0x7f090335;

  public static final int result_release_header = 0x7f090336;

  public static final int result_release_size_header = 0x7f090337;

  public static final int result_release_size_tv = 0x7f090338;

  public static final int result_release_tv = 0x7f090339;

  public static final int reveal_layout = 0x7f09033a;

  public static final int reverse = 0x7f09033b;

  public static final int reverseSawtooth = 0x7f09033c;

  public static final int right = 0x7f09033d;

  public static final int right_icon = 0x7f09033e;

  public static final int right_side = 0x7f09033f;

  public static final int rl_auto_check_sep = 0x7f090340;

  public static final int rl_auto_check_setting = 0x7f090341;

  public static final int rl_big_file_1 = 0x7f090342;

  public static final int rl_big_file_2 = 0x7f090343;

  public static final int rl_clean_progress_container = 0x7f090344;

  public static final int rl_content = 0x7f090345;

  public static final int rl_content_1 = 0x7f090346;

  public static final int rl_content_2 = 0x7f090347;

  public static final int rl_operation_content = 0x7f090348;

  public static final int rl_result = 0x7f090349;

  public static final int rl_result_header = 0x7f09034a;

  public static final int rom_boost_button = 0x7f09034b;

  public static final int rom_clean_button = 0x7f09034c;

  public static final int rom_free_tv = 0x7f09034d;

  public static final int rom_total_tv = 0x7f09034e;

  /**
   * root, rootView, root_view and rootview are four distinct ids, 0x7f09034f to 0x7f090352. A view
   * registered under one cannot be found under another, so the exact form must match the layout.
   */
  public static final int root = 0x7f09034f;

  public static final int rootView = 0x7f090350;

  public static final int root_view = 0x7f090351;

  public static final int rootview = 0x7f090352;

  public static final int rounded = 0x7f090353;

  public static final int row_index_key = 0x7f090354;

  public static final int ruler_view = 0x7f090355;

  public static final int rv_custom_theme = 0x7f090356;

  public static final int save_non_transition_alpha = 0x7f090357;

  public static final int save_overlay_view = 0x7f090358;

  public static final int sawtooth = 0x7f090359;

  public static final int scale = 0x7f09035a;

  public static final int screen = 0x7f09035b;

  public static final int screen_brightness_tv = 0x7f09035c;

  public static final int screen_density_tv = 0x7f09035d;

  public static final int screen_dpi_tv = 0x7f09035e;

  public static final int screen_resolution_tv = 0x7f09035f;

  public static final int scroll = 0x7f090360;

  public static final int scrollIndicatorDown = 0x7f090361;

  public static final int scrollIndicatorUp = 0x7f090362;

  public static final int scrollView = 0x7f090363;

  public static final int scroll_frame = 0x7f090364;

  public static final int scroll_sv = 0x7f090365;

  /**
   * Blank final, assigned 0x7f090366 in the static block, between scroll_sv (0x7f090365) and
   * scrollable (0x7f090367).
   */
  public static final int scroll_text_view;

  public static final int scrollable = 0x7f090367;

  public static final int scroller = 0x7f090368;

  public static final int sdcard_clean_button = 0x7f090369;

  public static final int sdcard_free_tv = 0x7f09036a;

  public static final int sdcard_total_tv = 0x7f09036b;

  public static final int searchView = 0x7f09036c;

  public static final int search_badge = 0x7f09036d;

  public static final int search_bar = 0x7f09036e;

  public static final int search_button = 0x7f09036f;

  public static final int search_close_btn = 0x7f090370;

  public static final int search_edit_frame = 0x7f090371;

  public static final int search_go_btn = 0x7f090372;

  public static final int search_mag_icon = 0x7f090373;

  public static final int search_plate = 0x7f090374;

  public static final int search_src_text = 0x7f090375;

  public static final int search_voice_btn = 0x7f090376;

  public static final int secondary_info = 0x7f090377;

  public static final int select_dialog_listview = 0x7f090379;

  public static final int select_rl = 0x7f09037a;

  public static final int selected = 0x7f09037b;

  public static final int setting_toolbar = 0x7f090386;

  public static final int setting_toolbar_title_tv = 0x7f090387;

  public static final int share_des_tv = 0x7f090388;

  public static final int share_icon_iv = 0x7f090389;

  public static final int share_rl = 0x7f09038a;

  public static final int share_title_tv = 0x7f09038b;

  public static final int shortcut = 0x7f09038c;

  public static final int shortcut_des_tv = 0x7f09038d;

  public static final int shortcut_icon_iv = 0x7f09038e;

  public static final int shortcut_rl = 0x7f09038f;

  public static final int shortcut_title_tv = 0x7f090390;

  public static final int simpleRipple = 0x7f090394;

  public static final int sin = 0x7f090395;

  public static final int single_layout = 0x7f090396;

  public static final int single_layout_view = 0x7f090397;

  public static final int size_progress = 0x7f090398;

  public static final int size_progress_device = 0x7f090399;

  public static final int size_progress_sd = 0x7f09039a;

  public static final int size_tv = 0x7f09039b;

  public static final int slide = 0x7f09039d;

  public static final int sliding_tabs = 0x7f09039e;

  public static final int smallLabel = 0x7f09039f;

  public static final int snackbar_action = 0x7f0903a0;

  public static final int snackbar_text = 0x7f0903a1;

  public static final int software = 0x7f0903a4;

  /**
   * Blank final, assigned 0x7f0903a5 in the static block, between software (0x7f0903a4) and spacer
   * (0x7f0903a6).
   */
  public static final int space_bottom;

  public static final int spacer = 0x7f0903a6;

  public static final int special_effects_controller_view_tag = 0x7f0903a7;

  /**
   * Blank final, assigned 0x7f0903a8 in the static block. With speed_et and speed_sub_iv it fills
   * 0x7f0903a8 to 0x7f0903aa, before spherical_gl_surface_view (0x7f0903ab).
   */
  public static final int speed_add_iv;

  /**
   * Blank final, assigned 0x7f0903a9 in the static block.
   */
  public static final int speed_et;

  /**
   * Blank final, assigned 0x7f0903aa in the static block.
   */
  public static final int speed_sub_iv;

  public static final int spherical_gl_surface_view = 0x7f0903ab;

  public static final int spiral_background = 0x7f0903ac;

  public static final int spiral_container = 0x7f0903ad;

  public static final int spline = 0x7f0903b1;

  public static final int split_action_bar = 0x7f0903b2;

  public static final int spread = 0x7f0903b3;

  public static final int spread_inside = 0x7f0903b4;

  public static final int square = 0x7f0903b5;

  public static final int src_atop = 0x7f0903b6;

  public static final int src_in = 0x7f0903b7;

  public static final int src_over = 0x7f0903b8;

  public static final int srl_tag = 0x7f0903b9;

  public static final int standard = 0x7f0903ba;

  public static final int start = 0x7f0903bb;

  public static final int startHorizontal = 0x7f0903bc;

  public static final int startVertical = 0x7f0903bd;

  /**
   * Blank final, assigned 0x7f0903be in the static block, between startVertical (0x7f0903bd) and
   * startup_manager_action (0x7f0903bf).
   */
  public static final int start_fullscreen_wallpaper;

  public static final int startup_manager_action = 0x7f0903bf;

  public static final int staticLayout = 0x7f0903c0;

  public static final int staticPostLayout = 0x7f0903c1;

  public static final int status_bar_latest_event_content = 0x7f0903c2;

  public static final int statusbar_left_tv = 0x7f0903c3;

  public static final int statusbar_ll = 0x7f0903c4;

  public static final int statusbar_right_ll = 0x7f0903c5;

  public static final int statusbar_right_tv = 0x7f0903c6;

  public static final int step1_tv = 0x7f0903c7;

  public static final int step2_tv = 0x7f0903c8;

  public static final int steps_tv = 0x7f0903c9;

  public static final int stop = 0x7f0903ca;

  public static final int storage_action_ll = 0x7f0903cb;

  public static final int stretch = 0x7f0903cc;

  public static final int strokeSpiral = 0x7f0903cd;

  public static final int sublist_item_ll = 0x7f0903ce;

  public static final int sublist_ll = 0x7f0903cf;

  public static final int submenuarrow = 0x7f0903d0;

  public static final int submit_area = 0x7f0903d1;

  public static final int surface_view = 0x7f0903d2;

  public static final int switch_tv = 0x7f0903d3;

  public static final int tabMode = 0x7f0903d4;

  public static final int tag_accessibility_actions = 0x7f0903de;

  public static final int tag_accessibility_clickable_spans = 0x7f0903df;

  public static final int tag_accessibility_heading = 0x7f0903e0;

  public static final int tag_accessibility_pane_title = 0x7f0903e1;

  public static final int tag_screen_reader_focusable = 0x7f0903e2;

  public static final int tag_storage_path_bar = 0x7f0903e3;

  public static final int tag_transition_group = 0x7f0903e4;

  public static final int tag_unhandled_key_event_manager = 0x7f0903e5;

  public static final int tag_unhandled_key_listeners = 0x7f0903e6;

  public static final int temp_view = 0x7f0903e7;

  public static final int tertiary_info = 0x7f0903e8;

  public static final int test_checkbox_android_button_tint = 0x7f0903e9;

  public static final int test_checkbox_app_button_tint = 0x7f0903ea;

  public static final int test_radiobutton_android_button_tint = 0x7f0903eb;

  public static final int test_radiobutton_app_button_tint = 0x7f0903ec;

  public static final int test_screen_main_bg = 0x7f0903ed;

  /**
   * Blank final, assigned 0x7f0903ee in the static block, between test_screen_main_bg (0x7f0903ed)
   * and text (0x7f0903ef).
   */
  public static final int test_screen_tip_tv;

  public static final int text = 0x7f0903ef;

  public static final int text2 = 0x7f0903f0;

  public static final int textSpacerNoButtons = 0x7f0903f2;

  public static final int textSpacerNoTitle = 0x7f0903f3;

  public static final int textViewLayout = 0x7f0903f5;

  /**
   * Blank final, assigned 0x7f0903f6 in the static block, between textViewLayout (0x7f0903f5) and
   * text_input_end_icon (0x7f0903f7).
   */
  public static final int text_color_view;

  public static final int text_input_end_icon = 0x7f0903f7;

  public static final int text_input_start_icon = 0x7f0903f8;

  /**
   * Blank final, assigned 0x7f0903f9 in the static block, between text_input_start_icon
   * (0x7f0903f8) and textinput_counter (0x7f0903fa).
   */
  public static final int text_tv;

  public static final int textinput_counter = 0x7f0903fa;

  public static final int textinput_error = 0x7f0903fb;

  public static final int textinput_helper_text = 0x7f0903fc;

  public static final int textinput_placeholder = 0x7f0903fd;

  public static final int textinput_prefix_text = 0x7f0903fe;

  public static final int textinput_suffix_text = 0x7f0903ff;

  public static final int texture_view = 0x7f090400;

  public static final int thinking_analytics_tag_view_fragment_name = 0x7f090401;

  public static final int thinking_analytics_tag_view_id = 0x7f090402;

  public static final int thinking_analytics_tag_view_ignored = 0x7f090403;

  public static final int thinking_analytics_tag_view_onclick_timestamp = 0x7f090404;

  public static final int thinking_analytics_tag_view_properties = 0x7f090405;

  public static final int thinking_analytics_tag_view_value = 0x7f090406;

  public static final int tick = 0x7f090407;

  public static final int tick_mark = 0x7f090408;

  public static final int tick_mark_shadow = 0x7f090409;

  public static final int time = 0x7f09040a;

  public static final int time_tv = 0x7f09040b;

  /**
   * Blank final, assigned 0x7f09040c in the static block. It differs from title_tv (0x7f090412)
   * and from tv_title (0x7f09046a); only those two declared forms can appear as switch case
   * labels.
   */
  public static final int title;

  public static final int titleDividerNoCustom = 0x7f09040d;

  public static final int titleFrame = 0x7f09040e;

  public static final int title_clean_icon = 0x7f09040f;

  public static final int title_ll = 0x7f090410;

  public static final int title_template = 0x7f090411;

  public static final int title_tv = 0x7f090412;

  public static final int titlebar = 0x7f090413;

  public static final int titlebar_action_ad_ll = 0x7f090414;

  public static final int titlebar_action_iv = 0x7f090415;

  public static final int titlebar_action_ll = 0x7f090416;

  public static final int titlebar_action_menu_ll = 0x7f090417;

  public static final int titlebar_action_review_ll = 0x7f090418;

  public static final int titlebar_action_review_ll_2 = 0x7f090419;

  public static final int titlebar_ad_lv_2 = 0x7f09041a;

  public static final int titlebar_back_iv = 0x7f09041b;

  public static final int titlebar_ll = 0x7f09041c;

  public static final int titlebar_menu_iv = 0x7f09041d;

  public static final int titlebar_review_iv = 0x7f09041e;

  public static final int titlebar_review_ll = 0x7f09041f;

  public static final int titlelayouts = 0x7f090420;

  public static final int to_main = 0x7f090421;

  public static final int tool_icon_iv = 0x7f090423;

  public static final int toolbar = 0x7f090424;

  public static final int toolbar_button2_iv = 0x7f090425;

  public static final int toolbar_button2_ll = 0x7f090426;

  public static final int toolbar_button2_tv = 0x7f090427;

  public static final int toolbar_button_iv = 0x7f090428;

  public static final int toolbar_button_ll = 0x7f090429;

  public static final int toolbar_button_tv = 0x7f09042a;

  public static final int toolbar_checkbox_ll = 0x7f09042b;

  public static final int toolbar_ll = 0x7f09042c;

  public static final int toolbox = 0x7f09042d;

  public static final int top = 0x7f09042e;

  public static final int topPanel = 0x7f09042f;

  public static final int touch_outside = 0x7f090430;

  public static final int tracks = 0x7f090431;

  public static final int transition_current_scene = 0x7f090434;

  public static final int transition_layout_save = 0x7f090435;

  public static final int transition_position = 0x7f090436;

  public static final int transition_scene_layoutid_cache = 0x7f090437;

  public static final int transition_transform = 0x7f090438;

  public static final int triangle = 0x7f090439;

  public static final int tv = 0x7f09043a;

  public static final int tv_app_name = 0x7f09043b;

  public static final int tv_avail_info = 0x7f09043c;

  public static final int tv_boost = 0x7f09043d;

  public static final int tv_clean_title = 0x7f09043e;

  public static final int tv_content = 0x7f09043f;

  public static final int tv_content1 = 0x7f090440;

  public static final int tv_content2 = 0x7f090441;

  public static final int tv_count = 0x7f090442;

  public static final int tv_cpu_info = 0x7f090443;

  public static final int tv_cpu_percent = 0x7f090444;

  public static final int tv_cpu_tips = 0x7f090445;

  public static final int tv_current_info = 0x7f090446;

  public static final int tv_custom_theme_progress_info = 0x7f090447;

  public static final int tv_device = 0x7f090448;

  public static final int tv_device_storage = 0x7f090449;

  public static final int tv_empty = 0x7f09044a;

  public static final int tv_image_select = 0x7f09044b;

  public static final int tv_info = 0x7f09044c;

  public static final int tv_item_detail = 0x7f09044d;

  public static final int tv_item_name = 0x7f09044e;

  public static final int tv_jok = 0x7f09044f;

  public static final int tv_junk_standard_scanning_path = 0x7f090450;

  public static final int tv_junk_standard_scanning_tip = 0x7f090451;

  public static final int tv_loading_default = 0x7f090452;

  public static final int tv_menu = 0x7f090453;

  public static final int tv_name = 0x7f090454;

  public static final int tv_name_opt_1 = 0x7f090455;

  public static final int tv_name_opt_2 = 0x7f090456;

  public static final int tv_name_opt_3 = 0x7f090457;

  public static final int tv_name_opt_4 = 0x7f090458;

  public static final int tv_name_opt_5 = 0x7f090459;

  public static final int tv_opt_1 = 0x7f09045a;

  public static final int tv_opt_2 = 0x7f09045b;

  public static final int tv_opt_3 = 0x7f09045c;

  public static final int tv_opt_4 = 0x7f09045d;

  public static final int tv_opt_5 = 0x7f09045e;

  public static final int tv_progress_info = 0x7f09045f;

  public static final int tv_remind = 0x7f090460;

  public static final int tv_result_3 = 0x7f090461;

  public static final int tv_result_4 = 0x7f090462;

  public static final int tv_scanning = 0x7f090463;

  public static final int tv_sd = 0x7f090464;

  public static final int tv_sd_storage = 0x7f090465;

  public static final int tv_select = 0x7f090466;

  public static final int tv_select_sd = 0x7f090467;

  public static final int tv_status = 0x7f090468;

  public static final int tv_summary = 0x7f090469;

  public static final int tv_title = 0x7f09046a;

  public static final int tv_title1 = 0x7f09046b;

  public static final int tv_total_info = 0x7f09046c;

  public static final int txt1 = 0x7f09046d;

  public static final int txt2 = 0x7f09046e;

  public static final int unchecked = 0x7f09046f;

  public static final int uniform = 0x7f090470;

  public static final int uninstaller_size_tv = 0x7f090471;

  public static final int unlabeled = 0x7f090472;

  public static final int up = 0x7f090473;

  public static final int version_name_tv = 0x7f090475;

  public static final int vertical = 0x7f090476;

  /**
   * Blank final, assigned 0x7f090477 in the static block. With the five vibrator_* fields after
   * it, it fills 0x7f090477 to 0x7f09047c, between vertical (0x7f090476) and
   * video_decoder_gl_surface_view (0x7f09047d).
   */
  public static final int vertical_tv;

  public static final int vibrator_forever_tv;

  /**
   * Blank final, assigned 0x7f090479 in the static block. "interval" sorts before "once" and
   * "stop", so it comes between vibrator_forever_tv (0x7f090478) and vibrator_once_tv
   * (0x7f09047a).
   */
  public static final int vibrator_interval_time;

  public static final int vibrator_once_tv;

  public static final int vibrator_stop_tv;

  /**
   * Blank final, assigned 0x7f09047c in the static block. "vibrator_t" sorts after "vibrator_s",
   * so it closes the group.
   */
  public static final int vibrator_time;

  public static final int video_decoder_gl_surface_view = 0x7f09047d;

  public static final int view = 0x7f09047e;

  public static final int view_5 = 0x7f09047f;

  public static final int view_offset_helper = 0x7f090480;

  public static final int view_pager = 0x7f090481;

  public static final int view_tree_lifecycle_owner = 0x7f090482;

  public static final int view_tree_saved_state_registry_owner = 0x7f090483;

  public static final int view_tree_view_model_store_owner = 0x7f090484;

  public static final int viewflipper_shadow_size = 0x7f090485;

  public static final int visible = 0x7f090486;

  public static final int visible_removing_fragment_view_tag = 0x7f090487;

  public static final int vp = 0x7f090488;

  public static final int vv_art_d_a = 0x7f090489;

  public static final int wave_view = 0x7f09048a;

  public static final int wave_view_clean_now = 0x7f09048b;

  public static final int wave_view_number_tv = 0x7f09048c;

  public static final int wave_view_tip_tv = 0x7f09048d;

  public static final int whats_grid_mask = 0x7f09048e;

  public static final int whats_group_ll = 0x7f09048f;

  public static final int whatsapp_grid_iv = 0x7f090490;

  public static final int whatsapp_video_icon = 0x7f090491;

  public static final int when_playing = 0x7f090492;

  public static final int whitelist_item_remove_iv = 0x7f090493;

  public static final int whitelist_item_type_tv = 0x7f090494;

  /**
   * After whitelist_item_type_tv (0x7f090494), this field jumps to 0x7f0904bf. The wifi_* fields
   * that follow also skip values, for example wifi_name_tv at 0x7f0904c2 then wifi_signal_tv at
   * 0x7f0904c9.
   */
  public static final int wifi_ip_tv = 0x7f0904bf;

  public static final int wifi_iv = 0x7f0904c0;

  public static final int wifi_mac_tv = 0x7f0904c1;

  public static final int wifi_name_tv = 0x7f0904c2;

  public static final int wifi_signal_tv = 0x7f0904c9;

  public static final int wifi_speed_tv = 0x7f0904d2;

  public static final int window_button_ll1 = 0x7f0904d4;

  public static final int window_button_ll2 = 0x7f0904d5;

  public static final int window_button_tv1 = 0x7f0904d6;

  public static final int window_button_tv2 = 0x7f0904d7;

  public static final int window_ll = 0x7f0904d8;

  public static final int window_title_ll = 0x7f0904d9;

  public static final int window_title_tv = 0x7f0904da;

  public static final int withinBounds = 0x7f0904dc;

  public static final int wrap = 0x7f0904dd;

  public static final int wrap_content = 0x7f0904de;

  public static final int xxx_home_choose_flag = 0x7f0904df;

  public static final int xxx_home_remove = 0x7f0904e0;

  public static final int zcustomize_list = 0x7f0904e1;

  public static final int zero_corner_chip = 0x7f0904e2;

  public static final int zoom = 0x7f0904e3;

  static {
    // Runs once, when the JVM initializes this class, and gives each blank final field declared
    // above its only value. Java requires every such field to be assigned here exactly once, so
    // deleting an assignment or adding a second one for the same field is a compile error. The
    // assignments follow the same alphabetical order as the declarations.
    alphaSlideBar = 0x7f090058;
    alphaSlideBarFrame = 0x7f090059;
    bg_color_view = 0x7f090090;
    brightnessSlideBar = 0x7f0900aa;
    brightnessSlideBarFrame = 0x7f0900ab;
    bubble = 0x7f0900ad;
    card_view = 0x7f0900b7;
    choose_picture = 0x7f0900cc;
    click_to_start = 0x7f0900d7;
    colorPickerView = 0x7f0900dd;
    colorPickerViewFrame = 0x7f0900de;
    compass_view = 0x7f0900e0;
    copyProgress = 0x7f0900f1;
    current_degree_tv = 0x7f0900fc;
    example_bg = 0x7f090145;
    example_tv = 0x7f090146;
    feature_back = 0x7f09016b;
    feature_game_back = 0x7f090182;
    feature_game_title = 0x7f090183;
    feature_game_web = 0x7f090184;
    feature_more_tools_rv = 0x7f090185;
    feature_qr_create_back = 0x7f090186;
    feature_qr_create_btn = 0x7f090187;
    feature_qr_create_et = 0x7f090188;
    feature_qr_create_result_iv = 0x7f090189;
    feature_qr_create_share = 0x7f09018a;
    feature_qr_create_toolbar = 0x7f09018b;
    feature_qr_scan_album = 0x7f09018c;
    feature_qr_scan_back = 0x7f09018d;
    feature_qr_scan_flashlight_iv = 0x7f09018e;
    feature_qr_scan_toolbar = 0x7f09018f;
    feature_qr_scan_zxingview = 0x7f090190;
    fontSizeEt = 0x7f0901b4;
    font_add_iv = 0x7f0901b5;
    font_sub_iv = 0x7f0901b6;
    fullscreen_image = 0x7f0901bb;
    guess_number_input_et = 0x7f0901ec;
    guess_number_max_et = 0x7f0901ed;
    guess_number_min_et = 0x7f0901ee;
    guess_number_playing_statue = 0x7f0901ef;
    guess_number_restart_play = 0x7f0901f0;
    guess_number_see_answer = 0x7f0901f1;
    guess_number_start_play = 0x7f0901f2;
    guess_number_tip = 0x7f0901f3;
    guess_number_to_guess = 0x7f0901f4;
    // The assignment for icon comes after the guess_number_* group and before image_alpha_seek,
    // keeping the block in the same order as the field list.
    icon = 0x7f09020e;
    image_alpha_seek = 0x7f090219;
    image_status_container = 0x7f09021a;
    joke = 0x7f09024f;
    joke_back = 0x7f090250;
    joke_bottom_menu = 0x7f090251;
    joke_copy = 0x7f090252;
    joke_random = 0x7f090253;
    joke_tv = 0x7f090254;
    level_tv = 0x7f09025e;
    level_view = 0x7f09025f;
    more_bottom_joke_refresh_ll = 0x7f0902b6;
    picture_iv = 0x7f090304;
    remove_fullscreen_wallpaper = 0x7f09032a;
    scroll_text_view = 0x7f090366;
    space_bottom = 0x7f0903a5;
    speed_add_iv = 0x7f0903a8;
    speed_et = 0x7f0903a9;
    speed_sub_iv = 0x7f0903aa;
    start_fullscreen_wallpaper = 0x7f0903be;
    test_screen_tip_tv = 0x7f0903ee;
    text_color_view = 0x7f0903f6;
    text_tv = 0x7f0903f9;
    // Because title gets its value here rather than at its declaration, code that reads R$id.title
    // sees 0x7f09040c only after this block has run. The JVM guarantees that before any outside
    // read completes.
    title = 0x7f09040c;
    vertical_tv = 0x7f090477;
    vibrator_forever_tv = 0x7f090478;
    vibrator_interval_time = 0x7f090479;
    vibrator_once_tv = 0x7f09047a;
    vibrator_stop_tv = 0x7f09047b;
    vibrator_time = 0x7f09047c;
  }

  /**
   * Private and empty, this constructor is the only one the class has. Together with the final
   * modifier on the class, it means R$id is never instantiated or extended.
   */
  private R$id() {}
}
