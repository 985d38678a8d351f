/*
 * Serializable bean for a user's post bar profile: business id, nickname, head image and
 * signature, each a string with a plain getter and setter and no default, so unset fields read as
 * null.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

/**
 * The post bar profile of a user.
 */
public class UserModel implements Serializable {

    private String refBusinessId;
    private String nickname;
    private String headImage;
    private String signature;

    /**
     * Leaves every field null until a setter or mapper fills it.
     */
    public UserModel() {
    }

    public String getRefBusinessId() {
        return refBusinessId;
    }

    public void setRefBusinessId(String refBusinessId) {
        this.refBusinessId = refBusinessId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
