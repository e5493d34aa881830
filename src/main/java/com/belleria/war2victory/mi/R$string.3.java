package com.belleria.war2victory.mi;

// String resource ID constants, sobot_loading_string through wspay_shenzhoufu_pricealert.
public final class R$string {
    /**
     * The private constructor means the class cannot be instantiated. It only holds the static
     * constants below, and being final it cannot be subclassed either.
     */
    private R$string() {
    }

    /**
     * Each field is a static final int initialised with a literal, so it is a compile-time
     * constant. The Java compiler copies the value into every class that reads it. A caller
     * compiled against one set of values keeps those numbers until it is recompiled, even if this
     * file changes. Because they are constants, the fields can also serve as case labels in a
     * switch. Each value must match the entry that the compiled resource table holds under the
     * same name. Editing a number here by hand points the name at a different string, or at none.
     */
    public static final int sobot_loading_string = 2131627603;
    public static final int sobot_location = 2131627604;
    public static final int sobot_memory_card = 2131627605;
    public static final int sobot_memory_card_yongtu = 2131627606;
    public static final int sobot_message_details = 2131627607;
    public static final int sobot_message_record = 2131627608;
    public static final int sobot_microphone = 2131627609;
    public static final int sobot_microphone_permission_yongtu = 2131627610;
    public static final int sobot_microphone_yongtu = 2131627611;
    public static final int sobot_mini_program = 2131627612;
    public static final int sobot_mini_program_only_open_by_weixin = 2131627613;
    public static final int sobot_mon = 2131627614;
    public static final int sobot_money_format = 2131627615;
    public static final int sobot_money_trading_tip = 2131627616;
    public static final int sobot_more_language = 2131627617;
    public static final int sobot_move_up_to_cancel = 2131627618;
    public static final int sobot_msg_no_read = 2131627619;
    public static final int sobot_msg_open_see_all = 2131627620;
    public static final int sobot_msg_read = 2131627621;
    public static final int sobot_my_reply = 2131627622;
    public static final int sobot_my_service_comment = 2131627623;
    public static final int sobot_net_work_err = 2131627624;
    public static final int sobot_network_unavailable = 2131627625;
    public static final int sobot_new_msg = 2131627626;
    public static final int sobot_new_ticket_info = 2131627627;
    public static final int sobot_new_ticket_info_update = 2131627628;
    public static final int sobot_no_access = 2131627629;
    public static final int sobot_no_camera_permission = 2131627630;
    public static final int sobot_no_content = 2131627631;
    public static final int sobot_no_data_string = 2131627632;
    public static final int sobot_no_net_string = 2131627633;
    public static final int sobot_no_permission_text = 2131627634;
    public static final int sobot_no_read = 2131627635;
    public static final int sobot_no_record_audio_permission = 2131627636;
    public static final int sobot_no_record_images_permission = 2131627637;
    public static final int sobot_no_record_video_permission = 2131627638;
    public static final int sobot_no_support_call = 2131627639;
    public static final int sobot_no_voice_permission = 2131627640;
    public static final int sobot_no_write_external_storage_permission = 2131627641;
    public static final int sobot_not_find_pic = 2131627642;
    public static final int sobot_not_open_album = 2131627643;
    public static final int sobot_not_open_map = 2131627644;
    public static final int sobot_nothing = 2131627645;
    public static final int sobot_notice_collapse = 2131627646;
    public static final int sobot_notice_expand = 2131627647;
    public static final int sobot_notice_expand_all = 2131627648;
    public static final int sobot_notification_name = 2131627649;
    public static final int sobot_notification_tip_title = 2131627650;
    public static final int sobot_number_english_china = 2131627651;
    public static final int sobot_only_can_write = 2131627652;
    public static final int sobot_optional = 2131627653;
    public static final int sobot_order_code_lable = 2131627654;
    /**
     * A numeric suffix in a name does not fix its value. sobot_order_status_4 is 2131627658 and
     * the next field, sobot_order_status_6, is 2131627659. The suffix jumps by two while the value
     * moves by one, so no status number can be turned into an ID by adding it to a base.
     */
    public static final int sobot_order_status_1 = 2131627655;
    public static final int sobot_order_status_2 = 2131627656;
    public static final int sobot_order_status_3 = 2131627657;
    public static final int sobot_order_status_4 = 2131627658;
    public static final int sobot_order_status_6 = 2131627659;
    public static final int sobot_order_status_7 = 2131627660;
    public static final int sobot_order_status_lable = 2131627661;
    public static final int sobot_order_time_lable = 2131627662;
    public static final int sobot_order_total_money = 2131627663;
    public static final int sobot_outline_closed = 2131627664;
    public static final int sobot_outline_leavemsg = 2131627665;
    public static final int sobot_outline_leverByManager = 2131627666;
    public static final int sobot_outline_openNewWindows = 2131627667;
    public static final int sobot_parsing = 2131627668;
    public static final int sobot_permission_use_info = 2131627669;
    public static final int sobot_phone = 2131627670;
    public static final int sobot_phone_code = 2131627671;
    public static final int sobot_phone_code_hint = 2131627672;
    public static final int sobot_phone_hint = 2131627673;
    public static final int sobot_phone_no_empty = 2131627674;
    public static final int sobot_pic_select_again = 2131627675;
    public static final int sobot_pic_type_error = 2131627676;
    public static final int sobot_please_choice = 2131627677;
    public static final int sobot_please_comment = 2131627678;
    public static final int sobot_please_evaluate = 2131627679;
    public static final int sobot_please_evaluate_this_service = 2131627680;
    public static final int sobot_please_input = 2131627681;
    public static final int sobot_please_input_reply_hint = 2131627682;
    public static final int sobot_please_input_reply_no_empty = 2131627683;
    public static final int sobot_please_leave_a_message = 2131627684;
    public static final int sobot_please_load = 2131627685;
    public static final int sobot_please_open_album = 2131627686;
    public static final int sobot_please_open_camera = 2131627687;
    public static final int sobot_please_open_microphone = 2131627688;
    public static final int sobot_please_open_storage = 2131627689;
    public static final int sobot_press_say = 2131627690;
    public static final int sobot_preview_see = 2131627691;
    public static final int sobot_previous_page = 2131627692;
    public static final int sobot_problem_description = 2131627693;
    public static final int sobot_problem_detail_title = 2131627694;
    public static final int sobot_problem_types = 2131627695;
    public static final int sobot_processing = 2131627696;
    public static final int sobot_question = 2131627697;
    public static final int sobot_rating_dec = 2131627698;
    public static final int sobot_rating_score = 2131627699;
    public static final int sobot_re_commit = 2131627700;
    public static final int sobot_re_write = 2131627701;
    public static final int sobot_receive_new_message = 2131627702;
    public static final int sobot_refuse_send = 2131627703;
    public static final int sobot_refuse_send_this_msg = 2131627704;
    public static final int sobot_region_level1 = 2131627705;
    public static final int sobot_region_level2 = 2131627706;
    public static final int sobot_region_level3 = 2131627707;
    public static final int sobot_region_level4 = 2131627708;
    public static final int sobot_release_to_cancel = 2131627709;
    public static final int sobot_reply = 2131627710;
    public static final int sobot_required = 2131627711;
    public static final int sobot_resendmsg = 2131627712;
    public static final int sobot_restart_talk = 2131627713;
    public static final int sobot_retracted_msg_tip_end = 2131627714;
    public static final int sobot_reunicon = 2131627715;
    public static final int sobot_robot_auto_transfer_tip = 2131627716;
    public static final int sobot_robot_customer_service_evaluation = 2131627717;
    public static final int sobot_robot_voice_hint = 2131627718;
    public static final int sobot_sat = 2131627719;
    public static final int sobot_satisfied = 2131627720;
    public static final int sobot_save_err = 2131627721;
    public static final int sobot_save_err_pic = 2131627722;
    public static final int sobot_save_err_sd_card = 2131627723;
    public static final int sobot_save_error_file = 2131627724;
    public static final int sobot_save_pic = 2131627725;
    public static final int sobot_scan_qr_code = 2131627726;
    public static final int sobot_sdcard_does_not_exist = 2131627727;
    public static final int sobot_search = 2131627728;
    public static final int sobot_search_no_date = 2131627729;
    public static final int sobot_see_detail = 2131627730;
    public static final int sobot_see_more = 2131627731;
    public static final int sobot_select_chat_language = 2131627732;
    public static final int sobot_select_language = 2131627733;
    public static final int sobot_send_cus_service = 2131627734;
    public static final int sobot_server_request_wrong = 2131627735;
    public static final int sobot_service_accept_end = 2131627736;
    public static final int sobot_service_accept_start = 2131627737;
    public static final int sobot_service_for_you = 2131627738;
    public static final int sobot_skill_no_service = 2131627739;
    public static final int sobot_srl_content_empty = 2131627740;
    public static final int sobot_srl_ctrl_v_success = 2131627741;
    public static final int sobot_srl_footer_failed = 2131627742;
    public static final int sobot_srl_footer_finish = 2131627743;
    public static final int sobot_srl_footer_loading = 2131627744;
    public static final int sobot_srl_footer_nothing = 2131627745;
    public static final int sobot_srl_footer_pulling = 2131627746;
    public static final int sobot_srl_footer_refreshing = 2131627747;
    public static final int sobot_srl_footer_release = 2131627748;
    public static final int sobot_srl_header_failed = 2131627749;
    public static final int sobot_srl_header_finish = 2131627750;
    public static final int sobot_srl_header_loading = 2131627751;
    public static final int sobot_srl_header_pulling = 2131627752;
    public static final int sobot_srl_header_refreshing = 2131627753;
    public static final int sobot_srl_header_release = 2131627754;
    public static final int sobot_srl_header_secondary = 2131627755;
    public static final int sobot_srl_header_update = 2131627756;
    public static final int sobot_srl_no_support_call = 2131627757;
    public static final int sobot_srl_reunicon = 2131627758;
    public static final int sobot_srl_try_again = 2131627759;
    public static final int sobot_storage_permission_yongtu = 2131627760;
    public static final int sobot_str_appoint = 2131627761;
    public static final int sobot_str_article = 2131627762;
    public static final int sobot_str_bottom_message = 2131627763;
    public static final int sobot_str_bottom_satisfaction = 2131627764;
    public static final int sobot_str_goto_setting_allow = 2131627765;
    public static final int sobot_str_goto_setting_info = 2131627766;
    public static final int sobot_str_link = 2131627767;
    public static final int sobot_str_my = 2131627768;
    public static final int sobot_str_please_check_is_solve = 2131627769;
    public static final int sobot_str_region_search = 2131627770;
    public static final int sobot_str_robot = 2131627771;
    public static final int sobot_str_select_pic_video = 2131627772;
    public static final int sobot_str_selected = 2131627773;
    public static final int sobot_suggestions_are_required = 2131627774;
    public static final int sobot_sun = 2131627775;
    public static final int sobot_switch = 2131627776;
    public static final int sobot_switch_business = 2131627777;
    public static final int sobot_switch_robot_title = 2131627778;
    public static final int sobot_switch_robot_title_2 = 2131627779;
    public static final int sobot_switch_text = 2131627780;
    public static final int sobot_tap_hold_camera = 2131627781;
    public static final int sobot_temporarily_not_evaluation = 2131627782;
    public static final int sobot_temporary_leave = 2131627783;
    public static final int sobot_thank_dialog_hint = 2131627784;
    public static final int sobot_the_label_is_required = 2131627785;
    public static final int sobot_thu = 2131627786;
    public static final int sobot_ticket_me_reply = 2131627787;
    public static final int sobot_ticket_no_reply = 2131627788;
    public static final int sobot_ticket_service_reply = 2131627789;
    public static final int sobot_ticket_update_file = 2131627790;
    public static final int sobot_ticket_update_file_hite = 2131627791;
    public static final int sobot_ticket_update_file_max_hite = 2131627792;
    public static final int sobot_time_zone = 2131627793;
    public static final int sobot_time_zone_hint = 2131627794;
    public static final int sobot_title = 2131627795;
    public static final int sobot_title_date = 2131627796;
    public static final int sobot_title_time = 2131627797;
    public static final int sobot_transfer_to_customer_service = 2131627798;
    public static final int sobot_try_again = 2131627799;
    public static final int sobot_tue = 2131627800;
    public static final int sobot_unable_to_evaluate = 2131627801;
    public static final int sobot_unable_transfer_to_customer_service = 2131627802;
    public static final int sobot_up_send = 2131627803;
    public static final int sobot_upload = 2131627804;
    public static final int sobot_upload_video = 2131627805;
    public static final int sobot_upload_vodie_length = 2131627806;
    public static final int sobot_use_album = 2131627807;
    public static final int sobot_use_camera = 2131627808;
    public static final int sobot_use_microphone = 2131627809;
    public static final int sobot_use_storage = 2131627810;
    public static final int sobot_ver_code = 2131627811;
    public static final int sobot_very_dissatisfied = 2131627812;
    /**
     * Names are sorted by character code, not case-insensitively. An upper-case letter sorts
     * before an underscore and a lower-case letter. That is why sobot_voiceTooLong comes before
     * sobot_voice_file_error here and takes the lower value.
     */
    public static final int sobot_voiceTooLong = 2131627813;
    public static final int sobot_voice_file_error = 2131627814;
    public static final int sobot_voice_time_short = 2131627815;
    public static final int sobot_wait_full = 2131627816;
    public static final int sobot_want_use_your = 2131627817;
    public static final int sobot_wed = 2131627818;
    public static final int sobot_will_end_conversation = 2131627819;
    public static final int sobot_write_info_string = 2131627820;
    /**
     * The value sequence runs straight on where the name prefix changes. sobot_write_info_string
     * is 2131627820 and star is 2131627821. The numbering depends only on position in the sorted
     * list, not on any grouping by prefix.
     */
    public static final int star = 2131627821;
    public static final int star_medal = 2131627822;
    public static final int start_download_service = 2131627823;
    public static final int state = 2131627824;
    public static final int status_bar_notification_info_overflow = 2131627825;
    public static final int melvetec_title = 2131627826;
    public static final int subjectHint = 2131627827;
    public static final int target = 2131627828;
    public static final int team_deploy = 2131627829;
    public static final int team_enroll = 2131627830;
    public static final int team_enroll_cancel = 2131627831;
    public static final int team_enroll_cancel_success = 2131627832;
    public static final int team_enroll_success = 2131627833;
    public static final int team_match_not_open = 2131627834;
    public static final int team_member = 2131627835;
    public static final int team_member_contri = 2131627836;
    public static final int team_member_name = 2131627837;
    public static final int team_member_request = 2131627838;
    public static final int team_member_view = 2131627839;
    public static final int team_name = 2131627840;
    public static final int teammatch = 2131627841;
    public static final int tech_info = 2131627842;
    public static final int tech_time = 2131627843;
    public static final int time_unlimited = 2131627844;
    /**
     * The same ordering puts to_to_military_fortressl before today_reward. The underscore sorts
     * below the letter d, so the name with the underscore at the fourth character comes first.
     */
    public static final int to_to_military_fortressl = 2131627845;
    public static final int today_reward = 2131627846;
    public static final int today_reward_out = 2131627847;
    public static final int tomarrow_reward = 2131627848;
    public static final int too_match_gold_need = 2131627849;
    public static final int total_feeHint = 2131627850;
    public static final int type_army = 2131627851;
    public static final int type_event = 2131627852;
    public static final int type_officer = 2131627853;
    public static final int type_report = 2131627854;
    public static final int type_res = 2131627855;
    public static final int type_return = 2131627856;
    public static final int unbind_failed = 2131627857;
    public static final int unbind_success = 2131627858;
    public static final int union_ally_from = 2131627859;
    public static final int union_confirm_install = 2131627860;
    public static final int union_contribution = 2131627861;
    public static final int union_number_max = 2131627862;
    public static final int union_voting = 2131627863;
    public static final int union_war = 2131627864;
    public static final int union_war_voting_timeout = 2131627865;
    public static final int unionwar_battleresult = 2131627866;
    public static final int unionwar_battleresult_title = 2131627867;
    public static final int unionwar_member_count = 2131627868;
    public static final int unionwar_off = 2131627869;
    public static final int unionwar_on = 2131627870;
    public static final int unionwar_peace = 2131627871;
    public static final int unionwar_prevbattleresult = 2131627872;
    public static final int unionwar_prevbattleresult_title = 2131627873;
    public static final int unionwar_rank_battleresult_title = 2131627874;
    public static final int unionwar_union_nowar = 2131627875;
    public static final int unionwar_union_war = 2131627876;
    public static final int unionwar_voting_count = 2131627877;
    public static final int unionwar_voting_time = 2131627878;
    public static final int unionwar_war = 2131627879;
    public static final int unknown_error = 2131627880;
    public static final int unknown_state = 2131627881;
    public static final int unsave_close_warning = 2131627882;
    public static final int update_androidmarket = 2131627883;
    public static final int update_dialog_title = 2131627884;
    public static final int update_error = 2131627885;
    public static final int update_select_type = 2131627886;
    public static final int update_server_fail = 2131627887;
    public static final int update_server_start = 2131627888;
    public static final int update_skip = 2131627889;
    public static final int update_version_info = 2131627890;
    public static final int update_belleria = 2131627891;
    public static final int v_equip = 2131627892;
    public static final int v_invite = 2131627893;
    public static final int verify_now = 2131627894;
    public static final int verify_pay_fail = 2131627895;
    public static final int view_title = 2131627896;
    public static final int voice_error = 2131627897;
    public static final int voice_message_str = 2131627898;
    public static final int wait = 2131627899;
    public static final int waiting_old_purchasing = 2131627900;
    public static final int war_free_endtime = 2131627901;
    public static final int widget_building = 2131627902;
    public static final int widget_changecity_gamerunning = 2131627903;
    public static final int widget_finish_time = 2131627904;
    public static final int widget_login_nodata = 2131627905;
    public static final int widget_tech = 2131627906;
    public static final int wrong_username_or_password = 2131627907;
    public static final int wspay_alipay_confirm_install = 2131627908;
    public static final int wspay_alipay_confirm_install_hint = 2131627909;
    public static final int wspay_cancel = 2131627910;
    public static final int wspay_ensure = 2131627911;
    /**
     * The twenty fields wspay_result_alipay_1000 through wspay_result_alipay_1019 are consecutive,
     * from 2131627912 to 2131627931. Within this block the suffix minus 1000 equals the value
     * minus 2131627912. For example, suffix 1007 gives 7, and the _1007 field is 2131627912 + 7 =
     * 2131627919. That offset holds only for the values as written here. Inserting or removing any
     * name earlier in the sorted order shifts every value after it.
     */
    public static final int wspay_result_alipay_1000 = 2131627912;
    public static final int wspay_result_alipay_1001 = 2131627913;
    public static final int wspay_result_alipay_1002 = 2131627914;
    public static final int wspay_result_alipay_1003 = 2131627915;
    public static final int wspay_result_alipay_1004 = 2131627916;
    public static final int wspay_result_alipay_1005 = 2131627917;
    public static final int wspay_result_alipay_1006 = 2131627918;
    public static final int wspay_result_alipay_1007 = 2131627919;
    public static final int wspay_result_alipay_1008 = 2131627920;
    public static final int wspay_result_alipay_1009 = 2131627921;
    public static final int wspay_result_alipay_1010 = 2131627922;
    public static final int wspay_result_alipay_1011 = 2131627923;
    public static final int wspay_result_alipay_1012 = 2131627924;
    public static final int wspay_result_alipay_1013 = 2131627925;
    public static final int wspay_result_alipay_1014 = 2131627926;
    public static final int wspay_result_alipay_1015 = 2131627927;
    public static final int wspay_result_alipay_1016 = 2131627928;
    public static final int wspay_result_alipay_1017 = 2131627929;
    public static final int wspay_result_alipay_1018 = 2131627930;
    public static final int wspay_result_alipay_1019 = 2131627931;
    /**
     * The thirty-seven fields wspay_result_shenzhoufu_2000 through wspay_result_shenzhoufu_2036
     * follow straight on, from 2131627932 to 2131627968. Here the suffix minus 2000 equals the
     * value minus 2131627932. For example, suffix 2015 gives 15, and the _2015 field is
     * 2131627947. The same caution applies: the relation depends on every value staying where it
     * is in the sequence.
     */
    public static final int wspay_result_shenzhoufu_2000 = 2131627932;
    public static final int wspay_result_shenzhoufu_2001 = 2131627933;
    public static final int wspay_result_shenzhoufu_2002 = 2131627934;
    public static final int wspay_result_shenzhoufu_2003 = 2131627935;
    public static final int wspay_result_shenzhoufu_2004 = 2131627936;
    public static final int wspay_result_shenzhoufu_2005 = 2131627937;
    public static final int wspay_result_shenzhoufu_2006 = 2131627938;
    public static final int wspay_result_shenzhoufu_2007 = 2131627939;
    public static final int wspay_result_shenzhoufu_2008 = 2131627940;
    public static final int wspay_result_shenzhoufu_2009 = 2131627941;
    public static final int wspay_result_shenzhoufu_2010 = 2131627942;
    public static final int wspay_result_shenzhoufu_2011 = 2131627943;
    public static final int wspay_result_shenzhoufu_2012 = 2131627944;
    public static final int wspay_result_shenzhoufu_2013 = 2131627945;
    public static final int wspay_result_shenzhoufu_2014 = 2131627946;
    public static final int wspay_result_shenzhoufu_2015 = 2131627947;
    public static final int wspay_result_shenzhoufu_2016 = 2131627948;
    public static final int wspay_result_shenzhoufu_2017 = 2131627949;
    public static final int wspay_result_shenzhoufu_2018 = 2131627950;
    public static final int wspay_result_shenzhoufu_2019 = 2131627951;
    public static final int wspay_result_shenzhoufu_2020 = 2131627952;
    public static final int wspay_result_shenzhoufu_2021 = 2131627953;
    public static final int wspay_result_shenzhoufu_2022 = 2131627954;
    public static final int wspay_result_shenzhoufu_2023 = 2131627955;
    public static final int wspay_result_shenzhoufu_2024 = 2131627956;
    public static final int wspay_result_shenzhoufu_2025 = 2131627957;
    public static final int wspay_result_shenzhoufu_2026 = 2131627958;
    public static final int wspay_result_shenzhoufu_2027 = 2131627959;
    public static final int wspay_result_shenzhoufu_2028 = 2131627960;
    public static final int wspay_result_shenzhoufu_2029 = 2131627961;
    public static final int wspay_result_shenzhoufu_2030 = 2131627962;
    public static final int wspay_result_shenzhoufu_2031 = 2131627963;
    public static final int wspay_result_shenzhoufu_2032 = 2131627964;
    public static final int wspay_result_shenzhoufu_2033 = 2131627965;
    public static final int wspay_result_shenzhoufu_2034 = 2131627966;
    public static final int wspay_result_shenzhoufu_2035 = 2131627967;
    public static final int wspay_result_shenzhoufu_2036 = 2131627968;
    /**
     * This is the highest value in the class, 2131627969, one above the last shenzhoufu field. A
     * name that sorts after this one would take the next value. A name that sorts between existing
     * ones would push every later value up by one, which changes the numbers already copied into
     * callers.
     */
    public static final int wspay_shenzhoufu_pricealert = 2131627969;
}
