package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The personal centre's user lists: the team, the users the logged-in user referred. */
public class UserCenterEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/user/queryuserlist.do", r -> {
            JSONObject me = r.login();
            List<JSONObject> team = new ArrayList<>();
            for (JSONObject user : r.store().table("users")) {
                if (user.getIntValue("referrer") == me.getIntValue("id")) {
                    team.add(AccountEndpoints.view(user));
                }
            }
            return Reply.page(r, Criteria.select(r, "users", team));
        });
    }
}
