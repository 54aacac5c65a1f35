/*
 * Shows a list form for viewing, adding or editing a shipping address and sends it to the server
 * on save. The constructor picks the working address and records its starting default flag,
 * fillListView turns it into rows, and onCmdItemClicked routes row taps to input dialogs, the
 * region picker, the default toggle or saving. Each edit sets the modified flag. saveAddress
 * validates the fields and posts the address, and when the default flag changed on an update it
 * sends a second request through setDefaultAddress before leaving the page. New addresses are kept
 * as a local draft that a successful add deletes.
 */
package com.elvator.dmshop.commodity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.afterSale.JdAfterSaleService;
import com.elvator.dmshop.base.CommonSelectorWidget;
import com.elvator.dmshop.afterSale.area.JdAreaManager;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.request.RetryCallback;
import com.elvator.dmshop.db.PushMessageDb;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.express.DraftBox;
import com.elvator.dmshop.entity.express.DraftBoxType;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.dmshop.session.AppPreferences;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

public class AddressInfoPage extends ListPage {
    private InfoOperate operate = null;
    private UserAddress address = null;
    /**
     * Set by every field edit and by a changed default flag; while false, saving an existing
     * address just leaves the page without a request.
     */
    private boolean modified = false;
    /**
     * Default flag as it was when the page opened; saveAddress compares the current flag with it
     * to detect a toggle.
     */
    private boolean originalApprove = false;
    /**
     * Set in saveAddress and never cleared, so a retried save still takes the two-request path.
     */
    private boolean approveChanged = false;

    public AddressInfoPage(CommonListActivity context,
                           RefreshListener handler, InfoOperate operate, UserAddress address) {
        super(context, handler);

        this.operate = operate;
        this.address = address;
        // loadDraft runs before the null check, so for ADD a stored draft replaces any passed
        // address; with no draft and no address a new UserAddress(true) is made below.
        if (this.operate == InfoOperate.ADD) {
            loadDraft();
        }
        if (this.address == null) {
            this.address = new UserAddress(true);
        } else {
            // The reset happens before the default flag is read, so originalApprove reflects the
            // address after resetAddress.
            if(operate == InfoOperate.JDADDRESSUPDATE){
                this.address.resetAddress();
            }
            originalApprove = this.address.isApprove();
        }
    }

    @Override
    public String getPromptText() {
        return "收货地址信息主界面";
    }

