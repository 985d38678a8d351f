package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The user who acted in a date reminder (DateReminderInfos.actionUserInfo). Nothing reads its members yet.
 */
public class DateUserInfo implements Serializable {

    public DateUserInfo() {
    }
}
