/*
 * Names drawable resource ids as public int constants so other code can refer to a drawable by
 * name. The class has no methods, and nothing in it changes at run time. Values rise strictly from
 * top to bottom, so no two are equal. The fields appear in character order of their names, which
 * puts numbered families such as icon_number_ and user_level_boy_ in the order 0, 1, 10, 11, 2
 * rather than numerically. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it. A changed number reaches those classes only when they are recompiled.
 */
package app.resource;

/**
 * drawable资源id
 */
public final class DrawableRes2 {

    /**
     * The abc_ block runs without a break from here to abc_vector_test: 79 constants from
     * 2131230766 through 2131230844, each one more than the line above. Stepping from one id to
     * the next by adding 1 stays correct only inside a run like this one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230766;
    public static final int abc_action_bar_item_background_material = 2131230767;
    public static final int abc_btn_borderless_material = 2131230768;
    public static final int abc_btn_check_material = 2131230769;
    public static final int abc_btn_check_material_anim = 2131230770;
    /**
     * These adjacent names hold adjacent values, 2131230771 and 2131230772. Nothing but their
     * position links them, so read each as a separate id and not as the ends of a numeric range.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230771;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230772;
    public static final int abc_btn_colored_material = 2131230773;
    public static final int abc_btn_default_mtrl_shape = 2131230774;
    public static final int abc_btn_radio_material = 2131230775;
    public static final int abc_btn_radio_material_anim = 2131230776;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230777;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230778;
    /**
     * The five-digit suffixes are part of the names only and are unrelated to the values, which
     * are just the next integers, 2131230779 and 2131230780.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230779;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230780;
    public static final int abc_cab_background_internal_bg = 2131230781;
    public static final int abc_cab_background_top_material = 2131230782;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230783;
    public static final int abc_control_background_material = 2131230784;
    public static final int abc_dialog_material_background = 2131230785;
    public static final int abc_edit_text_material = 2131230786;
    public static final int abc_ic_ab_back_material = 2131230787;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230788;
    public static final int abc_ic_clear_material = 2131230789;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230790;
    public static final int abc_ic_go_search_api_material = 2131230791;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230792;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230793;
    public static final int abc_ic_menu_overflow_material = 2131230794;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230795;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230796;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230797;
    public static final int abc_ic_search_api_material = 2131230798;
    public static final int abc_ic_voice_search_api_material = 2131230799;
    public static final int abc_item_background_holo_dark = 2131230800;
    public static final int abc_item_background_holo_light = 2131230801;
    public static final int abc_list_divider_material = 2131230802;
    public static final int abc_list_divider_mtrl_alpha = 2131230803;
    public static final int abc_list_focused_holo = 2131230804;
    public static final int abc_list_longpressed_holo = 2131230805;
    public static final int abc_list_pressed_holo_dark = 2131230806;
    public static final int abc_list_pressed_holo_light = 2131230807;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230808;
    public static final int abc_list_selector_background_transition_holo_light = 2131230809;
    public static final int abc_list_selector_disabled_holo_dark = 2131230810;
    public static final int abc_list_selector_disabled_holo_light = 2131230811;
    public static final int abc_list_selector_holo_dark = 2131230812;
    public static final int abc_list_selector_holo_light = 2131230813;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230814;
    public static final int abc_popup_background_mtrl_mult = 2131230815;
    public static final int abc_ratingbar_indicator_material = 2131230816;
    public static final int abc_ratingbar_material = 2131230817;
    public static final int abc_ratingbar_small_material = 2131230818;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230819;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230820;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230821;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230822;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230823;
    public static final int abc_seekbar_thumb_material = 2131230824;
    public static final int abc_seekbar_tick_mark_material = 2131230825;
    public static final int abc_seekbar_track_material = 2131230826;
    public static final int abc_spinner_mtrl_am_alpha = 2131230827;
    public static final int abc_spinner_textfield_background_material = 2131230828;
    public static final int abc_star_black_48dp = 2131230829;
    public static final int abc_star_half_black_48dp = 2131230830;
    public static final int abc_switch_thumb_material = 2131230831;
    public static final int abc_switch_track_mtrl_alpha = 2131230832;
    public static final int abc_tab_indicator_material = 2131230833;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230834;
    public static final int abc_text_cursor_material = 2131230835;
    public static final int abc_text_select_handle_left_mtrl = 2131230836;
    public static final int abc_text_select_handle_middle_mtrl = 2131230837;
    public static final int abc_text_select_handle_right_mtrl = 2131230838;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230839;
    public static final int abc_textfield_default_mtrl_alpha = 2131230840;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230841;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230842;
    public static final int abc_textfield_search_material = 2131230843;
    /**
     * Last entry of the unbroken abc_ run. Its value 2131230844 is followed by 2131230909 on the
     * next line, a jump of 65.
     */
    public static final int abc_vector_test = 2131230844;
    /**
     * The two avd_ ids are adjacent, 2131230909 and 2131230910. From here on, values still rise in
     * name order but skip numbers between blocks, so an id cannot be derived from one in a
     * different block.
     */
    public static final int avd_hide_password = 2131230909;
    public static final int avd_show_password = 2131230910;
    /**
     * The checkbox ids occupy 2131231280 to 2131231283 in name order: checked,
     * checked_to_unchecked, unchecked, unchecked_to_checked. States and transitions alternate
     * because the names sort that way.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231280;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231281;
    public static final int btn_checkbox_unchecked_mtrl = 2131231282;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231283;
    /**
     * The radio ids start twelve above the last checkbox id, at 2131231296, and again follow name
     * order, with off before on.
     */
    public static final int btn_radio_off_mtrl = 2131231296;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231297;
    public static final int btn_radio_on_mtrl = 2131231298;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231299;
    /**
     * This entry stands alone between the button and design_ blocks: 2131231299 comes before it
     * and 2131231438 after it.
     */
    public static final int coin = 2131231352;
    /**
     * The five design_ ids run contiguously from 2131231438 to 2131231442.
     */
    public static final int design_fab_background = 2131231438;
    public static final int design_ic_visibility = 2131231439;
    public static final int design_ic_visibility_off = 2131231440;
    public static final int design_password_eye = 2131231441;
    public static final int design_snackbar_background = 2131231442;
    /**
     * The answer ids run from 2131231681 to 2131231684, and the decline ids start at 2131231686.
     * Adding 4 to ic_call_answer gives 2131231685, which no field in this class holds.
     */
    public static final int ic_call_answer = 2131231681;
    public static final int ic_call_answer_low = 2131231682;
    public static final int ic_call_answer_video = 2131231683;
    public static final int ic_call_answer_video_low = 2131231684;
    public static final int ic_call_decline = 2131231686;
    public static final int ic_call_decline_low = 2131231687;
    /**
     * The single ic_ entries on this line and the next are far apart, 2131231695 and 2131231894, a
     * difference of 199.
     */
    public static final int ic_clock_black_24dp = 2131231695;
    public static final int ic_keyboard_black_24dp = 2131231894;
    /**
     * The four ic_mtrl_ ids are contiguous, 2131231969 to 2131231972.
     */
    public static final int ic_mtrl_checked_circle = 2131231969;
    public static final int ic_mtrl_chip_checked_black = 2131231970;
    public static final int ic_mtrl_chip_checked_circle = 2131231971;
    public static final int ic_mtrl_chip_close_circle = 2131231972;
    /**
     * The toast ids are contiguous from 2131232092 to 2131232094 in the name order error, success,
     * warning. Success is therefore error plus 1 and warning is error plus 2.
     */
    public static final int ic_toast_error = 2131232092;
    public static final int ic_toast_success = 2131232093;
    public static final int ic_toast_warning = 2131232094;
    /**
     * The standalone icon_ entries up to icon_nav_close_h are spread out, with differences of 21,
     * 26, 48, 50 and 66 between neighbours, so each has to be referenced by its own name.
     */
    public static final int icon_betting_bg = 2131232292;
    public static final int icon_coin = 2131232313;
    public static final int icon_coupons = 2131232339;
    public static final int icon_game_close = 2131232387;
    public static final int icon_level = 2131232437;
    public static final int icon_nav_close_h = 2131232503;
    /**
     * From here to icon_number_s_sel the icon_number_ ids form one unbroken run of 158 values,
     * 2131232518 through 2131232675. Each number has five ids in the fixed order dis, foc, foc_g,
     * nor, sel, at offsets 0 to 4 from its _dis value.
     */
    public static final int icon_number_0_dis = 2131232518;
    public static final int icon_number_0_foc = 2131232519;
    public static final int icon_number_0_foc_g = 2131232520;
    public static final int icon_number_0_nor = 2131232521;
    public static final int icon_number_0_sel = 2131232522;
    /**
     * After 0 comes 10, not 1, because numbers are laid out in name order. Each five-id group
     * starts 5 above the group before it in that order, which gives 2131232518 + 5 = 2131232523
     * here.
     */
    public static final int icon_number_10_dis = 2131232523;
    public static final int icon_number_10_foc = 2131232524;
    public static final int icon_number_10_foc_g = 2131232525;
    public static final int icon_number_10_nor = 2131232526;
    public static final int icon_number_10_sel = 2131232527;
    public static final int icon_number_11_dis = 2131232528;
    public static final int icon_number_11_foc = 2131232529;
    public static final int icon_number_11_foc_g = 2131232530;
    public static final int icon_number_11_nor = 2131232531;
    public static final int icon_number_11_sel = 2131232532;
    public static final int icon_number_12_dis = 2131232533;
    public static final int icon_number_12_foc = 2131232534;
    public static final int icon_number_12_foc_g = 2131232535;
    public static final int icon_number_12_nor = 2131232536;
    public static final int icon_number_12_sel = 2131232537;
    public static final int icon_number_13_dis = 2131232538;
    public static final int icon_number_13_foc = 2131232539;
    public static final int icon_number_13_foc_g = 2131232540;
    public static final int icon_number_13_nor = 2131232541;
    public static final int icon_number_13_sel = 2131232542;
    public static final int icon_number_14_dis = 2131232543;
    public static final int icon_number_14_foc = 2131232544;
    public static final int icon_number_14_foc_g = 2131232545;
    public static final int icon_number_14_nor = 2131232546;
    public static final int icon_number_14_sel = 2131232547;
    public static final int icon_number_15_dis = 2131232548;
    public static final int icon_number_15_foc = 2131232549;
    public static final int icon_number_15_foc_g = 2131232550;
    public static final int icon_number_15_nor = 2131232551;
    public static final int icon_number_15_sel = 2131232552;
    public static final int icon_number_16_dis = 2131232553;
    public static final int icon_number_16_foc = 2131232554;
    public static final int icon_number_16_foc_g = 2131232555;
    public static final int icon_number_16_nor = 2131232556;
    public static final int icon_number_16_sel = 2131232557;
    public static final int icon_number_17_dis = 2131232558;
    public static final int icon_number_17_foc = 2131232559;
    public static final int icon_number_17_foc_g = 2131232560;
    public static final int icon_number_17_nor = 2131232561;
    public static final int icon_number_17_sel = 2131232562;
    public static final int icon_number_18_dis = 2131232563;
    public static final int icon_number_18_foc = 2131232564;
    public static final int icon_number_18_foc_g = 2131232565;
    public static final int icon_number_18_nor = 2131232566;
    public static final int icon_number_18_sel = 2131232567;
    public static final int icon_number_19_dis = 2131232568;
    public static final int icon_number_19_foc = 2131232569;
    public static final int icon_number_19_foc_g = 2131232570;
    public static final int icon_number_19_nor = 2131232571;
    public static final int icon_number_19_sel = 2131232572;
    /**
     * Group 1 comes after all of 10 to 19 because, after the shared leading 1, the underscore
     * compares greater than any digit. Its _dis id is 2131232518 + 5 × 11 = 2131232573, where 11
     * is the number of groups ahead of it (0 and 10 to 19). The number in the name does not give
     * the offset.
     */
    public static final int icon_number_1_dis = 2131232573;
    public static final int icon_number_1_foc = 2131232574;
    public static final int icon_number_1_foc_g = 2131232575;
    public static final int icon_number_1_nor = 2131232576;
    public static final int icon_number_1_sel = 2131232577;
    public static final int icon_number_20_dis = 2131232578;
    public static final int icon_number_20_foc = 2131232579;
    public static final int icon_number_20_foc_g = 2131232580;
    public static final int icon_number_20_nor = 2131232581;
    public static final int icon_number_20_sel = 2131232582;
    public static final int icon_number_21_dis = 2131232583;
    public static final int icon_number_21_foc = 2131232584;
    public static final int icon_number_21_foc_g = 2131232585;
    public static final int icon_number_21_nor = 2131232586;
    public static final int icon_number_21_sel = 2131232587;
    public static final int icon_number_22_dis = 2131232588;
    public static final int icon_number_22_foc = 2131232589;
    public static final int icon_number_22_foc_g = 2131232590;
    public static final int icon_number_22_nor = 2131232591;
    public static final int icon_number_22_sel = 2131232592;
    public static final int icon_number_23_dis = 2131232593;
    public static final int icon_number_23_foc = 2131232594;
    public static final int icon_number_23_foc_g = 2131232595;
    public static final int icon_number_23_nor = 2131232596;
    public static final int icon_number_23_sel = 2131232597;
    public static final int icon_number_24_dis = 2131232598;
    public static final int icon_number_24_foc = 2131232599;
    public static final int icon_number_24_foc_g = 2131232600;
    public static final int icon_number_24_nor = 2131232601;
    public static final int icon_number_24_sel = 2131232602;
    public static final int icon_number_25_dis = 2131232603;
    public static final int icon_number_25_foc = 2131232604;
    public static final int icon_number_25_foc_g = 2131232605;
    public static final int icon_number_25_nor = 2131232606;
    public static final int icon_number_25_sel = 2131232607;
    public static final int icon_number_26_dis = 2131232608;
    public static final int icon_number_26_foc = 2131232609;
    public static final int icon_number_26_foc_g = 2131232610;
    public static final int icon_number_26_nor = 2131232611;
    public static final int icon_number_26_sel = 2131232612;
    public static final int icon_number_27_dis = 2131232613;
    public static final int icon_number_27_foc = 2131232614;
    public static final int icon_number_27_foc_g = 2131232615;
    public static final int icon_number_27_nor = 2131232616;
    public static final int icon_number_27_sel = 2131232617;
    /**
     * The same rule places group 2. Twenty groups precede it (0, 10 to 19, 1, 20 to 27), so its
     * _dis id is 2131232518 + 5 × 20 = 2131232618.
     */
    public static final int icon_number_2_dis = 2131232618;
    public static final int icon_number_2_foc = 2131232619;
    public static final int icon_number_2_foc_g = 2131232620;
    public static final int icon_number_2_nor = 2131232621;
    public static final int icon_number_2_sel = 2131232622;
    /**
     * From 3 to 9 no two-digit names come between, so these groups run in numeric order, 5 apart:
     * 3 starts at 2131232623 and 9 at 2131232653.
     */
    public static final int icon_number_3_dis = 2131232623;
    public static final int icon_number_3_foc = 2131232624;
    public static final int icon_number_3_foc_g = 2131232625;
    public static final int icon_number_3_nor = 2131232626;
    public static final int icon_number_3_sel = 2131232627;
    public static final int icon_number_4_dis = 2131232628;
    public static final int icon_number_4_foc = 2131232629;
    public static final int icon_number_4_foc_g = 2131232630;
    public static final int icon_number_4_nor = 2131232631;
    public static final int icon_number_4_sel = 2131232632;
    public static final int icon_number_5_dis = 2131232633;
    public static final int icon_number_5_foc = 2131232634;
    public static final int icon_number_5_foc_g = 2131232635;
    public static final int icon_number_5_nor = 2131232636;
    public static final int icon_number_5_sel = 2131232637;
    public static final int icon_number_6_dis = 2131232638;
    public static final int icon_number_6_foc = 2131232639;
    public static final int icon_number_6_foc_g = 2131232640;
    public static final int icon_number_6_nor = 2131232641;
    public static final int icon_number_6_sel = 2131232642;
    public static final int icon_number_7_dis = 2131232643;
    public static final int icon_number_7_foc = 2131232644;
    public static final int icon_number_7_foc_g = 2131232645;
    public static final int icon_number_7_nor = 2131232646;
    public static final int icon_number_7_sel = 2131232647;
    public static final int icon_number_8_dis = 2131232648;
    public static final int icon_number_8_foc = 2131232649;
    public static final int icon_number_8_foc_g = 2131232650;
    public static final int icon_number_8_nor = 2131232651;
    public static final int icon_number_8_sel = 2131232652;
    /**
     * 9 is the last numeric group. Its sel id, 2131232657, is followed directly by the non-numeric
     * icon_number_ entries.
     */
    public static final int icon_number_9_dis = 2131232653;
    public static final int icon_number_9_foc = 2131232654;
    public static final int icon_number_9_foc_g = 2131232655;
    public static final int icon_number_9_nor = 2131232656;
    public static final int icon_number_9_sel = 2131232657;
    /**
     * The remaining icon_number_ entries continue the run at 2131232658 in name order. Ten of
     * these names have a single id. Only b, e, o and s have a _nor and _sel pair side by side, one
     * apart, such as 2131232659 and 2131232660 for b.
     */
    public static final int icon_number_add_nor = 2131232658;
    public static final int icon_number_b_nor = 2131232659;
    public static final int icon_number_b_sel = 2131232660;
    public static final int icon_number_best_nor = 2131232661;
    public static final int icon_number_data = 2131232662;
    public static final int icon_number_ds = 2131232663;
    public static final int icon_number_e_nor = 2131232664;
    public static final int icon_number_e_sel = 2131232665;
    public static final int icon_number_help = 2131232666;
    public static final int icon_number_history = 2131232667;
    public static final int icon_number_more = 2131232668;
    public static final int icon_number_o_nor = 2131232669;
    public static final int icon_number_o_sel = 2131232670;
    public static final int icon_number_people = 2131232671;
    public static final int icon_number_ranking = 2131232672;
    public static final int icon_number_reduce_nor = 2131232673;
    public static final int icon_number_s_nor = 2131232674;
    /**
     * 2131232675 closes the 158-value run that began at icon_number_0_dis.
     */
    public static final int icon_number_s_sel = 2131232675;
    /**
     * The luck_ block runs contiguously from 2131233159 to 2131233162 and resumes at 2131233165.
     * No field in this class holds 2131233163 or 2131233164.
     */
    public static final int luck_coin_left = 2131233159;
    public static final int luck_default_img_bg = 2131233160;
    public static final int luck_empty_img = 2131233161;
    public static final int luck_game_number = 2131233162;
    public static final int luck_icon_close = 2131233165;
    public static final int luck_icon_gender_fmale = 2131233166;
    public static final int luck_icon_gender_male = 2131233167;
    public static final int luck_icon_level = 2131233168;
    public static final int luck_icon_nav_back = 2131233169;
    public static final int luck_icon_number_more_1 = 2131233170;
    public static final int luck_icon_number_people = 2131233171;
    public static final int luck_keyboard_bg = 2131233172;
    public static final int luck_keyboard_btn_bg = 2131233173;
    /**
     * The rank ids follow name order: first, item_bg_sel, item_bg_unsel, second, third, top.
     * First, second and third are therefore not adjacent, at 2131233174, 2131233177 and
     * 2131233178.
     */
    public static final int luck_rank_first = 2131233174;
    public static final int luck_rank_item_bg_sel = 2131233175;
    public static final int luck_rank_item_bg_unsel = 2131233176;
    public static final int luck_rank_second = 2131233177;
    public static final int luck_rank_third = 2131233178;
    public static final int luck_rank_top = 2131233179;
    public static final int luck_selector_rank_bg = 2131233180;
    public static final int luck_shape_game_his_bg = 2131233181;
    public static final int luck_shape_game_rule_bg = 2131233182;
    public static final int luck_shape_game_rule_nums_bg = 2131233183;
    public static final int luck_shape_game_rule_ratio_bg = 2131233184;
    public static final int luck_shape_history_broder_bg = 2131233185;
    public static final int luck_shape_index_line = 2131233186;
    public static final int luck_shape_win_coin_bg = 2131233187;
    public static final int luck_small_game_bg = 2131233188;
    /**
     * lucky_ sorts after every luck_ name because y compares greater than the underscore, so it
     * continues the same run at 2131233189.
     */
    public static final int lucky_shape_rect_corners_30_white = 2131233189;
    /**
     * The ten material_ ids are contiguous, 2131233218 to 2131233227.
     */
    public static final int material_cursor_drawable = 2131233218;
    public static final int material_ic_calendar_black_24dp = 2131233219;
    public static final int material_ic_clear_black_24dp = 2131233220;
    public static final int material_ic_edit_black_24dp = 2131233221;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233222;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233223;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233224;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233225;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131233226;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233227;
    /**
     * Only the first five mtrl_ ids are consecutive, 2131233259 to 2131233263. After them come
     * 2131233267, 2131233270 and 2131233284.
     */
    public static final int mtrl_dialog_background = 2131233259;
    public static final int mtrl_dropdown_arrow = 2131233260;
    public static final int mtrl_ic_arrow_drop_down = 2131233261;
    public static final int mtrl_ic_arrow_drop_up = 2131233262;
    public static final int mtrl_ic_cancel = 2131233263;
    public static final int mtrl_ic_error = 2131233267;
    public static final int mtrl_popupmenu_background = 2131233270;
    public static final int mtrl_tabs_default_indicator = 2131233284;
    public static final int navigation_empty_icon = 2131233305;
    /**
     * The notification_ and notify_ ids, with number_back after them, form one contiguous run from
     * 2131233359 to 2131233372.
     */
    public static final int notification_action_background = 2131233359;
    public static final int notification_bg = 2131233360;
    public static final int notification_bg_low = 2131233361;
    public static final int notification_bg_low_normal = 2131233362;
    public static final int notification_bg_low_pressed = 2131233363;
    public static final int notification_bg_normal = 2131233364;
    public static final int notification_bg_normal_pressed = 2131233365;
    public static final int notification_icon_background = 2131233366;
    public static final int notification_oversize_large_icon_bg = 2131233367;
    public static final int notification_template_icon_bg = 2131233368;
    public static final int notification_template_icon_low_bg = 2131233369;
    public static final int notification_tile_bg = 2131233370;
    public static final int notify_panel_notification_icon_bg = 2131233371;
    public static final int number_back = 2131233372;
    /**
     * The sdkc_ ids run from 2131233536 to 2131233539, skip 2131233540, and continue at
     * 2131233541. The sdkr_ ids then follow directly from 2131233543.
     */
    public static final int sdkc_ic_toast_success = 2131233536;
    public static final int sdkc_shape_placeholder_circle = 2131233537;
    public static final int sdkc_shape_placeholder_rec_rad3 = 2131233538;
    public static final int sdkc_shape_placeholder_rec_rad5 = 2131233539;
    public static final int sdkc_shape_rect_corners_12_60000000 = 2131233541;
    public static final int sdkc_shape_rect_corners_12_white = 2131233542;
    public static final int sdkr_red_envelope = 2131233543;
    public static final int sdkr_red_point = 2131233544;
    /**
     * The three paymode ids are consecutive, 2131233545 to 2131233547. The unsuffixed name comes
     * first because a name sorts before any longer name that begins with it.
     */
    public static final int sdkr_sel_paymode = 2131233545;
    public static final int sdkr_sel_paymode_1 = 2131233546;
    public static final int sdkr_sel_paymode_2 = 2131233547;
    public static final int sdkr_shade_tran8_r8 = 2131233548;
    /**
     * test2 sorts before test_level_drawable because the digit 2 compares less than the
     * underscore, which gives 2131234091 and 2131234092.
     */
    public static final int test2 = 2131234091;
    public static final int test_level_drawable = 2131234092;
    /**
     * The tooltip_ ids are adjacent, 2131234101 and 2131234102. transparent_img comes two later,
     * at 2131234104.
     */
    public static final int tooltip_frame_dark = 2131234101;
    public static final int tooltip_frame_light = 2131234102;
    public static final int transparent_img = 2131234104;
    /**
     * The user_level_boy_ ids are contiguous from 2131234331 to 2131234342, twelve values in the
     * name order 0, 1, 10, 11, 2 to 9. The id for level n is therefore not base + n: level 2 is
     * 2131234335, four above level 0, because 10 and 11 sit between them.
     */
    public static final int user_level_boy_0 = 2131234331;
    public static final int user_level_boy_1 = 2131234332;
    /**
     * Levels 10 and 11 take 2131234333 and 2131234334, between levels 1 and 2.
     */
    public static final int user_level_boy_10 = 2131234333;
    public static final int user_level_boy_11 = 2131234334;
    public static final int user_level_boy_2 = 2131234335;
    public static final int user_level_boy_3 = 2131234336;
    public static final int user_level_boy_4 = 2131234337;
    public static final int user_level_boy_5 = 2131234338;
    public static final int user_level_boy_6 = 2131234339;
    public static final int user_level_boy_7 = 2131234340;
    public static final int user_level_boy_8 = 2131234341;
    public static final int user_level_boy_9 = 2131234342;
    /**
     * user_level_girl_ has only levels 0 to 3, at 2131234343 to 2131234346, continuing straight
     * after boy_9. With single digits only, level n here is 2131234343 + n.
     */
    public static final int user_level_girl_0 = 2131234343;
    public static final int user_level_girl_1 = 2131234344;
    public static final int user_level_girl_2 = 2131234345;
    /**
     * This is the highest value in the class, 2131234346. Every value here is positive and about
     * 16 million below Integer.MAX_VALUE, 2147483647, so adding small offsets like those above
     * cannot overflow an int.
     */
    public static final int user_level_girl_3 = 2131234346;
}
