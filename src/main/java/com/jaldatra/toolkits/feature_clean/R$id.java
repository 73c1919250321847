/*
 * Holds 940 named int ids and nothing else: it has no methods and no state that changes, and its
 * private constructor keeps it from being instantiated, so its only job is giving each name a
 * fixed number. Each field is a static final int set from a literal, which makes it a constant
 * variable, so the compiler copies the number into every class that names it instead of reading
 * this class at run time. The numbers rise with the character-code order of the names, so
 * uppercase-led names come first and names that differ only in case or underscores sit next to
 * each other. No two fields share a number, so any mix of them can be used as case labels in one
 * switch.
 */
package com.jaldatra.toolkits.feature_clean;

/**
 * Being final, the class cannot be subclassed, so no other type can add or hide names under it.
 * With the private constructor at the end, it works only as a namespace for constants. The dollar
 * sign is a legal identifier character, so source code refers to the class by exactly this name.
 */
public final class R$id {
  /**
   * The smallest number in the class. Between it and the largest, zero_corner_chip at 2131297506,
   * lie 1250 numbers but only 940 fields. A table indexed by id minus 2131296257 would therefore
   * need 1250 slots and leave 310 of them empty.
   */
  public static final int BOTTOM_END = 2131296257;
  
  /**
   * Callers hold a copy of this number in their own compiled code. Changing the literal here only
   * reaches a dependent class after that class is recompiled; until then it keeps using
   * 2131296258.
   */
  public static final int BOTTOM_START = 2131296258;
  
  /**
   * No field here holds 2131296259 or 2131296260, which fall between BOTTOM_START and this field.
   * Adding one to an id is therefore not a reliable way to reach the next name in the listing.
   */
  public static final int FixedBehind = 2131296261;
  
  /**
   * Reading a constant variable like this one does not trigger initialization of R$id. Nothing
   * runs when a field is used, and the class holds no static block that could fail.
   */
  public static final int FixedFront = 2131296262;
  
  /**
   * Uppercase letters have lower character codes than lowercase ones ('M' is 77, 'a' is 97). That
   * is why the capitalized names at the top get smaller numbers than accelerate and everything
   * after it.
   */
  public static final int MatchLayout = 2131296264;
  
  public static final int NO_DEBUG = 2131296265;
  
  /**
   * Because SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold distinct constants (2131296267, 2131296268,
   * 2131296269), they can share one switch as separate case labels. If a field from another class
   * with an equal number were added to that switch, it would be a compile error for a duplicate
   * label.
   */
  public static final int SHOW_ALL = 2131296267;
  
  public static final int SHOW_PATH = 2131296268;
  
  public static final int SHOW_PROGRESS = 2131296269;
  
  /**
   * Scale here (2131296271) and scale near the end (2131297114) differ only in the first letter's
   * case. Java names are case-sensitive, so choosing the wrong one still compiles and silently
   * selects the other id.
   */
  public static final int Scale = 2131296271;
  
  public static final int TOP_END = 2131296272;
  
  public static final int TOP_START = 2131296273;
  
  public static final int Translate = 2131296274;
  
  public static final int accelerate = 2131296276;
  
  public static final int access_border = 2131296277;
  
  public static final int accessibility_action_clickable_span = 2131296278;
  
  /**
   * The numbered series from 0 to 31 gets its numbers by character order of the full name, not by
   * numeric suffix. After this field at 2131296279 comes _1 at 2131296280, and then _10 rather
   * than _2.
   */
  public static final int accessibility_custom_action_0 = 2131296279;
  
  public static final int accessibility_custom_action_1 = 2131296280;
  
  /**
   * This field takes 2131296281, right after _1, because "1" followed by "0" sorts before "2". The
   * whole series therefore runs 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, then 4 to 9.
   */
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
   * Because of that ordering, computing an id as accessibility_custom_action_0 plus n lands on the
   * right field only for n of 0 and 1. Plus 2 gives 2131296281, which is
   * accessibility_custom_action_10, while this field is 2131296291. Code that needs field n must
   * name it or use a lookup built from the fields.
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
   * This field closes the series of 32. Its values fill 2131296279 through 2131296310 with no gap
   * and no outside field in between, so a range check on those two bounds matches exactly this
   * series, even though the order inside it is not numeric.
   */
  public static final int accessibility_custom_action_9 = 2131296310;
  
  /**
   * The digit '0' has code 48 and the underscore has code 95. action0 therefore gets a smaller
   * number than action_bar and every other action_ name that follows.
   */
  public static final int action0 = 2131296311;
  
  public static final int action_bar = 2131296312;
  
  public static final int action_bar_activity_content = 2131296313;
  
  public static final int action_bar_container = 2131296314;
  
  public static final int action_bar_root = 2131296315;
  
  public static final int action_bar_spinner = 2131296316;
  
  public static final int action_bar_subtitle = 2131296317;
  
  public static final int action_bar_title = 2131296318;
  
  public static final int action_button = 2131296319;
  
  public static final int action_container = 2131296320;
  
  public static final int action_context_bar = 2131296321;
  
  public static final int action_divider = 2131296322;
  
  public static final int action_image = 2131296323;
  
  public static final int action_iv = 2131296324;
  
  public static final int action_menu_divider = 2131296325;
  
  public static final int action_menu_presenter = 2131296326;
  
  public static final int action_mode_bar = 2131296327;
  
  public static final int action_mode_bar_stub = 2131296328;
  
  public static final int action_mode_close_button = 2131296329;
  
  public static final int action_text = 2131296330;
  
  public static final int actions = 2131296331;
  
  public static final int activity_chooser_view_content = 2131296332;
  
  public static final int ad_iv = 2131296333;
  
  public static final int add = 2131296334;
  
  public static final int advanced_btn_tv = 2131296335;
  
  public static final int advanced_des_tv = 2131296336;
  
  public static final int advanced_divider_v = 2131296337;
  
  public static final int advanced_icon_iv = 2131296338;
  
  public static final int advanced_rl = 2131296339;
  
  public static final int advanced_title_tv = 2131296340;
  
  public static final int alertTitle = 2131296341;
  
  public static final int aligned = 2131296342;
  
  /**
   * 2131296343 through 2131296346, between aligned and this field, belong to no field here. The
   * listing skips numbers at several places like this, so neighbours in the source are not always
   * one apart.
   */
  public static final int anim_titlebar_back_iv = 2131296347;
  
  public static final int anim_view = 2131296348;
  
  public static final int animateToEnd = 2131296349;
  
  public static final int animateToStart = 2131296350;
  
  /**
   * This field and app_name_tv hold different numbers (2131296351 and 2131296353), and app_icon_iv
   * at 2131296352 sits between them. They are separate ids: passing one where the other is
   * expected finds a different element or nothing.
   */
  public static final int appName = 2131296351;
  
  public static final int app_icon_iv = 2131296352;
  
  public static final int app_name_tv = 2131296353;
  
  public static final int asConfigured = 2131296354;
  
  public static final int async = 2131296355;
  
  public static final int auto = 2131296356;
  
  public static final int autoComplete = 2131296357;
  
  public static final int autoCompleteToEnd = 2131296358;
  
  public static final int autoCompleteToStart = 2131296359;
  
  public static final int auto_check_tv = 2131296360;
  
  public static final int auto_running = 2131296361;
  
  public static final int automatic = 2131296362;
  
