/*
 * Lists the commodity activity purchase logs the user took part in and opens the activity detail
 * page for a picked entry. The title and prompt are chosen by listType. loadPage queries one page
 * filtered by searchKey, wraps each log in a BeanListItem and passes the items with the server
 * page number to updateItems. When listType is 1, fillListView adds a command and onCmdItemClicked
 * routes it to the rules page; other commands go to the base class.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.common.CommandItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityActivityDetailPage;
import com.elvator.dmshop.commodity.OneYuanRulesPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class ParticipatedActivityList extends BaseListPage2 {
    private String searchKey;

    /**
     * Values other than 1, 2 or 3 behave as 0 in getTypeTitle. Only 1 changes behavior elsewhere:
     * it keeps the page open on an empty result and adds the extra command.
     */
    private int listType = 0; // 0:我参与的活动 1:我参与的一元购 2：我参与的砍价购 3：我创建的砍价购

    public ParticipatedActivityList(CommonListActivity commonListActivity, int listType, String searchKey) {
        super(commonListActivity);
        this.listType = listType;
        this.searchKey = searchKey;
    }

    /**
     * Supplies the label used by both the empty-list message and getPromptText. For example,
     * listType 3 yields the case 3 label, and getPromptText appends its list suffix to it.
     */
    private String getTypeTitle() {
        switch (listType) {
            case 1:
                return "我参与的一元购";
            case 2:
                return "我参与的砍价购";
            case 3:
                return "我创建的砍价购";
            default:
                return "我参与的活动";
        }
    }

    @Override
    protected void onItemClick2(BeanListItem beanListItem) {
        if (beanListItem.getEntity() instanceof CommodityActivityPurchaseLog) {
            CommodityActivityPurchaseLog commodityMain = (CommodityActivityPurchaseLog) beanListItem.getEntity();
            if (commodityMain != null) {
                mActivity.setPage(new CommodityActivityDetailPage(mActivity, commodityMain));
            }
        }
    }

    @Override
    protected void loadPage(final int page) {
        // The requested page number and searchKey are sent with the query, and the argument
        // between them is passed as null.
        HttpMethods.getInstance().querycommodityactivitypurchaseloglist(new RequestCallback<QueryResponse<CommodityActivityPurchaseLog>>(mActivity, "正在获取我参与的活动商品列表") {
            @Override
            public void onFailure(ApiResponse error, boolean isEmpty) {
                if (isEmpty) {
                    CommonUtils.speak("没有找到任何" + getTypeTitle());
                    // With listType 1 the page stays open after an empty result, so the rules
                    // command added by fillListView remains reachable; every other type leaves the
                    // page.
                    if (listType != 1) {
                        mActivity.exitPage();
                    }
                } else {
                    super.onFailure(error, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityActivityPurchaseLog> queryResponse) {
                List<CommodityActivityPurchaseLog> activityItems = queryResponse.getItems();
                List<BeanListItem> items = new ArrayList<>();
                for (CommodityActivityPurchaseLog activityItem : activityItems) {
                    // Uses the three-argument BeanListItem form: item text, description, and the
                    // log as the entity for onItemClick2.
                    items.add(new BeanListItem(activityItem.getItem(), activityItem.getDescription(), activityItem));
                }
                updateItems(items, queryResponse.getPage());
            }
        }, page, null, searchKey);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        // The command is added before super.fillListView runs, so it precedes the base page's
        // entries.
        if (listType == 1) {
            listItems.add(new CommandItem(R.string.cmd_0060_1yuangou, mActivity.getString(R.string.cmd_0060_1yuangou)));
        }
        super.fillListView(listItems);
    }

    @Override
    public String getPromptText() {
        return getTypeTitle() + "列表界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        // Matched by resource id, the same id fillListView used to create the item.
        if (item.id == R.string.cmd_0060_1yuangou) {
            mActivity.setPage(new OneYuanRulesPage(mActivity));
            return;
        }
        super.onCmdItemClicked(item);
    }

}
