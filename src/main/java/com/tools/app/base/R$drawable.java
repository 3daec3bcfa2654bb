/*
 * Maps drawable resource names to int identifiers, one public static final int per drawable, so
 * code can name a drawable by field instead of by raw number. All 343 values have the form
 * 0x7f07NNNN: the top byte 0x7f and the next byte 0x07 are the same everywhere, and only the low
 * 16 bits, the entry index, vary. Fields are listed in strictly ascending value order, from index
 * 0x002a to 0x0367. Every field except common_back is a compile-time constant; common_back gets
 * its value in the static initializer. The class holds no state beyond these ints and cannot be
 * instantiated.
 */
package com.tools.app.base;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for the int fields below. The '$' in the name is an ordinary
 * identifier character in Java, so source code refers to this top-level class as R$drawable.
 */
public final class R$drawable {

    /**
     * Worked decode of the first value: 0x7f07002a splits into 0x7f, 0x07 and low half 0x002a,
     * which is entry index 42. As a signed int it is 0x7f070000 (2131165184) plus 42, giving
     * 2131165226. Because the top byte 0x7f is below 0x80, every value in this class is positive.
     */
    public final static int abc_ab_share_pack_mtrl_alpha=0x7f07002a;

    /**
     * The literal values are only meaningful as keys into the Android resource table built for
     * this package. Editing a number here without a matching change in that table makes a lookup
     * resolve to a different drawable, or to none.
     */
    public final static int abc_action_bar_item_background_material=0x7f07002b;

    public final static int abc_btn_borderless_material=0x7f07002c;

    public final static int abc_btn_check_material=0x7f07002d;

    public final static int abc_btn_check_material_anim=0x7f07002e;

    /**
     * Fields initialised with a literal are compile-time constants, so javac copies the number
     * into each class that reads them. After a value changes here, those callers must be
     * recompiled or they keep the old number.
     */
    public final static int abc_btn_check_to_on_mtrl_000=0x7f07002f;

    public final static int abc_btn_check_to_on_mtrl_015=0x7f070030;

    public final static int abc_btn_colored_material=0x7f070031;

    public final static int abc_btn_default_mtrl_shape=0x7f070032;

    public final static int abc_btn_radio_material=0x7f070033;

    public final static int abc_btn_radio_material_anim=0x7f070034;

    public final static int abc_btn_radio_to_on_mtrl_000=0x7f070035;

    public final static int abc_btn_radio_to_on_mtrl_015=0x7f070036;

    public final static int abc_btn_switch_to_on_mtrl_00001=0x7f070037;

    public final static int abc_btn_switch_to_on_mtrl_00012=0x7f070038;

    public final static int abc_cab_background_internal_bg=0x7f070039;

    public final static int abc_cab_background_top_material=0x7f07003a;

    public final static int abc_cab_background_top_mtrl_alpha=0x7f07003b;

    public final static int abc_control_background_material=0x7f07003c;

    public final static int abc_dialog_material_background=0x7f07003d;

    public final static int abc_edit_text_material=0x7f07003e;

    public final static int abc_ic_ab_back_material=0x7f07003f;

    public final static int abc_ic_arrow_drop_right_black_24dp=0x7f070040;

    public final static int abc_ic_clear_material=0x7f070041;

    public final static int abc_ic_commit_search_api_mtrl_alpha=0x7f070042;

    public final static int abc_ic_go_search_api_material=0x7f070043;

    public final static int abc_ic_menu_copy_mtrl_am_alpha=0x7f070044;

    public final static int abc_ic_menu_cut_mtrl_alpha=0x7f070045;

    public final static int abc_ic_menu_overflow_material=0x7f070046;

    public final static int abc_ic_menu_paste_mtrl_am_alpha=0x7f070047;

    public final static int abc_ic_menu_selectall_mtrl_alpha=0x7f070048;

    public final static int abc_ic_menu_share_mtrl_alpha=0x7f070049;

    public final static int abc_ic_search_api_material=0x7f07004a;

    public final static int abc_ic_voice_search_api_material=0x7f07004b;

