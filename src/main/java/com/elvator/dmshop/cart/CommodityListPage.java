/*
 * Shows a paged, spoken commodity list and lets the user sort it, search it by title, switch
 * between on-sale and discounted items for the JD shop, and narrow it by a category path. Every
 * filter change rebuilds the query fields and calls loadPage(1), which sends the sort order,
 * search condition, filter flag, on-sale switch and up to three category ids to
 * querycommoditylist. Each successful load also refreshes smallCategories from the response
 * dictionary. hasSubCategory and the nested CategoryPickPage read that list to decide which
 * category levels can be offered. CategoryPickPage writes the chosen category, subcategory and
 * third-level category back into this page's fields, and the next load uses them.
 */
package com.elvator.dmshop.cart;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.commodity.CommodityActivityPage;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.commodity.SortOptionPage;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.Category;
import com.elvator.dmshop.entity.CommodityMain;
import com.elvator.dmshop.entity.CommodityStatus;
import com.elvator.dmshop.entity.CommodityType;
import com.elvator.dmshop.entity.Dictionaries;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.express.MainShopIndex;
import com.elvator.dmshop.entity.jd.JdSmallCategory;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 */
public class CommodityListPage extends BaseListPage2 {
    /**
     * Flat list of every category level, parsed from the dictionary of the most recent successful
     * load. It stays null until such a load returns a dictionary, so category picking has nothing
     * to offer before that.
     */
    private List<JdSmallCategory> smallCategories;

    /**
     * searchCondition is the condition actually sent to the server. baseCondition keeps the
     * condition passed at construction, so every rebuild starts from it and search terms are not
     * joined in twice.
     */
    private String searchCondition = null;
    private String baseCondition = null;
    private String listTitle = "";
    /**
     * The server-side order expression chosen in SortOptionPage; null until a sort is picked.
     * sortName holds the matching label, which is spoken and shown.
     */
    private String sortOrder = null;
    private String sortName = "";
    private String searchText = "";
    private boolean useTitle = false;
    /**
     * The request receives !onSaleOnly, so a true value sends false for that argument; the
     * jdsearch1 command toggles it.
     */
    private boolean onSaleOnly = true;
    /**
     * Set only from the constructor's category, 0 when none was given; it decides whether the
     * category command starts at level 0 or level 1.
     */
    private int categoryId = 0;
    /**
     * Nullable and passed unchanged into every list query.
     */
    private Boolean filterFlag = null;
    private MainShopIndex shopIndex = null;
    private Category category;
    private JdSmallCategory subCategory;
    private JdSmallCategory thirdCategory;

    /**
     * This form leaves both conditions null and the title empty, so the first query carries no
     * extra condition.
     */
    public CommodityListPage(CommonListActivity activity, MainShopIndex shopIndex) {
        super(activity);
        this.shopIndex = shopIndex;
    }

    public CommodityListPage(CommonListActivity activity, String condition) {
        this(activity, condition, "");
    }

    public CommodityListPage(CommonListActivity activity, String condition, String listTitle) {
        this(activity, condition, listTitle, null);
    }

    public CommodityListPage(CommonListActivity activity, String condition, String listTitle, MainShopIndex shopIndex) {
        this(activity, condition, listTitle, shopIndex, null);
    }

    public CommodityListPage(CommonListActivity activity, String condition, String listTitle, MainShopIndex shopIndex, Boolean filterFlag) {
        this(activity, condition, listTitle, shopIndex, false, filterFlag);
    }

    public CommodityListPage(CommonListActivity activity, String condition, String listTitle, MainShopIndex shopIndex, boolean useTitle, Boolean filterFlag) {
        this(activity, condition, listTitle, shopIndex, useTitle, filterFlag, null, null, null);
    }

