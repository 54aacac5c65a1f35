/*
 * Shows member-center entries fetched by queryvip and routes clicks through handleIndexAction,
 * which maps a resource id to a page or a text popup. indexList stays null until a load succeeds:
 * fillListView starts the load while it is null and builds rows from it afterwards. Data rows turn
 * their Index tag into an id through MainShopIndex.findIndexDmd. Command clicks pass their item id
 * directly, with no Index.
 */
package com.elvator.dmshop.commodity;

import com.annimon.stream.Stream;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.cart.FareCouponList;
import com.elvator.dmshop.cart.MemberCouponListPage;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.express.Index;
import com.elvator.dmshop.entity.express.MainShopIndex;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

public class VipCenterList extends ListPage {

    /**
     * Null means not loaded yet. An empty list after a load gives an empty page without another
     * request.
     */
    private List<Index> indexList = null; 

    public VipCenterList(CommonListActivity mActivity) {
        super(mActivity);
    }

    /**
     * index is null when reached from onCmdItemClicked, and only the vip_remark case reads it.
     */
    private void handleIndexAction(final int dmdId, final Index index) {
        switch (dmdId) {
        case R.string.vip_free:
            // Coming back from PaymentMethodPage through its listener reloads the index list.
            mActivity.setPage(new PaymentMethodPage(mActivity, new RefreshListener() {

                @Override
                public void onRefreshRequest(Object obj) {
                    loadVipIndex();
                }
            }));
            break;
        case R.string.vip_remark:
            // Shows the entry's full desc, which the list row replaces with a tap-to-view label.
            CommonUtils.showText(mActivity, index.getDesc());
            break;
        case R.string.vip_system_coupons:
            mActivity.setPage(new MemberCouponListPage(mActivity));
            break;
        case R.string.vip_fare_coupons:
            mActivity.setPage(new FareCouponList(mActivity));
            break;
        }
    }

    public void loadVipIndex() {
        HttpMethods.getInstance().queryvip(new RequestCallback<QueryResponse<Index>>(mActivity, "正在加载") {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccessful(QueryResponse<Index> response) {
                // A fresh list replaces the old one instead of adding to it, so a reload after the
                // payment page does not duplicate rows.
                indexList = new ArrayList<>();
                indexList.addAll(response.getItems());
                refreshListView();
            }
        });
    }

    @Override
    public void fillListView(final List<ListItem> listitems) {
        if (indexList == null) {
            loadVipIndex();
        } else {
            Stream.of(indexList).forEach((Index i) -> {
                // vip_remark rows hide their desc behind a tap-to-view label, while other rows
                // show desc inline. Each row carries its Index as the entity that
                // onDataItemClicked reads back.
                if ("vip_remark".equals(i.getTag())) {
                    listitems.add(new BeanListItem(i.getTitle(), "点击查看", i));
                } else {
                    listitems.add(new BeanListItem(i.getTitle(), i.getDesc(), i));
                }
            });
        }
    }

    @Override
    public String getPromptText() {
        return "会员中心主界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        handleIndexAction(item.id, null);
    }

    @Override
    public void onDataItemClicked(ListItem listItem) {
        if (listItem instanceof BeanListItem) {
            if (((BeanListItem) listItem).getEntity() instanceof Index) {
                Index index = (Index) ((BeanListItem) listItem).getEntity();
                if (null == index) return;
                // findIndexDmd turns the tag into the id that handleIndexAction switches on; an id
                // with no case there does nothing.
                handleIndexAction(MainShopIndex.findIndexDmd(index.getTag()), index);
            }
        }
    }
}
