/*
 * Serializable bean for one user's profile page, carrying identity and company strings, a
 * location, four int flags and five lists. Every member is a plain field with a getter and setter
 * and no logic, so values pass through unchanged. Each list is created empty at construction, so a
 * fresh model returns empty lists instead of null until a setter replaces them, possibly with
 * null.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile page (personal data): who the user is, verification flags and the lists shown
 * on the page. The lists start empty, since the page reads them without null checks.
 */
public class SpaceModel implements Serializable {

    private String regName;
    private String aliasName;
    private String headImage;
    private String regMobile;
    private String companyId;
    private String companyName;
    private String address;
    private String ignature; // the signature, under the key its getter names
    /**
     * Latitude and longitude are doubles defaulting to 0.0, so an unset location reads as 0,0
     * rather than as missing.
     */
    private double latitude;
    private double longitude;
    /**
     * Each flag defaults to 0 when unset; only the value 1 carries the meaning noted beside it.
     */
    private int isDual; // 1 friends both ways
    private int isPraise; // 1 already approved by me
    private int isCIDValid; // 1 id card verified
    private int isVerified; // 1 company verified
    /**
     * One entry can hold several pictures, so a caller must split it on commas to get single urls;
     * an entry with no comma is one url.
     */
    private List<String> posts = new ArrayList<>(); // each entry: comma separated picture urls
    private List<TagModel> tags = new ArrayList<>();
    private List<String> companyFiles = new ArrayList<>();
    private List<ProductModel> products = new ArrayList<>();
    private List<PraiseModel> praises = new ArrayList<>();

    /**
     * Leaves every string null, every number 0 and every list empty.
     */
    public SpaceModel() {
    }

    public String getRegName() {
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getRegMobile() {
        return regMobile;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIgnature() {
        return ignature;
    }

    public void setIgnature(String ignature) {
        this.ignature = ignature;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the raw int; callers compare it with 1 to test the both-ways friendship.
     */
    public int getIsDual() {
        return isDual;
    }

    public void setIsDual(int isDual) {
        this.isDual = isDual;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCIDValid() {
        return isCIDValid;
    }

    public void setIsCIDValid(int isCIDValid) {
        this.isCIDValid = isCIDValid;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * Returns the live list, so adding to the result changes this model's posts.
     */
    public List<String> getPosts() {
        return posts;
    }

    /**
     * Stores the passed reference without copying, so later changes to that list show through
     * getPosts, and passing null removes the empty default.
     */
    public void setPosts(List<String> posts) {
        this.posts = posts;
    }

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public List<String> getCompanyFiles() {
        return companyFiles;
    }

    public void setCompanyFiles(List<String> companyFiles) {
        this.companyFiles = companyFiles;
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
    }

    public List<PraiseModel> getPraises() {
        return praises;
    }

    public void setPraises(List<PraiseModel> praises) {
        this.praises = praises;
    }
}
