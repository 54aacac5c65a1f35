/*
 * Lists agent-buy orders as paged rows and lets the user narrow them through a query page.
 * loadPage sends queryCondition with the request and builds one row per CommodityOrderItems,
 * showing its status and an optional mobile number. It also reads totalAmount from the first
 * returned dictionary entry, and the query command row then displays that total. Choosing query
 * opens the nested QueryConditionPage, whose submit returns a JSON filter through the
 * RefreshListener; the listener stores it and reloads page 1. Tapping a row opens
 * OrderItemListPage on that row's orders, or only shows a toast when it has none.
 */
package com.elvator.dmshop.cart;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.Dictionaries;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.InputDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgentOrderListPage extends BaseListPage2 {
  /**
   * Filter string from QueryConditionPage, where null means unfiltered. It is kept so that later
   * pages use the same filter.
   */
  private String queryCondition = null;
  /**
   * Total from the last response's first dictionary entry. It keeps its previous value when a
   * response has no dictionaries.
   */
  private double totalAmount = 0;

  public AgentOrderListPage(CommonListActivity context) {
    super(context);
  }

  private void openOrderList(CommodityOrderItems orderItems) {
    List<CommodityOrder> list = orderItems.getCommodityOrders();
    // A null or empty order list stops here with a toast, so OrderItemListPage is never opened
    // with nothing to show.
    if (list == null || list.size() == 0) {
      CommonUtils.showToast("没有找到任何订单！");
      return;
    }

    mActivity.setPage(new OrderItemListPage(mActivity, list, orderItems));
  }

  @Override
  protected void onItemClick2(BeanListItem beanlistitem) {
    if (beanlistitem.getEntity() instanceof CommodityOrderItems) {
      CommodityOrderItems orderItems = (CommodityOrderItems) beanlistitem.getEntity();
      openOrderList(orderItems);
    }
  }

  @Override
  protected void loadPage(int page) {
    HttpMethods.getInstance().queryagentbuyorderlist(
        new RequestCallback<QueryResponse<CommodityOrderItems>>(mActivity, "正在获取订单项列表", null) {

          @Override
          public void onFailure(ApiResponse response, boolean isNotNetworkOrServerError) {
            // This case means an empty search, reported as "no results" rather than as an error.
            if (isNotNetworkOrServerError) {
              CommonUtils.showToast("没有搜索到结果！");
            } else {
              super.onFailure(response, isNotNetworkOrServerError);
            }
          }

          @Override
          public void onSuccessful(QueryResponse<CommodityOrderItems> response) {
            List<CommodityOrderItems> list = response.getItems();
            List<BeanListItem> listItems = new ArrayList<BeanListItem>();
            for (CommodityOrderItems item : list) {
              BeanListItem listItem = new BeanListItem(item.getItem(), item.getStatus().getDescription(),
                  item.getMobile() == null? "": "代理的用户手机号：" + item.getMobile(), null, item);
              listItems.add(listItem);
            }

            if (!SpeechHelper.isEmpty2(response.getDictionaries())) {
              Dictionaries dictionary = (Dictionaries) response.getDictionaries().get(0);
              // The value goes through String.valueOf before parsing, so numeric and text values
              // both work; a value that doesn't parse as a double throws NumberFormatException.
              totalAmount = Double.parseDouble(String.valueOf(dictionary.getValue()));
            }

            updateItems(listItems, response.getPage());
          }
        }, page, queryCondition);
  }

  @Override
  public void fillListView(List<ListItem> list) {
    // Shows totalAmount beside the query command, e.g. "总金额：0.0" before any total is loaded.
    list.add(new SpeakableListItem(R.string.query, "查询", "总金额：" + totalAmount));

    super.fillListView(list);
  }

  @Override
  public String getPromptText() {
    return "代理直接购买订单列表";
  }


  @Override
  public void onCmdItemClicked(CommandItem commanditem) {
    if (commanditem.id == R.string.query) {
      mActivity.setPage(new QueryConditionPage(mActivity, new ListPage.RefreshListener() {

        @Override
        public void onRefreshRequest(Object data) {
          queryCondition = (String) data;
          // A new filter restarts paging at page 1.
          loadPage(1);
        }
        
      }));
    }
  }

  /**
   * Form page holding a three-way status toggle and start and end dates. Each input rewrites its
   * own row's description and refreshes, and submit builds the filter and closes the page.
   */
  class QueryConditionPage extends ListPage {
    private int statusFilter = 0; // 0,所有订单项; 1,已清算; 2,未清算
    private String startDate;
    private String endDate;

    public QueryConditionPage(CommonListActivity context, RefreshListener handler) {
      super(context, handler);
    }

    /**
     * Joins only the parts that are set, so with none set it sends null, meaning no filter.
     * Example: statusFilter 2 with startDate set gives agentBuyDeal 0 joined with a from-condition
     * on cdate.
     */
    private void submitQuery() {
      String filter = null;
      if (statusFilter > 0) {
        int criteria = statusFilter == 1 ? 1 : 0;
        filter = JsonUtil.object("agentBuyDeal", criteria);
      }

      if (!SpeechHelper.isEmpty2(startDate)) {
        String startFilter = JsonUtil.filterFrom("cdate", startDate);
        filter = filter == null ? startFilter : JsonUtil.join(filter, startFilter);
      }

      if (!SpeechHelper.isEmpty2(endDate)) {
        String endFilter = JsonUtil.filterTo("cdate", endDate);
        filter = filter == null ? endFilter : JsonUtil.join(filter, endFilter);
      }

      // The filter is handed to the parent before this page closes.
      handler.onRefreshRequest(filter);
      mActivity.exitPage();
    }

    @Override
    public void fillListView(List<ListItem> list) {
      list.add(new SpeakableListItem(R.string.status, mActivity.getString(R.string.status),
          statusFilter == 0 ? "全部" : statusFilter == 1 ? "已清算" : "未清算"));
      list.add(new SpeakableListItem(R.string.start_date, mActivity.getString(R.string.start_date), startDate));
      list.add(new SpeakableListItem(R.string.end_date, mActivity.getString(R.string.end_date), endDate));

      list.add(new SpeakableListItem(R.string.submit, mActivity.getString(R.string.submit)));
    }

    @Override
    public String getPromptText() {
      return "查询条件选择界面";
    }

    @Override
    public void onCmdItemClicked(final CommandItem commanditem) {
      String prompt;

      switch (commanditem.id) {
      case R.string.status:
        // Cycles 0→1→2→0 on each tap; from 2, (2+1)%3 gives 0, meaning all.
        statusFilter = (statusFilter + 1) % 3;
        commanditem.description = statusFilter == 0 ? "全部" : statusFilter == 1 ? "已清算" : "未清算";
        refreshModel();
        break;
      case R.string.start_date:
        prompt = "请输入开始时间，类似20200809的格式";
        InputDialog.showInput(this, prompt, null, InputType.TYPE_CLASS_NUMBER,
            InputDialog.defaultValidator, new InputDialog.OnInputListener() {

              @Override
              public void onInput(String content) {
                // Input in compact form such as 20200809 is stored in DATE_FORMAT. When parseDate
                // returns null, the date is cleared rather than keeping an old value.
                Date inputDate = CommonUtils.parseDate(content,
                    CommonUtils.COMPACT_DATE_FORMAT);
                if (inputDate == null) {
                  CommonUtils.showToast("开始时间输入为空！");
                  startDate = null;
                } else {
                  startDate = CommonUtils.formatDate(inputDate, CommonUtils.DATE_FORMAT);
                }

                // Writes the tapped row's text directly so that refreshModel shows the new value.
                commanditem.description = startDate;
                refreshModel();
              }
            });
        break;
      case R.string.end_date:
        prompt = "请输入结束时间，类似20200809的格式";
        InputDialog.showInput(this, prompt, null, InputType.TYPE_CLASS_NUMBER,
            InputDialog.defaultValidator, new InputDialog.OnInputListener() {

              @Override
              public void onInput(String content) {
                // Same handling as the start date, applied to endDate.
                Date inputDate = CommonUtils.parseDate(content,
                    CommonUtils.COMPACT_DATE_FORMAT);
                if (inputDate == null) {
                  CommonUtils.showToast("结束时间输入为空！");
                  endDate = null;
                } else {
                  endDate = CommonUtils.formatDate(inputDate, CommonUtils.DATE_FORMAT);
                }

                commanditem.description = endDate;
                refreshModel();
              }
            });
        break;
      case R.string.submit:
        submitQuery();
        break;
      }
    }
  }
}