    public final static int abc_item_background_holo_dark=0x7f07004c;

    public final static int abc_item_background_holo_light=0x7f07004d;

    public final static int abc_list_divider_material=0x7f07004e;

    public final static int abc_list_divider_mtrl_alpha=0x7f07004f;

    public final static int abc_list_focused_holo=0x7f070050;

    public final static int abc_list_longpressed_holo=0x7f070051;

    public final static int abc_list_pressed_holo_dark=0x7f070052;

    public final static int abc_list_pressed_holo_light=0x7f070053;

    public final static int abc_list_selector_background_transition_holo_dark=0x7f070054;

    public final static int abc_list_selector_background_transition_holo_light=0x7f070055;

    public final static int abc_list_selector_disabled_holo_dark=0x7f070056;

    public final static int abc_list_selector_disabled_holo_light=0x7f070057;

    public final static int abc_list_selector_holo_dark=0x7f070058;

    public final static int abc_list_selector_holo_light=0x7f070059;

    public final static int abc_menu_hardkey_panel_mtrl_mult=0x7f07005a;

    public final static int abc_popup_background_mtrl_mult=0x7f07005b;

    public final static int abc_ratingbar_indicator_material=0x7f07005c;

    public final static int abc_ratingbar_material=0x7f07005d;

    public final static int abc_ratingbar_small_material=0x7f07005e;

    public final static int abc_scrubber_control_off_mtrl_alpha=0x7f07005f;

    public final static int abc_scrubber_control_to_pressed_mtrl_000=0x7f070060;

    public final static int abc_scrubber_control_to_pressed_mtrl_005=0x7f070061;

    public final static int abc_scrubber_primary_mtrl_alpha=0x7f070062;

    public final static int abc_scrubber_track_mtrl_alpha=0x7f070063;

    public final static int abc_seekbar_thumb_material=0x7f070064;

    public final static int abc_seekbar_tick_mark_material=0x7f070065;

    public final static int abc_seekbar_track_material=0x7f070066;

    public final static int abc_spinner_mtrl_am_alpha=0x7f070067;

    public final static int abc_spinner_textfield_background_material=0x7f070068;

    public final static int abc_star_black_48dp=0x7f070069;

    public final static int abc_star_half_black_48dp=0x7f07006a;

    public final static int abc_switch_thumb_material=0x7f07006b;

    public final static int abc_switch_track_mtrl_alpha=0x7f07006c;

    public final static int abc_tab_indicator_material=0x7f07006d;

    public final static int abc_tab_indicator_mtrl_alpha=0x7f07006e;

    public final static int abc_text_cursor_material=0x7f07006f;

    public final static int abc_text_select_handle_left_mtrl=0x7f070070;

    public final static int abc_text_select_handle_middle_mtrl=0x7f070071;

    public final static int abc_text_select_handle_right_mtrl=0x7f070072;

    public final static int abc_textfield_activated_mtrl_alpha=0x7f070073;

    public final static int abc_textfield_default_mtrl_alpha=0x7f070074;

    public final static int abc_textfield_search_activated_mtrl_alpha=0x7f070075;

    public final static int abc_textfield_search_default_mtrl_alpha=0x7f070076;

    public final static int abc_textfield_search_material=0x7f070077;

    /**
     * Indices do not run contiguously. This entry is 0x78 and the next is 0x90, so the 23 indices
     * 0x79 through 0x8f belong to no field in this class.
     */
    public final static int abc_vector_test=0x7f070078;

    public final static int avd_hide_password=0x7f070090;

    public final static int avd_show_password=0x7f070091;

    /**
     * Another jump, from 0x91 to 0xa2. Because indices are sparse, the position of a field in this
     * list cannot be used to compute its value.
     */
    public final static int bg_dialog_cancel=0x7f0700a2;

    public final static int bg_primary_border_btn=0x7f0700ac;

    public final static int bg_primary_round_btn=0x7f0700ae;

    public final static int bg_toast=0x7f0700bd;

    public final static int bg_white_bottom_corner=0x7f0700c2;