  /**
   * back_iv, file_back_iv, titlebar_back_iv and anim_titlebar_back_iv all end alike but hold four
   * unrelated numbers. Each caller must use the exact field its element was given. 2131296363,
   * just before this one, is held by no field.
   */
  public static final int back_iv = 2131296364;
  
  public static final int backuped_tv = 2131296365;
  
  public static final int base_card = 2131296367;
  
  public static final int base_card_group = 2131296368;
  
  public static final int baseline = 2131296369;
  
  public static final int battery_app_action = 2131296370;
  
  public static final int battery_app_icon_iv = 2131296371;
  
  public static final int battery_app_name_tv = 2131296372;
  
  public static final int battery_bottom_button = 2131296373;
  
  public static final int battery_bottom_rl = 2131296374;
  
  public static final int battery_btn = 2131296375;
  
  public static final int battery_btn_tv = 2131296376;
  
  public static final int battery_clean_joke = 2131296377;
  
  public static final int battery_des_tv = 2131296378;
  
  public static final int battery_header_summary = 2131296379;
  
  public static final int battery_icon_iv = 2131296380;
  
  public static final int battery_icon_rl = 2131296381;
  
  public static final int battery_iv = 2131296382;
  
  public static final int battery_level_tv = 2131296383;
  
  public static final int battery_list_view = 2131296384;
  
  public static final int battery_rl = 2131296385;
  
  public static final int battery_status_tv = 2131296386;
  
  public static final int battery_symbol = 2131296387;
  
  public static final int battery_technology_tv = 2131296388;
  
  public static final int battery_temperature_tv = 2131296389;
  
  public static final int battery_title_tv = 2131296390;
  
  public static final int battery_tv = 2131296391;
  
  public static final int battery_voltage_tv = 2131296392;
  
  public static final int bcal_battery = 2131296393;
  
  public static final int bcal_cooling = 2131296394;
  
  public static final int bcal_screen = 2131296395;
  
  /**
   * The three bcal_ fields end at 2131296395, and betatest starts at 2131296398. The two numbers
   * between are absent here.
   */
  public static final int betatest = 2131296398;
  
  public static final int blocking = 2131296403;
  
  public static final int body = 2131296404;
  
  public static final int boost = 2131296405;
  
  public static final int boost_result_item = 2131296406;
  
  public static final int boost_result_item_btn = 2131296407;
  
  public static final int boost_result_item_btn_tv = 2131296408;
  
  public static final int boost_result_item_des_tv = 2131296409;
  
  public static final int boost_result_item_divider_v = 2131296410;
  
  public static final int boost_result_item_icon_iv = 2131296411;
  
  public static final int boost_result_item_icon_rl = 2131296412;
  
  public static final int boost_result_item_recommend = 2131296413;
  
  public static final int boost_result_item_tips = 2131296414;
  
  public static final int boost_result_item_title_tv = 2131296415;
  
  public static final int boost_text_view = 2131296416;
  
  public static final int border = 2131296417;
  
  public static final int bottom = 2131296418;
  
  public static final int bottom_btn_ll = 2131296419;
  
  public static final int bottom_button = 2131296420;
  
  public static final int bottom_button_2 = 2131296421;
  
  public static final int bottom_layout = 2131296422;
  
  public static final int bottom_ll = 2131296423;
  
  public static final int bottom_rl = 2131296424;
  
  public static final int bounce = 2131296425;
  
  /**
   * bounce ends at 2131296425 and button starts at 2131296430, leaving four numbers unused by this
   * class. After button, the buttonDefault names and buttonPanel follow in one unbroken run up to
   * 2131296434.
   */
  public static final int button = 2131296430;
  
  public static final int buttonDefaultNegative = 2131296431;
  
  public static final int buttonDefaultNeutral = 2131296432;
  
  public static final int buttonDefaultPositive = 2131296433;
  
  public static final int buttonPanel = 2131296434;
  
  public static final int cancel_action = 2131296436;
  
  public static final int cancel_button = 2131296437;
  
  public static final int card_ll = 2131296438;
  
  public static final int cb_auto_check = 2131296440;
  
  public static final int cb_no_remind = 2131296441;
  
  public static final int center = 2131296442;
  
  public static final int chain = 2131296445;
  
  public static final int check = 2131296447;
  
  public static final int check_ll = 2131296448;
  
  /**
   * checkbox, checkbox_cb, checkbox_ll and checkbox_rl fill 2131296449 to 2131296452 in that
   * order, with checked right after at 2131296453. Despite the shared prefix, cb_auto_check
   * (2131296440) sorts far earlier because it begins with "cb".
   */
  public static final int checkbox = 2131296449;
  
  public static final int checkbox_cb = 2131296450;
  
  public static final int checkbox_ll = 2131296451;
  
  public static final int checkbox_rl = 2131296452;
  
  public static final int checked = 2131296453;
  
  public static final int chip = 2131296454;
  
  /**
   * chip1 through chip3 follow chip directly (2131296455 to 2131296457), so chip plus n equals
   * chipn for n from 1 to 3. The rule stops there: chip plus 4 gives 2131296458, which is
   * chip_group.
   */
  public static final int chip1 = 2131296455;
  
  public static final int chip2 = 2131296456;
  
  public static final int chip3 = 2131296457;
  
  public static final int chip_group = 2131296458;
  
  public static final int choice_list = 2131296459;
  
  public static final int chronometer = 2131296461;
  
  public static final int clean = 2131296462;
  
  public static final int clean_header = 2131296463;
  
  public static final int clean_left_ll = 2131296464;
  
  public static final int clean_result_icon = 2131296465;
  
  public static final int clean_result_joke_tv = 2131296466;
  
  public static final int clean_result_title_tv = 2131296467;
  
  public static final int clean_rl = 2131296468;
  
  public static final int clean_standard_title = 2131296469;
  
  public static final int clear_text = 2131296470;
  
  public static final int close_views = 2131296474;
  
  public static final int closes = 2131296475;
  
  public static final int common_single_btn_rl = 2131296479;
  
  public static final int complete_body = 2131296481;
  
  public static final int complete_layout = 2131296482;
  
  public static final int complete_text = 2131296483;
  
  public static final int complete_title = 2131296484;
  
  public static final int confirm_button = 2131296485;
  
  public static final int container = 2131296486;
  
  public static final int container_rl = 2131296487;
  
  public static final int content = 2131296488;
  
  public static final int contentListView = 2131296489;
  
  public static final int contentListViewFrame = 2131296490;
  
  public static final int contentPanel = 2131296491;
  
  public static final int contentScrollView = 2131296492;
  
  public static final int content_container = 2131296493;
  
  public static final int continue_opt = 2131296494;
  
  public static final int control = 2131296495;
  
  public static final int coordinator = 2131296496;
  
  public static final int cos = 2131296498;
  
  public static final int count_tv = 2131296499;
  
  public static final int cpu_activity_over_item_btn = 2131296500;
  
  public static final int cpu_activity_over_item_btn_tv = 2131296501;
  
  public static final int cpu_arch_tv = 2131296502;
  
  public static final int cpu_cores_tv = 2131296503;
  
  public static final int cpu_frequency_tv = 2131296504;
  
  public static final int cpu_model_tv = 2131296505;
  
  public static final int cpucooler = 2131296506;
  
  public static final int cup_cool_button = 2131296507;
  
  public static final int custom = 2131296509;
  
  public static final int customPanel = 2131296510;
  
  public static final int customViewFrame = 2131296511;
  
  public static final int custom_toast_ll = 2131296512;
  
  public static final int custom_toast_tv = 2131296513;
  
  public static final int cut = 2131296514;
  
