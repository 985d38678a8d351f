/*
 * Holds one transaction's detail as the server sends it: the order itself, plus an optional pay
 * record, withdrawal record and list of goods lines. Every class here is a plain bean of getters
 * and setters with no logic. Which parts are filled depends on the order, so readers must expect
 * null for the parts that don't apply. The nested beans are Serializable too, so serializing the
 * model also writes them.
 */
package com.dravolin.walletmodule.model;

import com.dorremex.templib.bean.OrderDetailModel;

import java.io.Serializable;
import java.util.List;

/**
 * 交易详情（Pay.ORDER_DETAIL）：订单、支付记录、提现记录和商品明细。
 * Serializable, because TransDetailBaseFragment receives it through its arguments.
 */
public class TransactionDetailModel implements Serializable {
    /**
     * The three fields below are described by their comments as present only for some orders, so
     * check each for null before use.
     */
    private OrderBean order;
    /**
     * 第三方/余额支付记录，未支付时为空
     */
    private OrderPayBean orderPay;
    /**
     * 提现记录，仅提现订单有
     */
    private OrderWithdrawBean orderWithdraw;
    /**
     * 消费订单的商品明细
     */
    private List<OrderDetailModel> orderDetail;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public OrderPayBean getOrderPay() {
        return orderPay;
    }

    public void setOrderPay(OrderPayBean orderPay) {
        this.orderPay = orderPay;
    }

    public OrderWithdrawBean getOrderWithdraw() {
        return orderWithdraw;
    }

    public void setOrderWithdraw(OrderWithdrawBean orderWithdraw) {
        this.orderWithdraw = orderWithdraw;
    }

    /**
     * May return null: the list has no initial value here, so it stays null when the data carries
     * no orderDetail.
     */
    public List<OrderDetailModel> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<OrderDetailModel> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * 订单本身
     */
    public static class OrderBean implements Serializable {
        private long orderId;
        private String orderNo;
        /**
         * 1 充值, 4 消费, 7 提现, 10 用户转账, 13 平台打款
         */
        private int orderType;
        /**
         * 1 未完成, 2 完成, 3 退款审核中 ... (TransDetailActivity.ORDERSTATUS_*)
         */
        private int orderStatus;
        /**
         * Display text kept beside the numeric orderStatus; nothing in this class keeps the two in
         * step, so use the code for logic and the text for showing.
         */
        private String orderStatusStr;
        private String orderName;
        /**
         * 金额，转出为负数
         */
        private float amount;
        /**
         * Stored as a plain long with no conversion here; any formatting for display happens where
         * it is shown.
         */
        private long createdTime;
        private String description;
        private String otherName;
        /**
         * otherId is a String while orderId is a long, so the two kinds of id cannot be compared
         * or swapped directly.
         */
        private String otherId;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        /**
         * Compare against the TransDetailActivity.ORDERSTATUS_* constants named in the field
         * comment, not against bare numbers.
         */
        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusStr() {
            return orderStatusStr;
        }

        public void setOrderStatusStr(String orderStatusStr) {
            this.orderStatusStr = orderStatusStr;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        /**
         * Signed, per the field comment: a withdrawal of 50 comes back as -50.0, so take the
         * absolute value before showing a plain figure. As a float it may not hold fractional
         * amounts exactly.
         */
        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOtherName() {
            return otherName;
        }

        public void setOtherName(String otherName) {
            this.otherName = otherName;
        }

        public String getOtherId() {
            return otherId;
        }

        public void setOtherId(String otherId) {
            this.otherId = otherId;
        }
    }

    /**
     * 支付记录
     */
    public static class OrderPayBean implements Serializable {
        /**
         * 1 余额, 2 支付宝, 3 微信（PaymentType）
         */
        private int payType;
        /**
         * 第三方支付单号
         */
        private String orderNoOut;

        /**
         * Uses the same 1/2/3 codes as TransactionModel.payType; an unset value reads 0, which is
         * none of them.
         */
        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        /**
         * This outside number belongs to the pay record; a withdrawal's own outside number is on
         * OrderWithdrawBean, a separate object.
         */
        public String getOrderNoOut() {
            return orderNoOut;
        }

        public void setOrderNoOut(String orderNoOut) {
            this.orderNoOut = orderNoOut;
        }
    }

    /**
     * 提现记录
     */
    public static class OrderWithdrawBean implements Serializable {
        /**
         * 2 支付宝, 3 微信
         */
        private int accountType;
        /**
         * 第三方转账单号
         */
        private String orderNoOut;

        /**
         * Shares codes 2 and 3 with OrderPayBean.payType, but 1 (balance) is not among the values
         * listed for it.
         */
        public int getAccountType() {
            return accountType;
        }

        public void setAccountType(int accountType) {
            this.accountType = accountType;
        }

        public String getOrderNoOut() {
            return orderNoOut;
        }

        public void setOrderNoOut(String orderNoOut) {
            this.orderNoOut = orderNoOut;
        }
    }
}