    /**
     * category, subCategory and thirdCategory seed the category filter that loadPage sends and
     * buildCategoryPath speaks; a null category also makes categoryId 0.
     */
    public CommodityListPage(CommonListActivity activity, String condition, String listTitle, MainShopIndex shopIndex, boolean useTitle, Boolean filterFlag, Category category, JdSmallCategory subCategory, JdSmallCategory thirdCategory) {
        super(activity);
        this.searchCondition = condition;
        this.baseCondition = condition;
        this.listTitle = listTitle;
        this.useTitle = useTitle;
        this.shopIndex = shopIndex;
        this.filterFlag = filterFlag;
        this.categoryId = category != null ? category.getId() : 0;
        this.category = category;
        this.subCategory = subCategory;
        this.thirdCategory = thirdCategory;
    }

    /**
     * True when smallCategories holds an entry of level lvl whose parent id (getSid1) equals pid;
     * false when the list has not been loaded yet.
     */
    private boolean hasSubCategory(int lvl, int pid) {
        boolean hasSubCategory = false;
        if (smallCategories == null) {
            return false;
        }
        for (JdSmallCategory category : smallCategories) {
            if (category.getType() == lvl && category.getSid1() == pid) {
                hasSubCategory = true;
                break;
            }
        }
        return hasSubCategory;
    }

    @Override
    protected void onItemClick2(BeanListItem listItem) {
        // Normal and CHOP commodities open the plain detail list. Every other type opens the
        // activity page, which also receives the type.
        if (listItem.getEntity() instanceof CommodityMain) {
            CommodityMain commodity = (CommodityMain) listItem.getEntity();
            if (commodity.getType().isNormal()) {
                mActivity.setPage(new CommodityDetailList(mActivity, commodity.getId()));
            } else if (commodity.getType() == CommodityType.CHOP) {
                mActivity.setPage(new CommodityDetailList(mActivity, commodity.getId()));
            } else {
                mActivity.setPage(new CommodityActivityPage(mActivity, commodity.getId(), commodity.getType()));
            }
        }
    }

    /**
     * Joins the chosen category names with a full-width comma, stopping at the first null level:
     * category "A" and subcategory "B" give "A，B". With no top category it returns null.
     */
    public String buildCategoryPath() {
        StringBuilder sb = new StringBuilder();
        if (category == null) {
            return null;
        } else {
            sb.append(category.getName());
        }
        if (subCategory == null) {
            return sb.toString();
        } else {
            sb.append("，");
            sb.append(subCategory.getName());
        }
        if (thirdCategory == null) {
            return sb.toString();
        } else {
            sb.append("，");
            sb.append(thirdCategory.getName());
            return sb.toString();
        }
    }