  public static final int date_picker_actions = 2131296515;
  
  public static final int decelerate = 2131296516;
  
  public static final int decelerateAndComplete = 2131296517;
  
  public static final int decor_content_parent = 2131296518;
  
  public static final int default_activity_button = 2131296519;
  
  public static final int deltaRelative = 2131296521;
  
  public static final int design_bottom_sheet = 2131296523;
  
  public static final int design_menu_item_action_area = 2131296524;
  
  public static final int design_menu_item_action_area_stub = 2131296525;
  
  public static final int design_menu_item_text = 2131296526;
  
  public static final int design_navigation_view = 2131296527;
  
  public static final int detail_tv = 2131296528;
  
  public static final int device_imei_tv = 2131296529;
  
  /**
   * Each device_..._tv field and its _tv_1 partner differ by exactly one, because appending "_1"
   * sorts directly after the shorter name here. For the six pairs imei, manufacturer, model,
   * number, root and uptime, adding one to the first lands on the second; for example,
   * device_uptime_tv 2131296539 becomes 2131296540.
   */
  public static final int device_imei_tv_1 = 2131296530;
  
  public static final int device_manufacturer_tv = 2131296531;
  
  public static final int device_manufacturer_tv_1 = 2131296532;
  
  public static final int device_model_tv = 2131296533;
  
  public static final int device_model_tv_1 = 2131296534;
  
  public static final int device_number_tv = 2131296535;
  
  public static final int device_number_tv_1 = 2131296536;
  
  public static final int device_root_tv = 2131296537;
  
  public static final int device_root_tv_1 = 2131296538;
  
  public static final int device_uptime_tv = 2131296539;
  
  public static final int device_uptime_tv_1 = 2131296540;
  
  public static final int dialog_button = 2131296541;
  
  public static final int dialog_list = 2131296546;
  
  public static final int divider_iv = 2131296556;
  
  public static final int dot = 2131296557;
  
  public static final int doubleRipple = 2131296558;
  
  public static final int down = 2131296559;
  
  public static final int dragDown = 2131296560;
  
  public static final int dragEnd = 2131296561;
  
  public static final int dragLeft = 2131296562;
  
  public static final int dragRight = 2131296563;
  
  public static final int dragStart = 2131296564;
  
  public static final int dragUp = 2131296565;
  
  public static final int drawover_tv_1 = 2131296566;
  
  public static final int drawover_tv_2 = 2131296567;
  
  public static final int dropdown_menu = 2131296568;
  
  /**
   * duplicate_files (2131296569) and feature_clean_duplicate_file (2131296624) differ in prefix
   * and in the final s. They are unrelated numbers, not aliases of each other.
   */
  public static final int duplicate_files = 2131296569;
  
  public static final int easeIn = 2131296570;
  
  public static final int easeInOut = 2131296571;
  
  public static final int easeOut = 2131296572;
  
  public static final int edit_query = 2131296574;
  
  public static final int empty_layout = 2131296575;
  
  public static final int empty_tv = 2131296576;
  
  public static final int end = 2131296577;
  
  public static final int end_padder = 2131296578;
  
  /**
   * 29 numbers, 2131296579 through 2131296607, lie between end_padder and this field and belong to
   * no field here. This is the second-widest gap in the class.
   */
  public static final int expand_activities_button = 2131296608;
  
  public static final int expand_iv = 2131296609;
  
  public static final int expand_listview = 2131296610;
  
  public static final int expanded_menu = 2131296611;
  
  public static final int fab_btn_system = 2131296612;
  
  public static final int fab_btn_user = 2131296613;
  
  public static final int fab_expand_menu_button = 2131296614;
  
  public static final int fab_label = 2131296615;
  
  public static final int fab_layout = 2131296616;
  
  public static final int facebookads_rl = 2131296617;
  
  public static final int fade = 2131296618;
  
  /**
   * The 22 feature_clean_ fields occupy 2131296620 through 2131296641 with no gap and nothing else
   * inside. A test of id between those two bounds therefore matches exactly this group. fade at
   * 2131296618 sits just outside, and 2131296619 is unused.
   */
  public static final int feature_clean_application_manage = 2131296620;
  
  public static final int feature_clean_big_file = 2131296621;
  
  public static final int feature_clean_cpu_cool = 2131296622;
  
  public static final int feature_clean_cpu_cool_temperature_tv = 2131296623;
  
  public static final int feature_clean_duplicate_file = 2131296624;
  
  public static final int feature_clean_file_manager = 2131296625;
  
  public static final int feature_clean_file_manager_view = 2131296626;
  
  public static final int feature_clean_one_click_acceleration = 2131296627;
  
  public static final int feature_clean_power_saving = 2131296628;
  
  /**
   * The ram_size group and the rom_size group have the same four suffixes in the same order. Each
   * rom_size field is therefore its ram_size counterpart plus five; for example, 2131296629 for
   * ram clean_now becomes 2131296634 for rom clean_now, and 2131296631 for ram pb becomes
   * 2131296636 for rom pb.
   */
  public static final int feature_clean_ram_size_clean_now = 2131296629;
  
  public static final int feature_clean_ram_size_desc = 2131296630;
  
  public static final int feature_clean_ram_size_pb = 2131296631;
  
  public static final int feature_clean_ram_size_title = 2131296632;
  
  public static final int feature_clean_rest_clean = 2131296633;
  
  public static final int feature_clean_rom_size_clean_now = 2131296634;
  
  public static final int feature_clean_rom_size_desc = 2131296635;
  
  public static final int feature_clean_rom_size_pb = 2131296636;
  
  public static final int feature_clean_rom_size_title = 2131296637;
  
  public static final int feature_clean_same_photo = 2131296638;
  
  public static final int feature_clean_system_info = 2131296639;
  
  public static final int feature_clean_video = 2131296640;
  
  public static final int feature_clean_wifi = 2131296641;
  
  /**
   * After feature_clean_wifi at 2131296641, numbers up to 2131296662 are unused here, so this
   * field starts a new run at 2131296663. Its name stands as written.
   */
  public static final int fgelv_tag_changed_visibility = 2131296663;
  
  public static final int fifth_info = 2131296664;
  
  public static final int file_back_iv = 2131296665;
  
  public static final int file_icon_iv = 2131296666;
  
  public static final int file_manager_clean_joke = 2131296667;
  
  public static final int file_modify_tv = 2131296668;
  
  public static final int file_name_tv = 2131296669;
  
  public static final int file_path_tv = 2131296670;
  
  public static final int file_size_tv = 2131296671;
  
  public static final int fill = 2131296672;
  
  public static final int fillSpiral = 2131296673;
  
  public static final int filled = 2131296676;
  
  public static final int filter_edit = 2131296677;
  
  public static final int fixed = 2131296680;
  
  public static final int flexible_space = 2131296685;
  
  public static final int flip = 2131296686;
  
  public static final int flipper = 2131296687;
  
  public static final int floating = 2131296688;
  
  public static final int fm_ad_layout = 2131296689;
  
  public static final int folder_detail_tv = 2131296690;
  
  public static final int foldername = 2131296691;
  
  public static final int forever = 2131296695;
  
  public static final int fourth_info = 2131296696;
  
  public static final int fragment_container_view_tag = 2131296697;
  
  public static final int frame_whitelist_ll = 2131296698;
  
