package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The user replied to in a date reminder (DateReminderInfos.replyUserInfo). Nothing reads its members yet.
 */
public class DateReplyUserInfo implements Serializable {

    public DateReplyUserInfo() {
    }
}
