/*
 * Registers each Pay path under /elinkpay as a Call that asks the shared Wallets. It answers ok
 * with the Call's data, or fail with the Refused message, and a parameter that is missing or not
 * an integer is refused the same way.
 */
package com.bsnhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

/**
 * The Pay endpoints ("/elinkpay/...", always HTTPS) over the money state in Wallets: the wallet
 * detail, recharge, pay, withdraw, transfer, the pay password, bound accounts and the records.
 * A refused request answers FAIL with the reason as msg.
 */
class WalletApis {
    private static final String PAY = "/elinkpay";
    private final Wallets wallets;

    interface Call {
        Object answer(Request req) throws Wallets.Refused;
    }

    WalletApis(Store store) throws IOException {
        wallets = Wallets.of(store);
    }

    void register(Map<String, StandInServer.Api> apis) {
        put(apis, "/user/detail", this::detail);
        put(apis, "/order_pay/deposit", req -> payData(wallets.recharge(req.param("userId"),
                number(req.param("payType")), req.param("amount"))));
        put(apis, "/order_pay/pay", req -> {
            int payType = number(req.param("payType"));
            JSONObject o = wallets.pay(req.param("userId"), number(req.param("orderId")), payType, req.param("passwordPay"));
            return payType == Wallets.BALANCE ? o.getLong("orderId") : payData(o);
        });
        put(apis, "/order_withdraw/apply", req -> wallets.withdraw(req.param("userId"), req.param("amount"),
                number(req.param("accountType")), req.param("passwordPay")).getLong("orderId"));
        put(apis, "/order_transfer/user", req -> wallets.transfer(req.param("fromUserId"), req.param("toUserId"),
                req.param("amount"), req.param("passwordPay"), req.param("notify")));
        put(apis, "/user/set_password", req -> {
            wallets.setPassword(req.param("userId"), req.param("password"));
            return "true";
        });
        put(apis, "/user/update_password", req -> {
            wallets.updatePassword(req.param("userId"), req.param("oldPassword"), req.param("newPassword"));
            return "true";
        });
        put(apis, "/user/forgot_password", req -> {
            wallets.resetPassword(req.param("userId"), req.param("cardId"));
            return "true";
        });
        put(apis, "/user/bind_alipay", req -> {
            wallets.bindAlipay(req.param("userId"), req.param("passwordPay"), req.param("account"), req.param("name"));
            return true;
        });
        put(apis, "/user/bind_weixin", req -> {
            wallets.unbindWeixin(req.param("userId"), req.param("passwordPay"));
            return true;
        });
        put(apis, "/order/mylist", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : wallets.records(req.param("userId"), number(req.param("pageNo")), number(req.param("pageSize")))) {
                list.add(fields(o, "orderId", "orderNo", "orderType", "orderTypeStr", "orderStatus", "orderStatusStr",
                        "orderName", "otherName", "img", "amount", "payType", "createdTime"));
            }
            return list;
        });
        put(apis, "/order/detail", this::orderDetail);
        put(apis, "/order/delete", req -> {
            wallets.delete(req.param("userId"), number(req.param("orderId")));
            return "true";
        });
    }

    private void put(Map<String, StandInServer.Api> apis, String path, final Call call) {
        apis.put(PAY + path, req -> {
            Object data;
            try {
                data = call.answer(req);
            } catch (Wallets.Refused e) {
                req.fail(e.getMessage());
                return;
            }
            req.ok(data);
        });
    }

    private static int number(String s) throws Wallets.Refused {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Wallets.Refused("参数错误");
        }
    }

    private static JSONObject fields(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            out.put(k, from.get(k));
        }
        return out;
    }

    /**
     * WalletUserDetailBean: the pay password only as set or not (masked).
     */
    private Object detail(Request req) throws Wallets.Refused {
        JSONObject w = wallets.wallet(req.param("userId"));
        JSONObject out = fields(w, "alipayId", "alipayName", "weixinOpenId", "weixinNickname", "weixinHead", "createdTime");
        out.put("userId", number(w.getString("userId")));
        out.put("totalBalance", Wallets.balance(w));
        out.put("withdrawnotBalance", 0);
        out.put("passwordPay", w.getString("passwordPay") == null ? "" : "******");
        return out;
    }

    /**
     * TransactionDetailModel: the order, its payment, its withdrawal and its goods.
     */
    private Object orderDetail(Request req) throws Wallets.Refused {
        JSONObject o = wallets.order(null, number(req.param("orderId")));
        JSONObject out = new JSONObject(true);
        out.put("order", fields(o, "orderId", "orderNo", "orderType", "orderStatus", "orderStatusStr", "orderName",
                "amount", "createdTime", "description", "otherName", "otherId"));
        out.put("orderPay", fields(o, "payType", "orderNoOut"));
        JSONObject withdraw = fields(o, "accountType", "orderNoOut");
        out.put("orderWithdraw", withdraw);
        out.put("orderDetail", o.getJSONArray("details"));
        return out;
    }

    /**
     * What PayUtil hands to Alipay (orderInfo) or WeChat (the prepay fields) for an unpaid order.
     */
    private static JSONObject payData(JSONObject o) {
        JSONObject out = new JSONObject(true);
        String orderNo = o.getString("orderNo");
        String amount = o.getBigDecimal("amount").abs().toPlainString();
        out.put("orderNo", orderNo);
        out.put("orderInfo", "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + o.getString("orderName"));
        out.put("partnerid", "standin");
        out.put("prepayid", "wx" + orderNo);
        out.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        out.put("package", "Sign=WXPay");
        // The sign covers only partnerid, prepayid, noncestr and timestamp, as lowercase hex with
        // no key, so the WeChat Pay SDK would not accept it. WeChat signs all the sorted fields,
        // appid and package included, with the merchant key.
        out.put("sign", md5("partnerid=standin&prepayid=wx" + orderNo + "&noncestr=" + out.getString("noncestr")
                + "&timestamp=" + out.getString("timestamp")));
        return out;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
