/*
 * Holds view identifiers for finding widgets in layouts. Most fields have constant initializers,
 * but six are blank finals filled in the static block. Those six are ordinary run-time fields
 * rather than compile-time constants.
 */
package com.elvator.support;

public final class R$id {
    /**
     * Because this field is assigned in the static block, it is not a constant expression. It
     * cannot label a switch case, and callers read it at run time once R$id is initialized.
     */
    public static final int RelativeLayout;
    public static final int RelativeLayout1 = 2131230725;
    public static final int btn_left;
    public static final int btn_right;
    public static final int day = 2131230765;
    public static final int description = 2131230768;
    public static final int displayedtext = 2131230770;
    public static final int divider = 2131230771;
    public static final int drawview = 2131230772;
    public static final int frameId = 2131230779;
    public static final int headline = 2131230780;
    public static final int icon = 2131230783;
    public static final int icon1 = 2131230784;
    public static final int imageView;
    public static final int imageView1 = 2131230789;
    public static final int item = 2131230793;
    public static final int iv_list_item_icon = 2131230795;
    public static final int linearlayout = 2131230798;
    public static final int list = 2131230799;
    public static final int month = 2131230805;
    public static final int name;
    public static final int text = 2131230858;
    public static final int textView1 = 2131230862;
    public static final int title;
    public static final int tv_cg_act_name = 2131230870;
    public static final int tv_cg_app_name = 2131230871;
    public static final int tv_cg_app_version = 2131230872;
    public static final int tv_list_item_description = 2131230875;
    public static final int tv_list_item_description2 = 2131230876;
    public static final int tv_list_item_title = 2131230877;
    public static final int year = 2131230884;

    static {
        // Each blank final must be assigned exactly once here; leaving one out or assigning it
        // twice is a compile error.
        RelativeLayout = 2131230724;
        btn_left = 2131230755;
        btn_right = 2131230756;
        imageView = 2131230788;
        name = 2131230807;
        title = 2131230865;
    }

    private R$id() {
    }
}