    public final static int bg_white_circle=0x7f0700c3;

    public final static int bg_white_corner_10=0x7f0700c4;

    public final static int bg_white_corner_15=0x7f0700c5;

    public final static int bg_white_corner_5=0x7f0700c6;

    public final static int bg_white_round=0x7f0700c7;

    public final static int bg_white_top_corner_10=0x7f0700c8;

    /**
     * The indices 0xc9 through 0xd0 lie between bg_white_top_corner_10 at 0xc8 and this entry at
     * 0xd1, and no field here uses them.
     */
    public final static int btn_checkbox_checked_mtrl=0x7f0700d1;

    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0700d2;

    public final static int btn_checkbox_unchecked_mtrl=0x7f0700d3;

    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0700d4;

    public final static int btn_radio_off_mtrl=0x7f0700d5;

    public final static int btn_radio_off_to_on_mtrl_animation=0x7f0700d6;

    public final static int btn_radio_on_mtrl=0x7f0700d7;

    public final static int btn_radio_on_to_off_mtrl_animation=0x7f0700d8;

    /**
     * The neighbouring entries are 0xe4 here, 0xe5 for common_back (assigned in the static block)
     * and 0xe9 for design_fab_background. The value given to common_back therefore keeps the
     * ascending order, and 0xe6 through 0xe8 are unused in this class.
     */
    public final static int common_arrow_right=0x7f0700e4;

    /**
     * A blank final: it has no initializer here, so Java requires exactly one assignment in a
     * static initializer before class initialization completes. Since it is not a constant
     * expression, callers read the field when they run rather than inlining the number, and it
     * cannot appear as a case label in a switch, unlike the literal-initialised fields around it.
     */
    public final static int common_back;

    public final static int design_fab_background=0x7f0700e9;

    public final static int design_ic_visibility=0x7f0700ea;

    public final static int design_ic_visibility_off=0x7f0700eb;

    public final static int design_password_eye=0x7f0700ec;

    public final static int design_snackbar_background=0x7f0700ed;

    /**
     * dj_note (0xee) comes before the djx_ run because '_' sorts before 'x', and its index is the
     * one directly below djx_ad_close at 0xef.
     */
    public final static int dj_note=0x7f0700ee;

    public final static int djx_ad_close=0x7f0700ef;

    public final static int djx_ad_logo=0x7f0700f0;

    public final static int djx_ad_play=0x7f0700f1;

    public final static int djx_arrow_circle_icon=0x7f0700f2;

    public final static int djx_avatar_live_pendant=0x7f0700f3;

    public final static int djx_back=0x7f0700f4;

    public final static int djx_back1=0x7f0700f5;

    public final static int djx_backgraoud_drama_home=0x7f0700f6;

    public final static int djx_background_author_draw_mix_item=0x7f0700f7;

    public final static int djx_background_banner_title=0x7f0700f8;

    public final static int djx_background_bubble=0x7f0700f9;

    public final static int djx_background_comment_count=0x7f0700fa;

    public final static int djx_background_comment_view=0x7f0700fb;

    public final static int djx_background_cps_grid_card=0x7f0700fc;

    public final static int djx_background_dialog_scrollbar=0x7f0700fd;

    public final static int djx_background_drama_btn=0x7f0700fe;

    /**
     * Worked carry across a byte boundary: this entry is 0x7f0700ff, and the next is 0x7f070100.
     * The index grows past 0xff into the second byte of the low half, while the 0x7f07 prefix
     * stays unchanged. The low 16 bits allow indices up to 0xffff.
     */
    public final static int djx_background_drama_card=0x7f0700ff;

    public final static int djx_background_drama_leave_reward_btn=0x7f070100;

    public final static int djx_background_drama_reward_dialog=0x7f070101;

    public final static int djx_background_drama_show_reward_btn=0x7f070102;

    public final static int djx_background_drama_title=0x7f070103;

    public final static int djx_background_empty_card=0x7f070104;

    public final static int djx_background_enter_live_btn=0x7f070105;

