/*
 * Serializable bean for one friends' subgroup: its id, display name and member customers, with
 * plain getters and setters.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A friends' subgroup and its members. Serializable, since the subgroup list travels in an Intent.
 */
public class SubGroupBean implements Serializable {

    private String groupId;
    private String groupName;
    /**
     * Starts empty, so a subgroup with no members set returns an empty list rather than null;
     * setUserList stores the caller's list as is.
     */
    private List<YLCustomer> userList = new ArrayList<>();

    public SubGroupBean() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<YLCustomer> getUserList() {
        return userList;
    }

    public void setUserList(List<YLCustomer> userList) {
        this.userList = userList;
    }
}
