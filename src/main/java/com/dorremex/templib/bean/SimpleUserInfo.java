/*
 * Carries a user's id, name, image, company, alias and update time as public mutable strings. The
 * single constructor takes all seven in field order, so swapping two arguments still compiles.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class SimpleUserInfo implements Serializable {

    public String id;
    public String name;
    public String imageUrl;
    public String companyName;
    public String aliasName;
    public String companyId;
    public String updateTime;
    public SimpleUserInfo(String id, String name, String imageUrl, String companyName, String aliasName, String companyId, String updateTime) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.companyName = companyName;
        this.aliasName = aliasName;
        this.companyId = companyId;
        this.updateTime = updateTime;
    }
}
