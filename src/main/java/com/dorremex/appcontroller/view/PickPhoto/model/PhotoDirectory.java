/*
 * Groups photos under a string id, with a display name and a cover path. addPhoto appends in call
 * order. Equality and hashing use only the id, so collections treat directories with the same id
 * as one.
 */
package com.dorremex.appcontroller.view.PickPhoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（MediaStore 的 bucket）及其中的图片，按添加时间倒序
 */
public class PhotoDirectory {

    private String id;
    private String coverPath;
    private String name;
    /**
     * getPhotos returns this live list, so callers that change it change the directory itself.
     */
    private List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoDirectory)) {
            return false;
        }
        PhotoDirectory that = (PhotoDirectory) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
