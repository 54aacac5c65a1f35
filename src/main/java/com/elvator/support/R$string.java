/*
 * Maps string resource names to integer identifiers that serve as keys for Android string lookups.
 * Most fields are constant variables: Java copies their values into every class that reads them,
 * so changing one means recompiling those readers. The format_input and list_item_voice groups are
 * instead blank finals set in the static block and read at run time. Down the listing the values
 * rise with the declarations, and the static-block values fit into the slots between their
 * neighbors.
 */
package com.elvator.support;

/**
 * The class has only static members and a private constructor, so it acts as a namespace for
 * identifiers and is never instantiated from outside.
 */
public final class R$string {
	/**
	 * Names ending in _desc pair with the name before them, and in this listing each pair sits on
	 * consecutive numbers, e.g. adjust_media_volume 2131558440 and adjust_media_volume_desc
	 * 2131558441. The pairing comes from the naming only; nothing in the code ties the two
	 * together.
	 */
	public static final int adjust_media_volume = 2131558440;
	public static final int adjust_media_volume_desc = 2131558441;
	public static final int adjust_ring_volume = 2131558442;
	public static final int adjust_ring_volume_desc = 2131558443;
	public static final int adjust_speed = 2131558444;
	public static final int adjust_speed_desc = 2131558445;
	public static final int adjust_volume = 2131558446;
	public static final int adjust_volume_desc = 2131558447;
	/**
	 * alert_dialog_cancel and alert_dialog_ok are separate from cancel (2131558481) and ok
	 * (2131558925) further down. Each name is its own resource, so swapping one for the other
	 * changes which text is looked up.
	 */
	public static final int alert_dialog_cancel = 2131558448;
	public static final int alert_dialog_ok = 2131558449;
	public static final int answer_key_long_press = 2131558453;
	/**
	 * The series from here through answer_key_plus_up fills 2131558454 to 2131558469 with no gaps.
	 * That step of one holds only for this listing, so computing an identifier as
	 * answer_key_plus_0 plus an offset would depend on that spacing silently.
	 */
	public static final int answer_key_plus_0 = 2131558454;
	public static final int answer_key_plus_1 = 2131558455;
	public static final int answer_key_plus_2 = 2131558456;
	public static final int answer_key_plus_3 = 2131558457;
	public static final int answer_key_plus_4 = 2131558458;
	public static final int answer_key_plus_5 = 2131558459;
	public static final int answer_key_plus_6 = 2131558460;
	public static final int answer_key_plus_7 = 2131558461;
	public static final int answer_key_plus_8 = 2131558462;
	public static final int answer_key_plus_9 = 2131558463;
	public static final int answer_key_plus_down = 2131558464;
	public static final int answer_key_plus_left = 2131558465;
	public static final int answer_key_plus_pound = 2131558466;
	public static final int answer_key_plus_right = 2131558467;
	public static final int answer_key_plus_star = 2131558468;
	public static final int answer_key_plus_up = 2131558469;
	public static final int app_name = 2131558470;
	public static final int append_copy_to_clipboard = 2131558471;
	/**
	 * back is 2131558475, while the append_copy_to_clipboard just before it is 2131558471, so
	 * neighbors in the listing can be several numbers apart.
	 */
	public static final int back = 2131558475;
	public static final int bookfilelist_w = 2131558476;
	public static final int calling = 2131558480;
	public static final int cancel = 2131558481;
	public static final int canceldelete = 2131558482;
	public static final int click = 2131558485;
	public static final int click_f3 = 2131558487;
	public static final int close_button_report = 2131558490;
	public static final int close_button_report_desc = 2131558491;
	public static final int close_dmphoneapp = 2131558492;
	public static final int close_dmphoneapp_desc = 2131558493;
	public static final int close_image_report = 2131558494;
	public static final int close_image_report_desc = 2131558495;
	public static final int close_screen_dim_state = 2131558496;
	public static final int close_screen_dim_state_desc = 2131558497;
	public static final int close_voice = 2131558498;
	public static final int close_voice_desc = 2131558499;
	public static final int clv_ntf_empty_list = 2131558500;
	public static final int clv_ntf_has_to_bottom = 2131558501;
	public static final int clv_ntf_has_to_top = 2131558502;
	public static final int clv_serial_num_report = 2131558503;
	public static final int confirmdialog_w = 2131558511;
	public static final int content_detail_view_help = 2131558512;
	public static final int contentdetailview_w = 2131558513;
	public static final int copy_to_clipboard = 2131558514;
	public static final int cp_has_been_max = 2131558515;
	public static final int cp_has_been_min = 2131558516;
	/**
	 * day, month and year also exist as R$id fields with other values (R$id.day is 2131230765). A
	 * string identifier and a view identifier with the same name are not interchangeable.
	 */
	public static final int day = 2131558524;
	public static final int decrease_granularity = 2131558525;
	public static final int decrease_granularity_desc = 2131558526;
	public static final int deleteallmsg = 2131558529;
	public static final int deletefailed = 2131558530;
	public static final int deletemsg = 2131558531;
	public static final int deleteok = 2131558532;
	public static final int deleting = 2131558533;
	/**
	 * The jump from deleting's 2131558533 to dmapps's 2131558765 is the widest gap in this class,
	 * so the identifiers do not fill a contiguous range.
	 */
	public static final int dmapps = 2131558765;
	public static final int doubleclick = 2131558766;
	public static final int doubleclick_f3 = 2131558767;
	public static final int doubleclick_volume_down = 2131558768;
	public static final int doubleclick_volume_up = 2131558769;
	public static final int dummyTagId = 2131558770;
	public static final int empty_content = 2131558771;
	public static final int enter = 2131558772;
	public static final int enter_dm_settings = 2131558773;
	public static final int enter_dm_settings_desc = 2131558774;
	public static final int explain_current = 2131558778;
	public static final int explain_current_desc = 2131558779;
	public static final int extract_phone_url = 2131558780;
	/**
	 * This series has the same shape as the answer_key_plus series: sixteen names, digits 0 to 9
	 * followed by down, left, pound, right, star and up, on 2131558781 to 2131558796.
	 */
	public static final int f3_key_plus_0 = 2131558781;
	public static final int f3_key_plus_1 = 2131558782;
	public static final int f3_key_plus_2 = 2131558783;
	public static final int f3_key_plus_3 = 2131558784;
	public static final int f3_key_plus_4 = 2131558785;
	public static final int f3_key_plus_5 = 2131558786;
	public static final int f3_key_plus_6 = 2131558787;
	public static final int f3_key_plus_7 = 2131558788;
	public static final int f3_key_plus_8 = 2131558789;
	public static final int f3_key_plus_9 = 2131558790;
	public static final int f3_key_plus_down = 2131558791;
	public static final int f3_key_plus_left = 2131558792;
	public static final int f3_key_plus_pound = 2131558793;
	public static final int f3_key_plus_right = 2131558794;
	public static final int f3_key_plus_star = 2131558795;
	public static final int f3_key_plus_up = 2131558796;
	public static final int finish = 2131558804;
	public static final int focused_touch_click = 2131558805;
	/**
	 * format_input_max, format_input_prefix and format_input_remain are blank finals set to
	 * 2131558807 to 2131558809 in the static block. Because they are not constant expressions,
	 * they cannot be case labels in a switch or values in an annotation, and every read goes
	 * through the field at run time.
	 */
	public static final int format_input_max;
	public static final int format_input_prefix;
	public static final int format_input_remain;
	public static final int image_or_button_translation = 2131558821;
	public static final int image_or_button_translation_desc = 2131558822;
	public static final int increase_granularity = 2131558823;
	public static final int increase_granularity_desc = 2131558824;
	public static final int item_about_faq = 2131558826;
	public static final int item_about_history = 2131558827;
	public static final int item_about_permission = 2131558828;
	public static final int item_about_version = 2131558829;
	public static final int item_backup = 2131558830;
	public static final int item_list_sync_manage = 2131558831;
	public static final int item_recover = 2131558832;
	public static final int launch_dmvoice = 2131558866;
	public static final int left_fling = 2131558867;
	public static final int left_fling_edit = 2131558868;
	/**
	 * The thirteen list_item_voice fields receive 2131558869 to 2131558881 in the static block,
	 * one each in declaration order. Their numbers fall between left_fling_edit's 2131558868 and
	 * long_press_key_0's 2131558890.
	 */
	public static final int list_item_voice_effect;
	public static final int list_item_voice_effect_prompt;
	public static final int list_item_voice_numberic;
	public static final int list_item_voice_numberic_prompt;
	public static final int list_item_voice_pitch;
	public static final int list_item_voice_role;
	public static final int list_item_voice_role_prompt;
	public static final int list_item_voice_speed;
	public static final int list_item_voice_style;
	public static final int list_item_voice_style_prompt;
	public static final int list_item_voice_volume;
	public static final int list_item_voice_word;
	public static final int list_item_voice_word_prompt;
	/**
	 * long_press_key_0 to long_press_key_9 take 2131558890 to 2131558899 in digit order, and then
	 * f2, pound and star take 2131558900 to 2131558902.
	 */
	public static final int long_press_key_0 = 2131558890;
	public static final int long_press_key_1 = 2131558891;
	public static final int long_press_key_2 = 2131558892;
	public static final int long_press_key_3 = 2131558893;
	public static final int long_press_key_4 = 2131558894;
	public static final int long_press_key_5 = 2131558895;
	public static final int long_press_key_6 = 2131558896;
	public static final int long_press_key_7 = 2131558897;
	public static final int long_press_key_8 = 2131558898;
	public static final int long_press_key_9 = 2131558899;
	public static final int long_press_key_f2 = 2131558900;
	public static final int long_press_key_pound = 2131558901;
	public static final int long_press_key_star = 2131558902;
	/**
	 * longpress_f3 and the two longpress_volume names are a different spelling from the
	 * long_press_key series, so a search for one spelling misses the other.
	 */
	public static final int longpress_f3 = 2131558903;
	public static final int longpress_volume_down = 2131558904;
	public static final int longpress_volume_up = 2131558905;
	public static final int month = 2131558915;
	public static final int musicfilelist_w = 2131558916;
	public static final int nextpage = 2131558917;
	public static final int nextstep = 2131558918;
	public static final int num_report_mode_auto = 2131558922;
	public static final int num_report_mode_num = 2131558923;
	public static final int num_report_mode_value = 2131558924;
	public static final int ok = 2131558925;
	/**
	 * open_, close_ and openclose_ forms of the same report name are three separate resources,
	 * e.g. open_button_report is 2131558926, close_button_report is 2131558490 and
	 * openclose_button_report is 2131558933.
	 */
	public static final int open_button_report = 2131558926;
	public static final int open_button_report_desc = 2131558927;
	public static final int open_image_report = 2131558928;
	public static final int open_image_report_desc = 2131558929;
	public static final int open_screen_dim_state = 2131558930;
	public static final int open_screen_dim_state_desc = 2131558931;
	public static final int openclose_button_report = 2131558933;
	public static final int openclose_button_report_desc = 2131558934;
	public static final int openclose_image_report = 2131558935;
	public static final int openclose_image_report_desc = 2131558936;
	public static final int openmsg = 2131558937;
	public static final int press_volume_down_up_at_the_same_time = 2131558956;
	public static final int previouspage = 2131558957;
	public static final int pushmsgactivity = 2131558958;
	public static final int pushmsgoperate = 2131558959;
	public static final int repeat_current = 2131558968;
	public static final int repeat_current_desc = 2131558969;
	public static final int right_fling = 2131558970;
	public static final int save = 2131558971;
	public static final int savefailed = 2131558972;
	public static final int saveok = 2131558973;
	public static final int saving = 2131558974;
	public static final int search = 2131558975;
	public static final int send = 2131558986;
	public static final int sendfailed = 2131558987;
	public static final int sending = 2131558988;
	public static final int sendok = 2131558989;
	public static final int sharemsg = 2131558999;
	public static final int sildeleft = 2131559000;
	public static final int slidedown = 2131559001;
	public static final int slideright = 2131559002;
	public static final int slideup = 2131559003;
	public static final int speaker_separator_short = 2131559004;
	/**
	 * The st_ group is the longest unbroken run in this class: 51 consecutive identifiers from
	 * 2131559009 to 2131559059, ending with st_undefined.
	 */
	public static final int st_call_someone = 2131559009;
	public static final int st_content_changed_prompt = 2131559010;
	public static final int st_dmvoice_notepad = 2131559011;
	public static final int st_focus_first_edittext = 2131559012;
	public static final int st_focus_last_edittext = 2131559013;
	public static final int st_input_password = 2131559014;
	public static final int st_launch_iflytek_yudian = 2131559015;
	public static final int st_launch_mm = 2131559016;
	public static final int st_launch_qq = 2131559017;
	public static final int st_launch_system_settings = 2131559018;
	public static final int st_list_scroll_last_page = 2131559019;
	public static final int st_list_scroll_next_page = 2131559020;
	public static final int st_move_focus_bottom = 2131559021;
	public static final int st_move_focus_top = 2131559022;
	public static final int st_next_frequency_fmradio = 2131559023;
	public static final int st_notify_state = 2131559024;
	public static final int st_open_close_data_roaming = 2131559025;
	public static final int st_open_close_fmradio = 2131559026;
	public static final int st_open_close_wifi = 2131559027;
	public static final int st_open_dm_apps = 2131559028;
	public static final int st_open_notification_bar = 2131559029;
	public static final int st_open_system_apps = 2131559030;
	public static final int st_open_virtual_window = 2131559031;
	public static final int st_openclose_dmphoneapp = 2131559032;
	public static final int st_openclose_revert_counter = 2131559033;
	public static final int st_openclose_voice = 2131559034;
	public static final int st_popup_menu = 2131559035;
	public static final int st_previous_frequency_fmradio = 2131559036;
	public static final int st_recent_apps = 2131559037;
	public static final int st_recognize = 2131559038;
	public static final int st_repeat_all = 2131559039;
	public static final int st_repeat_remain = 2131559040;
	public static final int st_report_time_and_revertcounter = 2131559041;
	public static final int st_screencap = 2131559042;
	public static final int st_show_app_shortcut_menu = 2131559043;
	public static final int st_simulate_longpress = 2131559044;
	public static final int st_start_pause_dmbook = 2131559045;
	public static final int st_start_pause_dmmusic = 2131559046;
	public static final int st_start_record = 2131559047;
	public static final int st_start_stop_dmrecord = 2131559048;
	public static final int st_start_universal_gestures = 2131559049;
	public static final int st_start_voice_assistant = 2131559050;
	public static final int st_super_editor = 2131559051;
	public static final int st_super_reading = 2131559052;
	public static final int st_suspendcontinue_revert_counter = 2131559053;
	public static final int st_switch_mm_msg = 2131559054;
	public static final int st_switch_qq_msg = 2131559055;
	public static final int st_switch_screen_dim_state = 2131559056;
	public static final int st_third_app_handup_activation = 2131559057;
	public static final int st_toggle_audio_output_fmradio = 2131559058;
	public static final int st_undefined = 2131559059;
	public static final int t9_shortcut_managerment = 2131559062;
	public static final int tap_key_mm = 2131559065;
	public static final int tap_key_qq = 2131559066;
	public static final int toggle_bluetooth_enable = 2131559068;
	public static final int toggle_flashlight = 2131559069;
	public static final int toggle_locationservice_enable = 2131559070;
	public static final int toggle_tp_state = 2131559071;
	public static final int year = 2131559081;

	static {
		// Java requires each blank final above to be assigned exactly once before this initializer
		// ends. The assignments run when R$string is first initialized, and removing one is a
		// compile error.
		format_input_max = 2131558807;
		format_input_prefix = 2131558808;
		format_input_remain = 2131558809;
		// These are assigned in declaration order, one number apart, so
		// list_item_voice_word_prompt ends on 2131558881.
		list_item_voice_effect = 2131558869;
		list_item_voice_effect_prompt = 2131558870;
		list_item_voice_numberic = 2131558871;
		list_item_voice_numberic_prompt = 2131558872;
		list_item_voice_pitch = 2131558873;
		list_item_voice_role = 2131558874;
		list_item_voice_role_prompt = 2131558875;
		list_item_voice_speed = 2131558876;
		list_item_voice_style = 2131558877;
		list_item_voice_style_prompt = 2131558878;
		list_item_voice_volume = 2131558879;
		list_item_voice_word = 2131558880;
		list_item_voice_word_prompt = 2131558881;
	}

	private R$string() {
	}
}
