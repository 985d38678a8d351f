/*
 * Maps each appointment status to its integer key, with NULL (-1) standing for no known status.
 * getStatus() returns that key.
 */
package com.dravolin.expertmodule.activity.trip.util;

public enum AppointStatus {

    WAIT_EXPERT_CONFIRM(1),//等待专家确认
    WAIT_PAY_COST(2),//等待付款
    WAIT_COMPLETION(3),//等待完成
    WAIT_EVALUATION(4),//等待评价
    EVALUATION_COMPLETION(5),//评价完成
    CANCEL_BY_USER(6),//取消
    CANCEL_BY_EXPERT_AFTER_PAY(7),//取消
    CANCEL_BY_EXPERT(8),//取消
    CANCEL_BY_EXPERT_BEFORE_PAY(9),//取消
    NULL(-1);

    private int key;

    AppointStatus(int key) {
        this.key = key;
    }

    public int getStatus() {
        return key;

    }

}