    @Override
    public void fillListView(List<ListItem> models) {
        // When the region text is null the row shows a fixed notice instead of an empty value.
        models.add(new SpeakableListItem(R.string.jdlist_linkaddress, mActivity.getString(R.string.jdlist_linkaddress),
                address.getAddressPCCInfo() == null ? "港澳台地区暂时不支持！" : address.getAddressPCCInfo()));
        models.add(new SpeakableListItem(R.string.address_detaillocation, mActivity.getString(R.string.address_detaillocation),
                address.getParticula()));
        models.add(new SpeakableListItem(R.string.address_username, mActivity.getString(R.string.address_username),
                address.getName()));
        models.add(new SpeakableListItem(R.string.address_usertel, mActivity.getString(R.string.address_usertel),
                address.getTel()));
        // In CHECK mode the default row uses an id that onCmdItemClicked has no case for, so it
        // cannot be toggled; other modes get the toggling row.
        if (InfoOperate.CHECK == operate) {
            models.add(new SpeakableListItem(R.string.address_default, mActivity.getString(R.string.address_default),
                    address.isApprove() ? "是" : "否"));
        } else {
            models.add(new SpeakableListItem(R.string.changedefaultaddress, mActivity.getString(R.string.changedefaultaddress),
                    address.isApprove() ? "是" : "否"));
        }
        // CHECK mode gets no command row, and any operate other than ADD, UPDATE or
        // JDADDRESSUPDATE gets none either.
        if (InfoOperate.ADD == operate) {
            models.add(new CommandItem(R.string.add, mActivity.getString(R.string.add)));
        } else if (InfoOperate.UPDATE == operate || InfoOperate.JDADDRESSUPDATE == operate) {
            models.add(new CommandItem(R.string.save, mActivity.getString(R.string.save)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 633 is the request code pickAddress passes when it opens CommonSelectorWidget.
        if(requestCode == 633 && resultCode == Activity.RESULT_OK) {
            String[] selector = data.getStringArrayExtra("selector");
            boolean isSpecial = data.getBooleanExtra("isSpecial", false);
            // A special selection uses only the first element, fills city and county with fixed
            // text, and clears the detail because it belonged to the old region.
            if (isSpecial) {
                modified = true;
                address.setProvince(selector[0]);
                address.setCity("略");
                address.setCounty("略");
                address.setParticula("");
                refreshListView();
                return;
            }
            // Any result not made of exactly three parts is rejected with a toast and the address
            // is left unchanged.
            if(selector.length == 3){
                modified = true;
                address.setProvince(selector[0]);
                address.setCity(selector[1]);
                address.setCounty(selector[2]);
                address.setParticula("");
                refreshListView();
            }else {
                CommonUtils.showToast("选择省市区错误，请重新选择！");
            }
        }
    }

    @Override
    public void onCmdItemClicked(final CommandItem item) {
        // View-only mode ignores every tap, including edits and saves.
        if (operate == InfoOperate.CHECK) {
            return;
        }

        switch (item.id) {
            case R.string.add:
                saveAddress(true);
                break;
            case R.string.save:
                saveAddress(false);
                break;
            case R.string.jdlist_linkaddress:
                pickAddress();
                break;
            case R.string.address_detaillocation:
                editField(0, "请填写街道等详细信息", item);
                break;
            case R.string.address_username:
                editField(1, "请填写姓名", item);
                break;
            case R.string.address_usertel:
                // The phone validator from CommonUtils checks the input; on accept the address and
                // the row text are updated, the list is redrawn and the new row is spoken.
                InputDialog.showInput(this, "请输入手机号码", address.getTel(), EditorInfo.TYPE_CLASS_PHONE, CommonUtils.getPhoneValidator(), new com.elvator.support.c.InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        modified = true;
                        address.setTel(value);
                        item.description = value;
                        refreshModel();
                        CommonUtils.speak(item.getCommonSpeakString(mActivity));
                    }
                });
                break;
            case R.string.changedefaultaddress:
                // The toggle does not set modified; saveAddress finds the change by comparing with
                // originalApprove, so toggling twice counts as no change.
                boolean isApprove = !address.isApprove();
                address.setApprove(isApprove);
                item.description = isApprove ? "是" : "否";
                CommonUtils.speak("是否设置为默认地址：" + (isApprove ? "是" : "否"));
                refreshModel();
                break;
        }
    }

    /**
     * selfType 0 edits the detail address and 1 the recipient name; any other value returns
     * without touching the row.
     */
    private void editField(final int selfType, String hint, final CommandItem item) {
        InputDialog.showInputDialog(this, hint, item.description, false,
                EditorInfo.TYPE_CLASS_TEXT, com.elvator.support.c.InputDialog.defaultValidator, new com.elvator.support.c.InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String value) {
                        switch (selfType) {
                            case 0: {
                                modified = true;
                                address.setParticula(value);
                                break;
                            }
                            case 1: {
                                modified = true;
                                address.setName(value);
                                break;
                            }
                            default:
                                return;
                        }
                        item.description = value;
                        refreshModel();
                    }
                });
    }

    private void saveAddress(boolean isAdd) {
        // Example: opened with originalApprove false, the user toggles to true, so both
        // approveChanged and modified become true here.
        if(originalApprove != address.isApprove()) {
            approveChanged = true;
            modified = true;
        }
        // An update with nothing changed exits at once; an add is always validated and sent.
        if (!modified && !isAdd) {
            mActivity.exitPage();
            return;
        }
        // Fields are checked in order region, detail, name, phone; the first empty one shows a
        // toast and stops the save.
        if (address == null || SpeechHelper.isEmpty2(address.getAddressPCCInfo())) {
            CommonUtils.showToast("请填写好收货地址！");
            return;
        }
        if (SpeechHelper.isEmpty2(address.getParticula())) {
            CommonUtils.showToast("请填写好详细地址！");
            return;
        }
        if (SpeechHelper.isEmpty2(address.getName())) {
            CommonUtils.showToast("请填写好收件人！");
            return;
        }
        if (SpeechHelper.isEmpty2(address.getTel())) {
            CommonUtils.showToast("请填写好手机号码！");
            return;
        }
        if (isAdd) {
            // Id 0 is sent for a new address.
            address.setId(0);
        }
        // Retrying reruns the whole save with the same isAdd value, validation included.
        RetryCallback retryCallback = new RetryCallback() {
            @Override
            public void isPassBack(ApiResponse data) {
            }
            @Override
            public void isPassAgain() {
                saveAddress(isAdd);
            }
        };
        HttpMethods.getInstance().addorupuseraddress(new RequestCallback<DataResponse<UserAddress>>(mActivity, (isAdd ? "正在添加" : "正在修改") + "收货地址！", retryCallback) {
            @Override
            public void onSuccessful(DataResponse<UserAddress> result) {
                // The local address is replaced by the object the server returns, so later steps
                // use its id.
                address = result.getObject();
                if (isAdd) {
                    PushMessageDb.getInstance().deleteDraft(DraftBoxType.addressInfo, 0);
                }
                if (approveChanged && !isAdd) {
                    // The returned object's flag is set to the toggled value so setDefaultAddress
                    // and the stored preference see the new default.
                    address.setApprove(!originalApprove);//发起第二次请求进行修改
                    setDefaultAddress();//设置默认地址
                } else {
                    // Only a default address is written to preferences, as JSON.
                    if (address.isApprove()) AppPreferences.getInstance().setAddress(JSON.toJSONString(address));
                    CommonUtils.showToast(isAdd ? "添加成功！" : "修改成功！");
                    handler.onRefreshRequest(address);
                    mActivity.exitPage();
                }
            }
            @Override
            public void onFailure(ApiResponse response, boolean isCache) {
                // On failure or error an add is stored as a draft so reopening the page restores
                // the typed fields.
                if (isAdd) {
                    PushMessageDb.getInstance().saveDraft(DraftBoxType.addressInfo, 0, JSON.toJSONString(address));
                }
                super.onFailure(response, isCache);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(isAdd) PushMessageDb.getInstance().saveDraft(DraftBoxType.addressInfo, 0, JSON.toJSONString(address));
            }
        }, address);
    }

    private void setDefaultAddress() {
        // Sends the address id with 1 when it is becoming the default (originalApprove was false)
        // and 0 otherwise; the page exits only on success.
        HttpMethods.getInstance().updefaultuseraddress(new RequestCallback<ApiResponse>(mActivity) {
            @Override
            public void onSuccessful(ApiResponse result) {
                CommonUtils.showToast("修改成功！");
                handler.onRefreshRequest(address);
                mActivity.exitPage();
                if(address.isApprove()) AppPreferences.getInstance().setAddress(JSON.toJSONString(address));
            }
        }, address.getId(), !originalApprove ? 1 : 0);
    }

    /**
     * Saves only in ADD mode and only when at least one of the six fields has content, so an
     * untouched form leaves no draft.
     */
    public void saveDraft() {
        if (operate == InfoOperate.ADD && address != null) {
            if (CommonUtils.hasAnyContent(address.getCounty(), address.getCity(), address.getProvince(), address.getParticula(), address.getName(),
                    address.getTel())) {
                PushMessageDb.getInstance().saveDraft(DraftBoxType.addressInfo, 0, JSON.toJSONString(address));
            }
        }
    }

    private void loadDraft() {
        // Type addressInfo with id 0 is the same key used by saveAddress and saveDraft, so there
        // is one draft slot for new addresses.
        DraftBox draftBox = PushMessageDb.getInstance().queryDraft(DraftBoxType.addressInfo, 0);

        if (draftBox != null && draftBox.getContent() != null) {
            // Malformed draft JSON is ignored and the address stays as passed in.
            try {
                this.address = JSON.parseObject(draftBox.getContent(), UserAddress.class);
            } catch (JSONException ignored) {
            }
            // A draft without JD region data is passed through init before use.
            if (address != null && !address.isJdAddress()) address.init();
        }
    }
    private void pickAddress() {
        // An address without JD region ids is edited with the general region picker; its answer is request 633.
        if (operate == InfoOperate.UPDATE && !address.isJdAddress()) {
            mActivity.startActivityForResult(new Intent(mActivity, CommonSelectorWidget.class), 633);
            return;
        }
        // All other cases fill the region through the JD area data after preparing it; the
        // callback redraws the list.
        JdAreaManager.getInstance().prepare();
        JdAfterSaleService.getInstance().fillAddressRegion(mActivity, address, item -> refreshListView());
    }
}
