/*
 * Serializable bean holding an unread reminder count and a reminder list, with plain getters and
 * setters.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateGetNotice implements Serializable {
    private int unReadReminderNum;
    /**
     * Starts as an empty list. The setter replaces the list with the given one, null included, and
     * the getter returns the stored instance.
     */
    private List<DateReminderInfos> reminderInfos = new ArrayList<>();

    public void setUnReadReminderNum(int unReadReminderNum) {
        this.unReadReminderNum = unReadReminderNum;
    }

    public void setReminderInfos(List<DateReminderInfos> reminderInfos) {
        this.reminderInfos = reminderInfos;
    }

    public int getUnReadReminderNum() {
        return unReadReminderNum;
    }

    public List<DateReminderInfos> getReminderInfos() {
        return reminderInfos;
    }
}