  /**
   * function_item_1 through function_item_8 hold 2131296700 through 2131296707. Their suffixes are
   * all single digits, so numeric and character order agree, and item n is function_item_1 plus n
   * minus 1; for example, item 5 is 2131296704. function_layout follows at 2131296708, so n of 9
   * would not be a function_item.
   */
  public static final int function_item_1 = 2131296700;
  
  public static final int function_item_2 = 2131296701;
  
  public static final int function_item_3 = 2131296702;
  
  public static final int function_item_4 = 2131296703;
  
  public static final int function_item_5 = 2131296704;
  
  public static final int function_item_6 = 2131296705;
  
  public static final int function_item_7 = 2131296706;
  
  public static final int function_item_8 = 2131296707;
  
  public static final int function_layout = 2131296708;
  
  public static final int ggviews = 2131296709;
  
  public static final int ghost_view = 2131296710;
  
  public static final int ghost_view_holder = 2131296711;
  
  public static final int glide_custom_view_target_tag = 2131296712;
  
  public static final int gone = 2131296713;
  
  public static final int grant_bottom_tv = 2131296714;
  
  public static final int grant_cancel_tip_tv = 2131296715;
  
  public static final int grant_content_tips = 2131296716;
  
  /**
   * The grant_item icon, rl and tv families each run 0 to 3 consecutively. Index k gives icon at
   * 2131296717 plus k, rl at 2131296721 plus k, and tv at 2131296726 plus k. grant_item_sv at
   * 2131296725 sits between the rl and tv families, which is why the tv base is 726 and not 725.
   */
  public static final int grant_item_icon_0 = 2131296717;
  
  public static final int grant_item_icon_1 = 2131296718;
  
  public static final int grant_item_icon_2 = 2131296719;
  
  public static final int grant_item_icon_3 = 2131296720;
  
  public static final int grant_item_rl_0 = 2131296721;
  
  public static final int grant_item_rl_1 = 2131296722;
  
  public static final int grant_item_rl_2 = 2131296723;
  
  public static final int grant_item_rl_3 = 2131296724;
  
  public static final int grant_item_sv = 2131296725;
  
  public static final int grant_item_tv_0 = 2131296726;
  
  public static final int grant_item_tv_1 = 2131296727;
  
  public static final int grant_item_tv_2 = 2131296728;
  
  public static final int grant_item_tv_3 = 2131296729;
  
  public static final int grant_tip_phone_iv = 2131296730;
  
  public static final int grant_tip_tv = 2131296731;
  
  public static final int grant_title_ll = 2131296732;
  
  /**
   * grid_item_layout_0 through _7 occupy 2131296735 through 2131296742, so layout k is this field
   * plus k for k from 0 to 7. Plus 8 gives 2131296743, which is group_divider.
   */
  public static final int grid_item_layout_0 = 2131296735;
  
  public static final int grid_item_layout_1 = 2131296736;
  
  public static final int grid_item_layout_2 = 2131296737;
  
  public static final int grid_item_layout_3 = 2131296738;
  
  public static final int grid_item_layout_4 = 2131296739;
  
  public static final int grid_item_layout_5 = 2131296740;
  
  public static final int grid_item_layout_6 = 2131296741;
  
  public static final int grid_item_layout_7 = 2131296742;
  
  public static final int group_divider = 2131296743;
  
  public static final int group_margin_layout = 2131296744;
  
  public static final int group_name_tv = 2131296745;
  
  public static final int guide_bottom_tv = 2131296757;
  
  public static final int guide_drawover_ll = 2131296758;
  
  public static final int guide_item_sep_view = 2131296759;
  
  public static final int guide_line = 2131296760;
  
  /**
   * The step 0 and step 1 guide fields use different suffix sets, so no single offset maps every
   * step 0 field to its step 1 counterpart. The rl, summary and tv members are five apart
   * (2131296762 to 2131296767, 2131296763 to 2131296768, 2131296764 to 2131296769). The first
   * member of each step is only four apart (2131296761 to 2131296765).
   */
  public static final int guide_step_0_itv = 2131296761;
  
  public static final int guide_step_0_rl = 2131296762;
  
  public static final int guide_step_0_summary_tv = 2131296763;
  
  public static final int guide_step_0_tv = 2131296764;
  
  public static final int guide_step_1_icon = 2131296765;
  
  public static final int guide_step_1_iv2 = 2131296766;
  
  public static final int guide_step_1_rl = 2131296767;
  
  public static final int guide_step_1_summary = 2131296768;
  
  public static final int guide_step_1_tv = 2131296769;
  
  public static final int guide_tip_phone_iv = 2131296770;
  
  public static final int guide_tip_tv = 2131296771;
  
  public static final int hardware = 2131296772;
  
  public static final int header = 2131296773;
  
  public static final int header_layout = 2131296774;
  
  public static final int home = 2131296776;
  
  public static final int honorRequest = 2131296779;
  
  public static final int horizontal = 2131296780;
  
  public static final int ic_best_pic = 2131296781;
  
  public static final int icon = 2131296782;
  
  public static final int icon_group = 2131296783;
  
  public static final int icon_iv = 2131296784;
  
  public static final int icon_switch = 2131296785;
  
  public static final int icon_tv = 2131296786;
  
  public static final int iconics_tag_id = 2131296787;
  
  public static final int id_fragment = 2131296788;
  
  public static final int ignore = 2131296790;
  
  public static final int ignoreRequest = 2131296791;
  
  public static final int image = 2131296792;
  
  public static final int indicator_iv = 2131296795;
  
  public static final int indicator_tv = 2131296796;
  
  public static final int info = 2131296797;
  
  public static final int info_ram_fl = 2131296798;
  
  public static final int info_rom_fl = 2131296799;
  
  public static final int info_sdcard_fl = 2131296800;
  
  public static final int info_sv = 2131296801;
  
  public static final int invisible = 2131296803;
  
  public static final int italic = 2131296804;
  
  public static final int item_click_support = 2131296807;
  
  public static final int item_left_ll = 2131296813;
  
  public static final int item_ll = 2131296814;
  
  public static final int item_touch_helper_previous_elevation = 2131296818;
  
  public static final int iv = 2131296819;
  
  public static final int iv_arrow_1 = 2131296820;
  
  public static final int iv_arrow_2 = 2131296821;
  
  public static final int iv_arrow_big_file = 2131296822;
  
  public static final int iv_battery_cool_animator_bg = 2131296825;
  
  public static final int iv_default = 2131296827;
  
  public static final int iv_icon = 2131296828;
  
  public static final int iv_icon_1 = 2131296829;
  
  public static final int iv_icon_2 = 2131296830;
  
  public static final int iv_red = 2131296831;
  
  public static final int iv_scanning = 2131296832;
  
  public static final int iv_titlebar_right = 2131296833;
  
  /**
   * Like the device_ pairs, each java_..._tv field is followed directly by its _tv_1 partner. The
   * six pairs class_version, home, specification, specification_version, vendor and version fill
   * 2131296835 through 2131296846 without a gap.
   */
  public static final int java_class_version_tv = 2131296835;
  
  public static final int java_class_version_tv_1 = 2131296836;
  
  public static final int java_home_tv = 2131296837;
  
  public static final int java_home_tv_1 = 2131296838;
  
  public static final int java_specification_tv = 2131296839;
  
  public static final int java_specification_tv_1 = 2131296840;
  
  public static final int java_specification_version_tv = 2131296841;
  
  public static final int java_specification_version_tv_1 = 2131296842;
  
  public static final int java_vendor_tv = 2131296843;
  
  public static final int java_vendor_tv_1 = 2131296844;
  
  public static final int java_version_tv = 2131296845;
  
