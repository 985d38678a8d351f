package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Welvano account endpoints over the user store (Store.users): logins, passwords, the user's
 * profile, tags and products, head-photo requests and the version check; the SMS-code and
 * real-name checks (Validate); the QR login (Business); and WeChat's sns API as a plain stand-in
 * that refuses every code and token.
 * <p>
 * An SMS code is not sent: the stand-in prints the text it would send, and keeps the codes (phone
 * to code) in the system property {@link #SMS_KEY}, where a test reads them.
 */
class AccountApis {
    static final String SMS_KEY = "com.bsnhelper.standin.sms";

    private final Store store;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Phones whose code was checked and not yet used by a registration or password reset. */
    private final Set<String> checkedPhones = ConcurrentHashMap.newKeySet();
    /** QR codes confirmed (qrcode to userId); head-photo requests (userId to the two photos). */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> headRequests = new ConcurrentHashMap<>();
    /** Tags and products by company (the endpoints name the company), seeded from the users. */
    private final Map<String, JSONArray> tags = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> products = new ConcurrentHashMap<>();
    private final AtomicLong lastId = new AtomicLong(100);
    private final SecureRandom random = new SecureRandom();

    AccountApis(Store store) {
        this.store = store;
        System.getProperties().put(SMS_KEY, codes);
        for (JSONObject u : store.users()) {
            String company = u.getString("companyId");
            if (company != null && !company.isEmpty()) {
                tags.computeIfAbsent(company, k -> array(u.getString("tags")));
                products.computeIfAbsent(company, k -> array(u.getString("products")));
            }
        }
    }

    void register(Map<String, StandInServer.Api> apis) {
        apis.put("/WelvaNo/login/loginSystem2.do", this::loginByPassword);
        apis.put("/WelvaNo/linkUser/getUserMoreInfo.do", this::moreInfo);
        apis.put("/WelvaNo/message/unregistAccount.do", this::unregister);
        apis.put("/elinkValidataServer/validataCode/genarateCode.do", this::sendCode);
        apis.put("/elinkValidataServer/validataCode/checkValidataCode.do", this::checkCode);
        apis.put("/elinkValidataServer/validataCode/checkIDCardFromMobile.do", this::checkIdCard);
        apis.put("/businessWeb/qrlogin/access.do", this::qrLogin);
        apis.put("/WelvaNo/login/mobileLoginSystem.do", this::loginByPhone);
        apis.put("/WelvaNo/login/weixinLoginSystem.do", this::loginByWechat);
        apis.put("/WelvaNo/linkUser/weixinRegister.do", this::registerWechat);
        apis.put("/WelvaNo/login/forgetPassword.do", this::forgetPassword);
        apis.put("/WelvaNo/login/updatePassword.do", this::updatePassword);
        apis.put("/WelvaNo/linkUser/setMyUserInfo.do", this::setUserInfo);
        apis.put("/WelvaNo/linkUser/getUserHeadImg.do", this::headImg);
        apis.put("/WelvaNo/linkUser/uploadImg.do", this::headRequest);
        apis.put("/WelvaNo/userInfoV4/addTag.do", req -> add(req, tags, "tagName"));
        apis.put("/WelvaNo/userInfoV4/deleteTag.do", req -> delete(req, tags));
        apis.put("/WelvaNo/userInfoV4/addProduct.do", req -> add(req, products, "title", "content", "imgUrl"));
        apis.put("/WelvaNo/userInfoV4/updateProduct.do", this::updateProduct);
        apis.put("/WelvaNo/userInfoV4/deleteProduct.do", req -> delete(req, products));
        apis.put("/WelvaNo/version/getLatestVersion.do", this::latestVersion);
        for (String p : new String[]{"oauth2/access_token", "oauth2/refresh_token", "auth", "userinfo"}) {
            apis.put("/sns/" + p, this::wechatRefuses);
        }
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
     * mobile: a registered user logs in; an unknown phone whose code was just checked is registered
     * as a guest (isFirst "1", the app opens its first-login welcome); else FAIL.
     */
    private void loginByPhone(Request req) throws IOException {
        String phone = req.param("mobile");
        JSONObject u = store.userByPhone(phone);
        boolean isNew = u == null && phone != null && checkedPhones.remove(phone);
        if (isNew) {
            u = newUser(phone, phone, "");
        }
        if (u == null) {
            req.fail("phone not registered");
            return;
        }
        JSONObject out = login(u);
        out.put("isFirst", isNew ? "1" : "0");
        req.ok(out);
    }

    /**
     * unionid: the user bound to it logs in; none bound answers FAIL (the app asks to bind a phone).
     */
    private void loginByWechat(Request req) throws IOException {
        String unionid = req.param("unionid");
        for (JSONObject u : store.users()) {
            if (unionid != null && !unionid.isEmpty() && unionid.equals(u.getString("unionid"))) {
                req.ok(login(u));
                return;
            }
        }
        req.fail("WeChat not bound");
    }

    /**
     * regMobile + unionid: binds the WeChat account to the phone's user, registering the phone
     * first when it is new (data isNewWeixin "1"); an empty unionid unbinds.
     */
    private void registerWechat(Request req) throws IOException {
        String phone = req.param("regMobile");
        String unionid = req.param("unionid") == null ? "" : req.param("unionid");
        JSONObject u = store.userByPhone(phone);
        if (phone == null || phone.isEmpty() || (u == null && unionid.isEmpty())) {
            req.fail("phone not registered");
            return;
        }
        boolean isNew = u == null;
        if (isNew) {
            u = newUser(phone, req.param("regName"), req.param("weixinImg"));
        }
        u.put("unionid", unionid);
        JSONObject out = new JSONObject(true);
        out.put("isNewWeixin", isNew ? "1" : "0");
        req.ok(out);
    }

    private JSONObject newUser(String phone, String name, String img) {
        JSONObject u = new JSONObject(true);
        u.put("regMobile", phone);
        u.put("passWord", "");
        u.put("regName", name == null ? phone : name);
        u.put("userGrade", "guest");
        u.put("myMobile", phone);
        u.put("imgUrl", img == null ? "" : img);
        u.put("isCIDValid", "0");
        u.put("isVerified", "0");
        return store.addUser(u);
    }

    /**
     * regMobile + newPassword (6-16 characters), after a checked code for that phone.
     */
    private void forgetPassword(Request req) throws IOException {
        String phone = req.param("regMobile");
        String password = req.param("newPassword");
        JSONObject u = store.userByPhone(phone);
        if (u == null) {
            req.fail("phone not registered");
        } else if (password == null || password.length() < 6 || password.length() > 16) {
            req.fail("password must have 6-16 characters");
        } else if (!checkedPhones.remove(phone)) {
            req.fail("check the SMS code first");
        } else {
            u.put("passWord", password);
            req.ok(null);
        }
    }

    /**
     * elinkUserId + oldPassowrd (spelled as the app sends it) + newPassword.
     */
    private void updatePassword(Request req) throws IOException {
        JSONObject u = store.user(req.param("elinkUserId"));
        // ChangePasswordActivity URL-encodes both before the request encodes them again
        String password = req.param("newPassword") == null ? null : URLDecoder.decode(req.param("newPassword"), "UTF-8");
        String old = req.param("oldPassowrd") == null ? null : URLDecoder.decode(req.param("oldPassowrd"), "UTF-8");
        if (u == null || !u.getString("passWord").equals(old)) {
            req.fail("wrong password");
        } else if (password == null || password.length() < 6 || password.length() > 16) {
            req.fail("password must have 6-16 characters");
        } else {
            u.put("passWord", password);
            req.ok(null);
        }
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
        String company = u.getString("companyId");
        boolean inCompany = company != null && !company.isEmpty();
        out.put("tags", inCompany ? tags.computeIfAbsent(company, k -> new JSONArray()).toJSONString() : "[]");
        out.put("products", inCompany ? products.computeIfAbsent(company, k -> new JSONArray()).toJSONString() : "[]");
        req.ok(out);
    }

    /**
     * userId and the whole profile (UserInfoActivity.Key names): every field sent is stored.
     */
    private void setUserInfo(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        if (u == null) {
            req.fail("no such user");
            return;
        }
        for (String k : new String[]{"regName", "aliasName", "imgUrl", "myMobile", "signature", "companyName",
                "address", "addressId"}) {
            if (req.param(k) != null) {
                u.put(k, req.param(k));
            }
        }
        req.ok(null);
    }

    /**
     * userId: data is the user's head image.
     */
    private void headImg(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        if (u == null) {
            req.fail("no such user");
            return;
        }
        req.ok(u.getString("imgUrl") == null ? "" : u.getString("imgUrl"));
    }

    /**
     * refBusinessId + userImgUrl + CIDImgUrl (both required): kept for review, one per user.
     */
    private void headRequest(Request req) throws IOException {
        String head = req.param("userImgUrl");
        String cid = req.param("CIDImgUrl");
        if (store.user(req.param("refBusinessId")) == null || head == null || head.isEmpty() || cid == null
                || cid.isEmpty()) {
            req.fail("both photos are required");
            return;
        }
        JSONObject apply = new JSONObject(true);
        apply.put("userImgUrl", head);
        apply.put("CIDImgUrl", cid);
        headRequests.put(req.param("refBusinessId"), apply);
        req.ok(null);
    }

    /**
     * refCompanyId + the fields: a new item (a tag of 1-5 characters; a product with a title);
     * data is its id.
     */
    private void add(Request req, Map<String, JSONArray> lists, String... fields) throws IOException {
        String company = req.param("refCompanyId");
        String first = req.param(fields[0]);
        if (company == null || company.isEmpty() || first == null || first.trim().isEmpty()
                || (lists == tags && first.length() > 5)) {
            req.fail("invalid " + fields[0]);
            return;
        }
        JSONObject item = new JSONObject(true);
        item.put("id", String.valueOf(lastId.incrementAndGet()));
        for (String f : fields) {
            item.put(f, req.param(f) == null ? "" : req.param(f));
        }
        lists.computeIfAbsent(company, k -> new JSONArray()).add(item);
        req.ok(item.getString("id"));
    }

    private void delete(Request req, Map<String, JSONArray> lists) throws IOException {
        JSONObject item = find(lists, req.param("id"));
        if (item == null) {
            req.fail("no such id");
            return;
        }
        for (JSONArray list : lists.values()) {
            list.remove(item);
        }
        req.ok(null);
    }

    private void updateProduct(Request req) throws IOException {
        JSONObject item = find(products, req.param("id"));
        if (item == null || req.param("title") == null || req.param("title").trim().isEmpty()) {
            req.fail("no such product or no title");
            return;
        }
        for (String f : new String[]{"title", "content", "imgUrl"}) {
            item.put(f, req.param(f) == null ? "" : req.param(f));
        }
        req.ok(null);
    }

    private static JSONObject find(Map<String, JSONArray> lists, String id) {
        for (JSONArray list : lists.values()) {
            for (Object o : list) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONArray array(String json) {
        return json != null && json.startsWith("[") ? JSONArray.parseArray(json) : new JSONArray();
    }

    /**
     * mobile + code (the SMS type): a new 6-digit code for that phone ({code: 1000}).
     */
    private void sendCode(Request req) throws IOException {
        String phone = req.param("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            validate(req, 1001, "手机号码格式不正确");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("stand-in: SMS to " + phone + ": 您的验证码是" + code + "，请勿泄露。");
        validate(req, 1000, "验证码已发送");
    }

    /**
     * mobile + vCode: right and unused answers {code: 100}, and the code is spent.
     */
    private void checkCode(Request req) throws IOException {
        String phone = req.param("mobile");
        String code = req.param("vCode");
        if (phone == null || code == null || !codes.remove(phone, code)) {
            validate(req, 101, "验证码错误");
            return;
        }
        checkedPhones.add(phone);
        validate(req, 100, "验证成功");
    }

    /**
     * mobile + realName + idCard (18 characters: 17 digits and a digit or X; or 15 digits): stores
     * the name and the masked ID and raises a guest to CI ({code: 1000}).
     */
    private void checkIdCard(Request req) throws IOException {
        JSONObject u = store.userByPhone(req.param("mobile"));
        String name = req.param("realName");
        String id = req.param("idCard");
        if (u == null || name == null || name.trim().isEmpty() || id == null
                || !id.matches("\\d{17}[\\dXx]|\\d{15}")) {
            validate(req, 1001, "身份信息不一致");
            return;
        }
        u.put("regName", name);
        u.put("regCID", id.substring(0, 4) + "**********" + id.substring(id.length() - 4));
        u.put("isCIDValid", "1");
        u.put("isVerified", "1");
        if ("guest".equals(u.getString("userGrade"))) {
            u.put("userGrade", "ci");
        }
        validate(req, 1000, "认证成功");
    }

    private static void validate(Request req, int code, String msg) throws IOException {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("msg", msg);
        req.send(200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * mobile + randomStr (the confirming user's session) + qrcode (shown by the other device): a
     * qrcode is confirmed once.
     */
    private void qrLogin(Request req) throws IOException {
        JSONObject u = store.userByPhone(req.param("mobile"));
        String qrcode = req.param("qrcode");
        if (u == null || u.getString("randomStr") == null || !u.getString("randomStr").equals(req.param("randomStr"))) {
            req.fail("登录已失效，请重新登录");
        } else if (qrcode == null || qrcode.isEmpty() || qrLogins.putIfAbsent(qrcode, u.getString("userId")) != null) {
            req.fail("二维码已失效");
        } else {
            req.ok(null);
        }
    }

    /**
     * type + appVersion: the version the stand-in holds (seed "version"); its APK is served from
     * this server with its size; it is mandatory when appVersion is below minVersion.
     */
    private void latestVersion(Request req) throws IOException {
        JSONObject held = store.seed().getJSONObject("version");
        Store.StoredFile apk = store.file(held.getString("apkFile"));
        int app;
        try {
            app = Integer.parseInt(req.param("appVersion"));
        } catch (RuntimeException e) {
            req.fail("appVersion is required");
            return;
        }
        JSONObject out = new JSONObject(true);
        out.put("appVersionID", held.getString("appVersionID"));
        out.put("versionName", held.getString("versionName"));
        out.put("versionNote", held.getString("versionNote"));
        out.put("apkAddress", (req.ex instanceof HttpsExchange ? "https://" : "http://")
                + req.ex.getRequestHeaders().getFirst("Host") + held.getString("apkFile"));
        out.put("apkSize", apk == null ? 0 : apk.data.length);
        out.put("isNecessary", app < held.getIntValue("minVersion") ? "1" : "0");
        req.ok(out);
    }

    /**
     * WeChat's sns API (WeChatUtil): sign-in is not rebuilt, so every code and token is refused
     * with WeChat's error fields.
     */
    private void wechatRefuses(Request req) throws IOException {
        JSONObject out = new JSONObject(true);
        out.put("errcode", req.path().endsWith("access_token") ? 40029 : 40001);
        out.put("errmsg", req.path().endsWith("access_token") ? "invalid code" : "invalid credential");
        req.send(200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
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
