/*
 * A bargaining group campaign with a size limit and the ids of the users who joined it.
 * getDescription builds its summary from getSurplusNum and isJoined. isJoined compares each stored
 * id with the user from UserSession, so any description call needs a session context.
 */
package com.elvator.dmshop.entity;

import com.elvator.dmshop.session.UserSession;
import com.elvator.dmshop.util.CommonUtils;
import com.elvator.support.SpeechHelper;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Getter
@Setter
public class ZeroPurchaseEntity {

    private Date cdate;
    private Date begin_date;//开始时间
    private Date end_date;//结束日期
    private int chop_count;//砍价次数
    private int id;
    private String title;
    private int max_join_num;
    private boolean vs;
    private int join_size;
    /**
     * User ids, matched against User.getId in isJoined.
     */
    private int[] join_people;
    private GrouponGoodInfo grouponGoodInfo;

    public String getItem(){
        return title;
    }

    public boolean isJoined(){
        if (SpeechHelper.isEmpty2(join_people)){//没人参与
            return false;
        }
        User user = UserSession.getOrCreateUser();
        for (int i :
                join_people) {
            // A null session user matches no id, so the loop ends and the method returns false.
            if (user!=null && user.getId() == i){
                return true;
            }
        }
        return false;
    }


    public String getDescription() {
        return "规模：" + join_size + "人," + "剩余可创团" + getSurplusNum() + "次," + "您" + (isJoined() ? "已参与，快去邀请好友帮忙砍价吧~" : "还 未参与，赶快进来参与创团吧~截止时间：" + CommonUtils.format(end_date));
    }



    public int getSurplusNum(){
        if (SpeechHelper.isEmpty2(this.join_people)){
            return join_size;
        }
        // For example, join_size 5 with 3 ids joined leaves 2.
        return join_size - join_people.length;
    }

}
