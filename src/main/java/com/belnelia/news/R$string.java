package com.belnelia.news;

/**
 * Integer IDs of the string resources, with type byte 0x0d. A field holds only an ID, not the
 * text. The text comes from looking the ID up, for example with Context.getString, which returns
 * the variant for the current locale. As with the other classes, readers built against an old
 * value keep the old number until rebuilt.
 */
public final class R$string {

  /**
   * Capitalised names come first because name order compares character codes, and every uppercase
   * letter sorts before every lowercase one. That is why JD (index 0) and Sdcard_permission_error
   * (index 2) precede abc_action_bar_home_description (index 3). In a case-blind sort, 'S' would
   * follow 'a'.
   */
  public static final int JD = 0x7f0d0000;
  /**
   * JD_bonus follows JD because a name that is a prefix of another sorts before it.
   */
  public static final int JD_bonus = 0x7f0d0001;
  public static final int Sdcard_permission_error = 0x7f0d0002;
  public static final int abc_action_bar_home_description = 0x7f0d0003;
  public static final int abc_action_bar_home_description_format = 0x7f0d0004;
  public static final int abc_action_bar_home_subtitle_description_format = 0x7f0d0005;
  public static final int abc_action_bar_up_description = 0x7f0d0006;
  public static final int abc_action_menu_overflow_description = 0x7f0d0007;
  public static final int abc_action_mode_done = 0x7f0d0008;
  public static final int abc_activity_chooser_view_see_all = 0x7f0d0009;
  public static final int abc_activitychooserview_choose_application = 0x7f0d000a;
  public static final int abc_capital_off = 0x7f0d000b;
  public static final int abc_capital_on = 0x7f0d000c;
  public static final int abc_font_family_body_1_material = 0x7f0d000d;
  public static final int abc_font_family_body_2_material = 0x7f0d000e;
  public static final int abc_font_family_button_material = 0x7f0d000f;
  public static final int abc_font_family_caption_material = 0x7f0d0010;
  public static final int abc_font_family_display_1_material = 0x7f0d0011;
  public static final int abc_font_family_display_2_material = 0x7f0d0012;
  public static final int abc_font_family_display_3_material = 0x7f0d0013;
  public static final int abc_font_family_display_4_material = 0x7f0d0014;
  public static final int abc_font_family_headline_material = 0x7f0d0015;
  public static final int abc_font_family_menu_material = 0x7f0d0016;
  public static final int abc_font_family_subhead_material = 0x7f0d0017;
  public static final int abc_font_family_title_material = 0x7f0d0018;
  public static final int abc_search_hint = 0x7f0d0019;
  public static final int abc_searchview_description_clear = 0x7f0d001a;
  public static final int abc_searchview_description_query = 0x7f0d001b;
  public static final int abc_searchview_description_search = 0x7f0d001c;
  public static final int abc_searchview_description_submit = 0x7f0d001d;
  public static final int abc_searchview_description_voice = 0x7f0d001e;
  public static final int abc_shareactionprovider_share_with = 0x7f0d001f;
  public static final int abc_shareactionprovider_share_with_application = 0x7f0d0020;
  public static final int abc_toolbar_collapse_description = 0x7f0d0021;
  public static final int about = 0x7f0d0022;
  public static final int about_str = 0x7f0d0023;
  public static final int ad = 0x7f0d0024;
  public static final int all_comment = 0x7f0d0025;
  /**
   * Worked example: 0x7f0d0026 is package 0x7f, type 0x0d, entry 38.
   */
  public static final int app_name = 0x7f0d0026;
  public static final int appbar_scrolling_view_behavior = 0x7f0d0027;
  public static final int area = 0x7f0d0028;
  public static final int birthday = 0x7f0d0029;
  public static final int bottom_sheet_behavior = 0x7f0d002a;
  public static final int brvah_load_end = 0x7f0d002b;
  public static final int brvah_load_failed = 0x7f0d002c;
  public static final int brvah_loading = 0x7f0d002d;
  public static final int cancel = 0x7f0d002e;
  public static final int cancel_account = 0x7f0d002f;
  public static final int cancel_collect = 0x7f0d0030;
  public static final int cantnext = 0x7f0d0031;
  public static final int cantpre = 0x7f0d0032;
  public static final int change_success = 0x7f0d0033;
  public static final int character_counter_pattern = 0x7f0d0034;
  public static final int check_login = 0x7f0d0035;
  public static final int check_update = 0x7f0d0036;
  public static final int clear_cache = 0x7f0d0037;
  public static final int clear_success = 0x7f0d0038;
  public static final int click_to_restart = 0x7f0d0039;
  public static final int collect = 0x7f0d003a;
  public static final int collect_success = 0x7f0d003b;
  public static final int comment = 0x7f0d003c;
  public static final int comment_reply = 0x7f0d003d;
  public static final int comment_reply_count = 0x7f0d003e;
  public static final int complete = 0x7f0d003f;
  public static final int confirm_update = 0x7f0d0040;
  public static final int cp_cancel = 0x7f0d0041;
  public static final int cp_locate_failed = 0x7f0d0042;
  public static final int cp_locating = 0x7f0d0043;
  public static final int cp_no_result = 0x7f0d0044;
  public static final int cp_search_hint_text = 0x7f0d0045;
  public static final int current_version = 0x7f0d0046;
  public static final int day = 0x7f0d0047;
  public static final int del_cache = 0x7f0d0048;
  public static final int delete = 0x7f0d0049;
  public static final int delete_comment = 0x7f0d004a;
  public static final int delete_fail = 0x7f0d004b;
  public static final int delete_success = 0x7f0d004c;
  public static final int detail_write_comment = 0x7f0d004d;
  public static final int determine_logout = 0x7f0d004e;
  public static final int di = 0x7f0d004f;
  public static final int dialogutil_btn_cancel = 0x7f0d0050;
  public static final int dialogutil_btn_neutral = 0x7f0d0051;
  public static final int dialogutil_btn_sure = 0x7f0d0052;
  public static final int dialogutil_downloading = 0x7f0d0053;
  public static final int dialogutil_loading = 0x7f0d0054;
  public static final int dialogutil_uploading = 0x7f0d0055;
  public static final int download_fail = 0x7f0d0056;
  public static final int download_file = 0x7f0d0057;
  public static final int download_new_version = 0x7f0d0058;
  public static final int downloading = 0x7f0d0059;
  public static final int dynamic = 0x7f0d005a;
  public static final int empty_phone = 0x7f0d005b;
  public static final int empty_pwd = 0x7f0d005c;
  public static final int empty_username = 0x7f0d005d;
  public static final int error_code = 0x7f0d005e;
  public static final int error_phone = 0x7f0d005f;
  public static final int fans = 0x7f0d0060;
  public static final int feed_back = 0x7f0d0061;
  public static final int female = 0x7f0d0062;
  /**
   * fengli, fengli0 and fengli2 take consecutive entries 0x63 to 0x65. The bare prefix sorts
   * first, then the suffixes in character order. No fengli1 sits between them, so 0x64 and 0x65
   * are adjacent.
   */
  public static final int fengli = 0x7f0d0063;
  public static final int fengli0 = 0x7f0d0064;
  public static final int fengli2 = 0x7f0d0065;
  public static final int focus = 0x7f0d0066;
  public static final int font_big1 = 0x7f0d0067;
  public static final int font_big2 = 0x7f0d0068;
  public static final int font_big3 = 0x7f0d0069;
  public static final int font_little = 0x7f0d006a;
  public static final int font_normal = 0x7f0d006b;
  public static final int font_setting = 0x7f0d006c;
  public static final int forget_pwd = 0x7f0d006d;
  public static final int gender = 0x7f0d006e;
  public static final int head_photo = 0x7f0d006f;
  public static final int header_city_tip = 0x7f0d0070;
  public static final int history = 0x7f0d0071;
  public static final int histroy_search = 0x7f0d0072;
  public static final int hot = 0x7f0d0073;
  public static final int hot_search = 0x7f0d0074;
  public static final int ifSend_code = 0x7f0d0075;
  public static final int if_clear_cache = 0x7f0d0076;
  public static final int img_unit = 0x7f0d0077;
  public static final int input_feedback = 0x7f0d0078;
  public static final int input_new_pwd = 0x7f0d0079;
  public static final int input_username = 0x7f0d007a;
  public static final int input_vcode = 0x7f0d007b;
  public static final int invalid_username = 0x7f0d007c;
  /**
   * Short names such as ji, lao and ren sit wherever their letters fall in the ordering. Renaming
   * any of them moves its ID and the IDs of the entries between the old and new positions.
   */
  public static final int ji = 0x7f0d007d;
  public static final int lao = 0x7f0d007e;
  public static final int loading = 0x7f0d007f;
  public static final int loading_weather = 0x7f0d0080;
  public static final int login = 0x7f0d0081;
  public static final int login_immediately = 0x7f0d0082;
  public static final int login_no_pwd = 0x7f0d0083;
  public static final int login_pwd = 0x7f0d0084;
  public static final int logout = 0x7f0d0085;
  public static final int male = 0x7f0d0086;
  public static final int mall = 0x7f0d0087;
  public static final int mall_bonus = 0x7f0d0088;
  public static final int message_inform = 0x7f0d0089;
  public static final int month = 0x7f0d008a;
  public static final int neswerror = 0x7f0d008b;
  public static final int net_error = 0x7f0d008c;
  public static final int net_error_msg = 0x7f0d008d;
  public static final int net_unavailable = 0x7f0d008e;
  public static final int newapp = 0x7f0d008f;
  public static final int night = 0x7f0d0090;
  public static final int no_camera = 0x7f0d0091;
  public static final int no_comment = 0x7f0d0092;
  public static final int no_crop = 0x7f0d0093;
  public static final int no_network = 0x7f0d0094;
  public static final int no_news_now = 0x7f0d0095;
  public static final int no_url = 0x7f0d0096;
  public static final int ok = 0x7f0d0097;
  public static final int open_notifi = 0x7f0d0098;
  public static final int open_notifi_message = 0x7f0d0099;
  public static final int password = 0x7f0d009a;
  public static final int password_toggle_content_description = 0x7f0d009b;
  public static final int path_password_eye = 0x7f0d009c;
  public static final int path_password_eye_mask_strike_through = 0x7f0d009d;
  public static final int path_password_eye_mask_visible = 0x7f0d009e;
  public static final int path_password_strike_through = 0x7f0d009f;
  public static final int pay_every_day = 0x7f0d00a0;
  public static final int permission_alert = 0x7f0d00a1;
  public static final int phone_number = 0x7f0d00a2;
  public static final int photo_permission_error = 0x7f0d00a3;
  public static final int pic = 0x7f0d00a4;
  public static final int privacy_policy_txt = 0x7f0d00a5;
  public static final int provide_news = 0x7f0d00a6;
  public static final int provider_authorities = 0x7f0d00a7;
  public static final int publish = 0x7f0d00a8;
  public static final int pwd_invalid = 0x7f0d00a9;
  public static final int pwd_length = 0x7f0d00aa;
  public static final int re_download_apk = 0x7f0d00ab;
  public static final int re_send = 0x7f0d00ac;
  public static final int read_phone_statte_permission_deny = 0x7f0d00ad;
  public static final int recommond = 0x7f0d00ae;
  public static final int refresh_ing_text = 0x7f0d00af;
  public static final int refresh_pull_down_text = 0x7f0d00b0;
  public static final int refresh_release_text = 0x7f0d00b1;
  public static final int register = 0x7f0d00b2;
  public static final int register_short = 0x7f0d00b3;
  public static final int ren = 0x7f0d00b4;
  public static final int replay = 0x7f0d00b5;
  public static final int reporttime = 0x7f0d00b6;
  public static final int request_permission = 0x7f0d00b7;
  public static final int reset_pwd = 0x7f0d00b8;
  public static final int save = 0x7f0d00b9;
  public static final int search = 0x7f0d00ba;
  public static final int search_menu_title = 0x7f0d00bb;
  public static final int search_you_want_to_search = 0x7f0d00bc;
  public static final int send_code = 0x7f0d00bd;
  public static final int settings = 0x7f0d00be;
  public static final int shidu = 0x7f0d00bf;
  public static final int six_heading = 0x7f0d00c0;
  public static final int status_bar_notification_info_overflow = 0x7f0d00c1;
  public static final int submit = 0x7f0d00c2;
  public static final int submit_success = 0x7f0d00c3;
  public static final int tab_home = 0x7f0d00c4;
  public static final int tab_huangli = 0x7f0d00c5;
  public static final int tab_listen_opera = 0x7f0d00c6;
  public static final int tab_me = 0x7f0d00c7;
  public static final int tab_video = 0x7f0d00c8;
  public static final int tag_movie = 0x7f0d00c9;
  public static final int text = 0x7f0d00ca;
  public static final int text_empty = 0x7f0d00cb;
  public static final int text_retry = 0x7f0d00cc;
  public static final int tian = 0x7f0d00cd;
  public static final int time_down = 0x7f0d00ce;
  public static final int tips_not_wifi = 0x7f0d00cf;
  public static final int tips_not_wifi_cancel = 0x7f0d00d0;
  public static final int tips_not_wifi_confirm = 0x7f0d00d1;
  public static final int title_activity_single_web_view = 0x7f0d00d2;
  public static final int to_config = 0x7f0d00d3;
  public static final int to_top = 0x7f0d00d4;
  public static final int tvsize = 0x7f0d00d5;
  public static final int typefacetips = 0x7f0d00d6;
  public static final int update = 0x7f0d00d7;
  public static final int update_dialog_title = 0x7f0d00d8;
  public static final int update_info = 0x7f0d00d9;
  public static final int update_password = 0x7f0d00da;
  public static final int user_protocol = 0x7f0d00db;
  public static final int user_protocol_txt = 0x7f0d00dc;
  public static final int username = 0x7f0d00dd;
  public static final int username_type = 0x7f0d00de;
  public static final int video = 0x7f0d00df;
  public static final int video_loading_faild = 0x7f0d00e0;
  public static final int video_play_count = 0x7f0d00e1;
  public static final int vip = 0x7f0d00e2;
  public static final int weather_error = 0x7f0d00e3;
  public static final int week_visitor = 0x7f0d00e4;
  public static final int write_storage_permission_deny = 0x7f0d00e5;
  public static final int year = 0x7f0d00e6;
  public static final int yi = 0x7f0d00e7;
  public static final int yubaotime = 0x7f0d00e8;
  /**
   * The last index is 0x00e9, which is 233, so 234 strings are listed.
   */
  public static final int zero_byte = 0x7f0d00e9;

  /**
   * The private constructor prevents instances; the fields are only static constants.
   */
  private R$string() {}
}
