/*
 * Maps color resource names to integer identifiers. Callers pass these identifiers to Android
 * resource lookups; an identifier is not itself a color value and must be resolved before it is
 * used.
 */
package com.elvator.support;

public final class R$color {
	/**
	 * The _2 names are separate resources with their own identifiers, e.g. common_list_bg is
	 * 2131034156 and common_list_bg_2 is 2131034157, and each one is looked up on its own.
	 */
	public static final int common_guide_bg = 2131034153;
	public static final int common_guide_label = 2131034154;
	public static final int common_guide_text = 2131034155;
	public static final int common_list_bg = 2131034156;
	public static final int common_list_bg_2 = 2131034157;
	public static final int common_list_divider = 2131034158;
	public static final int common_list_divider_2 = 2131034159;
	public static final int common_list_item_bg_normal = 2131034160;
	public static final int common_list_item_bg_normal_2 = 2131034161;
	public static final int common_list_item_bg_pressed = 2131034162;
	public static final int common_list_item_bg_selected = 2131034163;
	public static final int common_list_item_bg_selected_2 = 2131034164;
	public static final int common_list_item_des_color_normal = 2131034165;
	public static final int common_list_item_des_color_normal_2 = 2131034166;
	public static final int common_list_item_title_color_normal = 2131034167;
	public static final int common_list_item_title_color_normal_2 = 2131034168;
	public static final int transparent = 2131034215;

	private R$color() {
	}
}
