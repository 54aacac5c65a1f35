/*
 * Lists identifiers for custom view attributes, grouped by a prefix for each widget family. The
 * same values reappear inside the int arrays of R$styleable, where index constants locate them, so
 * each value here must match its entry there.
 */
package com.elvator.support;

public final class R$attr {
	/**
	 * For example, 2130903095 is also element 5 of R$styleable.BootstrapButton, which is the slot
	 * that BootstrapButton_bb_icon_left = 5 reads.
	 */
	public static final int bb_icon_left = 2130903095;
	public static final int bb_icon_right = 2130903096;
	public static final int bb_roundedCorners = 2130903097;
	public static final int bb_size = 2130903098;
	public static final int bb_text_alignment = 2130903099;
	public static final int bb_text_gravity = 2130903100;
	public static final int bb_type = 2130903101;
	public static final int bct_image = 2130903102;
	public static final int bct_minimal = 2130903103;
	public static final int bct_size = 2130903104;
	public static final int be_roundedCorners = 2130903105;
	public static final int be_state = 2130903106;
	public static final int bt_height = 2130903108;
	public static final int bt_image = 2130903109;
	public static final int bt_inside_padding = 2130903110;
	public static final int bt_roundedCorners = 2130903111;
	public static final int bt_width = 2130903112;
	public static final int fa_icon = 2130903168;
	public static final int pressed_item_bg = 2130903233;
	public static final int selected_item_bg = 2130903249;

	private R$attr() {
	}
}