    public final static int djx_background_enter_live_btn_inner=0x7f070106;

    public final static int djx_background_expand_text=0x7f070107;

    public final static int djx_background_grid_card=0x7f070108;

    public final static int djx_background_linear_gradient_white=0x7f070109;

    public final static int djx_background_privacy_dialog=0x7f07010a;

    public final static int djx_background_search=0x7f07010b;

    public final static int djx_background_search_word=0x7f07010c;

    public final static int djx_background_shake_btn=0x7f07010d;

    public final static int djx_background_survey_option=0x7f07010e;

    public final static int djx_background_survey_option_checked=0x7f07010f;

    public final static int djx_background_tab=0x7f070110;

    public final static int djx_banner_default_indicator=0x7f070111;

    public final static int djx_banner_select_indicator=0x7f070112;

    public final static int djx_browser_progress_style=0x7f070113;

    public final static int djx_button_arrow_right=0x7f070114;

    public final static int djx_close=0x7f070115;

    public final static int djx_close1=0x7f070116;

    public final static int djx_close_black=0x7f070117;

    public final static int djx_comment=0x7f070118;

    public final static int djx_comment_icon=0x7f070119;

    public final static int djx_comment_input_icon=0x7f07011a;

    public final static int djx_dialog_close=0x7f07011b;

    public final static int djx_drama_close=0x7f07011c;

    public final static int djx_drama_default_cover=0x7f07011d;

    public final static int djx_drama_grid_title=0x7f07011e;

    public final static int djx_drama_grip_icon=0x7f07011f;

    public final static int djx_drama_hot_icon=0x7f070120;

    public final static int djx_drama_hot_title=0x7f070121;

    public final static int djx_drama_lock=0x7f070122;

    public final static int djx_draw_ad_coupon_bg=0x7f070123;

    public final static int djx_draw_ad_coupon_divider=0x7f070124;

    public final static int djx_draw_ad_coupon_rmb=0x7f070125;

    public final static int djx_draw_ad_permission_dialog_bg=0x7f070126;

    public final static int djx_draw_item_video_ad_big_card_bg=0x7f070127;

    public final static int djx_draw_item_video_ad_btn_bg=0x7f070128;

    public final static int djx_draw_item_video_ad_btn_bg_blue=0x7f070129;

    public final static int djx_draw_item_video_ad_btn_bg_dark=0x7f07012a;

    public final static int djx_draw_item_video_ad_small_card_bg=0x7f07012b;

    public final static int djx_draw_mix_icon=0x7f07012c;

    public final static int djx_draw_progress=0x7f07012d;

    public final static int djx_draw_progress_blue=0x7f07012e;

    public final static int djx_draw_progress_drag=0x7f07012f;

    public final static int djx_draw_progress_drag_blue=0x7f070130;

    public final static int djx_draw_share_layout_bg=0x7f070131;

    public final static int djx_draw_thumb_dragged=0x7f070132;

    public final static int djx_draw_thumb_normal=0x7f070133;

    public final static int djx_enter_live=0x7f070134;

    public final static int djx_favor_selected=0x7f070135;

    public final static int djx_favor_unselected=0x7f070136;

    public final static int djx_feed_bg_follow_sky_live_tag=0x7f070137;

    public final static int djx_gird_divider=0x7f070138;

    public final static int djx_go_to_watch_video_background=0x7f070139;

    public final static int djx_goto_watch_arrow_left=0x7f07013a;

    public final static int djx_goto_watch_arrow_right=0x7f07013b;

    public final static int djx_grid_item_bg=0x7f07013c;

    public final static int djx_guide_arrow=0x7f07013d;

    public final static int djx_guide_function_demo=0x7f07013e;

    public final static int djx_guide_hand=0x7f07013f;

    public final static int djx_head=0x7f070140;

    public final static int djx_icon_drama=0x7f070141;

    public final static int djx_icon_empty_drama_history=0x7f070142;

    public final static int djx_icon_enter_live_room_arrow_right=0x7f070143;

    public final static int djx_icon_enter_live_room_btn=0x7f070144;

