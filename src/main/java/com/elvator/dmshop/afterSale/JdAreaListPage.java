/*
 * Walks the user through four levels of JD areas, one page per level, and records each choice in
 * JdAreaManager.selectedAreas keyed by level. loadPage reads the level's areas from the
 * JdAreaManager cache; when none are cached, it fetches them with HttpMethods and caches the
 * parsed result. Picking an area at levels 0 to 2 stores it and pushes a child page for the next
 * level, using that area's code as parent. Picking at level 3 stores it and notifies the listener,
 * and each child's listener closes the child and forwards upward, so completion unwinds the stack.
 */
package com.elvator.dmshop.afterSale;

import com.elvator.dmshop.afterSale.area.JdAreaManager;
import com.elvator.dmshop.base.BaseListPage2;
import com.elvator.dmshop.entity.ApiResponse;
import com.elvator.dmshop.entity.BeanListItem;
import com.elvator.dmshop.entity.DataResponse;
import com.elvator.dmshop.entity.jd.JdAreaItem;
import com.elvator.dmshop.request.RequestCallback;
import com.elvator.dmshop.networkrequest.HttpMethods;
import com.elvator.common.ListItem;
import com.elvator.common.AppInitializer;
import com.elvator.support.SpeechHelper;
import com.elvator.support.ui.CommonListActivity;
import com.elvator.support.ui.ListPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JdAreaListPage extends BaseListPage2 {
    /**
     * level runs from 0 (province) to 3 (town). parentCode is the code of the area chosen one
     * level up, and it stays 0 when the three-argument constructor is used.
     */
    private int level = 0;
    private int parentCode = 0;

    public JdAreaListPage(CommonListActivity activity, int level, int parentCode, ListPage.RefreshListener refreshListener) {
        super(activity, refreshListener);
        this.level = level;
        this.parentCode = parentCode;
    }

    public JdAreaListPage(CommonListActivity activity, int level, ListPage.RefreshListener refreshListener) {
        super(activity, refreshListener);
        this.level = level;
    }

    @Override
    protected void onItemClick2(final BeanListItem item) {
        if (item.getEntity() instanceof JdAreaItem) {
            JdAreaItem area = (JdAreaItem) item.getEntity();
            switch (level) {
                case 0:
                    // Each level writes its own key, so going back and picking again at a level
                    // replaces the earlier choice there.
                    JdAreaManager.getInstance().selectedAreas.put(0, area);
                    enterArea(1, area);
                    break;
                case 1:
                    JdAreaManager.getInstance().selectedAreas.put(1, area);
                    enterArea(2, area);
                    break;
                case 2:
                    JdAreaManager.getInstance().selectedAreas.put(2, area);
                    enterArea(3, area);
                    break;
                case 3:
                    JdAreaManager.getInstance().selectedAreas.put(3, area);
                    // At the deepest level the listener gets null, and the choices stay in
                    // JdAreaManager.selectedAreas.
                    handler.onRefreshRequest(null);
                    break;
            }
        }
    }

    @Override
    protected void loadPage(int pageNo) {
        switch (level) {
            case 0:
                // Level 0 always asks for parent code 0, whatever parentCode holds.
                loadAreas(0, 0);
                break;
            case 1:
                loadAreas(parentCode, 1);
                break;
            case 2:
                loadAreas(parentCode, 2);
                break;
            case 3:
                loadAreas(parentCode, 3);
                break;
        }
    }

    /**
     * The parameter level shadows the field. It serves both as the request level and as the
     * selectedAreas key cleared on a parse failure.
     */
    private void loadAreas(int areaCode, final int level) {
        List<JdAreaItem> areas = JdAreaManager.getInstance().getAreas(areaCode);
        if (!SpeechHelper.isEmpty2(areas)) {
            showAreas(areas);
        } else {
            HttpMethods.getInstance().queryJDAddressProvinces(new RequestCallback<DataResponse<JSONObject>>(mActivity, "正在获取省市区列表！") {
                        @Override
                        public void onFailure(ApiResponse errorResponse, boolean isBusinessError) {
                            // Error code 3405 is not shown as an error. It ends the walk by
                            // notifying the listener with null, as a level-3 pick does, but
                            // without storing an area.
                            if (errorResponse.getCode() == 3405) {
                                handler.onRefreshRequest(null);
                            } else {
                                super.onFailure(errorResponse, isBusinessError);
                            }
                        }

                        @Override
                        public void onSuccessful(DataResponse<JSONObject> dataResponse) {
                            try {
                                String address = dataResponse.getObject().toJSONString();
                                // The response object is serialized and re-parsed as a map of
                                // String keys to Integer values, which cacheAreas turns into the
                                // JdAreaItem list stored for areaCode.
                                Map<String, Integer> cityMap = JSON.parseObject(address, new TypeReference<Map<String, Integer>>() {
                                }, new Feature[]{});
                                List<JdAreaItem> areas = JdAreaManager.getInstance().cacheAreas(areaCode, cityMap);
                                showAreas(areas);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppInitializer.getInstance().showMessage("没有获取到数据哦！");
                                // On a parse failure the selection at this level is set to null
                                // and the page closes without notifying the listener.
                                JdAreaManager.getInstance().selectedAreas.put(level, null);
                                mActivity.exitPage();
                            }
                        }
                    },
                    areaCode, level);
        }
    }

    private void enterArea(int level, final JdAreaItem area) {
        JdAreaListPage page = new JdAreaListPage(mActivity, level, area.getCode(), new ListPage.RefreshListener() {
            @Override
            public void onRefreshRequest(Object obj) {
                // Closes the finished child page, then forwards to this page's own listener. Above
                // level 0 that listener closes this page in turn.
                mActivity.exitPage();
                handler.onRefreshRequest(null);
            }
        });
        mActivity.setPage(page);
    }

    @Override
    public void fillListView(List<ListItem> listItems) {
        super.fillListView(listItems);
    }

    private void showAreas(List<JdAreaItem> newAreas) {
        List<ListItem> items = new ArrayList<ListItem>();
        for (JdAreaItem item : newAreas) {
            // Special regions are left out of the list.
            if (!item.isSpecialRegion()) {
                items.add(new BeanListItem(item.getName(), item));
            }
        }

        updateItems(items, null);

        refreshListView();
    }

    @Override
    public String getPromptText() {
        String prompt = "省份选择界面";
        // Any level outside 0 to 3 keeps the province prompt.
        switch (level) {
            case 0:
                prompt = "省份选择界面";
                break;
            case 1:
                prompt = "城市选择界面";
                break;
            case 2:
                prompt = "县区选择界面";
                break;
            case 3:
                prompt = "乡镇选择界面";
                break;
        }
        return prompt;
    }

}
