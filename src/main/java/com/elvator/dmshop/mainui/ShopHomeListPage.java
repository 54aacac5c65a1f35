/*
 * Runs the mall's home menu: it loads index entries from the server, shows them as rows, and sends
 * a click on a row to the matching page, dialog or phone call. Construction starts an update check
 * whose confirm path syncs the user and then calls loadIndexData, which also runs on any RxBus
 * event for this class and after the flash-sale countdown ends. A successful load refills
 * indexList, restarts flashSaleTimer and rebuilds the rows through reloadListView. The timer's
 * ticks rewrite the description of the single flash-sale row kept in flashSaleItem. Server rows
 * reach handleMenuAction through a tag lookup, built-in rows through their command id.
 */
package com.elvator.dmshop.mainui;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import com.annimon.stream.Stream;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.callback.ConfirmListener;
import com.elvator.dmshop.callback.StringResultListener;
import com.elvator.dmshop.commodity.AfterSaleHelpPage;
import com.elvator.dmshop.commodity.JoinActivityPage;
import com.elvator.dmshop.commodity.OrderMainList;
import com.elvator.dmshop.cart.ActivityList;
import com.elvator.dmshop.cart.CategoryListPage;
import com.elvator.dmshop.cart.ClaimableCouponList;
import com.elvator.dmshop.cart.CommodityListPage;
import com.elvator.dmshop.cart.FlashSaleListPage;
import com.elvator.dmshop.cart.GrouponActivityListPage;
import com.elvator.dmshop.cart.HotCommodityListPage;
import com.elvator.dmshop.cart.NewCommodityList;
import com.elvator.dmshop.cart.PointExchangePage;
import com.elvator.dmshop.cart.ShopPartList;
import com.elvator.dmshop.cart.ShoppingCartShopPage;
import com.elvator.dmshop.countdown.IntervalUtil;
import com.elvator.dmshop.countdown.IntervalUtil.CountdownListener;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.express.Index;
import com.elvator.dmshop.entity.express.MainShopIndex;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.Checkupdate;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.networkrequest.LoginMethodsUtil;
import com.elvator.dmshop.networkrequest.MethodsUtils;
import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHomeListPage extends ListPage implements Action1<Object>, CountdownListener {
    /**
     * Entries from the last index response that had code 200 and at least one item; while it is
     * empty, fillListView shows the built-in command rows instead.
     */
    private List<Index> indexList = new ArrayList<>();
    /**
     * Row position of the last click, restored by reloadListView so a rebuilt list keeps the
     * selection.
     */
    private int selectedPosition = 0;
    /**
     * The flash-sale row object, kept across fills so onTick can change its description in place;
     * loadIndexData clears it so the next fill builds it from the new entry.
     */
    private BeanListItem flashSaleItem = null;
    private IntervalUtil flashSaleTimer = new IntervalUtil();
    private Observable<Object> subscription;
    /**
     * Static, so it is shared by all instances; onFinish sets it when the countdown ends while
     * another page is on top, and doSomethingWithItemList consumes it.
     */
    public static boolean flashSaleRefreshPending = false;

    public ShopHomeListPage(CommonListActivity commonListActivity) {
        super(commonListActivity);
        // The update check and bus registration start with construction; the first index load only
        // happens through their callbacks.
        initUpdateCheck();
    }

    /**
     * id is a string resource id, since getString(id) is called on it. index is the clicked server
     * entry, or null for command rows. Every case returns after its action except the two phone
     * cases, which break out to dial.
     */
    private void handleMenuAction(int id, Index index) {
        int numberId;
        // 数量为零时只提示为空
        if (id == R.string.dm_shopping_cart) {
            // The empty-cart toast applies only to clicks on a server entry, which carries a
            // count; the built-in cart row passes a null index and goes on to the login check.
            if (index != null && index.getCount() == 0) {
                CommonUtils.showToast(mActivity.getString(id) + "为空！");
                return;
            }
        }

        switch (id) {
            case R.string.personal_center:
                // intentLoginFragment returning true means it has taken over for login, so the
                // target page is not opened; the cart and join-activity rows use the same gate.
                if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) return;
                mActivity.setPage(new PersonalCenterPage(mActivity));
                return;
            case R.string.dm_shopping_cart:
                if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) return;
                mActivity.setPage(new ShoppingCartShopPage(mActivity));
                return;
            case R.string.dm_shopping_classification:
                mActivity.setPage(new CategoryListPage(mActivity));
                return;
            case R.string.dm_shopnotification_notice:
                mActivity.setPage(new ProclamationListPage(mActivity));
                return;
            case R.string.dm_shopping_flash_sale:
                mActivity.setPage(new FlashSaleListPage(mActivity));
                return;
            case R.string.after_sale_help:
                mActivity.setPage(new AfterSaleHelpPage(mActivity));
                return;
            case R.string.my_orders:
                mActivity.setPage(new OrderMainList(mActivity));
                return;
            case R.string.dm_shopping_search:
                InputDialog.showInput(ShopHomeListPage.this, "请输入要搜索的商品关键字",
                        null, InputType.TYPE_CLASS_TEXT, InputDialog.defaultValidator, new InputDialog.OnInputListener() {
                            @Override
                            public void onInput(String input) {
                                // The keyword is wrapped by JsonUtil.like on the title field, and
                                // that value becomes the query for CommodityListPage, with "搜索" as
                                // its title.
                                String value = JsonUtil.like("title", input);
                                mActivity.setPage(new CommodityListPage(mActivity, value, "搜索"));
                            }
                        });
                return;
            case R.string.dm_shopping_coupon:/* 优惠券 */
                mActivity.setPage(new ClaimableCouponList(mActivity,
                        result -> MethodsUtils.updateListItem(ShopHomeListPage.this, R.string.dm_shopping_coupon,
                                "暂无可领的优惠券，敬请关注！"), null));
                return;
            case R.string.points_exchange:/* 积分兑换 */
                // Agency users get a toast and stay on this page.
                if (UserSession.isAgency()) {
                    CommonUtils.showToast("代理无法参与积分兑换！");
                    return;
                }
                mActivity.setPage(new PointExchangePage(mActivity));
                return;
            case R.string.dm_shopping_jd:
                // Same category page as the classification row, opened with its boolean flag set
                // to true.
                mActivity.setPage(new CategoryListPage(mActivity, true));
                return;
            case R.string.dm_shopping_join:
                if (LoginMethodsUtil.getInstance().intentLoginFragment(mActivity)) return;
                MobclickAgent.onEvent(mActivity, "CLICK_SHOP_JOIN_ACTIVITY");
                mActivity.setPage(new JoinActivityPage(mActivity));
                return;
            case R.string.customer_service_phone: {
                Map<String, String> map = new HashMap<>();
                // Both phone rows log an analytics event carrying the user's loginname before
                // dialing.
                map.put("loginname", UserSession.getOrCreateUser().getLoginname());
                MobclickAgent.onEvent(mActivity, "CLICK_CUSTOMER_SERVICE_PHONE", map);
                // The dialed number is a separate string, not the menu label. R.string.after_sale_number
                // is also the description shown on that row in fillListView.
                numberId = R.string.customer_service_number;
                break;
            }
            case R.string.after_sale_phone: {/* 售后电话 */
                Map<String, String> map = new HashMap<>();
                map.put("loginname", UserSession.getOrCreateUser().getLoginname());
                MobclickAgent.onEvent(mActivity, "CLICK_AFTER_SERVICE_PHONE", map);
                numberId = R.string.after_sale_number;
                break;
            }
            case R.string.dm_shopping_hot:
                // Hot items are a commodity list filtered by the JSON object hot=1 and tagged with
                // MainShopIndex.dm_shopping_hot.
                mActivity.setPage(new CommodityListPage(mActivity, JsonUtil.object("hot", 1), "热门推荐", MainShopIndex.dm_shopping_hot));
                return;
            case R.string.dm_activity_groupon:
                mActivity.setPage(new GrouponActivityListPage(mActivity));
                return;
            case R.string.dm_shopping_new_goods:
                mActivity.setPage(new NewCommodityList(mActivity));
                return;
            case R.string.dm_shopping_activity_shop:
                mActivity.setPage(new ActivityList(mActivity));
                return;
            case R.string.dm_shopping_special_area:
                mActivity.setPage(new ShopPartList(mActivity));
                return;
            case R.string.dm_shopping_all_commodity:
                mActivity.setPage(new CommodityListPage(mActivity, MainShopIndex.dm_shopping_all_commodity));
                return;
            default:
                // Ids without a case do nothing; since every non-phone case returns, numberId is
                // always assigned on the paths that reach the dial call.
                return;
        }
        // Reached only from the two phone cases; the number string is read from resources and
        // passed to dialPhone.
        CommonUtils.dialPhone(mActivity, mActivity.getString(numberId));
    }

    private void reloadListView() {
        // The activity's item list is shared: while another page shows (a deep link or push opened
        // it), its rows stay; this page refills its own when it shows again.
        if (mActivity.listView.getOnItemClickListener() != this) return;
        List<ListItem> list = mActivity.getItemList();
        // Cleared first because fillListView only appends; without it every reload would stack a
        // second copy of the rows.
        list.clear();
        fillListView(list);

        // The listener is set again before restoring the selection and notifying the adapter, so
        // clicks on the rebuilt rows come to this page.
        mActivity.setItemClickListener(this);
        if (mActivity.getListView() != null) {
            mActivity.getListView().setSelectedPosition(selectedPosition);
        }
        mActivity.getListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTick(boolean isStart, long millis) {
        // isStart true means the sale has not started, so the row shows the remaining time.
        // isStart false means the sale is running. Without a flash-sale row, ticks change nothing
        // and skip the refresh.
        if (isStart && flashSaleItem != null) {
            // For a sale that starts in 90 seconds, each tick passes the remaining time to
            // CommonUtils.formatDuration and rebuilds the row text around it.
            flashSaleItem.setDescription("距离开始：" + CommonUtils.formatDuration(millis) + "，先进来看一看吧！");
        } else if (isStart) {
            return;
        } else if (flashSaleItem == null) {
            return;
        } else {
            flashSaleItem.setDescription("秒杀进行中，数量有限，先下手为强哦！");
        }
        // Only reached after a description changed; refreshModel then redraws with the updated
        // flash-sale row.
        refreshModel();
    }

    @Override
    public void onFinish() {
        // With one page on the activity this page is the one showing, so it reloads at once to get
        // the next sale's times.
        if (mActivity.pageCount == 1) {
            loadIndexData();
        } else {
            // 等回到本页时再刷新
            flashSaleRefreshPending = true;
        }
    }

    public void initUpdateCheck() {
        // The update check runs with false as its first argument; only its confirm callback leads
        // to login, user sync and the index load, while cancel does nothing.
        Checkupdate.getInstance().checkUpdate(false, mActivity,
                new ConfirmListener() {
                    @Override
                    public void onInput(String data) {
                        LoginMethodsUtil.getInstance().enterLoginUseInfo(mActivity);
                        LoginMethodsUtil.getInstance()
                                .syncUserInfo(mActivity, new StringResultListener() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        // A successful sync fetches the index, announcements and
                                        // soon-expiring coupons; a failed sync still loads the
                                        // index and announcements but skips the coupons.
                                        loadIndexData();
                                        LoginMethodsUtil.getInstance().queryproclamationlist(mActivity);
                                        LoginMethodsUtil.getInstance().getFastExpireCoupon(mActivity);
                                    }

                                    @Override
                                    public void onFailure(String errMsg) {
                                        loadIndexData();
                                        LoginMethodsUtil.getInstance().queryproclamationlist(mActivity);
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        // The null guard keeps a repeated call from registering this page on the bus twice;
        // unregister sets it back to null so a later call can register again.
        if (subscription == null) {
            subscription = RxBus.getInstance().register(ShopHomeListPage.class);
            RxBus.getInstance().subscribe(subscription, this);
        }
    }

    /** Drops the bus subscription; MainActivity calls it when it is destroyed. */
    public void unregister() {
        RxBus.getInstance().unregister(ShopHomeListPage.class, subscription);
        subscription = null;
    }

    @Override
    public void call(Object o) {
        // Any event posted on the bus for ShopHomeListPage reloads the index; the payload is
        // ignored.
        loadIndexData();
    }

    public void loadIndexData() {
        // Cleared before the request so the next fill rebuilds the flash-sale row from the new
        // entry instead of reusing the old title and count.
        flashSaleItem = null;
        HttpMethods.getInstance().index(new RequestCallback<QueryResponse<Index>>(mActivity, "正在加载") {
            @Override
            public void onSuccessful(QueryResponse<Index> response) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the list is still rebuilt, from the old indexList or from the
                // built-in rows if that is empty.
                reloadListView();
            }

            @Override
            public void onNext(QueryResponse<Index> response) {
                List<Index> list = response.getItems();
                // A reply that is not code 200 or has no items leaves indexList and the timer as
                // they were.
                if (response.getCode() == 200 && list != null && list.size() > 0) {
                    indexList.clear();
                    indexList.addAll(list);
                    // Both times come from the response dictionaries and must be Double values;
                    // their long values set the countdown, which then reports to onTick and
                    // onFinish on this page.
                    long startTime = ((Double) response.findDictionariesValue("supplyFlashSaleStartTime")).longValue();
                    long endTime = ((Double) response.findDictionariesValue("supplyFlashSaleEndTime")).longValue();
                    flashSaleTimer.startCountdown(startTime, endTime, ShopHomeListPage.this);
                }
                reloadListView();
            }
        });
    }

    @Override
    public void doSomethingWithItemList() {
        // A countdown that ended while another page showed triggers one full reload here;
        // otherwise the default handling runs.
        if (flashSaleRefreshPending) {
            flashSaleRefreshPending = false;
            loadIndexData();
        } else {
            super.doSomethingWithItemList();
        }
    }

    @Override
    public void fillListView(final List<ListItem> itemList) {
        if (indexList.size() > 0) {
            Stream.of(indexList).forEach(item -> {
                // Only the entry tagged dm_shopping_flash_sale reuses flashSaleItem; every other
                // entry gets a new BeanListItem on each fill, with its count string as the
                // description.
                if ("dm_shopping_flash_sale".equals(item.getTag())) {
                    if (flashSaleItem == null) {
                        flashSaleItem = new BeanListItem(item.getTitle(),
                                item.getCountString(), item);
                    }
                    itemList.add(flashSaleItem);
                } else {
                    itemList.add(new BeanListItem(item.getTitle(),
                            item.getCountString(), item));
                }
            });
        } else {
            // Built-in rows used until an index load succeeds; they are CommandItems, so clicks go
            // through onCmdItemClicked with a null index.
            itemList.add(new CommandItem(R.string.dm_shopping_search,
                    mActivity.getString(R.string.dm_shopping_search)));
            itemList.add(new CommandItem(R.string.dm_shopping_classification,
                    mActivity.getString(R.string.dm_shopping_classification)));
            itemList.add(new CommandItem(R.string.dm_shopping_jd,
                    mActivity.getString(R.string.dm_shopping_jd)));
            itemList.add(new CommandItem(R.string.dm_shopping_new_goods,
                    mActivity.getString(R.string.dm_shopping_new_goods)));
            itemList.add(new CommandItem(R.string.dm_shopping_flash_sale,
                    mActivity.getString(R.string.dm_shopping_flash_sale)));
            itemList.add(new CommandItem(R.string.dm_shopping_activity_shop,
                    mActivity.getString(R.string.dm_shopping_activity_shop)));
            itemList.add(new CommandItem(R.string.dm_shopping_special_area,
                    mActivity.getString(R.string.dm_shopping_special_area)));
            itemList.add(new CommandItem(R.string.dm_activity_groupon,
                    mActivity.getString(R.string.dm_activity_groupon)));
            itemList.add(new CommandItem(R.string.points_exchange,
                    mActivity.getString(R.string.points_exchange)));
            itemList.add(new CommandItem(R.string.dm_shopnotification_notice,
                    mActivity.getString(R.string.dm_shopnotification_notice)));
            itemList.add(new CommandItem(R.string.dm_shopping_coupon,
                    mActivity.getString(R.string.dm_shopping_coupon)));
            itemList.add(new CommandItem(R.string.dm_shopping_cart,
                    mActivity.getString(R.string.dm_shopping_cart)));
        }
        // These four rows are added in both cases, after the server or built-in rows.
        itemList.add(new CommandItem(R.string.my_orders,
                mActivity.getString(R.string.my_orders)));
        itemList.add(new CommandItem(R.string.personal_center,
                mActivity.getString(R.string.personal_center),
                "查看我的订单、充值记录、个人信息等"));
        itemList.add(new SpeakableListItem(R.string.after_sale_help,
                mActivity.getString(R.string.after_sale_help), "点击查看"));
        itemList.add(new SpeakableListItem(R.string.after_sale_phone,
                mActivity.getString(R.string.after_sale_phone),
                mActivity.getString(R.string.after_sale_number)));
    }

    @Override
    public String getPromptText() {
        return "示例商城主界面";
    }

    @Override
    public boolean isBackConfirm() {
        // System.exit ends the process when back is pressed on this page, so the call after it
        // does not run in normal flow.
        System.exit(0);
        return super.isBackConfirm();
    }

    @Override
    public void onCmdItemClicked(CommandItem commandItem) {
        // Command rows carry the resource id directly and no server entry.
        handleMenuAction(commandItem.id, null);
    }

    @Override
    public void onDataItemClicked(ListItem listItem) {
        if (listItem instanceof BeanListItem) {
            BeanListItem mListItem = (BeanListItem) listItem;
            if (mListItem.getEntity() instanceof Index) {
                Index mEntity = (Index) mListItem.getEntity();
                if (mEntity == null) return;
                // The entry's tag is turned into the string resource id that handleMenuAction
                // switches on; the entry itself is passed so the cart count check can apply.
                int dmd = MainShopIndex.findIndexDmd(mEntity.getTag());
                handleMenuAction(dmd, mEntity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved before the base handling so the next reloadListView restores this position.
        this.selectedPosition = position;
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onRightFling() {
        super.onRightFling();
        // A right fling opens the hot commodity list after the base class has handled the gesture.
        mActivity.setPage(new HotCommodityListPage(mActivity));
    }
}