    public final static int djx_icon_speaker_slash=0x7f070145;

    public final static int djx_icon_speaker_wavetwo=0x7f070146;

    public final static int djx_like=0x7f070147;

    public final static int djx_like_big=0x7f070148;

    public final static int djx_like_finger=0x7f070149;

    public final static int djx_like_gesture=0x7f07014a;

    public final static int djx_like_selected=0x7f07014b;

    public final static int djx_like_unselected=0x7f07014c;

    public final static int djx_like_yes=0x7f07014d;

    public final static int djx_live_sale_tag=0x7f07014e;

    public final static int djx_loading_light=0x7f07014f;

    public final static int djx_logo_pangle=0x7f070150;

    public final static int djx_more=0x7f070151;

    public final static int djx_music_avatar_default=0x7f070152;

    public final static int djx_music_bk=0x7f070153;

    public final static int djx_music_note1=0x7f070154;

    public final static int djx_music_note2=0x7f070155;

    public final static int djx_music_note3=0x7f070156;

    public final static int djx_play=0x7f070157;

    public final static int djx_progress=0x7f070158;

    public final static int djx_recent_icon=0x7f070159;

    public final static int djx_refresh_icon=0x7f07015a;

    public final static int djx_report_btn_background_selector=0x7f07015b;

    public final static int djx_report_item_radio_btn=0x7f07015c;

    public final static int djx_report_radio=0x7f07015d;

    public final static int djx_report_radio_select=0x7f07015e;

    public final static int djx_shape_draw_bottom_bg=0x7f07015f;

    public final static int djx_shape_draw_box_tab_bg=0x7f070160;

    public final static int djx_shape_draw_comment_bg=0x7f070161;

    public final static int djx_shape_draw_error_btn=0x7f070162;

    public final static int djx_shape_enter_live_room_btn=0x7f070163;

    public final static int djx_shape_guide_step=0x7f070164;

    public final static int djx_shape_radius_2_solid_80161823=0x7f070165;

    public final static int djx_shape_radius_37_solid_33f=0x7f070166;

    public final static int djx_shape_radius_4_solid_80000000=0x7f070167;

    public final static int djx_shape_radius_4_stroke_57f=0x7f070168;

    public final static int djx_shape_toast=0x7f070169;

    public final static int djx_shape_toast_draw=0x7f07016a;

    public final static int djx_share=0x7f07016b;

    public final static int djx_share_privacy_setting=0x7f07016c;

    public final static int djx_share_report=0x7f07016d;

    public final static int djx_speaker_selector=0x7f07016e;

    public final static int djx_swipe_shadow_bottom=0x7f07016f;

    public final static int djx_swipe_shadow_left=0x7f070170;

    public final static int djx_swipe_shadow_right=0x7f070171;

    public final static int djx_video_card_item_ad_bg=0x7f070172;

    public final static int djx_video_progress=0x7f070173;

    public final static int djx_white_back_icon=0x7f070174;

    /**
     * This is the last djx_ entry, at 0x175. The following ic_ run starts at 0x192, so 0x176
     * through 0x191 have no field here.
     */
    public final static int djx_write_icon=0x7f070175;

    public final static int ic_arrow_back_black_24=0x7f070192;

    public final static int ic_avatar_default=0x7f070193;

    public final static int ic_back_white=0x7f070194;

    public final static int ic_call_answer=0x7f070195;

    public final static int ic_call_answer_low=0x7f070196;

    public final static int ic_call_answer_video=0x7f070197;

    public final static int ic_call_answer_video_low=0x7f070198;

    public final static int ic_call_decline=0x7f070199;

    public final static int ic_call_decline_low=0x7f07019a;

    /**
     * 0x19b is skipped between ic_call_decline_low (0x19a) and this entry (0x19c), so a missing
     * neighbour value does not mean the list is wrongly ordered.
     */
    public final static int ic_clear_black_24=0x7f07019c;

    public final static int ic_clock_black_24dp=0x7f07019d;

    public final static int ic_close=0x7f07019e;

    public final static int ic_dialog_close=0x7f07019f;