  public static final int java_version_tv_1 = 2131296846;
  
  public static final int jumpToEnd = 2131296853;
  
  public static final int jumpToStart = 2131296854;
  
  public static final int junk_list = 2131296855;
  
  public static final int label = 2131296856;
  
  public static final int labeled = 2131296857;
  
  public static final int largeLabel = 2131296858;
  
  public static final int layout = 2131296860;
  
  public static final int left = 2131296861;
  
  public static final int lin_anim_title = 2131296864;
  
  public static final int lin_fm_icon = 2131296865;
  
  public static final int line = 2131296866;
  
  public static final int line1 = 2131296867;
  
  public static final int line3 = 2131296868;
  
  public static final int linear = 2131296869;
  
  public static final int listMode = 2131296870;
  
  public static final int list_container = 2131296871;
  
  public static final int list_item = 2131296872;
  
  public static final int list_lv = 2131296873;
  
  public static final int list_view = 2131296874;
  
  public static final int ll = 2131296875;
  
  public static final int ll_base_card = 2131296877;
  
  public static final int ll_content = 2131296878;
  
  public static final int ll_fm_search = 2131296881;
  
  public static final int ll_ignore_item = 2131296882;
  
  public static final int ll_info_content = 2131296883;
  
  public static final int ll_not_remind = 2131296884;
  
  public static final int ll_not_save = 2131296885;
  
  public static final int ll_protect_file = 2131296886;
  
  public static final int ll_protect_folder = 2131296887;
  
  public static final int ll_root_view = 2131296888;
  
  public static final int ll_titlebar = 2131296889;
  
  public static final int ll_titlebar_action = 2131296890;
  
  public static final int ll_titlebar_right = 2131296891;
  
  public static final int ll_toolbar = 2131296892;
  
  public static final int ll_uninstall_search = 2131296893;
  
  public static final int ln_ad = 2131296894;
  
  public static final int ln_btn = 2131296895;
  
  public static final int ln_content = 2131296896;
  
  public static final int ln_down = 2131296897;
  
  public static final int ln_down_1 = 2131296898;
  
  public static final int ln_empty = 2131296899;
  
  public static final int ln_loading = 2131296900;
  
  /**
   * ln_opt_1 to _5 (2131296901 to 2131296905), tv_name_opt_1 to _5 (2131297365 to 2131297369) and
   * tv_opt_1 to _5 (2131297370 to 2131297374) each run without gaps. So option n is the first
   * field of a family plus n minus 1, and tv_opt_n is tv_name_opt_n plus five; for example,
   * 2131297365 plus 5 gives 2131297370.
   */
  public static final int ln_opt_1 = 2131296901;
  
  public static final int ln_opt_2 = 2131296902;
  
  public static final int ln_opt_3 = 2131296903;
  
  public static final int ln_opt_4 = 2131296904;
  
  public static final int ln_opt_5 = 2131296905;
  
  public static final int ln_path_content = 2131296906;
  
  public static final int ln_switch = 2131296907;
  
  public static final int ln_up = 2131296908;
  
  public static final int loading_layout = 2131296909;
  
  public static final int lottie_layer_name = 2131296916;
  
  public static final int lv_clean = 2131296917;
  
  public static final int lv_clean_anim = 2131296918;
  
  public static final int main_icon_iv = 2131296919;
  
  public static final int main_icon_rl = 2131296920;
  
  public static final int main_rl = 2131296921;
  
  public static final int main_title_tv = 2131296922;
  
  /**
   * No main_title_tv3 exists, so main_title_tv4 is main_title_tv2 plus one (2131296923 and
   * 2131296924). A loop adding the suffix difference would look for 2131296925, which no field
   * here holds. 2131296925 through 2131296933 are all unused before mainrootview.
   */
  public static final int main_title_tv2 = 2131296923;
  
  public static final int main_title_tv4 = 2131296924;
  
  public static final int mainrootview = 2131296934;
  
  public static final int mask_view = 2131296935;
  
  public static final int masked = 2131296936;
  
  public static final int media_actions = 2131296937;
  
  public static final int memorytext = 2131296938;
  
  public static final int menu_iv = 2131296939;
  
  public static final int message = 2131296940;
  
  public static final int middle = 2131296941;
  
  public static final int minMax = 2131296942;
  
  public static final int mini = 2131296943;
  
  public static final int month_grid = 2131296944;
  
  public static final int month_navigation_bar = 2131296945;
  
  public static final int month_navigation_fragment_toggle = 2131296946;
  
  public static final int month_navigation_next = 2131296947;
  
  public static final int month_navigation_previous = 2131296948;
  
  public static final int month_title = 2131296949;
  
  public static final int motion_base = 2131296951;
  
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
  
  public static final int multLangTextView = 2131296973;
  
  public static final int multiple_actions_down = 2131296974;
  
  public static final int multiply = 2131296975;
  
  public static final int name_tv = 2131296976;
  
  public static final int navigation_header_container = 2131296977;
  
  public static final int network_iv = 2131296978;
  
  public static final int network_operator_tv = 2131296979;
  
  public static final int network_rl = 2131296980;
  
  public static final int network_signal_tv = 2131296981;
  
  public static final int network_sim_tv = 2131296982;
  
  public static final int network_type_tv = 2131296983;
  
  public static final int none = 2131296986;
  
  public static final int normal = 2131296987;
  
  public static final int not_remind_check = 2131296988;
  
  public static final int not_remind_tv = 2131296989;
  
  public static final int not_save_check = 2131296990;
  
  public static final int not_save_tv = 2131296991;
  
  public static final int notification_background = 2131296992;
  
  public static final int notification_main_column = 2131296993;
  
  public static final int notification_main_column_container = 2131296994;
  
  public static final int number_tv = 2131296995;
  
  public static final int off = 2131296996;
  
  public static final int on = 2131296997;
  
  public static final int operation_view = 2131296999;
  
  public static final int os_encoding_tv = 2131297000;
  
  public static final int os_language_tv = 2131297001;
  
  public static final int os_platform_tv = 2131297002;
  
  public static final int os_platform_version_tv = 2131297003;
  
  public static final int os_region_tv = 2131297004;
  
  public static final int os_version_tv = 2131297005;
  
  public static final int outline = 2131297006;
  
  public static final int packed = 2131297007;
  
  public static final int pager = 2131297008;
  
  public static final int parallax = 2131297009;
  
  public static final int parent = 2131297010;
  
  public static final int parentPanel = 2131297011;
  
  public static final int parentRelative = 2131297012;
  
  public static final int parent_matrix = 2131297013;
  
  public static final int password_toggle = 2131297014;
  
  public static final int path = 2131297015;
  
  public static final int pathRelative = 2131297016;
  
  public static final int path_tv = 2131297017;
  
  public static final int pathbar = 2131297018;
  
  public static final int pb_junk_standard_scan_progress = 2131297021;
  
  public static final int pb_scan_process = 2131297022;
  
  public static final int percent = 2131297024;
  
  public static final int percent_text_view = 2131297025;
  
  public static final int percent_view = 2131297026;
  
  public static final int photoviewer_appbar = 2131297027;
  
  public static final int pin = 2131297029;
  
  /**
   * place_holder and placeholder differ only by the underscore and hold adjacent numbers,
   * 2131297030 and 2131297031. Mistyping one for the other compiles and refers to a different id.
   */
  public static final int place_holder = 2131297030;
  
  public static final int placeholder = 2131297031;
  
  public static final int plugin_icon_iv = 2131297032;
  
