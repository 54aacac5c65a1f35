/*
 * Shows the announcements of one category, queried by the category's enum name. Each row holds the
 * title and the publish date when one is known. A click lists the announcement's attached
 * commodities when it has any; otherwise it shows its content, or its title when the content is
 * empty. An empty or failed load shows a toast and closes the page.
 */
package com.elvator.dmshop.cart;

import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Proclamation;
import com.elvator.dmshop.entity.ProclamationType;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements of one category. A row with commodities lists them; otherwise its text is
 * shown.
 */
public class ProclamationDetailPage extends BaseListPage2 {

	/**
	 * Used both as the query filter and in the prompt and empty toast, so it must not be null.
	 */
	private final ProclamationType type;

	public ProclamationDetailPage(CommonListActivity activity, ProclamationType type) {
		super(activity);
		this.type = type;
	}

	@Override
	protected void onItemClick2(BeanListItem item) {
		if (!(item.getEntity() instanceof Proclamation)) return;
		Proclamation p = (Proclamation) item.getEntity();
		// SpeechHelper.isEmpty2 decides whether the commodity collection counts as present.
		if (!SpeechHelper.isEmpty2(p.getCommodityMains())) {
			mActivity.setPage(new CommodityListPage2(mActivity, p.getCommodityMains()));
		} else {
			// An announcement without content falls back to its title, so something is always
			// shown.
			CommonUtils.showText(mActivity, SpeechHelper.isEmpty2(p.getContent()) ? p.getTitle() : p.getContent());
		}
	}

	@Override
	protected void loadPage(int page) {
		// The query gets no page number. The filter holds type.name(), the enum constant name
		// rather than its description.
		HttpMethods.getInstance().queryproclamationlist(new RequestCallback<QueryResponse<Proclamation>>(mActivity, "正在获取公告列表") {
			@Override
			public void onFailure(ApiResponse response, boolean isEmpty) {
				if (isEmpty) {
					CommonUtils.showToast("暂无" + type.getDescription() + "公告！");
				} else {
					super.onFailure(response, isEmpty);
				}
				mActivity.exitPage();
			}

			@Override
			public void onSuccessful(QueryResponse<Proclamation> response) {
				List<BeanListItem> list = new ArrayList<>();
				for (Proclamation p : response.getItems()) {
					// Without a creation date the second line is null instead of an empty label.
					String date = p.getCdate() == null ? null : "发布时间：" + CommonUtils.formatDate(p.getCdate());
					list.add(new BeanListItem(p.getTitle(), date, p));
				}
				updateItems(list, response.getPage());
			}
		}, null, JsonUtil.object("type", type.name()));
	}

	@Override
	public String getPromptText() {
		return type.getDescription() + "公告列表界面";
	}
}
