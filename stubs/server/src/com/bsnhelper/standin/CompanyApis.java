package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Welvano company endpoints: companies (data/company.json, which also adds its users to the user
 * store), their affairs (join requests, signature changes, create requests) and members. A member is
 * a user of the store whose companyId is the company's and whose userGrade is boss or bm. A created
 * company stays pending (status "0") until it is approved; only approved companies are found or
 * joined. Joining costs the user one of ten tries a day. A join request is pushed to the boss
 * (companyIssues); its approval and an unbinding to the member (companyAnno, cType approve or unbind).
 */
class CompanyApis {
    static final int JOIN_TRIES_A_DAY = 10;
    static final int AFFAIRS_PAGE = 30;

    private final Store store;
    private final ChatSocket socket;
    private final Map<String, JSONObject> companies = new ConcurrentHashMap<>();
    private final List<JSONObject> affairs = new ArrayList<>();
    /** userId -> "yyyyMMdd:count" of join requests. */
    private final Map<String, String> joinTries = new ConcurrentHashMap<>();
    private final JSONArray registry;
    private final JSONArray aliases;
    private final AtomicLong lastId = new AtomicLong(9000);
    private final AtomicLong lastTime = new AtomicLong();

    CompanyApis(Store store, ChatSocket socket) throws IOException {
        this.store = store;
        this.socket = socket;
        JSONObject data = store.data("company");
        for (Object o : data.getJSONArray("companies")) {
            JSONObject c = (JSONObject) o;
            companies.put(c.getString("companyId"), c);
        }
        for (Object o : data.getJSONArray("users")) {
            store.addUser((JSONObject) o);
        }
        registry = data.getJSONArray("registry");
        aliases = data.getJSONArray("aliases");
    }

    void register(Map<String, StandInServer.Api> apis) {
        // the to-do count of the affairs still open in the boss's company
        ShellApis.COUNTERS.put("affairNum", this::openAffairs);
        String p = "/WelvaNo/company/";
        apis.put(p + "enterCompanyManager.do", this::enterCompanyManager);
        apis.put(p + "leaveCompany.do", req -> leave(req, false));
        apis.put(p + "unBindPort.do", req -> leave(req, true));
        apis.put(p + "commitCorporatAffair.do", this::commitAffair);
        apis.put(p + "getCorporatAffairs.do", this::getAffairs);
        apis.put(p + "handleCorporatAffairs.do", this::handleAffair);
        apis.put(p + "bindPort.do", this::bindPort);
        apis.put(p + "updateAliasName.do", this::updateAliasName);
        apis.put(p + "checkIsCreate.do", this::checkIsCreate);
        apis.put(p + "searchCompany.do", this::search);
        apis.put(p + "revokeCreatedCompany.do", this::revoke);
        apis.put(p + "becomeCompanyMember.do", this::join);
        apis.put(p + "companyApprove.do", this::create);
        apis.put(p + "tianyancha.do", this::tianyancha);
        apis.put(p + "getAliasNames.do", this::getAliasNames);
    }

    /** The approved company that the user is a member of, or null. */
    private JSONObject companyOf(JSONObject u) {
        if (u == null || !("boss".equals(u.getString("userGrade")) || "bm".equals(u.getString("userGrade")))) {
            return null;
        }
        JSONObject c = companies.get(String.valueOf(u.getString("companyId")));
        return c != null && "1".equals(c.getString("status")) ? c : null;
    }

