/*
 * Maps drawable resource names to integer identifiers. Names that differ only by a suffix such as
 * _pressed, or by a trailing underscore, are still distinct resources with distinct numbers.
 */
package com.elvator.support;

public final class R$drawable {
	/**
	 * btn_left here is 2131165267, while R$id.btn_left is 2131230755. The same name in another R
	 * class refers to a different kind of resource, so one cannot stand in for the other.
	 */
	public static final int btn_left = 2131165267;
	public static final int btn_right = 2131165268;
	public static final int btnbackground = 2131165269;
	public static final int close_normal = 2131165270;
	public static final int close_press = 2131165271;
	public static final int close_selector = 2131165272;
	public static final int common_guide_bulb = 2131165273;
	public static final int dialog_bg = 2131165274;
	public static final int fling_left = 2131165275;
	public static final int fling_left_ = 2131165276;
	public static final int fling_left_pressed = 2131165277;
	public static final int fling_right = 2131165278;
	public static final int fling_right_pressed = 2131165279;
	public static final int focused_application_background = 2131165280;
	public static final int grid_selector = 2131165281;
	public static final int ic_launcher = 2131165282;
	public static final int ic_launcher_folder = 2131165283;
	public static final int ic_menu_help = 2131165284;
	public static final int ic_mp_song_playback = 2131165285;
	public static final int icon_book = 2131165286;
	public static final int ind_unread = 2131165287;
	public static final int multi_selected = 2131165288;
	public static final int quickcontact_slider_presence_active = 2131165301;
	public static final int round_corner = 2131165302;

	private R$drawable() {
	}
}