  public static final int position = 2131297033;
  
  public static final int postLayout = 2131297034;
  
  public static final int primary_info = 2131297035;
  
  public static final int processList = 2131297036;
  
  public static final int progress = 2131297037;
  
  public static final int progress_button = 2131297038;
  
  public static final int progress_circular = 2131297039;
  
  /**
   * progress_circular is 2131297039 and this field is 2131297042, so two numbers between them are
   * not held here. progress_wheel and the progressbar_ fields then continue without a break to
   * 2131297047.
   */
  public static final int progress_horizontal = 2131297042;
  
  public static final int progress_wheel = 2131297043;
  
  public static final int progressbar_circle_pb = 2131297044;
  
  public static final int progressbar_fl = 2131297045;
  
  public static final int progressbar_horizontal_pb = 2131297046;
  
  public static final int progressbar_tv = 2131297047;
  
  public static final int pv_cool = 2131297048;
  
  public static final int radio = 2131297049;
  
  public static final int ram_free_tv = 2131297050;
  
  public static final int ram_total_tv = 2131297051;
  
  public static final int rating_cb = 2131297052;
  
  public static final int rating_tv = 2131297053;
  
  public static final int recommend_first_ll = 2131297055;
  
  public static final int recommend_second_ll = 2131297056;
  
  public static final int recommend_third_ll = 2131297057;
  
  public static final int rectangle = 2131297058;
  
  public static final int rectangles = 2131297059;
  
  public static final int recycle_left_ll = 2131297060;
  
  public static final int recycle_ll = 2131297061;
  
  public static final int recycle_right_ll = 2131297062;
  
  public static final int recycle_root = 2131297063;
  
  public static final int recycle_view = 2131297064;
  
  public static final int refresh_rl = 2131297065;
  
  public static final int restart = 2131297067;
  
  public static final int restore_layout = 2131297068;
  
  public static final int result_ad = 2131297069;
  
  public static final int result_ad_item = 2131297070;
  
  public static final int result_hook_ll = 2131297071;
  
  public static final int result_info = 2131297072;
  
  public static final int result_item = 2131297073;
  
  public static final int result_item_des_tv = 2131297074;
  
  public static final int result_item_iv = 2131297075;
  
  public static final int result_item_title_tv = 2131297076;
  
  public static final int result_ll = 2131297077;
  
  public static final int result_release_header = 2131297078;
  
  public static final int result_release_size_header = 2131297079;
  
  public static final int result_release_size_tv = 2131297080;
  
  public static final int result_release_tv = 2131297081;
  
  public static final int reveal_layout = 2131297082;
  
  public static final int reverse = 2131297083;
  
  public static final int reverseSawtooth = 2131297084;
  
  public static final int right = 2131297085;
  
  public static final int right_icon = 2131297086;
  
  public static final int right_side = 2131297087;
  
  /**
   * This line comes before rl_auto_check_sep in the source, but this field holds the higher number
   * (2131297089 against 2131297088) because "sep" sorts before "set" in character order. The order
   * of the source lines has no effect on any value; only the literals set the numbers.
   */
  public static final int rl_auto_check_setting = 2131297089;
  
  public static final int rl_auto_check_sep = 2131297088;
  
  public static final int rl_big_file_1 = 2131297090;
  
  public static final int rl_big_file_2 = 2131297091;
  
  public static final int rl_clean_progress_container = 2131297092;
  
  public static final int rl_content = 2131297093;
  
  public static final int rl_content_1 = 2131297094;
  
  public static final int rl_content_2 = 2131297095;
  
  public static final int rl_operation_content = 2131297096;
  
  public static final int rl_result = 2131297097;
  
  public static final int rl_result_header = 2131297098;
  
  public static final int rom_boost_button = 2131297099;
  
  public static final int rom_clean_button = 2131297100;
  
  public static final int rom_free_tv = 2131297101;
  
  public static final int rom_total_tv = 2131297102;
  
  /**
   * root, rootView, root_view and rootview hold four consecutive numbers, 2131297103 to
   * 2131297106. They differ only in case and underscores: 'V' is 86, '_' is 95 and 'v' is 118,
   * which fixes their order. Choosing the wrong spelling still compiles and selects another id.
   * mainrootview, ll_root_view and recycle_root are further separate numbers.
   */
  public static final int root = 2131297103;
  
  public static final int rootView = 2131297104;
  
  public static final int root_view = 2131297105;
  
  public static final int rootview = 2131297106;
  
  public static final int rounded = 2131297107;
  
  public static final int row_index_key = 2131297108;
  
  public static final int save_non_transition_alpha = 2131297111;
  
  public static final int save_overlay_view = 2131297112;
  
  public static final int sawtooth = 2131297113;
  
  /**
   * This field differs only in case from Scale at the top. The two are 843 apart (2131297114 minus
   * 2131296271).
   */
  public static final int scale = 2131297114;
  
  public static final int screen = 2131297115;
  
  public static final int screen_brightness_tv = 2131297116;
  
  public static final int screen_density_tv = 2131297117;
  
  public static final int screen_dpi_tv = 2131297118;
  
  public static final int screen_resolution_tv = 2131297119;
  
  public static final int scroll = 2131297120;
  
  public static final int scrollIndicatorDown = 2131297121;
  
  public static final int scrollIndicatorUp = 2131297122;
  
  public static final int scrollView = 2131297123;
  
  public static final int scroll_frame = 2131297124;
  
  public static final int scroll_sv = 2131297125;
  
  public static final int scrollable = 2131297127;
  
  public static final int scroller = 2131297128;
  
  public static final int sdcard_clean_button = 2131297129;
  
  /**
   * The free and total fields for ram (2131297050, 2131297051), rom (2131297101, 2131297102) and
   * sdcard (2131297130, 2131297131) sit as adjacent pairs, because "free" sorts before "total". In
   * each pair, total is free plus one.
   */
  public static final int sdcard_free_tv = 2131297130;
  
  public static final int sdcard_total_tv = 2131297131;
  
  public static final int searchView = 2131297132;
  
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
  
  public static final int secondary_info = 2131297143;
  
  public static final int select_dialog_listview = 2131297145;
  
  public static final int select_rl = 2131297146;
  
  public static final int selected = 2131297147;
  
  /**
   * selected is 2131297147 and this field is 2131297158, so the ten numbers between are unused by
   * this class.
   */
  public static final int setting_toolbar = 2131297158;
  
  public static final int setting_toolbar_title_tv = 2131297159;
  
  public static final int share_des_tv = 2131297160;
  
  public static final int share_icon_iv = 2131297161;
  
  public static final int share_rl = 2131297162;
  
  public static final int share_title_tv = 2131297163;
  
  public static final int shortcut = 2131297164;
  
  public static final int shortcut_des_tv = 2131297165;
  
  public static final int shortcut_icon_iv = 2131297166;
  
  public static final int shortcut_rl = 2131297167;
  
  public static final int shortcut_title_tv = 2131297168;
  
  public static final int simpleRipple = 2131297172;
  
  public static final int sin = 2131297173;
  
  public static final int single_layout = 2131297174;
  
  public static final int single_layout_view = 2131297175;
  
  public static final int size_progress = 2131297176;
  
  public static final int size_progress_device = 2131297177;
  
  public static final int size_progress_sd = 2131297178;
  
  public static final int size_tv = 2131297179;
  
  public static final int slide = 2131297181;
  
  public static final int sliding_tabs = 2131297182;
  
  public static final int smallLabel = 2131297183;
  
