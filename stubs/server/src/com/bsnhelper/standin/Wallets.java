package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * The Pay server's money state (stand-in): a wallet per user of the user store (balance, pay
 * password, bound Alipay and WeChat accounts), seeded from data/wallet.json, and the orders that
 * make each user's records. Other parts' stand-ins reach it with Wallets.of(store) and open
 * purchase orders with createOrder; the app pays or cancels them through the Pay endpoints.
 */
class Wallets {
    static final int RECHARGE = 1, SPENDING = 4, WITHDRAW = 7, TRANSFER = 10, TRANSFER_SYS = 13;
    static final int UNPAID = 1, DONE = 2, WITHDRAW_REVIEW = 6, CANCELLED = 9;
    static final int BALANCE = 1, ALIPAY = 2, WECHAT = 3;
    private static final Map<Integer, String> TYPES = new HashMap<>();
    private static final Map<Integer, String> STATUSES = new HashMap<>();

    static {
        TYPES.put(RECHARGE, "充值");
        TYPES.put(SPENDING, "消费");
        TYPES.put(WITHDRAW, "提现");
        TYPES.put(TRANSFER, "转账");
        TYPES.put(TRANSFER_SYS, "平台转账");
        STATUSES.put(UNPAID, "未支付");
        STATUSES.put(DONE, "交易完成");
        STATUSES.put(3, "退款待审核");
        STATUSES.put(WITHDRAW_REVIEW, "提现待审核");
        STATUSES.put(CANCELLED, "已取消");
    }

    private static final Map<Store, Wallets> ALL = new WeakHashMap<>();

    private final Store store;
    private final Map<String, JSONObject> wallets = new HashMap<>();
    private final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    private final Map<Long, Consumer<JSONObject>> listeners = new HashMap<>();
    private long lastOrderId = 5000;

    /**
     * A refused request: its message is the answer's msg.
     */
    static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    static synchronized Wallets of(Store store) throws IOException {
        Wallets w = ALL.get(store);
        if (w == null) {
            w = new Wallets(store);
            ALL.put(store, w);
        }
        return w;
    }

