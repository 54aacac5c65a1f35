/*
 * Groups the shopping cart by shop and lists one row per shop with its item count; picking a row
 * opens ShoppingCartPage with that shop's carts. Loading is lazy: the first fillListView creates
 * the map and starts a request, and the successful response fills the map and refreshes the list,
 * which calls fillListView again to build rows. After the first shop is opened, the page
 * subscribes to RxBus, and each event reloads the cart silently. The subscription is unregistered
 * when the user backs out of this page.
 */
package com.elvator.dmshop.cart;

import com.elvator.common.ListItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityShoppingCart;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.Shop;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.RxBus;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车店名页面
 */
public class ShoppingCartShopPage extends ListPage implements Action1<Object> {
    /**
     * Null means not loaded yet; an empty map means the cart is empty, and the page then exits on
     * the next fill.
     */
    private Map<Shop, List<CommodityShoppingCart>> shopCartMap;
    private Observable<Object> cartSubscription;

    public ShoppingCartShopPage(CommonListActivity mActivity) {
        super(mActivity);
    }

    /**
     * isRefresh is true only for the first load from fillListView. RxBus reloads pass false, so
     * they update the map without redrawing or leaving the page.
     */
    private void loadShoppingCart(boolean isRefresh) {
        HttpMethods.getInstance().querycommodityshoppingcartlist(new RequestCallback<QueryResponse<CommodityShoppingCart>>(mActivity, "正在获取购物车列表") {
            @Override
            public void onFailure(ApiResponse r, boolean needExit2) {
                if (needExit2) {
                    // On the first load an empty cart is spoken and the page exits. A silent
                    // reload only clears the map, so the next fill exits instead.
                    shopCartMap.clear();
                    if (isRefresh) {
                        CommonUtils.speak("购物车为空，请到商品界面添加再试！");
                        mActivity.exitPage();
                    }
                } else {
                    super.onFailure(r, needExit2);
                }
            }

            @Override
            public void onSuccessful(QueryResponse<CommodityShoppingCart> response) {
                shopCartMap.clear();
                for (CommodityShoppingCart cart : response.getItems()) {
                    Shop shop = cart.getCommodity().getShop();
                    List<CommodityShoppingCart> value = null;
                    // The owning shop is found by id, not by key identity, so carts whose Shop
                    // objects differ but share an id land in one group. The first cart of a shop
                    // creates the group keyed by its own Shop.
                    for (Map.Entry<Shop, List<CommodityShoppingCart>> shopListEntry : shopCartMap.entrySet()) {
                        if (shopListEntry.getKey().getId() == shop.getId()) {
                            value = shopListEntry.getValue();
                            break;
                        }
                    }
                    if (SpeechHelper.isEmpty2(value)) {
                        value = new ArrayList<>();
                        value.add(cart);
                        shopCartMap.put(shop, value);
                    } else {
                        value.add(cart);
                    }
                }
                if (isRefresh) {
                    refreshListView();
                }
            }
        }, -1, null, null);
    }

    @Override
    public void call(Object o) {
        loadShoppingCart(false);
    }

    @Override
    public void fillListView(List<ListItem> listItemList) {
        // First call: create the map and request the cart; the rows come from the refresh that
        // follows a successful load.
        if (shopCartMap == null) {
            shopCartMap = new HashMap<>();
            loadShoppingCart(true);
        } else if (SpeechHelper.isEmpty2(shopCartMap)) {
            mActivity.exitPage();
        } else {
            List<BeanListItem> beanListItems = new ArrayList<>();
            for (Map.Entry<Shop, List<CommodityShoppingCart>> shopListEntry : shopCartMap.entrySet()) {
                beanListItems.add(new BeanListItem(shopListEntry.getKey().getShopName(), "共" + shopListEntry.getValue().size() + "个", shopListEntry.getValue()));
            }
            listItemList.addAll(beanListItems);
        }
    }

    @Override
    public String getPromptText() {
        return "购物车店铺分类界面";
    }

    /**
     * Going back unregisters the RxBus subscription so that later cart events no longer reload
     * this page.
     */
    @Override
    public boolean isBackConfirm() {
        RxBus.getInstance().unregister(ShoppingCartShopPage.class, cartSubscription);
        return super.isBackConfirm();
    }

    @Override
    public void onDataItemClicked(ListItem listItem) {
        if (listItem instanceof BeanListItem) {
            BeanListItem beanListItem = (BeanListItem) listItem;
            if (beanListItem.getEntity() instanceof List) {
                List<CommodityShoppingCart> carts = (List) beanListItem.getEntity();
                mActivity.setPage(new ShoppingCartPage(mActivity, carts));
                // The subscription is made only once, on the first shop opened, so events raised
                // while ShoppingCartPage is shown keep this map current.
                if (cartSubscription == null) {
                    cartSubscription = RxBus.getInstance().register(ShoppingCartShopPage.class);
                    RxBus.getInstance().subscribe(cartSubscription, this);
                }
            }
        }
    }
}