  public static final int snackbar_action = 2131297184;
  
  public static final int snackbar_text = 2131297185;
  
  public static final int software = 2131297188;
  
  public static final int spacer = 2131297190;
  
  public static final int special_effects_controller_view_tag = 2131297191;
  
  public static final int spiral_background = 2131297196;
  
  public static final int spiral_container = 2131297197;
  
  public static final int spline = 2131297201;
  
  public static final int split_action_bar = 2131297202;
  
  public static final int spread = 2131297203;
  
  public static final int spread_inside = 2131297204;
  
  public static final int square = 2131297205;
  
  public static final int src_atop = 2131297206;
  
  public static final int src_in = 2131297207;
  
  public static final int src_over = 2131297208;
  
  public static final int srl_tag = 2131297209;
  
  public static final int standard = 2131297210;
  
  public static final int start = 2131297211;
  
  public static final int startHorizontal = 2131297212;
  
  public static final int startVertical = 2131297213;
  
  public static final int startup_manager_action = 2131297215;
  
  public static final int staticLayout = 2131297216;
  
  public static final int staticPostLayout = 2131297217;
  
  public static final int status_bar_latest_event_content = 2131297218;
  
  public static final int statusbar_left_tv = 2131297219;
  
  public static final int statusbar_ll = 2131297220;
  
  public static final int statusbar_right_ll = 2131297221;
  
  public static final int statusbar_right_tv = 2131297222;
  
  public static final int step1_tv = 2131297223;
  
  public static final int step2_tv = 2131297224;
  
  public static final int steps_tv = 2131297225;
  
  public static final int stop = 2131297226;
  
  public static final int storage_action_ll = 2131297227;
  
  public static final int stretch = 2131297228;
  
  public static final int strokeSpiral = 2131297229;
  
  public static final int sublist_item_ll = 2131297230;
  
  public static final int sublist_ll = 2131297231;
  
  public static final int submenuarrow = 2131297232;
  
  public static final int submit_area = 2131297233;
  
  public static final int switch_tv = 2131297235;
  
  public static final int tabMode = 2131297236;
  
  /**
   * The nine numbers after tabMode (2131297237 to 2131297245) are unused here. The tag_ fields
   * then run unbroken from 2131297246 to 2131297254; the word tag in a name does not give the
   * field a different type or range from the other ids.
   */
  public static final int tag_accessibility_actions = 2131297246;
  
  public static final int tag_accessibility_clickable_spans = 2131297247;
  
  public static final int tag_accessibility_heading = 2131297248;
  
  public static final int tag_accessibility_pane_title = 2131297249;
  
  public static final int tag_screen_reader_focusable = 2131297250;
  
  public static final int tag_storage_path_bar = 2131297251;
  
  public static final int tag_transition_group = 2131297252;
  
  public static final int tag_unhandled_key_event_manager = 2131297253;
  
  public static final int tag_unhandled_key_listeners = 2131297254;
  
  public static final int temp_view = 2131297255;
  
  public static final int tertiary_info = 2131297256;
  
  /**
   * The four test_ fields occupy 2131297257 through 2131297260. In each, the checkbox or
   * radiobutton form with android comes before the one with app, following character order.
   */
  public static final int test_checkbox_android_button_tint = 2131297257;
  
  public static final int test_checkbox_app_button_tint = 2131297258;
  
  public static final int test_radiobutton_android_button_tint = 2131297259;
  
  public static final int test_radiobutton_app_button_tint = 2131297260;
  
  /**
   * 2131297261 and 2131297262 before this field, and 2131297265 between text2 and
   * textSpacerNoButtons, are held by no field here. textinput_ names sort after text_input_ names
   * because '_' (95) comes before 'i' (105).
   */
  public static final int text = 2131297263;
  
  public static final int text2 = 2131297264;
  
  public static final int textSpacerNoButtons = 2131297266;
  
  public static final int textSpacerNoTitle = 2131297267;
  
  public static final int textViewLayout = 2131297269;
  
  public static final int text_input_end_icon = 2131297271;
  
  public static final int text_input_start_icon = 2131297272;
  
  public static final int textinput_counter = 2131297274;
  
  public static final int textinput_error = 2131297275;
  
  public static final int textinput_helper_text = 2131297276;
  
  public static final int textinput_placeholder = 2131297277;
  
  public static final int textinput_prefix_text = 2131297278;
  
  public static final int textinput_suffix_text = 2131297279;
  
  public static final int thinking_analytics_tag_view_fragment_name = 2131297281;
  
  public static final int thinking_analytics_tag_view_id = 2131297282;
  
  public static final int thinking_analytics_tag_view_ignored = 2131297283;
  
  public static final int thinking_analytics_tag_view_onclick_timestamp = 2131297284;
  
  public static final int thinking_analytics_tag_view_properties = 2131297285;
  
  public static final int thinking_analytics_tag_view_value = 2131297286;
  
  public static final int tick = 2131297287;
  
  public static final int tick_mark = 2131297288;
  
  public static final int tick_mark_shadow = 2131297289;
  
  public static final int time = 2131297290;
  
  public static final int time_tv = 2131297291;
  
  /**
   * title, title_ll, titlebar, titlebar_ll and ll_titlebar are five distinct ids (2131297292,
   * 2131297296, 2131297299, 2131297308, 2131296889). Shared words in the names do not make any of
   * them interchangeable.
   */
  public static final int title = 2131297292;
  
  public static final int titleDividerNoCustom = 2131297293;
  
  public static final int titleFrame = 2131297294;
  
  public static final int title_clean_icon = 2131297295;
  
  public static final int title_ll = 2131297296;
  
  public static final int title_template = 2131297297;
  
  public static final int title_tv = 2131297298;
  
  public static final int titlebar = 2131297299;
  
  public static final int titlebar_action_ad_ll = 2131297300;
  
  public static final int titlebar_action_iv = 2131297301;
  
  public static final int titlebar_action_ll = 2131297302;
  
  public static final int titlebar_action_menu_ll = 2131297303;
  
  public static final int titlebar_action_review_ll = 2131297304;
  
  public static final int titlebar_action_review_ll_2 = 2131297305;
  
  public static final int titlebar_ad_lv_2 = 2131297306;
  
  public static final int titlebar_back_iv = 2131297307;
  
  public static final int titlebar_ll = 2131297308;
  
  public static final int titlebar_menu_iv = 2131297309;
  
  public static final int titlebar_review_iv = 2131297310;
  
  public static final int titlebar_review_ll = 2131297311;
  
  public static final int titlelayouts = 2131297312;
  
  public static final int to_main = 2131297313;
  
  public static final int tool_icon_iv = 2131297315;
  
  /**
   * The digit '2' sorts before '_', so the toolbar_button2_ fields (2131297317 to 2131297319) come
   * before the toolbar_button_ fields (2131297320 to 2131297322). For iv, ll and tv, the plain
   * form is the 2 form plus three; for example, 2131297318 plus 3 gives 2131297321.
   */
  public static final int toolbar = 2131297316;
  
  public static final int toolbar_button2_iv = 2131297317;
  
  public static final int toolbar_button2_ll = 2131297318;
  
  public static final int toolbar_button2_tv = 2131297319;
  
  public static final int toolbar_button_iv = 2131297320;
  
  public static final int toolbar_button_ll = 2131297321;
  
  public static final int toolbar_button_tv = 2131297322;
  
  public static final int toolbar_checkbox_ll = 2131297323;
  
  public static final int toolbar_ll = 2131297324;
  