    private Wallets(Store store) throws IOException {
        this.store = store;
        JSONObject seed = store.data("wallet");
        for (Object o : seed.getJSONArray("wallets")) {
            JSONObject w = (JSONObject) o;
            wallets.put(w.getString("userId"), w);
        }
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject s = (JSONObject) o;
            JSONObject order = newOrder(s.getString("userId"), s.getIntValue("orderType"), s.getString("orderName"),
                    s.getBigDecimal("amount"), s.getIntValue("payType"));
            order.putAll(s);
            order.put("amount", s.getBigDecimal("amount"));
            status(order, order.getIntValue("orderStatus"));
        }
    }

    /**
     * The wallet of a known user (made empty on first use), else refused.
     */
    synchronized JSONObject wallet(String userId) throws Refused {
        if (store.user(userId) == null) {
            throw new Refused("用户不存在");
        }
        JSONObject w = wallets.get(userId);
        if (w == null) {
            w = new JSONObject();
            w.put("userId", userId);
            w.put("balance", "0");
            wallets.put(userId, w);
        }
        return w;
    }

    static BigDecimal balance(JSONObject wallet) {
        return wallet.getBigDecimal("balance").setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * An amount as the app sends it: a positive number with at most two decimals, under a billion.
     */
    static BigDecimal amount(String text) throws Refused {
        if (text == null || !text.trim().matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(text.trim()).signum() <= 0) {
            throw new Refused("金额格式不正确");
        }
        return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    static void checkPassword(JSONObject wallet, String password) throws Refused {
        String pay = wallet.getString("passwordPay");
        if (pay == null || pay.isEmpty()) {
            throw new Refused("请先设置支付密码");
        }
        if (password == null || password.isEmpty()) {
            throw new Refused("支付密码不能为空");
        }
        if (!pay.equals(password)) {
            throw new Refused("支付密码错误");
        }
    }

    private void debit(JSONObject wallet, BigDecimal amount) throws Refused {
        if (balance(wallet).compareTo(amount) < 0) {
            throw new Refused("余额不足");
        }
        wallet.put("balance", balance(wallet).subtract(amount).toPlainString());
    }

    private static void credit(JSONObject wallet, BigDecimal amount) {
        wallet.put("balance", balance(wallet).add(amount).toPlainString());
    }

    private JSONObject newOrder(String userId, int type, String name, BigDecimal amount, int payType) {
        long id = ++lastOrderId;
        JSONObject o = new JSONObject(true);
        o.put("orderId", id);
        o.put("orderNo", String.format("%02d%d%08d", type, System.currentTimeMillis() / 1000, id));
        o.put("userId", userId);
        o.put("orderType", type);
        o.put("orderTypeStr", TYPES.get(type));
        o.put("orderName", name);
        o.put("amount", amount);
        o.put("payType", payType);
        o.put("createdTime", System.currentTimeMillis());
        orders.put(id, o);
        return o;
    }

    private void status(JSONObject order, int status) {
        order.put("orderStatus", status);
        order.put("orderStatusStr", STATUSES.get(status));
        Consumer<JSONObject> l = listeners.get(order.getLong("orderId"));
        if (l != null) {
            l.accept(order);
        }
    }

    /**
     * Opens an unpaid purchase order for userId; paying it with the balance moves the amount to
     * toUserId (when given). onChange (may be null) hears its later changes (paid, cancelled).
     */
    synchronized JSONObject createOrder(String userId, String toUserId, String name, String amount, String proName,
                                        int proCount, String proDesc, Consumer<JSONObject> onChange) throws Refused {
        wallet(userId);
        JSONObject o = newOrder(userId, SPENDING, name, amount(amount).negate(), 0);
        o.put("toUserId", toUserId);
        JSONObject detail = new JSONObject(true);
        detail.put("proName", proName);
        detail.put("proCount", proCount);
        detail.put("proDesc", proDesc);
        o.put("details", new JSONArray(Collections.<Object>singletonList(detail)));
        status(o, UNPAID);
        if (onChange != null) {
            listeners.put(o.getLong("orderId"), onChange);
        }
        return o;
    }

    /**
     * Credits userId with money the platform held for another part (a paid trip's price), with a
     * record of it from otherId.
     */
    synchronized JSONObject payOut(String userId, String name, BigDecimal amount, String otherId) throws Refused {
        credit(wallet(userId), amount);
        JSONObject in = newOrder(userId, TRANSFER_SYS, name, amount, BALANCE);
        in.put("otherId", otherId);
        in.put("otherName", store.user(otherId).getString("regName"));
        status(in, DONE);
        return in;
    }

    /**
     * The user's own order.
     */
    synchronized JSONObject order(String userId, long orderId) throws Refused {
        JSONObject o = orders.get(orderId);
        if (o == null || o.getBooleanValue("deleted") || (userId != null && !userId.equals(o.getString("userId")))) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /**
     * A recharge of the balance: an unpaid order, paid through Alipay or WeChat (that credits it).
     */
    synchronized JSONObject recharge(String userId, int payType, String amount) throws Refused {
        wallet(userId);
        if (payType != ALIPAY && payType != WECHAT) {
            throw new Refused("不支持的支付方式");
        }
        JSONObject o = newOrder(userId, RECHARGE, "余额充值", amount(amount), payType);
        status(o, UNPAID);
        return o;
    }

    /**
     * Pays an unpaid order from the balance with the pay password. Through Alipay or WeChat the
     * order stays unpaid until their service reports it paid, and no such service is here.
     */
    synchronized JSONObject pay(String userId, long orderId, int payType, String password) throws Refused {
        JSONObject o = order(userId, orderId);
        if (o.getIntValue("orderStatus") != UNPAID) {
            throw new Refused("订单已支付或已关闭");
        }
        if (payType == ALIPAY || payType == WECHAT) {
            return o;
        }
        if (payType != BALANCE || o.getIntValue("orderType") != SPENDING) {
            throw new Refused("不支持的支付方式");
        }
        JSONObject w = wallet(userId);
        checkPassword(w, password);
        BigDecimal amount = o.getBigDecimal("amount").abs();
        debit(w, amount);
        String to = o.getString("toUserId");
        if (to != null && store.user(to) != null) {
            credit(wallet(to), amount);
            JSONObject in = newOrder(to, TRANSFER_SYS, o.getString("orderName"), amount, BALANCE);
            in.put("otherId", userId);
            in.put("otherName", store.user(userId).getString("regName"));
            status(in, DONE);
        }
        o.put("payType", BALANCE);
        status(o, DONE);
        return o;
    }

    /**
     * Withdraws to the bound Alipay (2) or WeChat (3) account: whole yuan, at least 1, with the pay
     * password; the balance is debited at once and the order waits for review.
     */
    synchronized JSONObject withdraw(String userId, String amount, int accountType, String password) throws Refused {
        JSONObject w = wallet(userId);
        BigDecimal a = amount(amount);
        if (a.compareTo(BigDecimal.ONE) < 0 || a.stripTrailingZeros().scale() > 0) {
            throw new Refused("提现金额必须为不小于1的整数");
        }
        String account = accountType == ALIPAY ? w.getString("alipayId")
                : accountType == WECHAT ? w.getString("weixinOpenId") : null;
        if (account == null || account.isEmpty()) {
            throw new Refused("未绑定提现账户");
        }
        checkPassword(w, password);
        debit(w, a);
        JSONObject o = newOrder(userId, WITHDRAW, "余额提现", a.negate(), BALANCE);
        o.put("accountType", accountType);
        o.put("account", account);
        status(o, WITHDRAW_REVIEW);
        return o;
    }

    /**
     * Moves money from one user's wallet to another's; each gets a record. Answers both order ids.
     */
    synchronized JSONObject transfer(String from, String to, String amount, String password, String notify) throws Refused {
        JSONObject wf = wallet(from);
        JSONObject wt = wallet(to);
        if (from.equals(to)) {
            throw new Refused("不能转账给自己");
        }
        BigDecimal a = amount(amount);
        checkPassword(wf, password);
        debit(wf, a);
        credit(wt, a);
        JSONObject out = newOrder(from, TRANSFER, "转账", a.negate(), BALANCE);
        JSONObject in = newOrder(to, TRANSFER, "转账", a, BALANCE);
        for (JSONObject[] p : new JSONObject[][]{{out, in}, {in, out}}) {
            String other = p[1].getString("userId");
            p[0].put("otherId", other);
            p[0].put("otherName", store.user(other).getString("regName"));
            p[0].put("description", notify);
            status(p[0], DONE);
        }
        JSONObject ids = new JSONObject(true);
        ids.put(from, out.getLong("orderId"));
        ids.put(to, in.getLong("orderId"));
        return ids;
    }

    /**
     * Deletes a record; an unpaid order is cancelled. A refund or a withdrawal under review stays.
     */
    synchronized void delete(String userId, long orderId) throws Refused {
        JSONObject o = order(userId, orderId);
        int status = o.getIntValue("orderStatus");
        if (o.getIntValue("orderType") == WITHDRAW && status == WITHDRAW_REVIEW || status == 3) {
            throw new Refused("该订单正在处理中，不能删除");
        }
        if (status == UNPAID) {
            status(o, CANCELLED);
        }
        o.put("deleted", true);
    }

    /**
     * The user's records, newest first, from a row offset.
     */
    synchronized List<JSONObject> records(String userId, int from, int size) throws Refused {
        wallet(userId);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (userId.equals(o.getString("userId")) && !o.getBooleanValue("deleted")) {
                mine.add(0, o);
            }
        }
        return mine.subList(Math.min(Math.max(from, 0), mine.size()), Math.min(Math.max(from, 0) + size, mine.size()));
    }

    synchronized void setPassword(String userId, String password) throws Refused {
        JSONObject w = wallet(userId);
        if (w.getString("passwordPay") != null && !w.getString("passwordPay").isEmpty()) {
            throw new Refused("支付密码已设置");
        }
        if (password == null || password.isEmpty()) {
            throw new Refused("支付密码不能为空");
        }
        w.put("passwordPay", password);
    }

    synchronized void updatePassword(String userId, String oldPassword, String newPassword) throws Refused {
        JSONObject w = wallet(userId);
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Refused("新密码不能为空");
        }
        checkPassword(w, oldPassword);
        w.put("passwordPay", newPassword);
    }

    /**
     * Clears the pay password when the ID card matches the user's (a '*' of the stored, masked
     * number matches any character); the user then sets a new one.
     */
    synchronized void resetPassword(String userId, String cardId) throws Refused {
        JSONObject w = wallet(userId);
        String cid = store.user(userId).getString("regCID");
        boolean match = cid != null && !cid.isEmpty() && cardId != null && cardId.length() == cid.length();
        for (int i = 0; match && i < cid.length(); i++) {
            match = cid.charAt(i) == '*' || Character.toUpperCase(cid.charAt(i)) == Character.toUpperCase(cardId.charAt(i));
        }
        if (!match) {
            throw new Refused("身份证号码不正确");
        }
        w.remove("passwordPay");
    }

    /**
     * Binds (account given) or unbinds Alipay, with the pay password.
     */
    synchronized void bindAlipay(String userId, String password, String account, String name) throws Refused {
        JSONObject w = wallet(userId);
        checkPassword(w, password);
        if (account == null) {
            w.remove("alipayId");
            w.remove("alipayName");
        } else if (account.trim().isEmpty()) {
            throw new Refused("支付宝账号不能为空");
        } else {
            w.put("alipayId", account.trim());
            w.put("alipayName", name);
        }
    }

    synchronized void unbindWeixin(String userId, String password) throws Refused {
        JSONObject w = wallet(userId);
        checkPassword(w, password);
        if (w.getString("weixinOpenId") == null) {
            throw new Refused("未绑定微信");
        }
        w.remove("weixinOpenId");
        w.remove("weixinNickname");
        w.remove("weixinHead");
    }
}
