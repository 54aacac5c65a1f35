/*
 * Lists each stock entry of a commodity as a row that holds the entry itself, with its price,
 * points and stock. When there are no entries, a single notice row is shown instead. A click on an
 * entry with stock builds a CommodityRepertorySelect from the commodity and that entry's fields
 * and passes it to the handler. The page does nothing further itself.
 */
package com.elvator.dmshop.commodity;

import com.elvator.common.ListItem;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Commodity;
import com.elvator.dmshop.entity.CommodityEtalonRepertory;
import com.elvator.dmshop.entity.CommodityRepertorySelect;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.List;

/**
 * Lists the stock entries (spec combinations) of a commodity with price and stock. Choosing one
 * that is in stock hands a CommodityRepertorySelect to the handler, which closes this page.
 */
public class RepertorySelectList extends ListPage {

	private final InfoOperate operate;
	private final Commodity commodity;

	public RepertorySelectList(CommonListActivity activity, RefreshListener handler, InfoOperate operate, Commodity commodity) {
		super(activity, handler);
		this.operate = operate;
		this.commodity = commodity;
	}

	@Override
	public void fillListView(List<ListItem> list) {
		List<CommodityEtalonRepertory> repertories = commodity.getCommodityEtalonRepertories();
		if (SpeechHelper.isEmpty2(repertories)) {
			list.add(new SpeakableListItem(0, "该商品暂无规格数据！"));
			return;
		}
		for (CommodityEtalonRepertory r : repertories) {
			String name = r.getBaseDesc();
			// Drops one trailing comma from the spec text, so "red,XL," becomes "red,XL".
			// getBaseDesc must not return null here.
			if (name.endsWith(",")) name = name.substring(0, name.length() - 1);
			String price = "价格：" + r.getMoney() + "元" + (r.getPoints() > 0 ? "，积分：" + r.getPoints() : "");
			// A count of 0 or below shows as sold out. onDataItemClicked uses the same test to
			// refuse the entry.
			list.add(new BeanListItem(name, price, r.getCount() > 0 ? "库存：" + r.getCount() + "件" : "已售罄", null, r));
		}
	}

	@Override
	public void onDataItemClicked(ListItem item) {
		// Rows that do not carry a CommodityEtalonRepertory, such as the notice row, are ignored.
		if (!(item instanceof BeanListItem) || !(((BeanListItem) item).getEntity() instanceof CommodityEtalonRepertory)) return;
		CommodityEtalonRepertory r = (CommodityEtalonRepertory) ((BeanListItem) item).getEntity();
		if (r.getCount() <= 0) {
			CommonUtils.showToast("该规格已售罄，请选择其他规格！");
			return;
		}
		// Without a handler the chosen entry goes nowhere.
		if (handler != null) {
			handler.onRefreshRequest(new CommodityRepertorySelect(commodity, r.isAlert(), r.getAlertContent(), r.getImg(), r.getCount(),
					r.getDeduct(), r.getVipMoney(), r.getRawmoney(), r.getMoney(), r.getPoints(), r.transToEtalonMap()));
		}
	}

	@Override
	public String getPromptText() {
		return (operate == null ? "" : operate.getName()) + "商品规格选择界面";
	}
}
