/*
 * Shows the user's shipping addresses as a paged list and lets the user pick, add, edit or delete
 * one. loadPage fetches the list, adding conditions on provinceId, cityId and countyId when
 * regionFilter is set, and stores any address flagged as approved in AppPreferences as JSON. When
 * operateType is Buy, a tap or a finished edit passes the chosen UserAddress to the parent's
 * RefreshListener. Otherwise a tap opens a command page, and the InfoOperate it returns leads
 * either to a delete confirmation or to AddressInfoPage. selectedAddress and selectedItem carry
 * the tapped row across these asynchronous steps, and items is patched in place before
 * refreshListView redraws it.
 */
package com.elvator.dmshop.cart;

import com.alibaba.fastjson.JSON;
import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.base.CommandListPage;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.commodity.AddressInfoPage;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.dmshop.util.JsonUtil;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressListPage extends BaseListPage2 {
	/**
	 * The address last tapped, added or edited. openAddressEdit hands it to AddressInfoPage, so it
	 * is set to null before an add.
	 */
	private UserAddress selectedAddress = null;
	/**
	 * Row of the tapped address, removed from items once a delete succeeds.
	 */
	private BeanListItem selectedItem = null;
	/**
	 * Makes the automatic jump to the add form happen at most once per page instance, however
	 * often loading fails; nothing here resets it.
	 */
	private boolean promptShown = false;
	private boolean regionFilter = false;
	/**
	 * Buy makes taps and finished edits return the address to handler instead of opening the
	 * management commands; the first constructor leaves it null.
	 */
	private InfoOperate operateType; // 是购买使用还是预览展示用

	public AddressListPage(CommonListActivity context) {
		super(context);
	}

	public AddressListPage(CommonListActivity context, RefreshListener hand, InfoOperate type) {
		super(context, hand);
		operateType = type;
	}

	public AddressListPage(CommonListActivity context, RefreshListener hand, InfoOperate type, boolean regConstraint) {
    super(context, hand);
    operateType = type;
    regionFilter = regConstraint;
  }

	/**
	 * Opens AddressInfoPage for type with selectedAddress and handles the address it returns. In
	 * Buy mode the address goes to handler, UPDATE patches the existing row, and any other type
	 * inserts a new row. A null result clears selectedAddress and changes nothing else.
	 */
	private void openAddressEdit(InfoOperate type) {
		mActivity.setPage(new AddressInfoPage(mActivity, new RefreshListener() {

			@Override
			public void onRefreshRequest(Object data) {
				selectedAddress = (UserAddress) data;
				if (selectedAddress == null) return;

				if (operateType == InfoOperate.Buy) {
					handler.onRefreshRequest(selectedAddress);
				} else if (type == InfoOperate.UPDATE) {
				  replaceAddressInList(selectedAddress);

          refreshListView();
        } else {
					if (items == null) {
						items = new ArrayList<BeanListItem>();
					}
					
					// A newly added approved address must be the only approved one, so every
					// existing row loses its flag before the new row goes in.
					if (selectedAddress.isApprove()) {
						AddressListPage.this.clearApproval();
					}
					
					// Inserted at index 0 so the new address shows first without reloading from
					// the server.
					items.add(0, new BeanListItem(selectedAddress.getItem(), 
							selectedAddress));
					
					refreshListView();	
				}
			}
		}, type, selectedAddress));
	}
	
	// 按照新的地址信息，替换现在list中的老的地址信息
	private void replaceAddressInList(UserAddress address) {
	  // One pass swaps the row with the same id. When the new address is approved, the same pass
	  // also clears the flag on every other address row and relabels it.
	  for (BeanListItem item: items) {
	    if (!(item.getEntity() instanceof UserAddress)) continue;

	    UserAddress addr = (UserAddress) item.getEntity();
	    if (addr.getId() == address.getId()) {  // id一致替换老的地址信息
          item.setItem(address.getItem());
          item.setEntity(address);
        } else if (address.isApprove()) {
          addr.setApprove(false);
          item.setItem(addr.getAddressAllInfo());
        }
	  }
	}
	
	// The address is deleted by saving it again with vs set to false
	private void deleteAddress() {
	  // On a retryable failure the whole delete runs again with the same selectedAddress;
	  // isPassBack does nothing.
	  RetryCallback retryCallback = new RetryCallback() {
      @Override
      public void isPassBack(ApiResponse response) {}

      @Override
      public void isPassAgain() {
        deleteAddress();
      }};
	  selectedAddress.setVs(false);
	  HttpMethods.getInstance().addorupuseraddress(
        new RequestCallback<DataResponse<UserAddress>>(
            mActivity, "正在删除收货地址！", retryCallback) {

          @Override
          public void onSuccessful(DataResponse<UserAddress> response) {
            CommonUtils.showToast("该收货地址已删除！");
            // Removes the row by reference to the tapped item, then clears selectedAddress so no
            // later edit starts from the deleted record.
            items.remove(selectedItem);
            selectedAddress = null;

            refreshListView();
          }
        }, selectedAddress);
	}
	
	/**
	 * Clears the approved flag on every UserAddress row and rebuilds each label from
	 * getAddressAllInfo; rows holding other entities are skipped.
	 */
	private void clearApproval() {
		for (BeanListItem item : items) {
			if (!(item.getEntity() instanceof UserAddress))
				continue;
			
			UserAddress address = (UserAddress) item.getEntity();
			address.setApprove(false);  // 设置标志位为false
			
			item.setItem(address.getAddressAllInfo()); // 更改谈到显示item话术
		}
	}

	@Override
  protected void onItemClick2(BeanListItem beanListItem) {
    if (beanListItem.getEntity() instanceof UserAddress) {
      selectedItem = beanListItem;
      selectedAddress = (UserAddress) beanListItem.getEntity();

      // In Buy mode the tap itself is the selection and goes straight to handler.
      if (operateType == InfoOperate.Buy) {
        handler.onRefreshRequest(selectedAddress);
      } else {
        // The command page returns an InfoOperate. This page's child is exited first, then DELETE
        // asks for confirmation and any other value opens the edit form with that type.
        mActivity.setPage(new CommandListPage(mActivity, "收货地址操作界面", new RefreshListener() {
          public void onRefreshRequest(Object data) {

            mActivity.exitPage();

            InfoOperate type = (InfoOperate) data;

            if (type == InfoOperate.DELETE) {

              ConfirmDialog.showConfirm(mActivity, "确定要删除此条收货地址吗？", new BaseDialog.ResultListener() {

                public void onResult(boolean result) {

                  if (result) {

                    deleteAddress();

                  }

                }

              });

            } else {

              openAddressEdit(type);

            }

          }

        }, 1));
      }
    }
  }
	
	@Override
  protected void loadPage(int page) {
    // filter stays null unless regionFilter is set; the three conditions are joined into one
    // filter string.
    String filter = null;
    if (regionFilter) {
      String regId = JsonUtil.condition("provinceId", 0);
      String cityId = JsonUtil.condition("cityId", 0);
      String countyId = JsonUtil.condition("countyId", 0);
      filter = JsonUtil.join(regId, cityId, countyId);
    }
    HttpMethods.getInstance().queryuseraddresslist(
          new RequestCallback<QueryResponse<UserAddress>>(mActivity, "正在获取收货地址列表！") {

              @Override
              public void onFailure(ApiResponse response, boolean isNotNetworkOrServerError) {
                // This case is treated as having no addresses. The first time, the user is sent to
                // the add form instead of seeing an error, and later failures of this kind show
                // nothing. Network or server errors use the default handling.
                if (isNotNetworkOrServerError) {
                  if (!promptShown) {
                    promptShown = true;
                    CommonUtils.showToast("您还没有添加任何收货地址，正在为您跳转到收货地址信息填写界面！");
                    openAddressEdit(InfoOperate.ADD);
                  }
                } else {
                  super.onFailure(response, isNotNetworkOrServerError);
                }
              }

              @Override
              public void onSuccessful(QueryResponse<UserAddress> response) {
                List<UserAddress> list = response.getItems();
                List<BeanListItem> listItems = new ArrayList<BeanListItem>();
                for (UserAddress item : list) {
                  // If several addresses are approved, the last one in the list is the one left in
                  // AppPreferences.
                  if (item.isApprove()) {
                    AppPreferences.getInstance().setAddress(JSON.toJSONString(item));
                  }

                  listItems.add(
                      new BeanListItem(item.getItem(), item.getDescription(), item));
                }

                updateItems(listItems, response.getPage());
              }
        }, page, null, filter);
  }

	@Override
	public void fillListView(List<ListItem> list) {
		// Adds the add-address command before the base class fills its rows; onCmdItemClicked
		// handles it.
		list.add(new CommandItem(R.string.My_Aspirations, mActivity.getString(R.string.My_Aspirations)));
		
		super.fillListView(list);
	}
	
	@Override
	public String getPromptText() {
		return "收货地址列表界面";
	}

	@Override
	public void onCmdItemClicked(CommandItem item) {
		if (item.id == R.string.My_Aspirations) {
			// Cleared so AddressInfoPage starts empty rather than from the last tapped address.
			selectedAddress = null;
			openAddressEdit(InfoOperate.ADD);
		} else {
			super.onCmdItemClicked(item);
		}
	}

}