    @Override
    protected void loadPage(int page) {
        // The category arguments are the ids of the currently chosen levels, or null for levels
        // that are unset.
        HttpMethods.getInstance().querycommoditylist(new RequestCallback<QueryResponse<CommodityMain>>(mActivity, "正在获取商品列表", listener) {

            @Override
            public void onFailure(ApiResponse response, boolean isEmpty) {
                // An empty result speaks that nothing was found, naming the list title when there
                // is one, and leaves the page. Other failures go to the default handling.
                if (isEmpty) {
                    CommonUtils.speak(!SpeechHelper.isEmpty2(listTitle) ? "没有找到任何" + listTitle + "商品！" : "当前列表为空！");
                    mActivity.exitPage();
                } else {
                    super.onFailure(response, isEmpty);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityMain> response) {
                List<CommodityMain> commodityMainList = response.getItems();
                List<BeanListItem> beanListItems = new ArrayList<>();
                for (CommodityMain commodity : commodityMainList) {
                    // With useTitle the row shows the commodity title; otherwise it uses the item
                    // name plus a second description line.
                    beanListItems.add(useTitle ? new BeanListItem(commodity.getTitle(), commodity.getDescribeWord(), commodity) : new BeanListItem(commodity.getItem(), commodity.getDescribeWord(), commodity.getDescription2(), null, commodity));
                }
                updateItems(beanListItems, response.getPage());//更新Listview的内容
                // The category dictionary rides along with each list response, so smallCategories
                // is replaced on every load that includes it.
                Object categoryList = Dictionaries.finValueByKey(response.getDictionaries());
                if (categoryList != null) {
                    smallCategories = CommonUtils.parseList((String) categoryList, JdSmallCategory.class);
                }
            }
        }, page, sortOrder, searchCondition, filterFlag,
                !onSaleOnly, category == null ? null : category.getId(),
                subCategory == null ? null : subCategory.getId(),
                thirdCategory == null ? null : thirdCategory.getId());

    }

    @Override
    public void fillListView(List<ListItem> listItemList) {
        // The command rows are added only once items exist, i.e. after a load has filled the list.
        // The on-sale toggle and the category path are offered only for the JD shop index.
        if (items != null) {
            if (shopIndex != null && shopIndex == MainShopIndex.dm_shopping_jd) {
                listItemList.add(new SpeakableListItem(R.string.jdsearch1, mActivity.getString(R.string.jdsearch1), onSaleOnly ? "展示全部销售中的商品" : "只展示优惠中的商品"));
                listItemList.add(new SpeakableListItem(R.string.jdsearch2, mActivity.getString(R.string.jdsearch2), buildCategoryPath()));
            }

            listItemList.add(new SpeakableListItem(R.string.searchTitle, mActivity.getString(R.string.searchTitle), searchText));
            listItemList.add(new SpeakableListItem(R.string.sort, mActivity.getString(R.string.sort), sortName));
        }
        super.fillListView(listItemList);
    }

    @Override
    public String getPromptText() {
        return listTitle + "商品列表界面";
    }

    @Override
    public void onCmdItemClicked(CommandItem commandItem) {
        if (commandItem.id == R.string.sort) {
            //排序选择界面
            mActivity.setPage(new SortOptionPage(mActivity, selection -> {
                // The sort page is popped before the new order is applied and the list is reloaded
                // from page 1.
                mActivity.exitPage();
                if (selection instanceof SortOptionPage.SortSelection) {
                    MobclickAgent.onEvent(mActivity, "UPDATE_SHOP_ORDER");
                    sortName = ((SortOptionPage.SortSelection) selection).getFilter();
                    CommonUtils.speak("已选择：" + sortName);
                    sortOrder = ((SortOptionPage.SortSelection) selection).getOrderBy();
                    loadPage(1);
                }
            }));
            // Sort and search return here and skip the base command handling, while the other
            // branches fall through to it.
            return;
        } else if (commandItem.id == R.string.searchTitle) {
            InputDialog.showInput(this, "请输入要搜索的内容！", null, InputType.TYPE_CLASS_TEXT, InputDialog.defaultValidator, new InputDialog.OnInputListener() {
                @Override
                public void onInput(String text) {
                    MobclickAgent.onEvent(mActivity, "USER_SHOP_SEARCH");
                    searchText = text;
                    // The condition is rebuilt from baseCondition, so a new search replaces the
                    // previous title filter instead of stacking on it.
                    searchCondition = baseCondition;
                    String condition = JsonUtil.like("title", text);
                    searchCondition = searchCondition != null ? JsonUtil.join(searchCondition, condition) : condition;
                    loadPage(1);
                }
            });
            return;
        } else if (commandItem.id == R.string.jdsearch1) {
            // Rebuilds the condition from base, then the current search text, and always appends
            // the MARKET status filter using the enum ordinal.
            onSaleOnly = !onSaleOnly;
            searchCondition = baseCondition;
            if (!SpeechHelper.isEmpty2(searchText)) {
                String like = JsonUtil.like("title", searchText);
                searchCondition = searchCondition != null ? JsonUtil.join(searchCondition, like) : like;
            }
            String condition = searchCondition != null ? JsonUtil.join(searchCondition, JsonUtil.object("status", CommodityStatus.MARKET.ordinal())) : JsonUtil.object("status", CommodityStatus.MARKET.ordinal());
            searchCondition = condition;
            loadPage(1);
        } else if (commandItem.id == R.string.jdsearch2) {
            //考虑是一级分类还是二级分类，分别读取
            int type = categoryId == 0 ? 0 : 1;/*0只读取一级分类，1才读取二级分类*/
            // Level 0 is offered when the page was opened without a category, level 1 otherwise.
            // If smallCategories has no entry at that level under categoryId, the command is
            // spoken as failed and nothing opens.
            if (!hasSubCategory(type, categoryId)) {
                SpeechHelper.speak(type == 0 ? "获取分类列表失败！" : "二级分类列表为空！");
                return;
            }
            // Captured for the listener, which reloads only when the reported level equals the
            // level the picking started at.
            final int localType = type;
            mActivity.setPage(new CategoryPickPage(mActivity, new RefreshListener() {
                @Override
                public void onRefreshRequest(Object data) {
                    Integer level = (Integer) data;
                    // Nested pick pages forward their parent's level upward, so this always
                    // receives the starting level. Example: start at 0, pick a top category with
                    // children, then a leaf subcategory. The level-1 page reports 1 to its
                    // wrapper, the wrapper reports 0 here, and the list reloads.
                    if (level != null && level == localType) {
                        loadPage(1);
                    }
                }
            }, type, categoryId));
        }
        // Reached for the on-sale toggle, for the category command once its pick page is opened,
        // and for any other command id.
        super.onCmdItemClicked(commandItem);
    }

    /**
     * Inner page listing the entries of one category level under one parent id. It writes the
     * picked entry straight into the enclosing page's category fields.
     */
    class CategoryPickPage extends ListPage {
        private int level;
        private int parentId;

        public CategoryPickPage(CommonListActivity mActivity, RefreshListener handler, int level, int parentId) {
            super(mActivity, handler);
            this.level = level;
            this.parentId = parentId;
        }

        @Override
        public void fillListView(List<ListItem> listItemList) {
            // Reads the enclosing page's smallCategories without a null check; it is only opened
            // after hasSubCategory found entries there.
            for (JdSmallCategory dict : smallCategories) {
                if (dict.getType() == level && dict.getSid1() == parentId) {
                    listItemList.add(new BeanListItem(dict.getName(), dict));
                }
            }
        }

        @Override
        public String getPromptText() {
            return level == 0 ? "一级分类选择列表" : level == 1 ? "二级分类选择列表" : "三级分类选择列表";
        }

        @Override
        public void onDataItemClicked(ListItem listItem) {
            JdSmallCategory dictItem = (JdSmallCategory) ((BeanListItem) listItem).getEntity();
            if (dictItem == null) {
                return;
            }
            // Picking a level clears every deeper level, so a stale subcategory is not sent with a
            // new parent.
            switch (level) {
                case 0:
                    category = new Category(dictItem);
                    subCategory = null;
                    thirdCategory = null;
                    break;
                case 1:
                    subCategory = dictItem;
                    thirdCategory = null;
                    break;
                case 2:
                    thirdCategory = dictItem;
                    break;
            }
            // With no children at the next level, the pick is final: report this level and pop
            // this page. Otherwise push a page for the next level under the picked id.
            if (!hasSubCategory(level + 1, dictItem.getId())) {
                handler.onRefreshRequest(level);
                mActivity.exitPage();
            } else {
                // This wrapper reports the enclosing page's own level, not the child's, and then
                // pops the enclosing page. The child pops itself after calling it, so the whole
                // pick chain unwinds.
                mActivity.setPage(new CategoryPickPage(mActivity, new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object data) {
                        handler.onRefreshRequest(level);
                        mActivity.exitPage();
                    }
                }, level + 1, dictItem.getId()));
            }
        }
    }
}
