package com.dravolin.walletmodule.common;

/**
 * 订单类型
 *
 */

public enum OrderType {
    /**
     * 充值
     */
    RECHARGE,
    /**
     * 消费
     */
    SPENDING,
    /**
     * 提现
     */
    WITHDRAWALS,
    /**
     * 用户之间转账
     */
    TRANSFER_USER,
    /**
     * 平台内部打款
     */
    TRANSFER_SYS
}
