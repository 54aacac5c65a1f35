/*
 * Shows a shop's description, phone number and address as speakable items, with null values shown
 * as empty text. Clicking the phone item dials the number, and clicking the address item copies it
 * to the system clipboard and confirms with a toast.
 */
package com.elvator.dmshop.commodity;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

public class ShopInfoPage extends ListPage {
    private Shop shop;

    public ShopInfoPage(CommonListActivity activity, Shop shop){
        super(activity);
        this.shop = shop;
    }

    @Override
    public void fillListView(List<ListItem> items) {
        // Each null field is turned into an empty string so the item always has text to speak.
        items.add(new SpeakableListItem(R.string.commodity_shop_info,mActivity.getString(R.string.commodity_shop_info), shop.getDescription() == null ? "" : shop.getDescription()));
        items.add(new SpeakableListItem(R.string.commodity_shop_phone,mActivity.getString(R.string.commodity_shop_phone), shop.getMobile() == null ? "":shop.getMobile()+""));
        items.add(new SpeakableListItem(R.string.commodity_shop_address, mActivity.getString(R.string.commodity_shop_address), shop.getAddressAllInfo() != null ? shop.getAddressAllInfo() +"" : ""));
    }

    @Override
    public String getPromptText() {
        // An empty prompt gives this page no spoken introduction.
        return "";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id){
            case R.string.commodity_shop_phone:
                // Dials the raw mobile value, not the empty-string fallback used for display.
                CommonUtils.dialPhone(mActivity, shop.getMobile());
                break;
            case R.string.commodity_shop_address:
                // Uses the Android clipboard service and replaces its primary clip with a
                // plain-text clip labelled shopAddress.
                ClipboardManager clipboardManager=(ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("shopAddress", shop.getAddressAllInfo());
                clipboardManager.setPrimaryClip(mClipData);
                // The toast calls this the after-sale return address, the same address used for
                // refunds on the order page.
                CommonUtils.showToast("售后退货地址已复制到粘贴板");
                break;
        }
    }
}
