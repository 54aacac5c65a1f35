/*
 * Maps dimension resource names to integer identifiers. The number is only a lookup key, so a size
 * comes only from resolving it through the resources.
 */
package com.elvator.support;

public final class R$dimen {
	/**
	 * Every value is a constant initializer, so classes that reference these fields embed the
	 * number directly and must be recompiled if it changes.
	 */
	public static final int common_guide_act_name_font = 2131099724;
	public static final int common_guide_app_info_width = 2131099725;
	public static final int common_guide_app_name_font = 2131099726;
	public static final int common_guide_app_version_font = 2131099727;
	public static final int common_guide_bg_size = 2131099728;
	public static final int common_list_icon_margin_right = 2131099729;
	public static final int common_list_icon_size = 2131099730;
	public static final int common_list_item_des_size_normal = 2131099731;
	public static final int common_list_item_height = 2131099732;
	public static final int common_list_item_height2 = 2131099733;
	public static final int common_list_item_padding = 2131099734;
	public static final int common_list_item_title_size_normal = 2131099735;
	public static final int config_viewConfigurationTouchSlop = 2131099741;

	private R$dimen() {
	}
}