    public final static int ic_empty_holder=0x7f0701a0;

    public final static int ic_keyboard_black_24dp=0x7f0701a1;

    /**
     * Here 0x1a2 is skipped, with ic_keyboard_black_24dp at 0x1a1 and this entry at 0x1a3.
     */
    public final static int ic_loading=0x7f0701a3;

    public final static int ic_m3_chip_check=0x7f0701a4;

    public final static int ic_m3_chip_checked_circle=0x7f0701a5;

    public final static int ic_m3_chip_close=0x7f0701a6;

    public final static int ic_mtrl_checked_circle=0x7f0701a7;

    public final static int ic_mtrl_chip_checked_black=0x7f0701a8;

    public final static int ic_mtrl_chip_checked_circle=0x7f0701a9;

    public final static int ic_mtrl_chip_close_circle=0x7f0701aa;

    public final static int ic_no_net=0x7f0701ab;

    /**
     * Worked gap size: this is 0x1b6 and the next field, m3_avd_hide_password, is 0x296. The
     * indices 0x1b7 through 0x295, which is 662 minus 439 or 223 values, belong to no field in
     * this class. This is the widest gap in the list.
     */
    public final static int ic_search_black_24=0x7f0701b6;

    public final static int m3_avd_hide_password=0x7f070296;

    public final static int m3_avd_show_password=0x7f070297;

    public final static int m3_bottom_sheet_drag_handle=0x7f070298;

    public final static int m3_password_eye=0x7f070299;

    public final static int m3_popupmenu_background_overlay=0x7f07029a;

    public final static int m3_radiobutton_ripple=0x7f07029b;

    public final static int m3_selection_control_ripple=0x7f07029c;

    public final static int m3_tabs_background=0x7f07029d;

    public final static int m3_tabs_line_indicator=0x7f07029e;

    public final static int m3_tabs_rounded_line_indicator=0x7f07029f;

    public final static int m3_tabs_transparent_background=0x7f0702a0;

    public final static int material_cursor_drawable=0x7f0702a1;

    public final static int material_ic_calendar_black_24dp=0x7f0702a2;

    public final static int material_ic_clear_black_24dp=0x7f0702a3;

    public final static int material_ic_edit_black_24dp=0x7f0702a4;

    public final static int material_ic_keyboard_arrow_left_black_24dp=0x7f0702a5;

    public final static int material_ic_keyboard_arrow_next_black_24dp=0x7f0702a6;

    public final static int material_ic_keyboard_arrow_previous_black_24dp=0x7f0702a7;

    public final static int material_ic_keyboard_arrow_right_black_24dp=0x7f0702a8;

    public final static int material_ic_menu_arrow_down_black_24dp=0x7f0702a9;

    public final static int material_ic_menu_arrow_up_black_24dp=0x7f0702aa;

    /**
     * 0x2ab is unused between material_ic_menu_arrow_up_black_24dp (0x2aa) and this entry (0x2ac).
     */
    public final static int mtrl_bottomsheet_drag_handle=0x7f0702ac;

    public final static int mtrl_checkbox_button=0x7f0702ad;

    public final static int mtrl_checkbox_button_checked_unchecked=0x7f0702ae;

    public final static int mtrl_checkbox_button_icon=0x7f0702af;

    public final static int mtrl_checkbox_button_icon_checked_indeterminate=0x7f0702b0;

    public final static int mtrl_checkbox_button_icon_checked_unchecked=0x7f0702b1;

    public final static int mtrl_checkbox_button_icon_indeterminate_checked=0x7f0702b2;

    public final static int mtrl_checkbox_button_icon_indeterminate_unchecked=0x7f0702b3;

    public final static int mtrl_checkbox_button_icon_unchecked_checked=0x7f0702b4;

    public final static int mtrl_checkbox_button_icon_unchecked_indeterminate=0x7f0702b5;

    public final static int mtrl_checkbox_button_unchecked_checked=0x7f0702b6;

    public final static int mtrl_dialog_background=0x7f0702b7;

