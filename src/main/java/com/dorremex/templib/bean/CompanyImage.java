package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of a company's pictures: its type (the group title) and the pictures' urls.
 */
public class CompanyImage implements Serializable {

    private String type;
    private List<UrlsEntity> urls = new ArrayList<>();

    public CompanyImage() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<UrlsEntity> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlsEntity> urls) {
        this.urls = urls;
    }

    /**
     * One picture: big is its path under the attach server. name and id are set by the gallery to
     * the group's type and index.
     */
    public static class UrlsEntity implements Serializable {

        private String big;
        private String name;
        private int id;

        public UrlsEntity() {
        }

        public String getBig() {
            return big;
        }

        public void setBig(String big) {
            this.big = big;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
