/*
 * Groups attribute identifiers into int arrays, one for each custom view, and gives the position
 * of each attribute within its array. This is the form taken by Android's obtainStyledAttributes,
 * which accepts such an array, and by the returned TypedArray, whose getters take these positions.
 * Each index constant must therefore match its element's place in the array.
 */
package com.elvator.support;

public final class R$styleable {
	/**
	 * Entries run in ascending numeric order, with the platform attributes first and then the
	 * R$attr values 2130903095 to 2130903101. final fixes only the reference, so changing or
	 * reordering the elements would make the index constants below read the wrong attribute.
	 */
	public static final int[] BootstrapButton = { 16842766, 16842901, 16842996, 16843087, 16843137, 2130903095,
			2130903096, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101 };
	/**
	 * Positions follow array slots, not names. enabled is 0 and textSize is 1 because 16842766 and
	 * 16842901 come first, while bb_type is 11, the last slot.
	 */
	public static final int BootstrapButton_android_enabled = 0;
	public static final int BootstrapButton_android_layout_weight = 4;
	public static final int BootstrapButton_android_layout_width = 2;
	public static final int BootstrapButton_android_text = 3;
	public static final int BootstrapButton_android_textSize = 1;
	public static final int BootstrapButton_bb_icon_left = 5;
	public static final int BootstrapButton_bb_icon_right = 6;
	public static final int BootstrapButton_bb_roundedCorners = 7;
	public static final int BootstrapButton_bb_size = 8;
	public static final int BootstrapButton_bb_text_alignment = 9;
	public static final int BootstrapButton_bb_text_gravity = 10;
	public static final int BootstrapButton_bb_type = 11;
	/**
	 * The value 16843087 is android_text in BootstrapCircleThumbnail, BootstrapEditText and
	 * BootstrapThumbnail, but its index is 0, 2 and 0 respectively, so an index is only valid with
	 * its own array.
	 */
	public static final int[] BootstrapCircleThumbnail = { 16843087, 2130903102, 2130903103, 2130903104 };
	public static final int BootstrapCircleThumbnail_android_text = 0;
	public static final int BootstrapCircleThumbnail_bct_image = 1;
	public static final int BootstrapCircleThumbnail_bct_minimal = 2;
	public static final int BootstrapCircleThumbnail_bct_size = 3;
	public static final int[] BootstrapEditText = { 16842766, 16842901, 16843087, 16843088, 2130903105, 2130903106 };
	public static final int BootstrapEditText_android_enabled = 0;
	public static final int BootstrapEditText_android_hint = 3;
	public static final int BootstrapEditText_android_text = 2;
	public static final int BootstrapEditText_android_textSize = 1;
	public static final int BootstrapEditText_be_roundedCorners = 4;
	public static final int BootstrapEditText_be_state = 5;
	public static final int[] BootstrapThumbnail = { 16843087, 2130903108, 2130903109, 2130903110, 2130903111,
			2130903112 };
	public static final int BootstrapThumbnail_android_text = 0;
	public static final int BootstrapThumbnail_bt_height = 1;
	public static final int BootstrapThumbnail_bt_image = 2;
	public static final int BootstrapThumbnail_bt_inside_padding = 3;
	public static final int BootstrapThumbnail_bt_roundedCorners = 4;
	public static final int BootstrapThumbnail_bt_width = 5;
	public static final int[] CommonListView = { 2130903233, 2130903249 };
	public static final int CommonListView_pressed_item_bg = 0;
	public static final int CommonListView_selected_item_bg = 1;
	public static final int[] FontAwesomeText = { 2130903168 };
	public static final int FontAwesomeText_fa_icon = 0;

	private R$styleable() {
	}
}