    public final static int mtrl_dropdown_arrow=0x7f0702b8;

    public final static int mtrl_ic_arrow_drop_down=0x7f0702b9;

    public final static int mtrl_ic_arrow_drop_up=0x7f0702ba;

    public final static int mtrl_ic_cancel=0x7f0702bb;

    public final static int mtrl_ic_check_mark=0x7f0702bc;

    public final static int mtrl_ic_checkbox_checked=0x7f0702bd;

    public final static int mtrl_ic_checkbox_unchecked=0x7f0702be;

    public final static int mtrl_ic_error=0x7f0702bf;

    public final static int mtrl_ic_indeterminate=0x7f0702c0;

    public final static int mtrl_navigation_bar_item_background=0x7f0702c1;

    public final static int mtrl_popupmenu_background=0x7f0702c2;

    public final static int mtrl_popupmenu_background_overlay=0x7f0702c3;

    public final static int mtrl_switch_thumb=0x7f0702c4;

    public final static int mtrl_switch_thumb_checked=0x7f0702c5;

    public final static int mtrl_switch_thumb_checked_pressed=0x7f0702c6;

    public final static int mtrl_switch_thumb_checked_unchecked=0x7f0702c7;

    public final static int mtrl_switch_thumb_pressed=0x7f0702c8;

    public final static int mtrl_switch_thumb_pressed_checked=0x7f0702c9;

    public final static int mtrl_switch_thumb_pressed_unchecked=0x7f0702ca;

    public final static int mtrl_switch_thumb_unchecked=0x7f0702cb;

    public final static int mtrl_switch_thumb_unchecked_checked=0x7f0702cc;

    public final static int mtrl_switch_thumb_unchecked_pressed=0x7f0702cd;

    public final static int mtrl_switch_track=0x7f0702ce;

    public final static int mtrl_switch_track_decoration=0x7f0702cf;

    public final static int mtrl_tabs_default_indicator=0x7f0702d0;

    /**
     * 0x2d1 is unused between mtrl_tabs_default_indicator (0x2d0) and this entry (0x2d2).
     */
    public final static int navigation_empty_icon=0x7f0702d2;

    public final static int notification_action_background=0x7f0702d3;

    public final static int notification_bg=0x7f0702d4;

    public final static int notification_bg_low=0x7f0702d5;

    public final static int notification_bg_low_normal=0x7f0702d6;

    public final static int notification_bg_low_pressed=0x7f0702d7;

    public final static int notification_bg_normal=0x7f0702d8;

    public final static int notification_bg_normal_pressed=0x7f0702d9;

    public final static int notification_icon_background=0x7f0702da;

    public final static int notification_oversize_large_icon_bg=0x7f0702db;

    public final static int notification_template_icon_bg=0x7f0702dc;

    public final static int notification_template_icon_low_bg=0x7f0702dd;

    public final static int notification_tile_bg=0x7f0702de;

    /**
     * The preceding entry is 0x2de and this one is 0x2ee, leaving 0x2df through 0x2ed, 15 indices,
     * without a field.
     */
    public final static int notify_panel_notification_icon_bg=0x7f0702ee;

    /**
     * 0x363 follows 0x2ee. test_level_drawable and the two tooltip_frame_ fields after it are the
     * only entries above 0x2ee.
     */
    public final static int test_level_drawable=0x7f070363;

    public final static int tooltip_frame_dark=0x7f070366;

    /**
     * The last and highest value, index 0x367 or 871. With the first at 42, the span covers 830
     * possible indices and only 343 fields here, so most indices in the range have no field.
     */
    public final static int tooltip_frame_light=0x7f070367;

    // Assigned at class init, so the value is not a compile-time constant.
    static {
        // This is the only statement in the initializer, and it runs once when the class is first
        // initialized. Moving this assignment, or adding a second one, would break compilation
        // under the blank-final rules.
        common_back=0x7f0700e5;
    }

    /**
     * Private and empty, so code outside this class cannot create an instance. Every field is
     * static, so nothing would read an instance anyway.
     */
    private R$drawable() {
    }
}
