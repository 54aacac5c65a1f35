/*
 * Lists product categories and opens a CommodityListPage for the tapped one, in one of two modes
 * chosen by jdMode. loadPage passes jdMode to querycategoryall and turns each Category into a row
 * with its name and count text. A not-network-or-server failure shows a toast and leaves the page.
 * fillListView adds an all-products command row whose total is summed from the loaded categories,
 * skipping any category whose jd category id is 667. With jdMode set, that same id also makes a
 * tap use a different list constructor and no cid filter.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Category;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.express.MainShopIndex;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryListPage extends BaseListPage2 {
  /**
   * Set only by the second constructor; it chooses the query, the prompt text and the
   * CommodityListPage constructors used below.
   */
  private boolean jdMode;

	public CategoryListPage(CommonListActivity context) {
		super(context);
	}

	public CategoryListPage(CommonListActivity context, boolean jd) {
	  super(context);
    jdMode = jd;
	}

	@Override
  protected void onItemClick2(BeanListItem beanListItem) {
    if (!(beanListItem.getEntity() instanceof Category)) return;

    Category category = (Category) beanListItem.getEntity();
    // Narrows the commodity list to the tapped category through its cid.
    String filter = JsonUtil.object("cid", category.getId());
    if (jdMode) {
      // The null check comes before intValue so that categories without a jd category id fall to
      // the else branch.
      if (category.getJdCategoryId() != null && category.getJdCategoryId().intValue() == 667) {
        mActivity.setPage(new CommodityListPage(mActivity, null, category.getName(), MainShopIndex.dm_shopping_jd, true));
      } else {
        mActivity.setPage(new CommodityListPage(mActivity, filter, "京东专区", MainShopIndex.dm_shopping_jd, false, null,
            category, null, null));
      }
    } else {
      mActivity.setPage(new CommodityListPage(mActivity, filter, category.getName()));
    }
  }

	@Override
  protected void loadPage(int page) {
    HttpMethods.getInstance().querycategoryall(
	      new RequestCallback<QueryResponse<Category>>(mActivity, "正在获取商品分类", listener) {

          @Override
          public void onFailure(ApiResponse response, boolean isNotNetworkOrServerError) {
            if (isNotNetworkOrServerError) {
              CommonUtils.showToast("商品暂无分类，等待添加！");
              // Nothing can be listed, so the page is left instead of showing an error.
              CategoryListPage.this.mActivity.exitPage();
            } else {
              super.onFailure(response, isNotNetworkOrServerError);
            }
          }

          @Override
          public void onSuccessful(QueryResponse<Category> response) {
        	    List<Category> list = response.getItems();
        	    List<BeanListItem> listItems = new ArrayList<BeanListItem>();
        	    for (Category category : list) {
        	      listItems.add(new BeanListItem(category.getName(), category.getCountString(),
        	          category));
        	    }

        	    updateItems(listItems, response.getPage());
        	  }
	  }, jdMode);

	}

	@Override
	public void fillListView(List<ListItem> list) {
	  int totalCount = 0;
	  // Sums over the rows currently in items. For example, counts 3 and 5 give "共8件", and a total
	  // of 0 gives an empty description.
	  if (!SpeechHelper.isEmpty2(items)) {
	    for (BeanListItem item : items) {
	      if (!(item.getEntity() instanceof Category)) continue;
	      Category category = (Category) item.getEntity();
	      if (category.getJdCategoryId() != null && category.getJdCategoryId().intValue() == 667) continue;
	      totalCount += category.getCount();
	    }
	  }

	  list.add(new SpeakableListItem(R.string.all_commodities_in_naruto, mActivity.getString(R.string.all_commodities_in_naruto), totalCount == 0? "": "共" + totalCount + "件"));

		super.fillListView(list);
	}

	@Override
	public String getPromptText() {
		return jdMode ?"京东商品分类界面" : "商品分类界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		// The base handler runs first for every command. The all-products row then also opens a
		// list filtered on jd 1 or jd 0, depending on jdMode.
		super.onCmdItemClicked(item);
		CommodityListPage mResult = null;
		if (item.id == R.string.all_commodities_in_naruto) {
		  if (jdMode) {
		    String filter = JsonUtil.object("jd", 1);
        mResult = new CommodityListPage(mActivity, filter, "京东专区", MainShopIndex.dm_shopping_jd);
      } else {
        String filter = JsonUtil.object("jd", 0);
        mResult = new CommodityListPage(mActivity, filter);
      }
		  
			mActivity.setPage(mResult);
		}
	}

}
