/*
 * Builds a spoken list form for filing an after-sale request on one order, then submits it. On the
 * first fill the request has no contact name yet, so the page fetches the order's contact and
 * address details, copies them into the shared afterSaleInfo and redraws; later fills show one row
 * per field. Clicking a row either opens an input dialog or fetches options from
 * JdAfterSaleService and pushes one of the three nested pick pages. Each pick page returns the
 * chosen entity through a RefreshListener, which pops the page, stores the choice and redraws. The
 * apply row validates afterSaleInfo, asks for confirmation, stores it on the order as JSON and
 * submits it.
 */
package com.elvator.dmshop.afterSale;

import android.text.InputType;

import com.elvator.common.CommandItem;
import com.elvator.common.ListItem;
import com.elvator.dmshop.R;
import com.elvator.dmshop.dialog.InputDialog;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.CommodityOrder;
import com.elvator.dmshop.entity.CommodityOrderItems;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.InfoOperate;
import com.elvator.dmshop.entity.InfoType;
import com.elvator.dmshop.entity.JDBaseAfterSaleInfo;
import com.elvator.dmshop.entity.QueryResponse;
import com.elvator.dmshop.entity.UserAddress;
import com.elvator.dmshop.entity.jd.ApiApplyReason;
import com.elvator.dmshop.entity.jd.JDExpectComp;
import com.elvator.dmshop.entity.jd.JDReturnComp;
import com.elvator.dmshop.listitem.SpeakableListItem;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import com.elvator.support.c.BaseDialog;
import com.elvator.support.c.ConfirmDialog;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JdAfterSaleMenu extends ListPage {

    /**
     * The order being serviced: its ids key every service query, its quantity caps the requested
     * count, and it carries the serialized request when applying.
     */
    private CommodityOrder order;
    /**
     * Request state shared by every click handler and pick-page callback; each row is rendered
     * from it and each edit writes into it, so it is what gets submitted.
     */
    private JDBaseAfterSaleInfo afterSaleInfo = new JDBaseAfterSaleInfo();  //  申请参数
    /**
     * Null in editing mode; when set, onCmdItemClicked ignores every click and getEditHint returns
     * a blank suffix.
     */
    private InfoOperate operate;

    /**
     * Editing-mode constructor: starts a fresh request for the order's commodity with a count of
     * one. getJdSkuId must hold a decimal number, or Long.parseLong throws NumberFormatException.
     */
    public JdAfterSaleMenu(CommonListActivity cmPage, ListPage.RefreshListener handler, CommodityOrder order) {
        super(cmPage, handler);
        this.order = order;

        this.afterSaleInfo.setSkuId(Long.parseLong(order.getCommodity().getJdSkuId()));
        this.afterSaleInfo.setSkuNum(1);
    }

    /**
     * Display-mode constructor: reuses a request built earlier, so the order lookup in
     * fillListView is skipped whenever its contact name is already present. No refresh handler is
     * passed to the superclass here.
     */
    public JdAfterSaleMenu(CommonListActivity cmPage, CommodityOrder order,
                           JDBaseAfterSaleInfo afterSaleInfo, InfoOperate operate) {
        super(cmPage);
        this.order = order;
        this.afterSaleInfo = afterSaleInfo;  //  申请参数
        this.operate = operate;
    }

    /**
     * Suffix appended to editable rows; it is blank when operate is set, because clicks then do
     * nothing.
     */
    public String getEditHint() {
        if (this.operate != null) {
            return "";
        }
        return "(点击可修改)";
    }

    @Override
    public void fillListView(List<ListItem> items) {
        // An empty contact name marks a request not yet seeded from the order. No rows are added
        // now; the callback fills the fields and calls refreshListView, which runs this method
        // again with the name set.
        if (SpeechHelper.isEmpty2(afterSaleInfo.getCustomerContactName())) {
            //  查询订单联系人信息
            JdAfterSaleService.getInstance().queryOrderById(mActivity, order.getOid(), new RefreshListener() {
                @Override
                public void onRefreshRequest(Object obj) {
                    // Without the order details there is nothing to show, so the page is closed.
                    if(obj == null || !(obj instanceof CommodityOrderItems)) {
                        SpeechHelper.speak("核对订单失败！");
                        mActivity.exitPage();
                        return;
                    }

                    CommodityOrderItems orderItems = (CommodityOrderItems) obj;

                    afterSaleInfo.setCustomerContactName(orderItems.getName());
                    afterSaleInfo.setCustomerMobilePhone(orderItems.getTel());
                    // Both phone fields get the order's one phone number; the mobile row later
                    // edits both together.
                    afterSaleInfo.setCustomerTel(orderItems.getTel());

                    //  存放商品的地址
                    afterSaleInfo.setPickwareProvince(orderItems.getProvinceId());
                    afterSaleInfo.setPickwareCity(orderItems.getCityId());
                    afterSaleInfo.setPickwareCounty(orderItems.getCountyId());
                    afterSaleInfo.setPickwareVillage(orderItems.getTownId());
                    afterSaleInfo.setPickwareAddress(orderItems.getParticula());
                    // Region text is province, city, county and town joined by commas; a null town
                    // leaves an empty last part, e.g. "P,C,D,".
                    afterSaleInfo.setPickwarePCCDesc(orderItems.getProvince() + ","
                            + orderItems.getCity() + "," + orderItems.getCounty() + ","
                            + (orderItems.getTown() != null ? orderItems.getTown() : ""));

                    //  接收商品的地址
                    afterSaleInfo.setReturnwareProvince(orderItems.getProvinceId());
                    afterSaleInfo.setReturnwareCity(orderItems.getCityId());
                    afterSaleInfo.setReturnwareCounty(orderItems.getCountyId());
                    afterSaleInfo.setReturnwareVillage(orderItems.getTownId());

                    afterSaleInfo.setReturnwarePPCDesc(orderItems.getProvince() + ","
                            + orderItems.getCity() + "," + orderItems.getCounty() + ","
                            + (orderItems.getTown() != null ? orderItems.getTown() : ""));
                    afterSaleInfo.setReturnwareAddress(orderItems.getParticula());

                    refreshListView();
                }
            });
            // Returning here keeps rows from being drawn from the still-empty request while the
            // lookup runs.
            return;
        }

        items.add(new SpeakableListItem(R.string.jd_aftersale_commodity_text, mActivity.getString(R.string.jd_aftersale_commodity_text),
                order.getCommodity().getTitle()));
        items.add(new SpeakableListItem(R.string.jd_aftersale_modities_num_text, mActivity.getString(R.string.jd_aftersale_modities_num_text),
                afterSaleInfo.getSkuNum() + "件" + getEditHint()));
        items.add(new SpeakableListItem(R.string.jd_aftersale_contacts_name_text, mActivity.getString(R.string.jd_aftersale_contacts_name_text),
                afterSaleInfo.getCustomerContactName() + getEditHint()));
        items.add(new SpeakableListItem(R.string.jd_aftersale_contacts_mobile_text, mActivity.getString(R.string.jd_aftersale_contacts_mobile_text),
                afterSaleInfo.getCustomerTel() + getEditHint()));

        // Placeholder for fields not yet set. Each row tests "unset" in its own way: a null expect
        // code, empty text, or pickup type 0.
        String notEdit = "未填写(点击填写)";

        items.add(new SpeakableListItem(R.string.jd_aftersale_expect_type_text, mActivity.getString(R.string.jd_aftersale_expect_type_text),
                afterSaleInfo.getCustomerExpect() == null ? notEdit : afterSaleInfo.getCustomerExpectDesc()));
        items.add(new SpeakableListItem(R.string.jd_aftersale_question_text, mActivity.getString(R.string.jd_aftersale_question_text),
                SpeechHelper.isEmpty2(afterSaleInfo.getQuestionDesc()) ? "未选择(点击选择)" : afterSaleInfo.getQuestionDesc()));
                // Pickup type 0 counts as not chosen; the row also passes the type's longer
                // description as a fourth argument.
                items.add(new SpeakableListItem(R.string.jd_aftersale_pickware_type_text, mActivity.getString(R.string.jd_aftersale_pickware_type_text),
                        afterSaleInfo.getPickwareType() == 0 ? notEdit : afterSaleInfo.getPickwareTypeDesc(), afterSaleInfo.getPickwareTypeDescription()));

        // For pickup type 40 the return-address rows are left out, and the apply step then copies
        // the pickup fields onto the return fields.
        if (afterSaleInfo.getPickwareType() != 40) {
            //  接收商品的地址
            items.add(new SpeakableListItem(R.string.jd_aftersale_returnware_ppc_text, mActivity.getString(R.string.jd_aftersale_returnware_ppc_text),
                    SpeechHelper.isEmpty2(afterSaleInfo.getReturnwarePPCDesc()) ? notEdit : afterSaleInfo.getReturnwarePPCDesc()));
            items.add(new SpeakableListItem(R.string.jd_aftersale_returnware_address_text, mActivity.getString(R.string.jd_aftersale_returnware_address_text),
                    SpeechHelper.isEmpty2(afterSaleInfo.getReturnwareAddress()) ? notEdit : afterSaleInfo.getReturnwareAddress()));
        }

        //  存放商品的地址
        items.add(new SpeakableListItem(R.string.jd_aftersale_pickware_pcc_text, mActivity.getString(R.string.jd_aftersale_pickware_pcc_text),
                SpeechHelper.isEmpty2(afterSaleInfo.getPickwarePCCDesc()) ? notEdit : afterSaleInfo.getPickwarePCCDesc()));
        items.add(new SpeakableListItem(R.string.jd_aftersale_pickware_address_text, mActivity.getString(R.string.jd_aftersale_pickware_address_text),
                !SpeechHelper.isEmpty2(afterSaleInfo.getPickwareAddress()) ? afterSaleInfo.getPickwareAddress() : notEdit));

        // The apply row is shown unless operate is CHECK, but with any non-null operate the click
        // handler returns before reaching apply.
        if (operate == null || operate != InfoOperate.CHECK) {
            items.add(new SpeakableListItem(R.string.speechhelper_apply, mActivity.getString(R.string.speechhelper_apply)));
        }


        // The help row's text comes from InfoType; clicking it fetches the fuller help text from
        // the service.
        items.add(new SpeakableListItem(R.string.speechhelper_help, InfoType.JDAFTERSALEHELP.getDescription()));
    }

    @Override
    public String getPromptText() {
        return "京东售后信息选择界面";
    }

    @Override
    public void onCmdItemClicked(final CommandItem item) {
        // A set operate makes the whole form read-only, including the apply and help rows.
        if (operate != null) {
            return;
        }

        // Rows use their string resource id as their item id, so the switch dispatches on the
        // clicked row.
        switch (item.id) {
            case R.string.jd_aftersale_modities_num_text:  // 申请数量
                // With a quantity of 1 there is nothing to choose, so no dialog opens.
                if (this.order.getQuantity() == 1) {
                    SpeechHelper.speakIfEnabled("您最多可提交数量为1件！");
                    return;
                }
                InputDialog.showInput(this, "请输入申请数量，您最多可提交数量为" + this.order.getQuantity() + "件",
                        "" + afterSaleInfo.getSkuNum(),
                        InputType.TYPE_CLASS_NUMBER, null, new InputDialog.OnInputListener() {

                            @Override
                            public void onInput(String text) {
                                try {
                                    // Empty or non-numeric text makes Integer.valueOf throw, and
                                    // the catch below speaks the same hint as for an out-of-range
                                    // value; e.g. with quantity 3, "5" and "0" are rejected and
                                    // "2" is stored.
                                    int number = Integer.valueOf(text);
                                    if (number < 1 || number > order.getQuantity()) {
                                        SpeechHelper.speakIfEnabled("请输入有效数字，不可为空，最多可提交" + order.getQuantity() + "件");
                                        return;
                                    }
                                    afterSaleInfo.setSkuNum(number);
                                    // Text edits patch the clicked item's description and call
                                    // refreshModel, rather than rebuilding every row through
                                    // refreshListView.
                                    item.description = afterSaleInfo.getSkuNum() + "件(点击可修改)";
                                    refreshModel();
                                } catch (Exception e) {
                                    SpeechHelper.speakIfEnabled("请输入有效数字，不可为空，最多可提交" + order.getQuantity() + "件");
                                }
                            }
                        });
                break;

            case R.string.jd_aftersale_contacts_name_text:
                InputDialog.showInput(this, "请输入申请的联系人姓名， 不可为空！",
                        afterSaleInfo.getCustomerContactName(),
                        InputType.TYPE_CLASS_TEXT, InputDialog.nonEmptyValidator, new InputDialog.OnInputListener() {

                            @Override
                            public void onInput(String text) {
                                afterSaleInfo.setCustomerContactName(text);
                                item.description = afterSaleInfo.getCustomerContactName() + "(点击可修改)";
                                refreshModel();
                            }
                        });
                break;

            case R.string.jd_aftersale_contacts_mobile_text:
                InputDialog.showInput(this, "请输入申请的联系号码， 不可为空！",
                        afterSaleInfo.getCustomerMobilePhone(),
                        InputType.TYPE_CLASS_PHONE, InputDialog.nonEmptyValidator, new InputDialog.OnInputListener() {

                            @Override
                            public void onInput(String text) {
                                // One entered number fills both phone fields, the same way the
                                // seed step copies the order phone.
                                afterSaleInfo.setCustomerMobilePhone(text);
                                afterSaleInfo.setCustomerTel(text);
                                item.description = afterSaleInfo.getCustomerMobilePhone() + "(点击可修改)";
                                refreshModel();
                            }
                        });
                break;

            case R.string.jd_aftersale_expect_type_text:
                // Service types are fetched again on every click. An empty list closes the form,
                // because no request can be made without a type.
                JdAfterSaleService.getInstance().queryServiceTypes(mActivity, this.order.getId(), new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object obj) {
                        if (obj == null || !(obj instanceof QueryResponse)) {
                            return;
                        }

                        QueryResponse queryResponse = (QueryResponse) obj;
                        if (SpeechHelper.isEmpty2(queryResponse.getItems())) {
                            SpeechHelper.speak("当前没有可选择的服务类型，此订单暂不可申请售后！");
                            mActivity.exitPage();
                        } else {
                            mActivity.setPage(new ExpectCompPage(mActivity,new RefreshListener() {
                                @Override
                                public void onRefreshRequest(Object object) {
                                    // The pick page is popped first in every case, so a result of
                                    // the wrong type just returns to the form unchanged.
                                    mActivity.exitPage();
                                    if (!(object instanceof JDExpectComp)) {
                                        return;
                                    }

                                    JDExpectComp expectComp = (JDExpectComp) object;
                                    // The chosen code is a string parsed to Integer; a non-numeric
                                    // code would throw NumberFormatException here.
                                    afterSaleInfo.setCustomerExpect(Integer.valueOf(expectComp.getCode()));
                                    afterSaleInfo.setCustomerExpectDesc(expectComp.getName());
                                    refreshListView();
                                }
                            }, queryResponse.getItems()));
                        }
                    }
                });

                break;

            case R.string.jd_aftersale_question_text:
                // Reasons are fetched for the chosen service type, so a type must be set first;
                // null or a non-positive code counts as unset.
                if (afterSaleInfo.getCustomerExpect() == null || afterSaleInfo.getCustomerExpect() <= 0) {
                    SpeechHelper.speak("请先选择服务类型");
                    return;
                }

                JdAfterSaleService.getInstance().queryAfterSaleReasons(mActivity, this.order.getId(),
                        afterSaleInfo.getCustomerExpect(), new RefreshListener() {

                            @Override
                            public void onRefreshRequest(Object obj) {
                                if (obj == null || !(obj instanceof DataResponse)) {
                                    return;
                                }
                                DataResponse response = (DataResponse) obj;
                                if(SpeechHelper.isEmpty2(response.getObject())) {
                                    SpeechHelper.speak("当前没有可选择的售后原因，此订单暂不可申请售后！");
                                    mActivity.exitPage();
                                } else {
                                    // The unchecked cast below assumes the response object is a
                                    // list of ApiApplyReason.
                                    mActivity.setPage(new ApplyReasonPage(mActivity,new RefreshListener() {
                                        @Override
                                        public void onRefreshRequest(Object object) {
                                            mActivity.exitPage();
                                            if (!(object instanceof ApiApplyReason)) {
                                                return;
                                            }

                                            ApiApplyReason reason = (ApiApplyReason) object;
                                            // Only the reason id and name are kept.
                                            // getApplyReasonId must be non-null, or intValue
                                            // throws NullPointerException.
                                            afterSaleInfo.setApplyReasonId(reason.getApplyReasonId().intValue());
                                            afterSaleInfo.setQuestionDesc(reason.getApplyReasonName());
                                            refreshListView();
                                        }
                                    }, (List<ApiApplyReason>) response.getObject()));
                                }
                            }
                        });

                break;

            case R.string.jd_aftersale_pickware_type_text:
                // Pickup modes are fetched on every click; the chosen mode decides which address
                // rows fillListView shows.
                JdAfterSaleService.getInstance().queryReturnPickupMode(mActivity, this.order.getId(), new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object obj) {
                        if (obj == null || !(obj instanceof QueryResponse)) {
                            return;
                        }

                        QueryResponse queryResponse = (QueryResponse) obj;
                        if(SpeechHelper.isEmpty2(queryResponse.getItems())) {
                            SpeechHelper.speak("当前没有可选择的取件方式，此订单暂不可申请售后！");
                            mActivity.exitPage();
                        } else {
                            mActivity.setPage(new ReturnCompPage(mActivity, new RefreshListener() {
                                        @Override
                                        public void onRefreshRequest(Object object) {
                                            mActivity.exitPage();
                                            if (!(object instanceof JDReturnComp)) {
                                                return;
                                            }

                                            JDReturnComp returnComp = (JDReturnComp) object;
                                            // The stored code changes the next redraw: with code
                                            // 40, fillListView leaves out the return-address rows.
                                            afterSaleInfo.setPickwareType(Integer.valueOf(returnComp.getCode()));
                                            afterSaleInfo.setPickwareTypeDesc(returnComp.getName());
                                            refreshListView();
                                        }
                                    }, queryResponse.getItems()));
                        }
                    }
                });

                break;

            case R.string.jd_aftersale_returnware_ppc_text:
            case R.string.jd_aftersale_pickware_pcc_text:
                // A fresh UserAddress collects the region picked in the service's region flow. One
                // case serves both region rows, and the captured item's id decides which set of
                // fields receives the result.
                UserAddress address = new UserAddress();
                JdAfterSaleService.getInstance().
                        fillAddressRegion(mActivity, address, new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object obj) {
                        if (item.id == R.string.jd_aftersale_returnware_ppc_text) {
                            afterSaleInfo.setReturnwareProvince(address.getProvinceId());
                            afterSaleInfo.setReturnwareCity(address.getCityId());
                            afterSaleInfo.setReturnwareCounty(address.getCountyId());
                            afterSaleInfo.setReturnwareVillage(address.getTownId());

                            afterSaleInfo.setReturnwarePPCDesc(address.getProvince() + ","
                                    + address.getCity() + "," + address.getCounty() + "," + address.getTown());
                        } else {
                            afterSaleInfo.setPickwareProvince(address.getProvinceId());
                            afterSaleInfo.setPickwareCity(address.getCityId());
                            afterSaleInfo.setPickwareCounty(address.getCountyId());
                            afterSaleInfo.setPickwareVillage(address.getTownId());

                            afterSaleInfo.setPickwarePCCDesc(address.getProvince() + ","
                                    + address.getCity() + "," + address.getCounty() + "," + address.getTown());
                        }
                        refreshListView();
                    }
                });
                break;

            case R.string.jd_aftersale_pickware_address_text:
                // Both address texts use lengthValidator rather than nonEmptyValidator. The stored
                // text becomes the row text with no edit hint appended.
                InputDialog.showInput(this, "请输入取件地址， 不可为空！",
                        afterSaleInfo.getPickwareAddress(),
                        InputType.TYPE_CLASS_TEXT, InputDialog.lengthValidator, new InputDialog.OnInputListener() {

                            @Override
                            public void onInput(String text) {
                                afterSaleInfo.setPickwareAddress(text);
                                item.description = afterSaleInfo.getPickwareAddress();
                                refreshModel();
                            }
                        });
                break;

            case R.string.jd_aftersale_returnware_address_text:
                InputDialog.showInput(this, "请输入收货地址， 不可为空！",
                        afterSaleInfo.getReturnwareAddress(),
                        InputType.TYPE_CLASS_TEXT, InputDialog.lengthValidator, new InputDialog.OnInputListener() {

                            @Override
                            public void onInput(String text) {
                                afterSaleInfo.setReturnwareAddress(text);
                                item.description = afterSaleInfo.getReturnwareAddress();
                                refreshModel();
                            }
                        });
                break;

            case R.string.speechhelper_help:
                // The help text arrives as a String and is shown as text; a null result is only
                // spoken.
                JdAfterSaleService.getInstance().loadAfterSaleHelp(mActivity, new RefreshListener() {
                    @Override
                    public void onRefreshRequest(Object obj) {
                        if (obj == null) {
                            SpeechHelper.speak("没有获取到内容！");
                            return;
                        }
                        CommonUtils.showText(mActivity, (String) obj);
                    }
                });
                break;

            case R.string.speechhelper_apply:

                // The copy happens before isParamsError, so validation sees the copied return
                // fields. It changes afterSaleInfo for good, not just for this request.
                if (afterSaleInfo.getPickwareType() == 40) {  // 此取件方式下以取件地址作为返件地址
                    // The region ids and the street address are copied from the pickup fields; the
                    // return region text is left as it was.
                    afterSaleInfo.setReturnwareProvince(afterSaleInfo.getPickwareProvince());
                    afterSaleInfo.setReturnwareCity(afterSaleInfo.getPickwareCity());
                    afterSaleInfo.setReturnwareCounty(afterSaleInfo.getPickwareCounty());
                    afterSaleInfo.setReturnwareVillage(afterSaleInfo.getPickwareVillage());
                    afterSaleInfo.setReturnwareAddress(afterSaleInfo.getPickwareAddress());
                }

                // A failed check stops before any dialog, but a type-40 copy made above stays in
                // afterSaleInfo.
                if (afterSaleInfo.isParamsError()) {
                    SpeechHelper.speak("输入的申请条件存在空值，请检查您的申请条件！");
                    return;
                }

                // Nothing is sent until the user confirms; a refusal leaves the request as edited.
                ConfirmDialog.showConfirmForPrompt(this,
                        "确定要对此订单申请吗？由于此订单为京东订单，对申请过程中产生的任何问题，示例公司概不负责！",
                        new BaseDialog.ResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    // The whole request is serialized to JSON on the order, and
                                    // applyAfterSale receives it together with the order.
                                    order.setJdAfterSaleInfo(JSON.toJSONString(afterSaleInfo));
                                    JdAfterSaleService.getInstance().applyAfterSale(mActivity, order, new RefreshListener() {
                                        @Override
                                        public void onRefreshRequest(Object obj) {
                                            //  标记已申请京东售后
                                            order.setApplyRefundJD(true);
                                            SpeechHelper.speak("申请成功！请耐心等待京东申请通知，您可以稍后前往申请中的京东订单中查看申请售后详情！");
                                            handler.onRefreshRequest(order);
                                        }
                                    });
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Pick page for pickup modes: the constructor drops entries whose code is "7", and a click
     * hands the chosen JDReturnComp to the handler.
     */
    class ReturnCompPage extends ListPage {

        private List<JDReturnComp> returnComps = new ArrayList<>();

        public ReturnCompPage(CommonListActivity cmPage, RefreshListener handler, List<JDReturnComp> returnComps) {
            super(cmPage, handler);
            for (JDReturnComp returnComp : returnComps) {
                if ("7".equals(returnComp.getCode())) {
                    continue;
                }

                this.returnComps.add(returnComp);
            }
        }

        @Override
        public void fillListView(List<ListItem> list) {
            // If filtering left nothing, the page closes itself at once and returns to the form
            // with no choice made.
            if(SpeechHelper.isEmpty2(returnComps)) {
                mActivity.exitPage();
                return;
            }
            List<BeanListItem> answers = new ArrayList<BeanListItem>();
            for (JDReturnComp returnComp : this.returnComps) {
                // Each row shows the name and description and holds the entity, so a click can
                // pass it back as it is.
                answers.add(new BeanListItem(returnComp.getName(), returnComp.getDescription(), returnComp));
            }

            list.addAll(answers);
        }

        @Override
        public String getPromptText() {
            return "京东取件方式选择界面";
        }

        @Override
        public void onDataItemClicked(ListItem listItem) {
            JDReturnComp returnComp = (JDReturnComp) ((BeanListItem) listItem).getEntity();
            handler.onRefreshRequest(returnComp);
        }
    }

    /**
     * Pick page for service types; unlike the other two pick pages, it keeps the given list
     * without filtering.
     */
    class ExpectCompPage extends ListPage {

        private List<JDExpectComp> expectComps = new ArrayList<>();

        public ExpectCompPage(CommonListActivity cmPage, RefreshListener handler, List<JDExpectComp> expectComps) {
            super(cmPage, handler);
            // The caller's list replaces the empty list from the field initializer.
            this.expectComps = expectComps;
        }

        @Override
        public void fillListView(List<ListItem> list) {
            if(SpeechHelper.isEmpty2(expectComps)) {
                mActivity.exitPage();
                return;
            }
            List<BeanListItem> answers = new ArrayList<BeanListItem>();
            for (JDExpectComp expectComp : this.expectComps) {
                answers.add(new BeanListItem(expectComp.getName(),expectComp));
            }

            list.addAll(answers);
        }

        @Override
        public String getPromptText() {
            return "京东服务类型选择界面";
        }

        @Override
        public void onDataItemClicked(ListItem listItem) {
            // The cast relies on fillListView adding only BeanListItem rows that hold JDExpectComp
            // entities.
            JDExpectComp expectComp = (JDExpectComp) ((BeanListItem) listItem).getEntity();
            handler.onRefreshRequest(expectComp);
        }
    }

    /**
     * Pick page for after-sale reasons: the constructor skips reasons flagged as needing an
     * uploaded picture, since this form collects no pictures.
     */
    class ApplyReasonPage extends ListPage {

        private List<ApiApplyReason> reasons = new ArrayList<>();

        public ApplyReasonPage(CommonListActivity cmPage, RefreshListener handler, List<ApiApplyReason> reasons) {
            super(cmPage, handler);
            for(ApiApplyReason reason : reasons) {
                // A null flag counts as not needing a picture, so those reasons stay in the list.
                if(reason.getNeedUploadPic() != null && reason.getNeedUploadPic()) { //  跳过需要上传图片的原因
                    continue;
                }
                this.reasons.add(reason);
            }
        }

        @Override
        public void fillListView(List<ListItem> list) {
            // If every reason was skipped, the page closes itself and the form stays without a
            // reason.
            if(SpeechHelper.isEmpty2(reasons)) {
                mActivity.exitPage();
                return;
            }
            List<BeanListItem> answers = new ArrayList<BeanListItem>();
            for (ApiApplyReason reason : this.reasons) {
                answers.add(new BeanListItem(reason.getApplyReasonName(), reason));
            }

            list.addAll(answers);
        }

        @Override
        public String getPromptText() {
            return "京东售后原因选择界面";
        }

        @Override
        public void onDataItemClicked(ListItem listItem) {
            // The click casts the row back to the entity it holds and hands it to the handler,
            // which stores the id and name.
            ApiApplyReason reason = (ApiApplyReason) ((BeanListItem) listItem).getEntity();
            handler.onRefreshRequest(reason);
        }
    }
}
