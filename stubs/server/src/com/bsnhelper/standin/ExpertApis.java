package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The YueServer expert and trip endpoints (stand-in): experts (seeded from data/expert.json, each
 * tied to a user of the user store or with a name of its own), their common addresses and
 * evaluations, and trips. A trip moves through the app's AppointStatus codes: 1 waits for the
 * expert, 2 waits for the customer to choose an option and pay, 3 paid (waits for the meeting),
 * 4 met (waits for the evaluation), 5 evaluated, 6 cancelled by the customer, 7 refunded by the
 * expert, 8 rejected by the expert, 9 cancelled by the expert before payment. Each step's deadline
 * (progressTime) passing moves the trip on when it is next read (1 -> 8, 2 -> 6, 3 -> 4, 4 -> 5).
 * The trip's goods (ADD_YUE_TRIP) are kept here; BUY_TRIP_GOODS opens the wallet's purchase order
 * (Wallets), whose payment moves the trip from 2 to 3. The platform holds the payment until the
 * meeting is confirmed (3 -> 4), which pays the expert; the refund (3 -> 7) returns it to the customer.
 * Each move is pushed to the other side (both, when a deadline moved it) as an ExpertPOST notice.
 */
class ExpertApis {
    static final long DAY = 24L * 3600 * 1000;
    /** The sender of the trip notices: the app's "约企消息" chat. */
    static final String YUE_NOTICES = "77777";
    private static final int PAGE = 10;
    private final Store store;
    private final ChatSocket socket;
    private final Map<String, JSONObject> experts = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> trips = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> goods = new ConcurrentHashMap<>();
    /** userId -> tripChangeState bits: 1 a trip as customer changed, 2 a trip as expert changed */
    private final Map<String, Integer> changed = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(5000);

    ExpertApis(Store store, ChatSocket socket) throws IOException {
        this.store = store;
        this.socket = socket;
        for (Object o : store.data("expert").getJSONArray("experts")) {
            JSONObject e = (JSONObject) o;
            e.put("approvalStatus", 1);
            e.put("activateState", 1);
            e.putIfAbsent("businessId", "");   // an expert with no user of the store
            JSONArray addrs = e.containsKey("addrs") ? e.getJSONArray("addrs") : new JSONArray();
            for (Object a : addrs) {
                ((JSONObject) a).put("addrId", next());
            }
            e.put("addrs", addrs);
            e.put("evaluations", new JSONArray());
            experts.put(e.getString("expertId"), e);
        }
    }

    void register(Map<String, StandInServer.Api> apis) {
        // the to-do count of trips changed since the user last read their trip list (a side each)
        ShellApis.COUNTERS.put("activityCount", user -> Integer.bitCount(changed.getOrDefault(user, 0)));
        String y = "/yueServer";
        apis.put(y + "/expert/enterRewardQuestion.do", this::enter);
        apis.put(y + "/expert/getRecommendedExpertModelList.do", this::recommended);
        apis.put(y + "/expert/getExpertModelList.do", this::search);
        apis.put(y + "/expert/getExpertModel.do", this::expert);
        apis.put(y + "/expert/addExpert.do", r -> saveExpert(r, true));
        apis.put(y + "/expert/editExpert.do", r -> saveExpert(r, false));
        apis.put(y + "/expert/isAcceptAppointment.do", this::accepting);
        apis.put(y + "/expertaddr/getExpertaddrList.do", this::addrs);
        apis.put(y + "/expertaddr/addOrEditExpertaddr.do", this::saveAddr);
        apis.put(y + "/expertaddr/deleteExpertaddr.do", this::deleteAddr);
        apis.put(y + "/expertEvaluaTion/getEvaluationByExpertId.do", this::evaluations);
        apis.put(y + "/expertEvaluaTion/addEvaluaTion.do", this::evaluate);
        apis.put(y + "/trip/addTrip.do", this::addTrip);
        apis.put(y + "/trip/getTripById.do", this::trip);
        apis.put(y + "/trip/getTripByAppointmentId.do", r -> tripList(r, "appointmentId", r.param("appointmentId"), 1));
        apis.put(y + "/trip/getTripByExpertId.do", r -> tripList(r, "expertId", r.param("expertId"), 2));
        apis.put(y + "/trip/updateOfStatus.do", this::updateStatus);
        apis.put(y + "/trip/getMyPushRespond.do", this::options);
        apis.put(y + "/trip/saveRespond.do", this::saveOption);
        apis.put(y + "/trip/updatePushRespond.do", this::updateOption);
        apis.put(y + "/trip/addYueTrip.do", this::addGoods);
        apis.put(y + "/trip/buyTripGoods.do", this::buyGoods);
        apis.put(y + "/trip/refund.do", this::refund);
    }

