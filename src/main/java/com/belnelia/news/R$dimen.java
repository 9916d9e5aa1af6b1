package com.belnelia.news;

/** Contains field(s) for resource id(s). */
public final class R$dimen {
    /**
     * The constructor is private and nothing in the class calls it, so the class is never
     * instantiated and only serves as a holder for the constants.
     */
    private R$dimen() {}

    /**
     * Each value packs three fields. The top byte, 0x7f, marks the app package. The next byte,
     * 0x07, is the type shared by every entry here. The low 16 bits are the entry index, so
     * 0x7f07004e is entry 0x004e of that type. All fields are compile-time constants, so javac
     * copies the literal into every class that reads them. A class compiled against other numbers
     * keeps those numbers until it is rebuilt as well.
     */
    public static final int activity_horizontal_margin=0x7f07004e;
    public static final int activity_vertical_margin=0x7f07004f;
    public static final int cardPadding=0x7f070050;
    public static final int cardRadius=0x7f070051;
    public static final int def_height=0x7f07006b;
    /**
     * Entry indexes follow the names sorted by character code, not by the number inside the name.
     * "dp_10" sorts before "dp_4", so dp_10 gets 0x9b and dp_4 gets 0x9c, followed by dp_40 at
     * 0x9d and dp_72 at 0x9e. The int is an ID, not a length. The size it names has to be read
     * through Resources at run time, for example with getDimensionPixelSize.
     */
    public static final int dp_10=0x7f07009b;
    public static final int dp_4=0x7f07009c;
    public static final int dp_40=0x7f07009d;
    public static final int dp_72=0x7f07009e;
    public static final int jz_start_button_w_h_fullscreen=0x7f0700ac;
    public static final int jz_start_button_w_h_normal=0x7f0700ad;
    public static final int mine_Info_height=0x7f0700ae;
    public static final int shadowBottom=0x7f0700be;
    public static final int shadowRight=0x7f0700bf;
    public static final int shadowTop=0x7f0700c0;
    /**
     * Upper-case letters sort before lower-case ones. That is why shadowleft, at 0xc1, comes after
     * shadowTop at 0xc0 rather than ahead of shadowRight.
     */
    public static final int shadowleft=0x7f0700c1;
    public static final int sp_12=0x7f0700c2;
    public static final int sp_14=0x7f0700c3;
    public static final int sp_16=0x7f0700c4;
    /**
     * The 205 fields fill 0x7f070000 to 0x7f0700cc with no gap and no repeat, so no two names
     * reach the same resource. This block interleaves with the first one. action_button_text_size
     * at 0x4d is followed by activity_horizontal_margin at 0x4e and cardPadding at 0x50. Because
     * indexes track the sorted names, callers should use these fields rather than literal numbers.
     */
    public static final int abc_action_bar_content_inset_material=0x7f070000;
    public static final int abc_action_bar_content_inset_with_nav=0x7f070001;
    public static final int abc_action_bar_default_height_material=0x7f070002;
    public static final int abc_action_bar_default_padding_end_material=0x7f070003;
    public static final int abc_action_bar_default_padding_start_material=0x7f070004;
    public static final int abc_action_bar_elevation_material=0x7f070005;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f070006;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f070007;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f070008;
    public static final int abc_action_bar_progress_bar_size=0x7f070009;
    public static final int abc_action_bar_stacked_max_height=0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f07000d;
    public static final int abc_action_button_min_height_material=0x7f07000e;
    public static final int abc_action_button_min_width_material=0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material=0x7f070010;
    public static final int abc_alert_dialog_button_bar_height=0x7f070011;
    public static final int abc_button_inset_horizontal_material=0x7f070012;
    public static final int abc_button_inset_vertical_material=0x7f070013;
    public static final int abc_button_padding_horizontal_material=0x7f070014;
    public static final int abc_button_padding_vertical_material=0x7f070015;
    public static final int abc_cascading_menus_min_smallest_width=0x7f070016;
    public static final int abc_config_prefDialogWidth=0x7f070017;
    public static final int abc_control_corner_material=0x7f070018;
    public static final int abc_control_inset_material=0x7f070019;
    public static final int abc_control_padding_material=0x7f07001a;
    public static final int abc_dialog_fixed_height_major=0x7f07001b;
    public static final int abc_dialog_fixed_height_minor=0x7f07001c;
    public static final int abc_dialog_fixed_width_major=0x7f07001d;
    public static final int abc_dialog_fixed_width_minor=0x7f07001e;
    public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f07001f;
    public static final int abc_dialog_list_padding_top_no_title=0x7f070020;
    public static final int abc_dialog_min_width_major=0x7f070021;
    public static final int abc_dialog_min_width_minor=0x7f070022;
    public static final int abc_dialog_padding_material=0x7f070023;
    public static final int abc_dialog_padding_top_material=0x7f070024;
    public static final int abc_dialog_title_divider_material=0x7f070025;
    public static final int abc_disabled_alpha_material_dark=0x7f070026;
    public static final int abc_disabled_alpha_material_light=0x7f070027;
    public static final int abc_dropdownitem_icon_width=0x7f070028;
    public static final int abc_dropdownitem_text_padding_left=0x7f070029;
    public static final int abc_dropdownitem_text_padding_right=0x7f07002a;
    public static final int abc_edit_text_inset_bottom_material=0x7f07002b;
    public static final int abc_edit_text_inset_horizontal_material=0x7f07002c;
    public static final int abc_edit_text_inset_top_material=0x7f07002d;
    public static final int abc_floating_window_z=0x7f07002e;
    public static final int abc_list_item_padding_horizontal_material=0x7f07002f;
    public static final int abc_panel_menu_list_width=0x7f070030;
    public static final int abc_progress_bar_height_material=0x7f070031;
    public static final int abc_search_view_preferred_height=0x7f070032;
    public static final int abc_search_view_preferred_width=0x7f070033;
    public static final int abc_seekbar_track_background_height_material=0x7f070034;
    public static final int abc_seekbar_track_progress_height_material=0x7f070035;
    public static final int abc_select_dialog_padding_start_material=0x7f070036;
    public static final int abc_switch_padding=0x7f070037;
    public static final int abc_text_size_body_1_material=0x7f070038;
    public static final int abc_text_size_body_2_material=0x7f070039;
    public static final int abc_text_size_button_material=0x7f07003a;
    public static final int abc_text_size_caption_material=0x7f07003b;
    public static final int abc_text_size_display_1_material=0x7f07003c;
    public static final int abc_text_size_display_2_material=0x7f07003d;
    public static final int abc_text_size_display_3_material=0x7f07003e;
    public static final int abc_text_size_display_4_material=0x7f07003f;
    public static final int abc_text_size_headline_material=0x7f070040;
    public static final int abc_text_size_large_material=0x7f070041;
    public static final int abc_text_size_medium_material=0x7f070042;
    public static final int abc_text_size_menu_header_material=0x7f070043;
    public static final int abc_text_size_menu_material=0x7f070044;
    public static final int abc_text_size_small_material=0x7f070045;
    public static final int abc_text_size_subhead_material=0x7f070046;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070047;
    public static final int abc_text_size_title_material=0x7f070048;
    public static final int abc_text_size_title_material_toolbar=0x7f070049;
    public static final int action_button_height=0x7f07004a;
    public static final int action_button_min_width=0x7f07004b;
    public static final int action_button_padding_horizontal=0x7f07004c;
    public static final int action_button_text_size=0x7f07004d;
    public static final int cardview_compat_inset_shadow=0x7f070052;
    public static final int cardview_default_elevation=0x7f070053;
    public static final int cardview_default_radius=0x7f070054;
    public static final int compat_button_inset_horizontal_material=0x7f070055;
    public static final int compat_button_inset_vertical_material=0x7f070056;
    public static final int compat_button_padding_horizontal_material=0x7f070057;
    public static final int compat_button_padding_vertical_material=0x7f070058;
    public static final int compat_control_corner_material=0x7f070059;
    public static final int design_appbar_elevation=0x7f07006c;
    public static final int design_bottom_navigation_active_item_max_width=0x7f07006d;
    public static final int design_bottom_navigation_active_text_size=0x7f07006e;
    public static final int design_bottom_navigation_elevation=0x7f07006f;
    public static final int design_bottom_navigation_height=0x7f070070;
    public static final int design_bottom_navigation_item_max_width=0x7f070071;
    public static final int design_bottom_navigation_item_min_width=0x7f070072;
    public static final int design_bottom_navigation_margin=0x7f070073;
    public static final int design_bottom_navigation_shadow_height=0x7f070074;
    public static final int design_bottom_navigation_text_size=0x7f070075;
    public static final int design_bottom_sheet_modal_elevation=0x7f070076;
    public static final int design_bottom_sheet_peek_height_min=0x7f070077;
    public static final int design_fab_border_width=0x7f070078;
    public static final int design_fab_elevation=0x7f070079;
    public static final int design_fab_image_size=0x7f07007a;
    public static final int design_fab_size_mini=0x7f07007b;
    public static final int design_fab_size_normal=0x7f07007c;
    public static final int design_fab_translation_z_pressed=0x7f07007d;
    public static final int design_navigation_elevation=0x7f07007e;
    public static final int design_navigation_icon_padding=0x7f07007f;
    public static final int design_navigation_icon_size=0x7f070080;
    public static final int design_navigation_max_width=0x7f070081;
    public static final int design_navigation_padding_bottom=0x7f070082;
    public static final int design_navigation_separator_vertical_padding=0x7f070083;
    public static final int design_snackbar_action_inline_max_width=0x7f070084;
    public static final int design_snackbar_background_corner_radius=0x7f070085;
    public static final int design_snackbar_elevation=0x7f070086;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f070087;
    public static final int design_snackbar_max_width=0x7f070088;
    public static final int design_snackbar_min_width=0x7f070089;
    public static final int design_snackbar_padding_horizontal=0x7f07008a;
    public static final int design_snackbar_padding_vertical=0x7f07008b;
    public static final int design_snackbar_padding_vertical_2lines=0x7f07008c;
    public static final int design_snackbar_text_size=0x7f07008d;
    public static final int design_tab_max_width=0x7f07008e;
    public static final int design_tab_scrollable_min_width=0x7f07008f;
    public static final int design_tab_text_size=0x7f070090;
    public static final int design_tab_text_size_2line=0x7f070091;
    public static final int disabled_alpha_material_dark=0x7f070099;
    public static final int disabled_alpha_material_light=0x7f07009a;
    public static final int highlight_alpha_material_colored=0x7f0700a2;
    public static final int highlight_alpha_material_dark=0x7f0700a3;
    public static final int highlight_alpha_material_light=0x7f0700a4;
    public static final int hint_alpha_material_dark=0x7f0700a5;
    public static final int hint_alpha_material_light=0x7f0700a6;
    public static final int hint_pressed_alpha_material_dark=0x7f0700a7;
    public static final int hint_pressed_alpha_material_light=0x7f0700a8;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0700a9;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0700aa;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f0700ab;
    public static final int notification_action_icon_size=0x7f0700af;
    public static final int notification_action_text_size=0x7f0700b0;
    public static final int notification_big_circle_margin=0x7f0700b1;
    public static final int notification_content_margin_start=0x7f0700b2;
    public static final int notification_large_icon_height=0x7f0700b3;
    public static final int notification_large_icon_width=0x7f0700b4;
    public static final int notification_main_column_padding_top=0x7f0700b5;
    public static final int notification_media_narrow_margin=0x7f0700b6;
    public static final int notification_right_icon_size=0x7f0700b7;
    public static final int notification_right_side_padding_top=0x7f0700b8;
    public static final int notification_small_icon_background_padding=0x7f0700b9;
    public static final int notification_small_icon_size_as_large=0x7f0700ba;
    public static final int notification_subtext_size=0x7f0700bb;
    public static final int notification_top_pad=0x7f0700bc;
    public static final int notification_top_pad_large_text=0x7f0700bd;
    public static final int tooltip_corner_radius=0x7f0700c5;
    public static final int tooltip_horizontal_padding=0x7f0700c6;
    public static final int tooltip_margin=0x7f0700c7;
    public static final int tooltip_precise_anchor_extra_offset=0x7f0700c8;
    public static final int tooltip_precise_anchor_threshold=0x7f0700c9;
    public static final int tooltip_vertical_padding=0x7f0700ca;
    public static final int tooltip_y_offset_non_touch=0x7f0700cb;
    public static final int tooltip_y_offset_touch=0x7f0700cc;
    /**
     * These cp_ entries are declared out of numeric order. For example, cp_section_height at 0x69
     * appears before cp_default_padding at 0x5b. Declaration order has no effect; only the value
     * each name holds matters. Sorted by name they run without a break from cp_cancel_text_size at
     * 0x5a to cp_section_text_size at 0x6a.
     */
    public static final int cp_cancel_text_size=0x7f07005a;
    public static final int cp_section_height=0x7f070069;
    public static final int cp_section_text_size=0x7f07006a;
    public static final int cp_default_padding=0x7f07005b;
    public static final int cp_empty_icon_width=0x7f07005d;
    public static final int cp_list_item_height=0x7f070063;
    public static final int cp_empty_icon_height=0x7f07005c;
    public static final int cp_empty_text_size=0x7f07005e;
    public static final int cp_list_item_text_size=0x7f070064;
    public static final int cp_search_text_size=0x7f070068;
    public static final int cp_overlay_width=0x7f070067;
    public static final int cp_overlay_text_size=0x7f070066;
    public static final int cp_grid_item_padding=0x7f07005f;
    public static final int cp_overlay_height=0x7f070065;
    public static final int cp_grid_item_space=0x7f070060;
    public static final int cp_index_bar_text_size=0x7f070061;
    public static final int cp_index_bar_width=0x7f070062;
    /**
     * The dialogutil_ entries are also declared out of order. dialogutil_round_corner, at 0x97,
     * sorts after dialogutil_msg_txt_size at 0x96 and before dialogutil_title_txt_size at 0x98.
     */
    public static final int dialogutil_btn_txt_size=0x7f070092;
    public static final int dialogutil_round_corner=0x7f070097;
    public static final int dialogutil_input_txt_size=0x7f070093;
    public static final int dialogutil_item_txt_size=0x7f070094;
    public static final int dialogutil_line_1px=0x7f070095;
    public static final int dialogutil_msg_txt_size=0x7f070096;
    public static final int dialogutil_title_txt_size=0x7f070098;
    /**
     * The fastscroll_ entries, 0x9f to 0xa1, sit between dp_72 at 0x9e and
     * highlight_alpha_material_colored at 0xa2 in numeric order, even though they are declared
     * last.
     */
    public static final int fastscroll_default_thickness=0x7f07009f;
    public static final int fastscroll_margin=0x7f0700a0;
    public static final int fastscroll_minimum_range=0x7f0700a1;
}
