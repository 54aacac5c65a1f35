package com.elvator.shopserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Login, register, SMS codes (printed to the log), passwords, phone binding, the session token,
 * the accredit code, the user's data and the other host's user check. Passwords arrive hashed by
 * the app and are stored and compared as they arrive (case-insensitive).
 */
public class AccountEndpoints implements ShopServer.Endpoints {
    @Override
    public void register(ShopServer server) {
        server.route("api/auth/login.do", this::login);
        server.route("api/auth/weixinlogin.do", this::weixinLogin);
        server.route("api/auth/register.do", this::register);
        server.route("api/auth/verifycode.do", this::sendCode);
        server.route("api/auth/verify.do", r -> {
            if (!r.store().checkSmsCode(r.required("tel"), r.str("vc"), false)) {
                throw Reply.fail(5, "验证码错误！");
            }
            return Reply.ok("验证成功！");
        });
        server.route("api/auth/resetpassword.do", this::resetPassword);
        server.route("api/auth/updatepassword.do", this::updatePassword);
        server.route("api/auth/bind.do", this::bind);
        server.route("api/auth/exit.do", r -> {
            r.login().remove("lastToken");
            return Reply.ok("已退出登录！");
        });
        server.route("api/auth/queryaccreditcode.do", r -> Reply.data(r.store().issueAccreditCode(r.str("token"))));
        server.route("api/user/queryuser.do", r -> Reply.data(view(r.login())));
        server.route("api/user/updateuser.do", this::updateUser);
        server.route("DMAIMiDemo/admin/checkUserExist.do", r -> {
            if (!r.store().object("speakerHost").getJSONArray("loginnames").contains(r.str("loginname"))) {
                throw Reply.fail(404, "用户不存在！");
            }
            return Reply.ok("用户存在");
        });
    }

    /** The user as the app reads it (User), without the password. */
    public static JSONObject view(JSONObject user) {
        JSONObject copy = Store.copy(user);
        copy.remove("password");
        return copy;
    }

    private static Object signIn(Request r, JSONObject user) {
        r.store().newToken(user);
        for (String field : new String[]{"longitude", "latitude"}) {
            if (r.str(field) != null) {
                user.put(field, r.decimal(field, 0));
            }
        }
        if (r.str("umtoken") != null) {
            user.put("umToken", r.str("umtoken"));
        }
        user.put("lastLoginAddress", r.str("address"));
        return Reply.data(view(user), "登录成功！");
    }

    private Object login(Request r) throws ShopServer.ApiException {
        JSONObject user = r.store().userByLoginname(r.required("loginname"));
        if (user == null) {
            throw Reply.fail(2, "账号不存在，请先注册！");
        }
        if (!user.getString("password").equalsIgnoreCase(String.valueOf(r.str("password")))) {
            throw Reply.fail(2, "账号或密码错误！");
        }
        return signIn(r, user);
    }

    private Object weixinLogin(Request r) throws ShopServer.ApiException {
        String weixin = r.required("weixin");
        for (JSONObject user : r.store().table("users")) {
            if (weixin.equals(user.getString("weixin"))) {
                return signIn(r, user);
            }
        }
        JSONObject user = new JSONObject(true);
        user.put("weixin", weixin);
        user.put("nickname", "微信用户");
        user.put("ut", "USER");
        user.put("vs", true);
        return signIn(r, r.store().insert("users", user));
    }

    private Object sendCode(Request r) throws ShopServer.ApiException {
        String tel = r.required("tel");
        String type = r.required("type");
        if (!tel.matches("1\\d{10}")) {
            throw Reply.fail(5, "手机号格式不正确！");
        }
        boolean exists = r.store().userByLoginname(tel) != null;
        if ((type.equals("REGISTER") || type.equals("BIND")) && exists) {
            throw Reply.fail(5, "该手机号已注册！");
        }
        if ((type.equals("REST") || type.equals("LOGIN")) && !exists) {
            throw Reply.fail(5, "该手机号尚未注册！");
        }
        r.store().issueSmsCode(tel, type);
        return Reply.ok("验证码已发送！");
    }

    private Object register(Request r) throws ShopServer.ApiException {
        r.accredit();
        String tel = r.required("loginname");
        if (r.store().userByLoginname(tel) != null) {
            throw Reply.fail(5, "该手机号已注册！");
        }
        if (!r.store().checkSmsCode(tel, r.str("vc"), true)) {
            throw Reply.fail(5, "验证码错误！");
        }
        JSONObject user = new JSONObject(true);
        user.put("loginname", tel);
        user.put("password", r.required("password"));
        user.put("nickname", "用户" + tel.substring(tel.length() - 4));
        user.put("ut", "USER");
        user.put("points", 0);
        user.put("level", 1);
        user.put("vs", true);
        return signIn(r, r.store().insert("users", user));
    }

    private Object resetPassword(Request r) throws ShopServer.ApiException {
        JSONObject user = r.store().userByLoginname(r.required("tel"));
        if (user == null) {
            throw Reply.fail(5, "该手机号尚未注册！");
        }
        if (!r.store().checkSmsCode(r.str("tel"), r.str("vc"), true)) {
            throw Reply.fail(5, "验证码错误！");
        }
        user.put("password", r.required("password"));
        return Reply.ok("密码重置成功！");
    }

    private Object updatePassword(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        if (!String.valueOf(user.getString("password")).equalsIgnoreCase(String.valueOf(r.str("password")))) {
            throw Reply.fail(2, "原密码错误！");
        }
        user.put("password", r.required("newpassword"));
        return Reply.ok("密码修改成功！");
    }

    private Object bind(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        String tel = r.required("tel");
        JSONObject owner = r.store().userByLoginname(tel);
        if (owner != null && owner != user) {
            throw Reply.fail(5, "该手机号已被其他账号绑定！");
        }
        if (!r.store().checkSmsCode(tel, r.str("vc"), true)) {
            throw Reply.fail(5, "验证码错误！");
        }
        user.put("loginname", tel);
        if (r.str("password") != null) {
            user.put("password", r.str("password"));
        }
        return Reply.ok("绑定成功！");
    }

    private Object updateUser(Request r) throws ShopServer.ApiException {
        JSONObject user = r.login();
        r.accredit();
        for (String field : new String[]{"nickname", "name", "alipayAccount"}) {
            if (r.str(field) != null) {
                user.put(field, r.str(field));
            }
        }
        return Reply.data(view(user), "修改成功！");
    }
}
