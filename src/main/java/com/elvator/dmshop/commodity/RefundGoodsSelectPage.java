/*
 * Lets the user choose which of the passed-in orders to refund, then hands the chosen orders back
 * through the RefreshListener and closes. Rows come only from the constructor's orders; nothing is
 * fetched. In normal mode one tap returns that single order. In multi-select mode (multiSelectMode
 * and selectedItems from BaseListPage), taps toggle rows and a command confirms the selection.
 * selectedRefunds mirrors selectedItems order for row, so every change updates both.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款商品筛选界面(多选)
 */
public class RefundGoodsSelectPage extends BaseListPage {

    /**
     * orders may be null or empty, and fillListView then closes the page.
     */
    public RefundGoodsSelectPage(CommonListActivity activity, ListPage.RefreshListener refreshGoodListener, List<CommodityOrder> orders) {
        super(activity, refreshGoodListener);
        this.orders = orders;
    }

    /**
     * This list is what the handler receives, so it must stay in step with selectedItems.
     */
    private List<CommodityOrder> selectedRefunds = new ArrayList<CommodityOrder>();
    private List<CommodityOrder> orders;

    @Override
    protected void onItemAction(BeanListItem item) {
        if (item.getEntity() instanceof CommodityOrder) {
            CommodityOrder order = (CommodityOrder)item.getEntity();
            if (order == null) {
                return;
            }

            // In normal mode the tapped order is added to the list, the list is passed to the
            // handler, and the page closes in that order.
            if (!multiSelectMode) {
                selectedRefunds.add(order);
                handler.onRefreshRequest(selectedRefunds);
                mActivity.exitPage();
            } else {
                if (item.isMultiSelected()) {
                    CommonUtils.speak(item.getItem() + ",取消选中");
                    item.setMultiSelected(false);
                    selectedRefunds.remove(order);
                    selectedItems.remove(item);
                } else {
                    CommonUtils.speak(item.getItem() + ",已选中");
                    item.setMultiSelected(true);
                    selectedRefunds.add(order);
                    selectedItems.add(item);
                }

                // This redraws the list, so the toggled row's selected state is shown.
                refreshModel();
            }
        }
    }


    /**
     * Left empty on purpose, because every row is built from the orders passed to the constructor.
     */
    @Override
    protected void loadPage(int toPage) {

    }

    @Override
    public void fillListView(List<ListItem> items) {
        // this.items is rebuilt from orders on every fill. Orders whose commodity or shop is null
        // get no row.
        this.items = new ArrayList<BeanListItem>();
        if (orders != null && orders.size() != 0) {
            for (final CommodityOrder commodityOrder : orders) {
                CommodityMain commodityMain = commodityOrder.getCommodity();
                if (commodityMain == null) {
                    continue;
                }

                Shop shop = commodityMain.getShop();
                if (shop != null) {
                    // The row's entity is the whole order, which onItemAction and the select-all
                    // commands read back.
                    BeanListItem item = new BeanListItem(commodityMain.getItem(), "售后地址：" + shop.getAddressAllInfo(), commodityOrder);
                    this.items.add(item);
                }
            }
            items.addAll(this.items);
        }

        // This check runs before the header row is added, so only order rows count.
        if (items == null || items.size() == 0) {
            mActivity.exitPage();
        }

        //退货界面提示可多选的长按操作
        items.add(0, new CommandItem(R.string.menu_refunds_long_press_description, "此界面可多选操作，当您想对多个商品进行退款时，请执行长按操作，3秒之后会进入多选模式。"));

        // In multi-select mode, a confirm command is added at the end and the header slot is
        // replaced. It shows cancel-all only when every row is selected. For example, 3 rows with
        // 3 selected shows cancel-all, while 2 selected shows select-all.
        if (multiSelectMode) {
            items.add(new CommandItem(R.string.menu_to_camera_frag, mActivity.getString(R.string.menu_to_camera_frag)));
            items.set(0, (selectedItems == null || this.items == null || selectedItems.size() != this.items.size()) ?
                    new CommandItem(R.string.menu_select_all, mActivity.getString(R.string.menu_select_all)) :
                    new CommandItem(R.string.menu_cancel_select_all, mActivity.getString(R.string.menu_cancel_select_all)));
        }
    }

    @Override
    public String getPromptText() {
        return "此界面为退货商品选择界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem item) {
        switch (item.id) {
            // Both lists are cleared before every row is added again, so no order appears twice.
            case R.string.menu_select_all:
                selectedItems.clear();
                selectedRefunds.clear();
                for (BeanListItem litem : items) {
                    litem.setMultiSelected(true);
                    selectedRefunds.add((CommodityOrder) litem.getEntity());
                }
                selectedItems.addAll(items);
                refreshListView();
                CommonUtils.speak("已全部选中");
                break;
            case R.string.menu_cancel_select_all:
                selectedItems.clear();
                selectedRefunds.clear();
                for (BeanListItem litem : items) {
                    litem.setMultiSelected(false);
                }
                refreshListView();
                CommonUtils.speak("已取消全部选中");
                break;
            case R.string.menu_to_camera_frag:
                // With nothing selected, the user hears a prompt and stays on the page.
                if (selectedRefunds.size() == 0) {
                    CommonUtils.speak("您还没有选择任何退货商品，请选择之后再试！");
                    return;
                }
                // The handler gets the same list instance that this page built.
                handler.onRefreshRequest(selectedRefunds);
                mActivity.exitPage();
                break;
        }
    }

}
