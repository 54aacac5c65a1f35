/*
 * Shows a caller-supplied list of CommodityMain without any request and opens CommodityDetailList
 * for a tapped commodity whose type is normal; taps on other types do nothing.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class CommodityListPage2 extends BaseListPage2 {
  private List<CommodityMain> commodities;
  public CommodityListPage2(CommonListActivity context, List<CommodityMain> comms) {
    super(context);
    commodities = comms;
  }

  protected void onItemClick2(BeanListItem beanlistitem) {
    if (beanlistitem.getEntity() instanceof CommodityMain) {
      CommodityMain commodityMain = (CommodityMain) beanlistitem.getEntity();
      if (commodityMain.getType().isNormal()) {
        mActivity.setPage(new CommodityDetailList(mActivity,
            commodityMain.getId()));// 标准商品
      }
    }
  }
  
  @Override
  protected void loadPage(int page) {

    // Each call rebuilds all rows from commodities and passes null page info, so the list has only
    // this single page.
    List<BeanListItem> list = new ArrayList<BeanListItem>();
    for (CommodityMain item : commodities) {
      list.add(
          new BeanListItem(item.getItem(), item.getDescribeWord(), item.getDescription2(), null, item));
      }
    updateItems(list, null);
  }

  @Override
  public String getPromptText() {
    return "商品列表界面";
  }
}
