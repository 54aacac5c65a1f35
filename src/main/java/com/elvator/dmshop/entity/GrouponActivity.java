/*
 * Models a group-buying activity and composes its display texts from price, size, participant
 * count, status and included goods. When no title is set, getTitle builds one from the goods and
 * stores it in the title field. getItem and later calls then reuse that stored title.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GrouponActivity {
    private Date cdate;
    private List<GrouponGoodInfo> grouponGoodInfos;
    private Date groupon_cdate;
    private Date groupon_edate;
    private String groupon_goods_info;
    private GrouponType groupon_type;
    private int id;
    private int join_people_num;
    private double join_price;
    private int join_single_max_count;
    private int join_size;
    private boolean seven_day_backed;
    private Shop shop;
    private GrouponStatus status;
    private String title;
    private boolean userJoined;
    private boolean vs;

    public String getDescription() {
        return "团购价格:" + join_price + ",团购规模:" + join_size + "人," + "当前" + join_people_num + "人参与";
    }

    /**
     * Returns 0 as soon as any good has type 0, and 1 otherwise, including for an empty list.
     */
    public int getGoodsInfoType() {
        for (GrouponGoodInfo grouponGoodInfo : getGrouponGoodInfos()) {
            if (grouponGoodInfo.getType() == 0) {
                return 0;
            }
        }
        return 1;
    }

    public String getItem() {
        return getTitle() + ",包邮";
    }

    public String getDescription2() {
        return status.getDescription();
    }

    public String getTitle() {
        // A title is built only when isEmpty2 finds the current one empty. If the goods list is
        // also empty, the title stays as it was.
        if (SpeechHelper.isEmpty2(title)) {
            List<GrouponGoodInfo> goods = getGrouponGoodInfos();
            if (!SpeechHelper.isEmpty2(goods)) {
                StringBuilder sbGoods = new StringBuilder();
                for (GrouponGoodInfo good : goods) {
                    if (sbGoods.length() > 0) {
                        sbGoods.append("，");
                    }
                    // Example: good A with num 2 and good B with num 1 give "A2件，B1件", joined by a
                    // full-width comma.
                    sbGoods.append(good.getTitle()).append(good.getNum()).append("件");
                }
                // The result is stored back, so it is built only once. Later changes to the goods
                // list do not refresh the title.
                title = sbGoods.toString();
            }
        }
        return title;
    }
}
