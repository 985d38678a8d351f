/*
 * Serializable response bean for a page of reminders. It carries the haveNext flag as an int, the
 * starting index and id, the unread count and the reminder list. Values go in through setters.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateGetAllNotice implements Serializable {
    private int haveNext;
    private int thisBeginIndex;
    private int unReadReminderNum;
    /**
     * Starts as an empty list, so the getter returns non-null unless setReminderInfos is passed
     * null.
     */
    private List<DateReminderInfos> reminderInfos = new ArrayList<>();
    private String thisBeginId;

    public void setHaveNext(int haveNext) {
        this.haveNext = haveNext;
    }

    public void setThisBeginIndex(int thisBeginIndex) {
        this.thisBeginIndex = thisBeginIndex;
    }

    public void setUnReadReminderNum(int unReadReminderNum) {
        this.unReadReminderNum = unReadReminderNum;
    }

    public void setReminderInfos(List<DateReminderInfos> reminderInfos) {
        this.reminderInfos = reminderInfos;
    }

    public int getHaveNext() {
        return haveNext;
    }

    public int getThisBeginIndex() {
        return thisBeginIndex;
    }

    public int getUnReadReminderNum() {
        return unReadReminderNum;
    }

    /**
     * Returns the stored list itself, so caller changes show up in this object.
     */
    public List<DateReminderInfos> getReminderInfos() {
        return reminderInfos;
    }

    public String getThisBeginId() {
        return thisBeginId;
    }

    public void setThisBeginId(String thisBeginId) {
        this.thisBeginId = thisBeginId;
    }
}
