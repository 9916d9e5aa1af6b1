package com.belnelia.news;

/**
 * Integer IDs of the mipmap resources. They carry type byte 0x0c instead of the 0x0b used for
 * layouts. The package byte 0x7f and the gapless name order apply here as well.
 */
public final class R$mipmap {

  public static final int add_channel = 0x7f0c0000;
  public static final int add_channels_bg = 0x7f0c0001;
  public static final int add_channels_close = 0x7f0c0002;
  public static final int add_channels_close_press = 0x7f0c0003;
  public static final int add_channels_close_small = 0x7f0c0004;
  public static final int add_focus = 0x7f0c0005;
  public static final int back_normal = 0x7f0c0006;
  public static final int back_pressed = 0x7f0c0007;
  /**
   * The twelve loading frames take entries 0x0008 to 0x0013 back to back. The two-digit suffix
   * keeps name order equal to frame order. Without it, loading10 to loading12 would sort directly
   * after loading1.
   */
  public static final int bga_refresh_loading01 = 0x7f0c0008;
  public static final int bga_refresh_loading02 = 0x7f0c0009;
  public static final int bga_refresh_loading03 = 0x7f0c000a;
  public static final int bga_refresh_loading04 = 0x7f0c000b;
  public static final int bga_refresh_loading05 = 0x7f0c000c;
  public static final int bga_refresh_loading06 = 0x7f0c000d;
  public static final int bga_refresh_loading07 = 0x7f0c000e;
  public static final int bga_refresh_loading08 = 0x7f0c000f;
  public static final int bga_refresh_loading09 = 0x7f0c0010;
  public static final int bga_refresh_loading10 = 0x7f0c0011;
  public static final int bga_refresh_loading11 = 0x7f0c0012;
  public static final int bga_refresh_loading12 = 0x7f0c0013;
  public static final int comment_count = 0x7f0c0014;
  public static final int comment_like_icon = 0x7f0c0015;
  public static final int cp_icon_clear_all = 0x7f0c0016;
  public static final int cp_icon_empty = 0x7f0c0017;
  public static final int empty_pic = 0x7f0c0018;
  public static final int ic_circle_default = 0x7f0c0019;
  public static final int ic_default = 0x7f0c001a;
  /**
   * Worked example: 0x7f0c001b is package 0x7f, type 0x0c, entry 27.
   */
  public static final int ic_launcher = 0x7f0c001b;
  public static final int ic_launcher_round = 0x7f0c001c;
  public static final int icon = 0x7f0c001d;
  public static final int icon_picture_group = 0x7f0c001e;
  public static final int icon_video_play = 0x7f0c001f;
  public static final int icon_wx = 0x7f0c0020;
  public static final int micro_add_friend = 0x7f0c0021;
  public static final int micro_pic = 0x7f0c0022;
  public static final int micro_text = 0x7f0c0023;
  public static final int micro_video = 0x7f0c0024;
  public static final int mine_head_bg = 0x7f0c0025;
  public static final int my_avatar = 0x7f0c0026;
  public static final int my_collect = 0x7f0c0027;
  public static final int my_history = 0x7f0c0028;
  public static final int new_love_tabbar = 0x7f0c0029;
  public static final int new_more_titlebar = 0x7f0c002a;
  public static final int new_more_titlebar_night = 0x7f0c002b;
  public static final int new_more_titlebar_press = 0x7f0c002c;
  public static final int new_more_titlebar_press_night = 0x7f0c002d;
  public static final int new_review_tabbar = 0x7f0c002e;
  public static final int new_share_tabbar_normal = 0x7f0c002f;
  public static final int new_top_tabbar = 0x7f0c0030;
  public static final int night_mode = 0x7f0c0031;
  public static final int pause_normal = 0x7f0c0032;
  public static final int pause_pressed = 0x7f0c0033;
  public static final int play_normal = 0x7f0c0034;
  public static final int play_pressed = 0x7f0c0035;
  public static final int refresh_head_arrow = 0x7f0c0036;
  public static final int right_arrow = 0x7f0c0037;
  public static final int search_channel = 0x7f0c0038;
  public static final int selected = 0x7f0c0039;
  public static final int selected_false = 0x7f0c003a;
  public static final int setting_arrow = 0x7f0c003b;
  public static final int shadow_add_titlebar_new = 0x7f0c003c;
  public static final int share = 0x7f0c003d;
  public static final int tab_home_normal = 0x7f0c003e;
  public static final int tab_home_selected = 0x7f0c003f;
  public static final int tab_huangli_normal = 0x7f0c0040;
  public static final int tab_huangli_selected = 0x7f0c0041;
  public static final int tab_loading = 0x7f0c0042;
  public static final int tab_me_normal = 0x7f0c0043;
  public static final int tab_me_selected = 0x7f0c0044;
  public static final int tab_opera = 0x7f0c0045;
  public static final int tab_opera_unselect = 0x7f0c0046;
  public static final int tab_video_normal = 0x7f0c0047;
  public static final int tab_video_selected = 0x7f0c0048;
  public static final int title = 0x7f0c0049;
  /**
   * The last entry index is 0x004a, which is 74, so 75 mipmaps are listed.
   */
  public static final int to_top = 0x7f0c004a;

  /**
   * The private constructor prevents instances; the fields are used only as static constants.
   */
  private R$mipmap() {}
}
