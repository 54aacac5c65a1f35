/*
 * Offers the ways to share a shop. Every tag gets a third-party option that opens another app
 * through an explicit intent. CHOP tags also get a community share through HttpMethods.share. A
 * successful community share reports 200 through the RefreshListener. The alreadyShared flag from
 * the caller blocks a repeat community share.
 */
package com.elvator.dmshop.commodity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.PushTag;
import com.elvator.dmshop.entity.ShopData;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * 分享方式选择界面
 */
public class ShareChannelPage extends ListPage {
    private PushTag shareTag;
    private int shopId;
    /**
     * This flag is set only by the constructor.
     */
    private boolean alreadyShared = false;

    public ShareChannelPage(CommonListActivity activity, ListPage.RefreshListener refreshGoodListener, boolean alreadyShared, PushTag shareTag, int shopId) {
        super(activity, refreshGoodListener);
        this.shareTag = shareTag;
        this.shopId = shopId;
        this.alreadyShared = alreadyShared;
    }

    private void shareToCircle() {
        // A retry calls shareToCircle again, so each retry sends a new request with a fresh
        // callback. isPassBack ignores its data.
        RetryCallback shareAgain = new RetryCallback() {
            @Override
            public void isPassAgain() {
                shareToCircle();
            }

            @Override
            public void isPassBack(ApiResponse data) {

            }
        };

        HttpMethods.getInstance().share(new RequestCallback<ApiResponse>(mActivity, "正在分享到蓝鲸社区，请稍候！", shareAgain) {

            @Override
            public void onSuccessful(ApiResponse data) {
                CommonUtils.showToast("分享成功！");
                // The listener receives the integer 200 as its data, not an entity.
                handler.onRefreshRequest(200);
            }

        }, shopId);
    }


    @Override
    public void fillListView(List<ListItem> items) {
        items.add(new SpeakableListItem(R.string.menu_share_use_third_party, mActivity.getString(R.string.menu_share_use_third_party)));
        // The community option appears only for CHOP tags, so its command id can only arrive in
        // that case.
        if (PushTag.CHOP == shareTag) {
            items.add(new SpeakableListItem(R.string.menu_share_to_dmcircle,mActivity.getString(R.string.menu_share_to_dmcircle)));
        }
    }

    @Override
    public String getPromptText() {
        return "分享方式选择界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
            case R.string.menu_share_to_dmcircle:
                //已经分享过一次时，再次分享弹出提示
                if (alreadyShared) {
                    CommonUtils.speak("您已经分享过了，不可重复分享！");
                } else {
                    shareToCircle();
                }

                break;
            case R.string.menu_share_use_third_party:
                try {
                    // setPackage limits the intent to that one app. shopId and shareTag are sent
                    // as ShopData, serialized to JSON with fastjson. NEW_TASK lets the other app
                    // start in its own task.
                    Intent it = new Intent("com.dmrjkj.group.imshare");

                    ShopData nsd = new ShopData(shopId, shareTag);
                    it.setPackage("com.dmrjkj.group");
                    it.putExtra("isDMshop", true);
                    it.putExtra("ShopData", JSON.toJSONString(nsd));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    CommonUtils.showToast("您好没有安装最新版的蓝鲸社区，请先安装好再试！");
                }
                break;
        }
    }

}
