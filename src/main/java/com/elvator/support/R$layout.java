/*
 * Maps layout resource names to integer identifiers. dialog_confirm and dialog_input are blank
 * finals assigned in the static block, so unlike the rest they are not copied into callers and
 * cannot serve as switch case labels.
 */
package com.elvator.support;

public final class R$layout {
    public static final int activity_titled = 2131361820;
    public static final int common_guide_activity = 2131361822;
    public static final int common_list_item_base = 2131361823;
    public static final int common_list_item_description = 2131361824;
    public static final int common_list_item_icon = 2131361825;
    public static final int common_list_item_icon_description = 2131361826;
    public static final int common_list_item_icon_description2 = 2131361827;
    public static final int content_detail_view = 2131361828;
    public static final int content_detail_view_popup_menu = 2131361829;
    public static final int dialog_activity = 2131361830;
    /**
     * The static block below sets this to 2131361831, between dialog_activity's 2131361830 and
     * dialog_date's 2131361833.
     */
    public static final int dialog_confirm;
    public static final int dialog_date = 2131361833;
    public static final int dialog_input;
    public static final int icon_list_row = 2131361839;
    public static final int list = 2131361840;
    public static final int listnewui = 2131361841;
    public static final int normal_list = 2131361842;
    public static final int normal_list_item_base = 2131361843;
    public static final int normal_list_item_description = 2131361844;
    public static final int normal_list_item_icon = 2131361845;
    public static final int normal_list_item_icon_description = 2131361846;
    public static final int selectwidget = 2131361867;

    static {
        dialog_confirm = 2131361831;
        dialog_input = 2131361834;
    }

    /**
     * The private constructor prevents instances, since the class only carries static identifiers.
     */
    private R$layout() {
    }
}
