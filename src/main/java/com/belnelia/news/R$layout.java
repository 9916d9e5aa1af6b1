package com.belnelia.news;

/**
 * Holds the integer IDs of the layout resources. Each value must match the entry of the same name
 * in the resource table packaged with the app. If a value is edited by hand, inflating that name
 * loads a different layout or fails with a resource-not-found error.
 */
public final class R$layout {

  /**
   * Every ID reads as 0xPPTTEEEE. PP is the package byte 0x7f. TT is the type byte 0x0b, shared by
   * all layouts in this class. EEEE is a 16-bit entry index. Entries run in name order with no
   * gaps, so inserting a layout shifts the index of every name after it.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0000;
  /**
   * Java inlines a static final int set to a constant into every class that reads it. A changed
   * value here therefore has no effect on classes built against the old number until they are
   * rebuilt too.
   */
  public static final int abc_action_bar_up_container = 0x7f0b0001;
  public static final int abc_action_bar_view_list_nav_layout = 0x7f0b0002;
  public static final int abc_action_menu_item_layout = 0x7f0b0003;
  public static final int abc_action_menu_layout = 0x7f0b0004;
  public static final int abc_action_mode_bar = 0x7f0b0005;
  public static final int abc_action_mode_close_item_material = 0x7f0b0006;
  public static final int abc_activity_chooser_view = 0x7f0b0007;
  public static final int abc_activity_chooser_view_list_item = 0x7f0b0008;
  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0009;
  public static final int abc_alert_dialog_material = 0x7f0b000a;
  public static final int abc_alert_dialog_title_material = 0x7f0b000b;
  public static final int abc_dialog_title_material = 0x7f0b000c;
  public static final int abc_expanded_menu_layout = 0x7f0b000d;
  public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
  public static final int abc_list_menu_item_icon = 0x7f0b000f;
  public static final int abc_list_menu_item_layout = 0x7f0b0010;
  public static final int abc_list_menu_item_radio = 0x7f0b0011;
  public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
  public static final int abc_popup_menu_item_layout = 0x7f0b0013;
  public static final int abc_screen_content_include = 0x7f0b0014;
  public static final int abc_screen_simple = 0x7f0b0015;
  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
  public static final int abc_screen_toolbar = 0x7f0b0017;
  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
  public static final int abc_search_view = 0x7f0b0019;
  public static final int abc_select_dialog_material = 0x7f0b001a;
  /**
   * Names are compared character by character, so abc_select_dialog_material (0x1a) precedes
   * activity_base_login (0x1b): their second characters are 'b' and 'c'.
   */
  public static final int activity_base_login = 0x7f0b001b;
  public static final int activity_change_pwd = 0x7f0b001c;
  public static final int activity_collected = 0x7f0b001d;
  public static final int activity_comment_detail = 0x7f0b001e;
  public static final int activity_image_view_pager = 0x7f0b001f;
  /**
   * Worked example: 0x7f0b0020 splits into package 0x7f, type 0x0b and entry 0x0020. That entry is
   * index 32, the 33rd layout by name.
   */
  public static final int activity_main = 0x7f0b0020;
  public static final int activity_news_detail = 0x7f0b0021;
  public static final int activity_opera_list = 0x7f0b0022;
  public static final int activity_order = 0x7f0b0023;
  public static final int activity_package_list = 0x7f0b0024;
  public static final int activity_playback = 0x7f0b0025;
  public static final int activity_search = 0x7f0b0026;
  public static final int activity_setting = 0x7f0b0027;
  public static final int activity_single_web_view = 0x7f0b0028;
  public static final int activity_splash = 0x7f0b0029;
  public static final int activity_typefacesetting = 0x7f0b002a;
  public static final int activity_user_info = 0x7f0b002b;
  public static final int activity_video_detail = 0x7f0b002c;
  public static final int activity_weather = 0x7f0b002d;
  public static final int activity_web_view = 0x7f0b002e;
  public static final int base_empty = 0x7f0b002f;
  public static final int base_loading = 0x7f0b0030;
  public static final int base_retry = 0x7f0b0031;
  public static final int bottomsheet_lv = 0x7f0b0032;
  /**
   * Underscore sorts after every lowercase letter used here, so base_retry (0x31) ends the base_
   * group before bottomsheet_lv (0x32), and brvah_ follows both.
   */
  public static final int brvah_quick_view_load_more = 0x7f0b0033;
  public static final int cp_dialog_city_picker = 0x7f0b0034;
  public static final int cp_empty_view = 0x7f0b0035;
  public static final int cp_grid_item_layout = 0x7f0b0036;
  public static final int cp_list_item_default_layout = 0x7f0b0037;
  public static final int cp_list_item_hot_layout = 0x7f0b0038;
  public static final int cp_list_item_location_layout = 0x7f0b0039;
  public static final int cp_search_view = 0x7f0b003a;
  public static final int design_bottom_navigation_item = 0x7f0b003b;
  public static final int design_bottom_sheet_dialog = 0x7f0b003c;
  public static final int design_layout_snackbar = 0x7f0b003d;
  public static final int design_layout_snackbar_include = 0x7f0b003e;
  public static final int design_layout_tab_icon = 0x7f0b003f;
  public static final int design_layout_tab_text = 0x7f0b0040;
  public static final int design_menu_item_action_area = 0x7f0b0041;
  public static final int design_navigation_item = 0x7f0b0042;
  public static final int design_navigation_item_header = 0x7f0b0043;
  public static final int design_navigation_item_separator = 0x7f0b0044;
  public static final int design_navigation_item_subheader = 0x7f0b0045;
  public static final int design_navigation_menu = 0x7f0b0046;
  public static final int design_navigation_menu_item = 0x7f0b0047;
  public static final int design_text_input_password_icon = 0x7f0b0048;
  public static final int dialog_birthday = 0x7f0b0049;
  public static final int dialog_fragment_pay = 0x7f0b004a;
  public static final int dialog_glc = 0x7f0b004b;
  public static final int dialog_input_username = 0x7f0b004c;
  public static final int dialog_ios_alert = 0x7f0b004d;
  public static final int dialog_ios_alert_bottom = 0x7f0b004e;
  public static final int dialog_ios_alert_vertical = 0x7f0b004f;
  public static final int dialog_ios_center_item = 0x7f0b0050;
  public static final int dialog_recycler_view = 0x7f0b0051;
  public static final int dialog_user_protocol = 0x7f0b0052;
  public static final int dialog_yiji = 0x7f0b0053;
  public static final int dialogutil_md_input = 0x7f0b0054;
  public static final int fragment_big_image = 0x7f0b0055;
  public static final int fragment_channel = 0x7f0b0056;
  public static final int fragment_feedback = 0x7f0b0057;
  public static final int fragment_home = 0x7f0b0058;
  public static final int fragment_huangli = 0x7f0b0059;
  public static final int fragment_huangli_new = 0x7f0b005a;
  public static final int fragment_mine = 0x7f0b005b;
  public static final int fragment_my = 0x7f0b005c;
  public static final int fragment_news_list = 0x7f0b005d;
  public static final int fragment_opera_home = 0x7f0b005e;
  public static final int fragment_video = 0x7f0b005f;
  public static final int header_city = 0x7f0b0060;
  public static final int header_city_with_empty = 0x7f0b0061;
  public static final int header_city_with_retry = 0x7f0b0062;
  public static final int header_news_detail = 0x7f0b0063;
  public static final int include_fragment_content = 0x7f0b0064;
  public static final int include_login = 0x7f0b0065;
  public static final int include_news_bottom = 0x7f0b0066;
  public static final int include_news_detail_tool_bar = 0x7f0b0067;
  public static final int include_news_title = 0x7f0b0068;
  public static final int include_top = 0x7f0b0069;
  public static final int item_bottom_bar = 0x7f0b006a;
  public static final int item_bottomsheet_gv = 0x7f0b006b;
  public static final int item_bottomsheet_lv = 0x7f0b006c;
  public static final int item_btn_bottomalert = 0x7f0b006d;
  public static final int item_center_pic_news = 0x7f0b006e;
  public static final int item_channel = 0x7f0b006f;
  public static final int item_channel_title = 0x7f0b0070;
  public static final int item_comment = 0x7f0b0071;
  public static final int item_md_choose_multi = 0x7f0b0072;
  public static final int item_md_choose_single = 0x7f0b0073;
  public static final int item_opera_heading = 0x7f0b0074;
  public static final int item_opera_list = 0x7f0b0075;
  public static final int item_package_order = 0x7f0b0076;
  public static final int item_pic_video_news = 0x7f0b0077;
  public static final int item_searchl = 0x7f0b0078;
  public static final int item_text_news = 0x7f0b0079;
  public static final int item_think_searchl = 0x7f0b007a;
  public static final int item_three_pics_news = 0x7f0b007b;
  public static final int item_video_list = 0x7f0b007c;
  public static final int item_vip_recorder = 0x7f0b007d;
  public static final int jz_dialog_brightness = 0x7f0b007e;
  public static final int jz_dialog_progress = 0x7f0b007f;
  public static final int jz_dialog_volume = 0x7f0b0080;
  public static final int jz_layout_clarity = 0x7f0b0081;
  public static final int jz_layout_clarity_item = 0x7f0b0082;
  public static final int jz_layout_standard = 0x7f0b0083;
  public static final int layout_material_dialog = 0x7f0b0084;
  public static final int loading = 0x7f0b0085;
  public static final int loading_flash_view = 0x7f0b0086;
  public static final int notification_action = 0x7f0b0087;
  public static final int notification_action_tombstone = 0x7f0b0088;
  public static final int notification_media_action = 0x7f0b0089;
  public static final int notification_media_cancel_action = 0x7f0b008a;
  public static final int notification_news_view = 0x7f0b008b;
  public static final int notification_template_big_media = 0x7f0b008c;
  public static final int notification_template_big_media_custom = 0x7f0b008d;
  public static final int notification_template_big_media_narrow = 0x7f0b008e;
  public static final int notification_template_big_media_narrow_custom = 0x7f0b008f;
  public static final int notification_template_custom_big = 0x7f0b0090;
  public static final int notification_template_icon_group = 0x7f0b0091;
  public static final int notification_template_lines_media = 0x7f0b0092;
  public static final int notification_template_media = 0x7f0b0093;
  public static final int notification_template_media_custom = 0x7f0b0094;
  public static final int notification_template_part_chronometer = 0x7f0b0095;
  public static final int notification_template_part_time = 0x7f0b0096;
  public static final int notification_update = 0x7f0b0097;
  public static final int notify_audio = 0x7f0b0098;
  public static final int page_loading = 0x7f0b0099;
  public static final int page_net_error = 0x7f0b009a;
  public static final int pager_no_comment = 0x7f0b009b;
  public static final int progressview_wrapconent = 0x7f0b009c;
  public static final int select_dialog_item_material = 0x7f0b009d;
  public static final int select_dialog_multichoice_material = 0x7f0b009e;
  public static final int select_dialog_singlechoice_material = 0x7f0b009f;
  public static final int support_simple_spinner_dropdown_item = 0x7f0b00a0;
  public static final int toast_image_text = 0x7f0b00a1;
  public static final int tooltip = 0x7f0b00a2;
  public static final int upush_bar_image_notification = 0x7f0b00a3;
  public static final int upush_notification = 0x7f0b00a4;
  public static final int view_gregorian_lunar_calendar = 0x7f0b00a5;
  public static final int view_normal_refresh_footer = 0x7f0b00a6;
  public static final int view_refresh_header_meituan = 0x7f0b00a7;
  public static final int view_refresh_header_mooc_style = 0x7f0b00a8;
  public static final int view_refresh_header_normal = 0x7f0b00a9;
  public static final int view_refresh_header_stickiness = 0x7f0b00aa;
  /**
   * The last index is 0x00ab, which is 171, so this class lists 172 layouts. With no gaps, a new
   * name sorting after this one would take 0x7f0b00ac.
   */
  public static final int weatherlayout = 0x7f0b00ab;

  /**
   * The private constructor keeps the class from being instantiated. Its members are only reached
   * as static constants.
   */
  private R$layout() {}
}
