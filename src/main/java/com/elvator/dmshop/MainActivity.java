/*
 * Main shop screen that shows the home page and then routes a launch to a specific page.
 * handleIntent runs on create and on every new intent. It opens ShopHomeListPage, then tries a
 * deep link from the intent's URI. Otherwise, for any intent other than a launcher one, it copies
 * push extras into the four fields, and dispatchPushTag consumes them. Some push tags trigger a
 * purchase-log query whose callback sets the page. Lifecycle overrides save drafts on pause,
 * resume login on resume and unregister home pages on destroy.
 */
package com.elvator.dmshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elvator.common.ListTouchFormActivity;
import com.elvator.common.DisplayUtils;
import com.elvator.common.view.ThemeManager;
import com.elvator.dmshop.cart.OrderItemsStatusTask;
import com.elvator.dmshop.cart.OrderListPage;
import com.elvator.dmshop.commodity.AddressInfoPage;
import com.elvator.dmshop.commodity.CommodityActivityDetailPage;
import com.elvator.dmshop.commodity.CommodityActivityPage;
import com.elvator.dmshop.commodity.CommodityDetailList;
import com.elvator.dmshop.commodity.PurchaseInfoPage;
import com.elvator.dmshop.commodity.ZeroPurchaseDetailPage;
import com.elvator.dmshop.afterSale.CommodityOrderListPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.CommodityActivityPurchaseLog;
import com.elvator.dmshop.entity.CommodityOrderItemsStatus;
import com.elvator.dmshop.entity.CommodityOrderStatus;
import com.elvator.dmshop.entity.PushTag;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.login.LoginMenu;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.mainui.ShopHomeListPage;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.dmshop.util.PermissionUtil;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.elvator.support.ui.PageEntry;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MainActivity extends CommonListActivity {

  /**
   * Push state filled by handleIntent and reset by dispatchPushTag after it opens a page: aid is
   * the related id, and isDmq chooses which lookup CHOP/RAFFLE pushes use.
   */
  private int aid = 0;
  private String pushTag = null;
  private String pushContent = null;
  private boolean isDmq = false;
  
  /**
   * 处理deep link
   */
  private boolean handleDeepLink(Uri uri) {
    // For example ?type=0&id=12 opens the commodity detail for 12, and ?type=2&id=5 opens
    // ZeroPurchaseDetailPage with kind 2 and id 5.
    String type = uri.getQueryParameter("type");
    String id = uri.getQueryParameter("id");
    
    // Any non-null type counts as handled, even one outside 0–2, which then leaves the home page
    // showing; id must parse as an int for the known types.
    if (type != null) {
      // type为指定的类型
      // id为类型对应的关联id
      if ("0".equals(type)) {
        setPage(new CommodityDetailList(this, Integer.parseInt(id)));
      } else if ("1".equals(type)) {
        setPage(new ZeroPurchaseDetailPage(this, Integer.parseInt(type), Integer.parseInt(id)));
      } else if ("2".equals(type)) {
          setPage(new ZeroPurchaseDetailPage(this, Integer.parseInt(type), Integer.parseInt(id)));
      }

      return true;
    }
    return false;
  }

  private void handleIntent() {
    // The home page is set first, so a deep link or push page is opened after it.
    setPage(new ShopHomeListPage(this));
    Intent intent = getIntent();
    Uri uri = intent.getData();
    if (uri != null && !SpeechHelper.isEmpty2(uri.getScheme())) {
      // 处理从网页可以打开客户端的域名处理方式
      if (handleDeepLink(uri)) return;
    }
    // A launcher start carries no push extras, so the push fields are not overwritten in that
    // case.
    if (Intent.ACTION_MAIN.equals(intent.getAction())) return;
    aid = intent.getIntExtra("aid", 0);
    pushTag = intent.getStringExtra("tag");
    pushContent = intent.getStringExtra("content");
    isDmq = intent.getBooleanExtra("isdmq", false);
    dispatchPushTag() ;
  }
  
  private void showCommodityActivityPurchase() {
	  // The filter is built from aid at call time, e.g. aid 42 gives "{alias}.id = 42", so the
	  // reset in dispatchPushTag afterwards does not affect it.
	  String where = "{alias}.id = " + aid;

	  RequestCallback<QueryResponse<CommodityActivityPurchaseLog>> requestCallback = new RequestCallback<QueryResponse<CommodityActivityPurchaseLog>>(this)  {
	    @Override
	    public void onFailure(ApiResponse response, boolean maybeCanceled) {
	       CommonUtils.showToast("没有找到此砍价商品！");
		}
	    @Override
	    public void onSuccessful(QueryResponse<CommodityActivityPurchaseLog> commodityActivityPurchaseLogList) {
	      // Uses the first returned log and opens the bargain page only if it and its commodity
	      // activity are non-null; otherwise it shows the same toast as a failed request.
	      CommodityActivityPurchaseLog purchaseLog = commodityActivityPurchaseLogList.getItems().get(0);
	      if (purchaseLog != null && purchaseLog.getCommodityActivity() != null)
	    	 setPage(new CommodityActivityPage(MainActivity.this, purchaseLog)) ;
          else 
             CommonUtils.showToast("没有找到此砍价商品！");
	    }
	  };

	  HttpMethods.getInstance().querycommodityactivitypurchaseloglist(requestCallback, -1, null, where);
  }
  
  public void showPushMessageRecord(int articleId){
	  // Limits the record to the current user, e.g. articleId 7 and user id 3 give "{alias}.id = 7
	  // and {alias}.uid = 3".
	  String where = "{alias}.id = " + articleId + " and {alias}.uid = " + UserSession.getOrCreateUser().getId();
	  RequestCallback<QueryResponse<CommodityActivityPurchaseLog>> requestCallback = new RequestCallback<QueryResponse<CommodityActivityPurchaseLog>>(this, "正在获取推送消息")  {
	    @Override
	    public void onFailure(ApiResponse response, boolean maybeCanceled) {
	       CommonUtils.showToast("没有找到此条消息记录！");
		}
	    @Override
	    public void onSuccessful(QueryResponse<CommodityActivityPurchaseLog> commodityActivityPurchaseLogList) {
	      CommodityActivityPurchaseLog purchaseLog = commodityActivityPurchaseLogList.getItems().get(0);
	      setPage(new CommodityActivityDetailPage(MainActivity.this, purchaseLog)) ;
	    }
	  };

	  HttpMethods.getInstance().querycommodityactivitypurchaseloglist(requestCallback, -1, null, where);
	 }
  


  @Override
  public void applyTheme() {

	boolean theme = AppPreferences.getInstance().isThemeSetting();
    // themeMode 1 goes with the black drawables and 2 with the white ones, both chosen from the
    // same preference.
    ListTouchFormActivity.themeMode = theme ? 1 : 2;
    // Tablets style tabletListView and phones style listView; only the phone path calls
    // refreshBackground.
    if (DisplayUtils.isTablet()) {
      if (theme) {
        tabletListView.setBackgroundResource(R.drawable.background_black);
        tabletListView.setDivider(getResources().getDrawable(R.drawable.list_divider_black));
        tabletListView.setDividerHeight(1);
      } else {
        tabletListView.setBackgroundResource(R.drawable.background_white);
        tabletListView.setDivider(getResources().getDrawable(R.drawable.list_divider_white));
        tabletListView.setDividerHeight(1);
      }
    } else {
      if (theme) {
        listView.setBackgroundResource(R.drawable.background_black);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_black));
        listView.setDividerHeight(1);
      } else {
        listView.setBackgroundResource(R.drawable.background_white);
        listView.setDivider(getResources().getDrawable(R.drawable.list_divider_white));
        listView.setDividerHeight(1);
      }
      listView.refreshBackground();
    }
    ThemeManager.resetDefBackground();
    // Redraws rows so they pick up the new theme after the default background is reset.
    if (listAdapter != null) {
      listAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onBackPressed() {
    // In exit mode 1 the user must confirm; the lambda calls the superclass back handling only on
    // a positive answer, so a refusal keeps the activity.
    if (exitMode == 1) {
      ConfirmDialog.showConfirm(this, "确定要结束应用吗？", confirmed -> {
        if (confirmed) {
          MainActivity.super.onBackPressed();
        }
      });
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PushAgent mPushAgent = PushAgent.getInstance(this);
    mPushAgent.onAppStart();
    this.setStatusText("欢迎进入点明商城");
    // Page routing runs last, after push start-up, the status text and the permission request.
    PermissionUtil.requestPermissions(this) ;
    
    handleIntent();
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
	  // handleIntent and dispatchPushTag read getIntent(), so the new intent must be stored first
	  // or they would act on the old one.
	  setIntent(intent);
	  handleIntent();
	  super.onNewIntent(intent);
  }

  @Override
  protected void onDestroy() {
    // Each ShopHomeListPage still in the page stack is unregistered before the activity is torn
    // down.
    for (ListTouchFormActivity.ListItemConfig config : pageStack) {
      if (config instanceof PageEntry && ((PageEntry) config).getPage() instanceof ShopHomeListPage) {
        ((ShopHomeListPage) ((PageEntry) config).getPage()).unregister();
      }
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    // Keeps unsent form input when the app leaves the foreground; only the purchase and address
    // pages have drafts.
    ListPage page = getCurrentPage().getPage();
    if(page instanceof PurchaseInfoPage){
      ((PurchaseInfoPage)page).saveDraft(); 
    }else if(page instanceof AddressInfoPage){
      ((AddressInfoPage)page).saveDraft();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Lets a login page resume its flow when the user returns to the app.
    ListPage page = this.getCurrentPage().getPage();
    if(page instanceof LoginMenu){
      ((LoginMenu) page).resumeLogin();
    }
  }

  
  /**
   * 根据推送标签打开对应页面，处理后清空推送信息
   */
  public void dispatchPushTag(){
	  // A flagged return skips dispatch and leaves the push fields as they are.
	  if(this.getIntent().getBooleanExtra("isDmqBack", false)){
	        return;
	    }
	    // Dispatch needs a non-blank tag and a stored token; otherwise nothing opens and the
	    // fields are not cleared.
	    if(!CommonUtils.isBlank(new String[]{pushTag}) && UserSession.getLastToken()!=null) {
	      ListPage listPage;
	      // For CHOP and RAFFLE, isDmq chooses between looking up the purchase log by aid and
	      // looking up the user's message record by aid.
	      if(PushTag.CHOP.name().equals(pushTag) || PushTag.RAFFLE.name().equals(pushTag)){
	    	  if(isDmq){
	    		  showCommodityActivityPurchase();
	    	  }else{
	    		  showPushMessageRecord(aid);
	    	  }
	      } else if(PushTag.ROB.name().equals(pushTag) || PushTag.NEW.name().equals(pushTag)){
	        listPage = new CommodityDetailList(this, aid);
	        setPage(listPage);
	      } else if (PushTag.TAKE.name().equals(pushTag)) {
	        String param = JsonUtil.object("take", 0);
          listPage = new OrderListPage(this, param, CommodityOrderStatus.WAITTAKE);
          setPage(listPage);
	      } else if(PushTag.GROUPON.name().equals(pushTag) || PushTag.ZEROPURCHASE.name().equals(pushTag)) {
	        // A non-zero aid opens the group-buy order list filtered to applyRefundJD false and
	        // the OVERHANG status ordinal; aid 0 opens the order-item task instead.
	        if(aid != 0){
	          String param = 
	              JsonUtil.join(
	                  JsonUtil.object("applyRefundJD", false),
	                  JsonUtil.object("status", CommodityOrderStatus.OVERHANG.ordinal()));
	          listPage = new CommodityOrderListPage(this, CommodityOrderItemsStatus.OVERHANG, param, 1, "京东团购订单");
	          setPage(listPage);
	        }else{
	          // Combines status 1 and status 2 into one filter and adds refund 0.
	          String param =
	              JsonUtil.join(
	                  JsonUtil.combineParams(
	                      JsonUtil.object("status", 1),
	                      JsonUtil.object("status", 2)),
	                  JsonUtil.object("refund", 0));
	          listPage = new OrderItemsStatusTask(this, param, CommodityOrderItemsStatus.OVERHANG);
	          setPage(listPage);
	        }
	      } else {
	        // Unknown tags only show their text, and only when the content is non-empty.
	        if(!SpeechHelper.isEmpty2(pushContent)){
	          CommonUtils.showText(this, pushContent);
	        }
	      }
	      // Cleared so a later dispatch, such as after another intent, does not reopen the same
	      // push target.
	      aid = 0;
	      pushTag = null;
	      pushContent = null;
	      isDmq = false;
	   }
  }
  
}
