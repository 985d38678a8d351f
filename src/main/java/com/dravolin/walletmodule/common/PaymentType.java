/*
 * Each payment method carries the integer code that transaction pay types and PayUtil's constants
 * are compared against.
 */
package com.dravolin.walletmodule.common;

public enum PaymentType {
    BALANCE(1),
    ALIPAY(2),
    WECHAT(3);

    private int type;

    PaymentType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return type;
    }
}