    private String next() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- experts

    private JSONObject expertOfUser(String userId) {
        for (JSONObject e : experts.values()) {
            if (userId != null && userId.equals(e.getString("businessId"))) {
                return e;
            }
        }
        return null;
    }

    /** The expert as ExpertInfoModel: name and head image from the user store where there is a user. */
    private JSONObject expertView(JSONObject e) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> f : e.entrySet()) {
            if (!f.getKey().equals("evaluations")) {
                out.put(f.getKey().equals("addrs") ? "expertAddrList" : f.getKey(), f.getValue());
            }
        }
        JSONObject u = store.user(e.getString("businessId"));
        if (u != null) {
            out.put("name", u.getString("regName"));
            out.put("headImgUrl", u.getString("imgUrl"));
        }
        return out;
    }

    /** userId: whether the user applied (isApply 1), the review state, and which trip lists changed. */
    private void enter(Request req) throws IOException {
        String userId = req.param("userId");
        if (store.user(userId) == null) {
            req.fail("no such user");
            return;
        }
        JSONObject e = expertOfUser(userId);
        JSONObject out = new JSONObject(true);
        out.put("isApply", e == null ? 0 : 1);
        out.put("approvalStatus", e == null ? 0 : e.getIntValue("approvalStatus"));
        out.put("activateState", e == null ? 0 : e.getIntValue("activateState"));
        out.put("expertId", e == null ? "" : e.getString("expertId"));
        out.put("tripChangeState", changed.getOrDefault(userId, 0));
        req.ok(out);
    }

    private List<JSONObject> approved() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : experts.values()) {
            if (e.getIntValue("approvalStatus") == 1) {
                list.add(expertView(e));
            }
        }
        list.sort(Comparator.comparing((JSONObject e) -> -e.getIntValue("grade"))
                .thenComparing(e -> -e.getIntValue("meetingsNum")).thenComparing(e -> e.getString("expertId")));
        return list;
    }

    /** The best graded experts who accept appointments, ten of them. */
    private void recommended(Request req) throws IOException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : approved()) {
            if (e.getIntValue("workingState") == 1 && list.size() < PAGE) {
                list.add(e);
            }
        }
        req.ok(list);
    }

    /** keyWords in the name, position, introduction, field or place; ten a page (page from 1), dataNum the total. */
    private void search(Request req) throws IOException {
        String key = req.param("keyWords") == null ? "" : req.param("keyWords").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject e : approved()) {
            String text = (e.getString("name") + " " + e.getString("companyPosition") + " " + e.getString("introduction")
                    + " " + e.getString("specializesField") + " " + e.getString("appointmentAddress")).toLowerCase(Locale.ROOT);
            if (text.contains(key)) {
                found.add(e);
            }
        }
        req.reply(Request.OK, "", page(found, req.param("page")), found.size());
    }

    private static <T> List<T> page(List<T> all, String page) {
        int p = Math.max(1, empty(page) ? 1 : Integer.parseInt(page.trim()));
        return all.subList(Math.min(all.size(), (p - 1) * PAGE), Math.min(all.size(), p * PAGE));
    }

    /** expertId, else the userId's own expert record. */
    private void expert(Request req) throws IOException {
        JSONObject e = empty(req.param("expertId")) ? expertOfUser(req.param("userId")) : experts.get(req.param("expertId"));
        if (e == null) {
            req.fail("no such expert");
            return;
        }
        req.ok(expertView(e));
    }

    /**
     * The application (add: a user without an expert record, or whose application failed) or the
     * profile edit (expertId, the user's own; an empty field keeps its value). Every field is
     * needed to apply; the plain review here passes a complete application at once.
     */
    private void saveExpert(Request req, boolean add) throws IOException {
        String userId = req.param("userId");
        JSONObject e = expertOfUser(userId);
        String[] keys = {"introduction", "specializesField", "appointmentAddress", "estimatedTime", "backgroundImgUrl"};
        if (store.user(userId) == null) {
            req.fail("当前用户信息有误,请重新登录");
            return;
        }
        if (add) {
            if (e != null && e.getIntValue("approvalStatus") != 2) {
                req.fail("已申请");
                return;
            }
            for (String k : keys) {
                if (empty(req.param(k))) {
                    req.fail("请完善信息");
                    return;
                }
            }
            if (e == null) {
                e = new JSONObject(true);
                e.put("expertId", next());
                e.put("businessId", userId);
                e.put("grade", 1);
                e.put("meetingsNum", 0);
                e.put("totalPrice", 100);
                e.put("workingState", 1);
                e.put("addrs", new JSONArray());
                e.put("evaluations", new JSONArray());
                experts.put(e.getString("expertId"), e);
            }
            e.put("approvalStatus", 1);
            e.put("activateState", 1);
        } else if (e == null || !e.getString("expertId").equals(req.param("expertId"))) {
            req.fail("no such expert");
            return;
        }
        for (String k : keys) {
            if (!empty(req.param(k))) {
                e.put(k, k.equals("estimatedTime") ? (Object) Long.parseLong(req.param(k).trim()) : req.param(k).trim());
            }
        }
        req.ok(e.getString("expertId"));
    }

    /** The expert's own switch: workingState "1" accepts appointments, "0" stops (stored as 2). */
    private JSONObject ownExpert(Request req) {
        JSONObject e = experts.get(String.valueOf(req.param("expertId")));
        return e != null && e.getString("businessId") != null && e.getString("businessId").equals(req.param("userId")) ? e : null;
    }

    private void accepting(Request req) throws IOException {
        JSONObject e = ownExpert(req);
        String state = req.param("workingState");
        if (e == null || !("1".equals(state) || "0".equals(state))) {
            req.fail("设置失败");
            return;
        }
        e.put("workingState", "1".equals(state) ? 1 : 2);
        req.ok(state);
    }

    private void addrs(Request req) throws IOException {
        JSONObject e = experts.get(String.valueOf(req.param("expertId")));
        if (e == null) {
            req.fail("no such expert");
            return;
        }
        req.ok(e.getJSONArray("addrs"));
    }

    /** expertAddrId "" adds an address, else edits that one; address and coordinates are needed. */
    private void saveAddr(Request req) throws IOException {
        JSONObject e = ownExpert(req);
        if (e == null || empty(req.param("address")) || empty(req.param("locationLat")) || empty(req.param("locationLng"))) {
            req.fail("添加地址失败");
            return;
        }
        JSONObject a = findAddr(e, req.param("expertAddrId"));
        if (a == null) {
            if (!empty(req.param("expertAddrId"))) {
                req.fail("no such address");
                return;
            }
            a = new JSONObject(true);
            a.put("addrId", next());
            e.getJSONArray("addrs").add(a);
        }
        a.put("address", req.param("address").trim());
        a.put("locationLat", Double.parseDouble(req.param("locationLat")));
        a.put("locationLng", Double.parseDouble(req.param("locationLng")));
        req.ok(a.getString("addrId"));
    }

    private static JSONObject findAddr(JSONObject e, String addrId) {
        for (Object o : e.getJSONArray("addrs")) {
            if (((JSONObject) o).getString("addrId").equals(addrId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void deleteAddr(Request req) throws IOException {
        JSONObject e = ownExpert(req);
        JSONObject a = e == null ? null : findAddr(e, req.param("expertAddrId"));
        if (a == null) {
            req.fail("删除失败");
            return;
        }
        e.getJSONArray("addrs").remove(a);
        req.ok(null);
    }

    private void evaluations(Request req) throws IOException {
        JSONObject e = experts.get(String.valueOf(req.param("expertId")));
        if (e == null) {
            req.fail("no such expert");
            return;
        }
        List<Object> list = new ArrayList<>(e.getJSONArray("evaluations"));
        java.util.Collections.reverse(list);
        req.ok(page(list, req.param("page")));
    }

    // ---------------------------------------------------------------- trips

    /**
     * Booking: the customer (appointmentId, real-name checked) asks an approved expert who accepts
     * appointments and is not the customer; question and introduction are needed. The new trip
     * waits a day for the expert.
     */
    private void addTrip(Request req) throws IOException {
        JSONObject u = store.user(req.param("appointmentId"));
        JSONObject e = experts.get(String.valueOf(req.param("expertId")));
        String fail = u == null ? "当前用户信息有误,请重新登录"
                : !"1".equals(u.getString("isCIDValid")) ? "请先实名认证"
                : e == null || e.getIntValue("approvalStatus") != 1 ? "大匠不存在"
                : e.getIntValue("workingState") != 1 ? "大匠暂不接受预约"
                : u.getString("userId").equals(e.getString("businessId")) ? "不能预约自己"
                : empty(req.param("question")) || empty(req.param("introduction")) ? "请完善信息" : null;
        if (fail != null) {
            req.fail(fail);
            return;
        }
        JSONObject t = new JSONObject(true);
        t.put("id", next());
        t.put("appointmentId", u.getString("userId"));
        t.put("expertId", e.getString("expertId"));
        t.put("question", req.param("question").trim());
        t.put("introduction", req.param("introduction").trim());
        t.put("price", e.getDoubleValue("totalPrice"));
        t.put("createdAt", System.currentTimeMillis());
        t.put("chatId", "trip_" + t.getString("id"));
        t.put("options", new JSONArray());
        trips.put(t.getString("id"), t);
        move(t, 1, 0);
        req.ok(t.getString("id"));
    }

    private void move(JSONObject t, int status, int confirmStatus) {
        move(t, status, confirmStatus, false);
    }

    /** Sets the status (and its deadline), marks the change for both sides and tells the other one. */
    private void move(JSONObject t, int status, int confirmStatus, boolean deadline) {
        long now = System.currentTimeMillis();
        t.put("trIpStatus", status);
        t.put("confirmStatus", confirmStatus);
        t.put("updateAt", now);
        t.put("progressTime", status == 1 || status == 2 ? now + DAY
                : status == 3 ? t.getLongValue("appointmentTime") + DAY : status == 4 ? now + 7 * DAY : 0);
        if (status == 4) {
            JSONObject e = experts.get(t.getString("expertId"));
            e.put("meetingsNum", e.getIntValue("meetingsNum") + 1);
        }
        String expertUser = experts.get(t.getString("expertId")).getString("businessId");
        if ((status == 4 || status == 7) && !empty(t.getString("payCode"))) {
            release(t, status == 4 ? expertUser : t.getString("appointmentId"), empty(expertUser) ? t.getString("appointmentId") : expertUser);
        }
        changed.merge(t.getString("appointmentId"), 1, (a, b) -> a | b);
        if (!empty(expertUser)) {
            changed.merge(expertUser, 2, (a, b) -> a | b);
        }
        // the expert sends the options (2), confirms the meeting (3 with 1), refunds, rejects or cancels (7, 8, 9)
        boolean byExpert = status == 2 || status >= 7 || status == 3 && confirmStatus == 1;
        if (byExpert || deadline) {
            tell(t, t.getString("appointmentId"), "user");
        }
        if ((!byExpert || deadline) && !empty(expertUser)) {
            tell(t, expertUser, "expert");
        }
    }

    /** ExpertPOST IntoTrip to one side of the trip (role user or expert): their open trip screen reloads. */
    private void tell(JSONObject t, String to, String role) {
        JSONObject v = new JSONObject(true);
        v.put("action", "IntoTrip");
        v.put("role", role);
        v.put("tripId", t.getString("id"));
        socket.notice(to, YUE_NOTICES, YUE_NOTICES + "_" + to, "预约行程状态有更新", "ExpertPOST", v.toJSONString());
    }

    /** The trip's payment, held since it was paid, goes to the expert's user or back to the customer (to). */
    private void release(JSONObject t, String to, String from) {
        try {
            JSONObject o = Wallets.of(store).order(null, t.getLongValue("payCode"));
            if (!empty(to)) {
                Wallets.of(store).payOut(to, o.getString("orderName"), o.getBigDecimal("amount").abs(), from);
            }
        } catch (IOException | Wallets.Refused e) {
            throw new IllegalStateException(e);
        }
    }

    /** The trip by id, its passed deadline applied first. */
    private JSONObject tripOf(String id) {
        JSONObject t = id == null ? null : trips.get(id);
        if (t != null) {
            synchronized (t) {
                long deadline = t.getLongValue("progressTime");
                int s = t.getIntValue("trIpStatus");
                if (deadline > 0 && System.currentTimeMillis() > deadline && s >= 1 && s <= 4) {
                    move(t, new int[]{8, 6, 4, 5}[s - 1], s == 3 ? 2 : t.getIntValue("confirmStatus"), true);
                }
            }
        }
        return t;
    }

    /** The trip as AppointmentModel, with the customer and the expert. */
    private JSONObject tripView(JSONObject t) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> f : t.entrySet()) {
            if (!f.getKey().equals("options")) {
                out.put(f.getKey(), f.getValue());
            }
        }
        JSONObject u = store.user(t.getString("appointmentId"));
        JSONObject a = new JSONObject(true);
        a.put("ImgUrl", u.getString("imgUrl"));
        a.put("RegName", u.getString("regName"));
        a.put("companyPosition", u.getString("companyName"));
        out.put("appointment", a);
        JSONObject e = expertView(experts.get(t.getString("expertId")));
        JSONObject x = new JSONObject(true);
        x.put("ImgUrl", e.getString("headImgUrl"));
        x.put("RegName", e.getString("name"));
        x.put("companyPosition", e.getString("companyPosition"));
        x.put("grade", e.getIntValue("grade"));
        x.put("id", e.getString("businessId"));
        x.put("price", (int) t.getDoubleValue("price"));
        out.put("exper", x);
        return out;
    }

    private void trip(Request req) throws IOException {
        JSONObject t = tripOf(req.param("id"));
        if (t == null) {
            req.fail("no such trip");
            return;
        }
        req.ok(tripView(t));
    }

    /** The trips of a customer (bit 1) or an expert (bit 2), newest first, ten a page; reading clears the bit. */
    private void tripList(Request req, String key, String id, int bit) throws IOException {
        if (empty(id)) {
            req.fail("no id");
            return;
        }
        List<JSONObject> list = new ArrayList<>();
        for (String tripId : trips.keySet()) {
            JSONObject t = tripOf(tripId);
            if (id.equals(t.getString(key))) {
                list.add(tripView(t));
            }
        }
        list.sort(Comparator.comparing((JSONObject t) -> -t.getLongValue("createdAt")).thenComparing(t -> -t.getLongValue("id")));
        String user = bit == 1 ? id : experts.containsKey(id) ? experts.get(id).getString("businessId") : null;
        if (user != null) {
            changed.computeIfPresent(user, (k, v) -> (v & ~bit) == 0 ? null : v & ~bit);
        }
        req.ok(page(list, req.param("page")));
    }

    /**
     * The status moves the app asks for: from 1 the expert sends the options (2, one at least) or
     * rejects (8), the customer cancels (6); from 2 the customer cancels (6), the expert cancels (9);
     * from 3 the expert confirms the meeting (3 with confirmStatus 1, once) and the customer confirms
     * it (4 with confirmStatus 2, the held payment goes to the expert). Paying (2 -> 3), the refund (3 -> 7) and the
     * evaluation (4 -> 5) have their own endpoints. Every other move is refused.
     */
    private void updateStatus(Request req) throws IOException {
        JSONObject t = tripOf(req.param("id"));
        if (t == null) {
            req.fail("no such trip");
            return;
        }
        synchronized (t) {
            int from = t.getIntValue("trIpStatus");
            String to = String.valueOf(req.param("trIpStatus")).trim();
            String confirm = String.valueOf(req.param("confirmStatus")).trim();
            boolean ok = from == 1 && (to.equals("6") || to.equals("8")
                    || to.equals("2") && !t.getJSONArray("options").isEmpty())
                    || from == 2 && (to.equals("6") || to.equals("9"))
                    || from == 3 && to.equals("3") && confirm.equals("1") && t.getIntValue("confirmStatus") == 0
                    || from == 3 && to.equals("4") && confirm.equals("2");
            if (!ok) {
                req.fail("当前状态不能进行此操作");
                return;
            }
            int status = Integer.parseInt(to);
            move(t, status, status == 3 ? 1 : status == 4 ? 2 : 0);
        }
        req.ok(null);
    }

    private void options(Request req) throws IOException {
        JSONObject t = tripOf(req.param("TripId"));
        if (t == null) {
            req.fail("no such trip");
            return;
        }
        req.ok(t.getJSONArray("options"));
    }

    /** The option's fields, checked: a place, coordinates and a time within the next 14 days. */
    private static String readOption(Request req, JSONObject t, JSONObject o) {
        long now = System.currentTimeMillis();
        String time = req.param("appointmentTime");
        if (!t.getString("expertId").equals(req.param("expertId")) || empty(req.param("tripAddr"))
                || empty(time) || !time.trim().matches("\\d+")) {
            return "请选择约谈地址";
        }
        long at = Long.parseLong(time.trim());
        if (at <= now || at >= now + 14 * DAY) {
            return "请选择时间";
        }
        o.put("expertId", t.getString("expertId"));
        o.put("tripAddr", req.param("tripAddr").trim());
        o.put("locationLat", empty(req.param("locationLat")) ? "0" : req.param("locationLat").trim());
        o.put("locationLng", empty(req.param("locationLng")) ? "0" : req.param("locationLng").trim());
        o.put("appointmentTime", at);
        o.put("updateAt", now);
        return null;
    }

    /** The expert adds a time/place option while the trip waits for him (status 1). */
    private void saveOption(Request req) throws IOException {
        JSONObject t = tripOf(req.param("id"));
        JSONObject o = new JSONObject(true);
        String fail = t == null ? "no such trip" : t.getIntValue("trIpStatus") != 1 ? "当前状态不能进行此操作"
                : readOption(req, t, o);
        if (fail != null) {
            req.fail(fail);
            return;
        }
        o.put("AddrId", next());
        t.getJSONArray("options").add(o);
        req.ok(o.getString("AddrId"));
    }

    /** Status 1: the expert edits option AddrId. Status 2: the customer chooses it (the trip takes its time and place). */
    private void updateOption(Request req) throws IOException {
        JSONObject t = tripOf(req.param("TripId"));
        JSONObject o = null;
        if (t != null) {
            for (Object x : t.getJSONArray("options")) {
                if (((JSONObject) x).getString("AddrId").equals(req.param("AddrId"))) {
                    o = (JSONObject) x;
                }
            }
        }
        int s = t == null ? 0 : t.getIntValue("trIpStatus");
        String fail = o == null ? "no such option" : s != 1 && s != 2 ? "当前状态不能进行此操作" : readOption(req, t, o);
        if (fail != null) {
            req.fail(fail);
            return;
        }
        if (s == 2) {
            t.put("tripAddr", o.getString("tripAddr"));
            t.put("locationLat", o.getDoubleValue("locationLat"));
            t.put("locationLng", o.getDoubleValue("locationLng"));
            t.put("appointmentTime", o.getLongValue("appointmentTime"));
        }
        req.ok(o.getString("AddrId"));
    }

    /** The trip's goods: sold by the trip's expert (userId), for the trip (refGoodsId) at its price, once chosen. */
    private void addGoods(Request req) throws IOException {
        JSONObject t = tripOf(req.param("refGoodsId"));
        String fail = t == null ? "no such trip" : t.getIntValue("trIpStatus") != 2 || empty(t.getString("tripAddr"))
                ? "当前状态不能进行此操作"
                : !String.valueOf(req.param("userId")).equals(experts.get(t.getString("expertId")).getString("businessId"))
                ? "卖家有误" : null;
        if (fail != null) {
            req.fail(fail);
            return;
        }
        JSONObject g = new JSONObject(true);
        g.put("goodsId", next());
        g.put("tripId", t.getString("id"));
        g.put("seller", req.param("userId"));
        g.put("goodsName", req.param("goodsName"));
        g.put("goodsPrice", t.getDoubleValue("price"));
        goods.put(g.getString("goodsId"), g);
        req.ok(g.getString("goodsId"));
    }

    /**
     * The customer (userId) buys the trip's goods: an unpaid purchase order in the wallet
     * (Wallets.createOrder, paid to the platform), its id answered as a number. Paying it moves
     * the trip on.
     */
    private void buyGoods(Request req) throws IOException {
        JSONObject g = goods.get(String.valueOf(req.param("goodsId")));
        JSONObject t = g == null ? null : tripOf(g.getString("tripId"));
        if (t == null || !t.getString("id").equals(req.param("TripId")) || t.getIntValue("trIpStatus") != 2
                || !t.getString("appointmentId").equals(req.param("userId"))) {
            req.fail("购买失败");
            return;
        }
        final String tripId = t.getString("id");
        try {
            JSONObject o = Wallets.of(store).createOrder(t.getString("appointmentId"), null,
                    g.getString("goodsName"), new java.math.BigDecimal(g.getString("goodsPrice")).setScale(2,
                            java.math.RoundingMode.HALF_UP).toPlainString(), g.getString("goodsName"), 1, t.getString("question"),
                    order -> {
                        if (order.getIntValue("orderStatus") == Wallets.DONE) {
                            paid(tripId, order.getString("orderId"));
                        }
                    });
            req.ok(o.getLongValue("orderId"));
        } catch (Wallets.Refused e) {
            req.fail(e.getMessage());
        }
    }

    /** The wallet paid the trip's order: the trip waits for the meeting (2 -> 3). */
    private void paid(String tripId, String orderId) {
        JSONObject t = tripOf(tripId);
        synchronized (t) {
            if (t.getIntValue("trIpStatus") == 2) {
                t.put("payCode", orderId);
                move(t, 3, 0);
            }
        }
    }

    /** The expert refunds a paid trip before the meeting is confirmed (orderId = payCode, desc needed): 3 -> 7, the customer is repaid. */
    private void refund(Request req) throws IOException {
        JSONObject t = null;
        for (String id : trips.keySet()) {
            if (String.valueOf(req.param("orderId")).equals(trips.get(id).getString("payCode"))) {
                t = tripOf(id);
            }
        }
        if (t == null || empty(req.param("desc")) || t.getIntValue("trIpStatus") != 3 || t.getIntValue("confirmStatus") != 0) {
            req.fail("退款失败");
            return;
        }
        t.put("refundDesc", req.param("desc").trim());
        move(t, 7, 0);
        req.ok(null);
    }

    /** The customer evaluates a met trip (4 -> 5): text needed, grade 0-5. */
    private void evaluate(Request req) throws IOException {
        JSONObject t = tripOf(req.param("tripId"));
        String grade = String.valueOf(req.param("evaluationGrade")).trim();
        if (t == null || t.getIntValue("trIpStatus") != 4 || !t.getString("expertId").equals(req.param("expertId"))
                || empty(req.param("evaluation")) || !grade.matches("[0-5]")) {
            req.fail("评价失败");
            return;
        }
        JSONObject u = store.user(t.getString("appointmentId"));
        JSONObject ev = new JSONObject(true);
        ev.put("regName", u.getString("regName"));
        ev.put("imgUrl", u.getString("imgUrl"));
        ev.put("createdAt", System.currentTimeMillis());
        ev.put("evaluationGrade", Integer.parseInt(grade));
        ev.put("evaluation", req.param("evaluation").trim());
        experts.get(t.getString("expertId")).getJSONArray("evaluations").add(ev);
        t.put("evaluationStatus", 1);
        move(t, 5, t.getIntValue("confirmStatus"));
        req.ok(null);
    }
}
