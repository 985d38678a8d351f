package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * The Welvano account endpoints over the user store (Store.users): logins and the user's profile.
 */
class AccountApis {
    private final Store store;

    AccountApis(Store store) {
        this.store = store;
    }

    void register(Map<String, StandInServer.Api> apis) {
        apis.put("/WelvaNo/login/loginSystem2.do", this::loginByPassword);
        apis.put("/WelvaNo/linkUser/getUserMoreInfo.do", this::moreInfo);
        apis.put("/WelvaNo/message/unregistAccount.do", this::unregister);
    }

    /**
     * regMobile + passWord; a wrong pair answers FAIL (the app shows "wrong user name or password").
     */
    private void loginByPassword(Request req) throws IOException {
        JSONObject u = store.userByPhone(req.param("regMobile"));
        if (u == null || !u.getString("passWord").equals(req.param("passWord"))) {
            req.fail("wrong phone or password");
            return;
        }
        req.ok(login(u));
    }

    /**
     * A new session: a new randomStr (the chat socket checks MD5 of it), answered as YL_User.
     */
    static JSONObject login(JSONObject u) {
        u.put("randomStr", UUID.randomUUID().toString().replace("-", ""));
        JSONObject out = new JSONObject(true);
        out.put("Id", u.getString("userId"));
        out.put("RefBusinessId", u.getString("userId"));
        out.put("RegMobile", u.getString("regMobile"));
        out.put("RegName", u.getString("regName"));
        out.put("AliasName", u.getString("aliasName"));
        out.put("UserGrade", u.getString("userGrade"));
        out.put("CompanyId", u.getString("companyId"));
        out.put("CompanyName", u.getString("companyName"));
        out.put("ImgUrl", u.getString("imgUrl"));
        out.put("unionid", u.getString("unionid"));
        out.put("randomStr", u.getString("randomStr"));
        return out;
    }

    /**
     * businessId: the user's profile, every field that LoginUtil.analyticalMoreInfo reads.
     */
    private void moreInfo(Request req) throws IOException {
        JSONObject u = store.user(req.param("businessId"));
        if (u == null) {
            req.fail("no such user");
            return;
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"address", "addressId", "aliasName", "companyName", "companyStatus", "imgUrl",
                "isCIDValid", "isVerified", "myMobile", "reason", "regCID", "regMobile", "tags", "products", "regName",
                "signature", "userGrade", "userId"}) {
            String v = u.getString(k);
            out.put(k, v == null ? "" : v);
        }
        req.ok(out);
    }

    /**
     * Drops the user's pending push messages (none are kept here): known users answer OK.
     */
    private void unregister(Request req) throws IOException {
        if (store.user(req.param("userId")) == null) {
            req.fail("no such user");
            return;
        }
        req.ok(null);
    }
}