  public static final int toolbox = 2131297325;
  
  public static final int top = 2131297326;
  
  public static final int topPanel = 2131297327;
  
  public static final int touch_outside = 2131297328;
  
  public static final int tracks = 2131297329;
  
  public static final int transition_current_scene = 2131297332;
  
  public static final int transition_layout_save = 2131297333;
  
  public static final int transition_position = 2131297334;
  
  public static final int transition_scene_layoutid_cache = 2131297335;
  
  public static final int transition_transform = 2131297336;
  
  public static final int triangle = 2131297337;
  
  public static final int tv = 2131297338;
  
  public static final int tv_app_name = 2131297339;
  
  public static final int tv_avail_info = 2131297340;
  
  public static final int tv_boost = 2131297341;
  
  public static final int tv_clean_title = 2131297342;
  
  public static final int tv_content = 2131297343;
  
  public static final int tv_content1 = 2131297344;
  
  public static final int tv_content2 = 2131297345;
  
  public static final int tv_count = 2131297346;
  
  public static final int tv_cpu_info = 2131297347;
  
  public static final int tv_cpu_percent = 2131297348;
  
  public static final int tv_cpu_tips = 2131297349;
  
  public static final int tv_current_info = 2131297350;
  
  public static final int tv_device = 2131297352;
  
  public static final int tv_device_storage = 2131297353;
  
  public static final int tv_empty = 2131297354;
  
  public static final int tv_image_select = 2131297355;
  
  public static final int tv_info = 2131297356;
  
  public static final int tv_item_detail = 2131297357;
  
  public static final int tv_item_name = 2131297358;
  
  public static final int tv_jok = 2131297359;
  
  public static final int tv_junk_standard_scanning_path = 2131297360;
  
  public static final int tv_junk_standard_scanning_tip = 2131297361;
  
  public static final int tv_loading_default = 2131297362;
  
  public static final int tv_menu = 2131297363;
  
  public static final int tv_name = 2131297364;
  
  public static final int tv_name_opt_1 = 2131297365;
  
  public static final int tv_name_opt_2 = 2131297366;
  
  public static final int tv_name_opt_3 = 2131297367;
  
  public static final int tv_name_opt_4 = 2131297368;
  
  public static final int tv_name_opt_5 = 2131297369;
  
  public static final int tv_opt_1 = 2131297370;
  
  public static final int tv_opt_2 = 2131297371;
  
  public static final int tv_opt_3 = 2131297372;
  
  public static final int tv_opt_4 = 2131297373;
  
  public static final int tv_opt_5 = 2131297374;
  
  public static final int tv_remind = 2131297376;
  
  /**
   * Only _3 and _4 exist for tv_result, at 2131297377 and 2131297378. An index-based lookup
   * starting at 1 would not find them by adding an offset to another tv_result field.
   */
  public static final int tv_result_3 = 2131297377;
  
  public static final int tv_result_4 = 2131297378;
  
  public static final int tv_scanning = 2131297379;
  
  public static final int tv_sd = 2131297380;
  
  public static final int tv_sd_storage = 2131297381;
  
  public static final int tv_select = 2131297382;
  
  public static final int tv_select_sd = 2131297383;
  
  public static final int tv_status = 2131297384;
  
  public static final int tv_summary = 2131297385;
  
  public static final int tv_title = 2131297386;
  
  public static final int tv_title1 = 2131297387;
  
  public static final int tv_total_info = 2131297388;
  
  public static final int txt1 = 2131297389;
  
  public static final int txt2 = 2131297390;
  
  public static final int unchecked = 2131297391;
  
  public static final int uniform = 2131297392;
  
  public static final int uninstaller_size_tv = 2131297393;
  
  public static final int unlabeled = 2131297394;
  
  public static final int up = 2131297395;
  
  public static final int version_name_tv = 2131297397;
  
  /**
   * vertical is 2131297398 and view starts at 2131297406. The seven numbers between them are not
   * held here, and 2131297396, just before version_name_tv, is not held either.
   */
  public static final int vertical = 2131297398;
  
  public static final int view = 2131297406;
  
  public static final int view_5 = 2131297407;
  
  public static final int view_offset_helper = 2131297408;
  
  public static final int view_pager = 2131297409;
  
  public static final int view_tree_lifecycle_owner = 2131297410;
  
  public static final int view_tree_saved_state_registry_owner = 2131297411;
  
  public static final int view_tree_view_model_store_owner = 2131297412;
  
  public static final int viewflipper_shadow_size = 2131297413;
  
  public static final int visible = 2131297414;
  
  public static final int visible_removing_fragment_view_tag = 2131297415;
  
  public static final int vp = 2131297416;
  
  /**
   * wave_view and its three suffixed partners fill 2131297418 through 2131297421 with no gap. That
   * lets a range check on those bounds pick out exactly this group.
   */
  public static final int wave_view = 2131297418;
  
  public static final int wave_view_clean_now = 2131297419;
  
  public static final int wave_view_number_tv = 2131297420;
  
  public static final int wave_view_tip_tv = 2131297421;
  
  public static final int whats_grid_mask = 2131297422;
  
  public static final int whats_group_ll = 2131297423;
  
  public static final int whatsapp_grid_iv = 2131297424;
  
  public static final int whatsapp_video_icon = 2131297425;
  
  public static final int whitelist_item_remove_iv = 2131297427;
  
  public static final int whitelist_item_type_tv = 2131297428;
  
  /**
   * 42 numbers, 2131297429 through 2131297470, lie between whitelist_item_type_tv and this field,
   * the widest gap in the class. Smaller gaps follow inside the wifi_ group: 2131297475 to
   * 2131297480 before wifi_signal_tv and 2131297482 to 2131297489 before wifi_speed_tv.
   */
  public static final int wifi_ip_tv = 2131297471;
  
  public static final int wifi_iv = 2131297472;
  
  public static final int wifi_mac_tv = 2131297473;
  
  public static final int wifi_name_tv = 2131297474;
  
  public static final int wifi_signal_tv = 2131297481;
  
  public static final int wifi_speed_tv = 2131297490;
  
  /**
   * Button n of the window group has ll at 2131297491 plus n and tv at 2131297493 plus n, for n of
   * 1 or 2. For example, n of 2 gives 2131297493 for ll2 and 2131297495 for tv2.
   */
  public static final int window_button_ll1 = 2131297492;
  
  public static final int window_button_ll2 = 2131297493;
  
  public static final int window_button_tv1 = 2131297494;
  
  public static final int window_button_tv2 = 2131297495;
  
  public static final int window_ll = 2131297496;
  
  public static final int window_title_ll = 2131297497;
  
  public static final int window_title_tv = 2131297498;
  
  /**
   * 2131297499, between window_title_tv and this field, is unused here. wrap and wrap_content
   * follow at 2131297501 and 2131297502, and 2131297503 and 2131297504 are skipped before
   * zcustomize_list.
   */
  public static final int withinBounds = 2131297500;
  
  public static final int wrap = 2131297501;
  
  public static final int wrap_content = 2131297502;
  
  public static final int zcustomize_list = 2131297505;
  
  /**
   * The largest number in the class. It is 16186141 below Integer.MAX_VALUE of 2147483647, so
   * adding an offset up to that amount to any id here stays a positive int without overflow.
   */
  public static final int zero_corner_chip = 2131297506;
  
  /**
   * Nothing in this class calls the constructor, so its own code never creates an instance. The
   * fields are reached only through the class name.
   */
  private R$id() {}
}