    /** The members, the boss first. */
    private List<JSONObject> members(JSONObject c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : store.users()) {
            if (companyOf(u) == c) list.add(u);
        }
        list.sort(Comparator.comparing((JSONObject u) -> !"boss".equals(u.getString("userGrade")))
                .thenComparing(u -> Long.parseLong(u.getString("userId"))));
        return list;
    }

    private static JSONObject member(JSONObject u, boolean withMobile) {
        JSONObject m = new JSONObject(true);
        m.put("userId", u.getString("userId"));
        m.put("userName", u.getString("regName"));
        m.put("aliasName", u.getString("aliasName"));
        m.put("imgUrl", u.getString("imgUrl"));
        m.put("userGrade", u.getString("userGrade"));
        m.put("companyId", u.getString("companyId"));
        if (withMobile) m.put("regMobile", u.getString("regMobile"));
        return m;
    }

    /** Makes the user a member of the company (staff unless boss), or no member when c is null. */
    private static void setCompany(JSONObject u, JSONObject c, String grade, String alias, String status) {
        u.put("userGrade", grade);
        u.put("companyId", c == null ? "" : c.getString("companyId"));
        u.put("companyName", c == null ? "" : c.getString("companyName"));
        u.put("companyStatus", status);
        u.put("aliasName", alias);
    }

    private long now() {
        return lastTime.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
    }

    private synchronized JSONObject addAffair(JSONObject u, String companyId, int type, String comment) {
        JSONObject a = new JSONObject(true);
        a.put("id", String.valueOf(lastId.incrementAndGet()));
        a.put("refCompanyId", companyId);
        a.put("userId", u.getString("userId"));
        a.put("regName", u.getString("regName"));
        a.put("imgUrl", u.getString("imgUrl"));
        a.put("applyType", type);
        a.put("comment", comment);
        a.put("isApproved", 0);
        a.put("isDeleted", 0);
        a.put("isRead", 0);
        a.put("updatedAt", now());
        affairs.add(a);
        return a;
    }

    private synchronized JSONObject affair(String id) {
        for (JSONObject a : affairs) {
            if (a.getString("id").equals(id)) return a;
        }
        return null;
    }

    private synchronized int openAffairs(String userId) {
        JSONObject u = store.user(userId);
        if (u == null || !"boss".equals(u.getString("userGrade"))) return 0;
        int n = 0;
        for (JSONObject a : affairs) {
            if (String.valueOf(u.getString("companyId")).equals(a.getString("refCompanyId"))
                    && a.getIntValue("isApproved") == 0 && a.getIntValue("isDeleted") == 0) n++;
        }
        return n;
    }

    /** The user's join (0) or create (2) request that is still open, or null. */
    private synchronized JSONObject openRequest(String userId) {
        for (JSONObject a : affairs) {
            if (a.getString("userId").equals(userId) && a.getIntValue("applyType") != 1
                    && a.getIntValue("isApproved") == 0 && a.getIntValue("isDeleted") == 0) return a;
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** userId: the user's company, boss first; isStaff "0" when the user belongs to none. */
    private void enterCompanyManager(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        if (u == null) {
            req.fail("no such user");
            return;
        }
        JSONObject c = companyOf(u);
        JSONObject out = new JSONObject(true);
        JSONArray info = new JSONArray();
        out.put("companyId", c == null ? "" : c.getString("companyId"));
        out.put("companyName", c == null ? "" : c.getString("companyName"));
        out.put("isBoss", c != null && "boss".equals(u.getString("userGrade")) ? "1" : "0");
        out.put("isStaff", c == null ? "0" : "1");
        if (c != null) {
            for (JSONObject m : members(c)) info.add(member(m, false));
        }
        out.put("companyInfo", info);
        req.ok(out);
    }

    /** userId leaves (leaveCompany) or is unbound (unBindPort, told so): back to a citizen; a boss cannot. */
    private void leave(Request req, boolean unbind) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        JSONObject c = companyOf(u);
        if (c == null || "boss".equals(u.getString("userGrade"))) {
            req.fail("not a staff member");
            return;
        }
        setCompany(u, null, "ci", "", "");
        if (unbind) anno(u, c, "unbind");
        req.ok(null);
    }

    /** Tells the member (companyAnno) that the boss approved or unbound them; they log in again. */
    private void anno(JSONObject u, JSONObject c, String cType) {
        JSONObject v = new JSONObject();
        v.put("cType", cType);
        socket.notice(u.getString("userId"), members(c).get(0).getString("userId"), "", c.getString("companyName"),
                "companyAnno", v.toJSONString());
    }

    /** A member asks for a change (type 1: the company signature, comment) for the boss to approve. */
    private void commitAffair(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        JSONObject c = companyOf(u);
        if (c == null || !c.getString("companyId").equals(req.param("companyId"))) {
            req.fail("not a member of this company");
        } else if (!"1".equals(req.param("type")) || empty(req.param("comment"))) {
            req.fail("empty comment");
        } else {
            req.ok(addAffair(u, c.getString("companyId"), 1, req.param("comment")));
        }
    }

    /** companyId, timestamp: 30 affairs a page, newest first, older than timestamp ("0": from the newest). */
    private void getAffairs(Request req) throws IOException {
        long before = empty(req.param("timestamp")) ? 0 : Long.parseLong(req.param("timestamp"));
        List<JSONObject> page = new ArrayList<>();
        synchronized (this) {
            for (int i = affairs.size() - 1; i >= 0 && page.size() < AFFAIRS_PAGE; i--) {
                JSONObject a = affairs.get(i);
                if (a.getString("refCompanyId").equals(req.param("companyId"))
                        && (before == 0 || a.getLongValue("updatedAt") < before)) page.add(a);
            }
        }
        JSONObject out = new JSONObject();
        out.put("affairs", page);
        req.ok(out);
    }

    /** affairId, status "1": approves; a join request makes the user staff, a signature request sets it. */
    private void handleAffair(Request req) throws IOException {
        JSONObject a = affair(req.param("affairId"));
        if (a == null || a.getIntValue("isApproved") != 0 || a.getIntValue("isDeleted") != 0) {
            req.fail("该事务已处理");
            return;
        }
        if (!"1".equals(req.param("status"))) {
            req.fail("unknown status");
            return;
        }
        JSONObject c = companies.get(a.getString("refCompanyId"));
        JSONObject u = store.user(a.getString("userId"));
        if (a.getIntValue("applyType") == 0) {
            if (companyOf(u) != null) {
                req.fail("该用户已加入其他公司");
                return;
            }
            setCompany(u, c, "bm", a.getString("comment"), "1");
            anno(u, c, "approve");
        } else if (a.getIntValue("applyType") == 1) {
            c.put("signature", a.getString("comment"));
        }
        a.put("isApproved", 1);
        req.ok(a);
    }

    /** mobile, companyId: the user with that phone becomes staff (an administrator) of the company. */
    private void bindPort(Request req) throws IOException {
        JSONObject u = store.userByPhone(req.param("mobile"));
        JSONObject c = companies.get(String.valueOf(req.param("companyId")));
        if (u == null) {
            req.fail("该手机号未注册");
        } else if (c == null || !"1".equals(c.getString("status"))) {
            req.fail("no such company");
        } else if (companyOf(u) != null) {
            req.fail("该用户已加入公司");
        } else {
            setCompany(u, c, "bm", "", "1");
            req.ok(member(u, false));
        }
    }

    /** userId, newAliasName: a member's title, 1 to 16 characters. */
    private void updateAliasName(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        String name = req.param("newAliasName");
        if (companyOf(u) == null) {
            req.fail("not a member");
        } else if (empty(name) || name.length() > 16) {
            req.fail("title must be 1 to 16 characters");
        } else {
            u.put("aliasName", name);
            req.ok(null);
        }
    }

    /** userId: isApply "1" with the affairId and applyType of the user's open request, else "0". */
    private void checkIsCreate(Request req) throws IOException {
        if (store.user(req.param("userId")) == null) {
            req.fail("no such user");
            return;
        }
        JSONObject a = openRequest(req.param("userId"));
        JSONObject out = new JSONObject(true);
        out.put("affairId", a == null ? "" : a.getString("id"));
        out.put("isApply", a == null ? "0" : "1");
        out.put("applyType", a == null ? "" : a.getString("applyType"));
        req.ok(out);
    }

    /** searchText: approved companies whose name or boss's name holds the text, with their members. */
    private void search(Request req) throws IOException {
        String text = req.param("searchText") == null ? "" : req.param("searchText").trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        if (!text.isEmpty()) {
            for (JSONObject c : companies.values()) {
                List<JSONObject> members = members(c);
                boolean bossMatches = !members.isEmpty() && "boss".equals(members.get(0).getString("userGrade"))
                        && members.get(0).getString("regName").toLowerCase(Locale.ROOT).contains(text);
                if ("1".equals(c.getString("status")) && !members.isEmpty()
                        && (c.getString("companyName").toLowerCase(Locale.ROOT).contains(text) || bossMatches)) {
                    JSONObject r = new JSONObject(true);
                    r.put("companyId", c.getString("companyId"));
                    r.put("companyName", c.getString("companyName"));
                    JSONArray info = new JSONArray();
                    for (JSONObject m : members) info.add(member(m, true));
                    r.put("memberInfo", info);
                    result.add(r);
                }
            }
        }
        JSONObject out = new JSONObject();
        out.put("searchResult", result);
        req.ok(out);
    }

    /** affairId: withdraws the user's open join or create request; a pending company goes with it. */
    private void revoke(Request req) throws IOException {
        JSONObject a = affair(req.param("affairId"));
        if (a == null || a.getIntValue("isApproved") != 0 || a.getIntValue("isDeleted") != 0) {
            req.fail("no open request");
            return;
        }
        a.put("isDeleted", 1);
        if (a.getIntValue("applyType") == 2) {
            companies.remove(a.getString("refCompanyId"));
            JSONObject u = store.user(a.getString("userId"));
            if (u != null) u.put("companyStatus", "");
        }
        req.ok(null);
    }

    /**
     * userId asks to join companyId as aliasName (card photo imgPath), vouched for by the member
     * with selectMobile, whose last four digits are code. Ten tries a day, refused ones included.
     */
    private void join(Request req) throws IOException {
        String userId = req.param("userId");
        JSONObject u = store.user(userId);
        if (u == null) {
            req.fail("no such user");
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String[] tries = joinTries.getOrDefault(userId, day + ":0").split(":");
        int count = tries[0].equals(day) ? Integer.parseInt(tries[1]) + 1 : 1;
        joinTries.put(userId, day + ":" + count);
        JSONObject c = companies.get(String.valueOf(req.param("companyId")));
        String mobile = req.param("selectMobile");
        JSONObject verifier = store.userByPhone(mobile);
        if (count > JOIN_TRIES_A_DAY) {
            req.fail("今日请求次数已经超过10次，请明天再试");
        } else if (empty(req.param("aliasName"))) {
            req.fail("请填写您的职位");
        } else if (c == null || !"1".equals(c.getString("status"))) {
            req.fail("该公司不存在");
        } else if (companyOf(u) != null || openRequest(userId) != null) {
            req.fail("您已加入公司或有未处理的申请");
        } else if (verifier == null || companyOf(verifier) != c) {
            req.fail("认证人不是该公司成员");
        } else if (req.param("code") == null || !mobile.endsWith(req.param("code")) || req.param("code").length() != 4) {
            req.fail("认证人手机后四位不正确");
        } else {
            JSONObject a = addAffair(u, c.getString("companyId"), 0, req.param("aliasName").trim());
            a.put("cardImg", req.param("imgPath"));
            // the boss is told (companyIssues: the request waits in the company's affairs)
            socket.notice(members(c).get(0).getString("userId"), userId, "", u.getString("regName"), "companyIssues", a.getString("id"));
            req.ok(a);
        }
    }

    /** companyName, desc, imgUrls, aliasName, userId: a new company, pending until approved. */
    private void create(Request req) throws IOException {
        JSONObject u = store.user(req.param("userId"));
        String name = req.param("companyName");
        if (u == null) {
            req.fail("no such user");
        } else if (empty(name) || empty(req.param("desc")) || empty(req.param("imgUrls")) || empty(req.param("aliasName"))) {
            req.fail("请将信息填写完整");
        } else if (companyOf(u) != null || openRequest(u.getString("userId")) != null) {
            req.fail("您已加入公司或有未处理的申请");
        } else if (companyNamed(name.trim()) != null) {
            req.fail("该公司已存在");
        } else {
            JSONObject c = new JSONObject(true);
            c.put("companyId", String.valueOf(lastId.incrementAndGet()));
            c.put("companyName", name.trim());
            c.put("desc", req.param("desc"));
            c.put("imgUrls", req.param("imgUrls"));
            c.put("status", "0");
            c.put("bossId", u.getString("userId"));
            c.put("signature", "");
            companies.put(c.getString("companyId"), c);
            JSONObject a = addAffair(u, c.getString("companyId"), 2, req.param("aliasName"));
            u.put("companyStatus", "0");
            req.ok(a);
        }
    }

    private JSONObject companyNamed(String name) {
        for (JSONObject c : companies.values()) {
            if (c.getString("companyName").equalsIgnoreCase(name)) return c;
        }
        return null;
    }

    /** companyName: registered company names (data/company.json "registry") holding the text. */
    private void tianyancha(Request req) throws IOException {
        String text = req.param("companyName") == null ? "" : req.param("companyName").trim().toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (Object n : registry) {
            if (!text.isEmpty() && n.toString().toLowerCase(Locale.ROOT).contains(text)) {
                JSONObject o = new JSONObject();
                o.put("name", n);
                out.add(o);
            }
        }
        req.ok(out);
    }

    /** The job titles by category (data/company.json "aliases"). */
    private void getAliasNames(Request req) throws IOException {
        req.ok(aliases);
    }
}
