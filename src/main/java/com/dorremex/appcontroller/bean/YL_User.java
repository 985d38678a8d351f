/*
 * Serializable user profile whose fields are plain values set and read through accessors. One
 * field is derived: setUserGrade also recomputes levelPermission through LevelUtl.judgeLevel, and
 * levelPermission has no setter of its own. Three fields start non-null: RefBusinessId as an empty
 * string, isFirst as "0" and levelPermission as EMPTY. Their getters return those defaults until
 * the fields are changed.
 */
package com.dorremex.appcontroller.bean;

import com.dorremex.appcontroller.utils.LevelUtl;

import java.io.Serializable;

public class YL_User implements Serializable {
    private String AliasName;
    private String CompanyId;
    private String CompanyName;
    private String Id;
    private String ImgUrl;
    /**
     * Both booleans default to false. The approved flag can only be reached through deprecated
     * accessors.
     */
    private boolean IsApproved;
    private boolean IsLockedOut;
    private String ManagerId;
    private String PassWordSalt;
    /**
     * Defaults to an empty string, so getRefBusinessId returns non-null unless null is set
     * explicitly.
     */
    private String RefBusinessId = "";
    private String RefDefaultBoardId;
    private String RegMobile;
    private String RegName;
    /**
     * Kept as raw text; its meaning for permissions comes from LevelUtl.judgeLevel.
     */
    private String UserGrade;
    private String communityNames;
    private String randomStr;
    private String refBoardIds;
    private String refCommunityIds;
    private String unionid;
    private String weixinImg;
    private String weixinName;
    /**
     * Updated only by setUserGrade, so it reflects the last grade passed there, or EMPTY if none
     * was.
     */
    private LevelUtl.LevelPermission levelPermission = LevelUtl.LevelPermission.EMPTY;
    /**
     * Held as a string flag; only the default "0" is set here, and other values come through
     * setIsFirst.
     */
    private String isFirst = "0";


    public void setAliasName(String aliasName) {
        AliasName = aliasName;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }


    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    @Deprecated
    public void setApproved(boolean approved) {
        IsApproved = approved;
    }

    @Deprecated
    public boolean isApproved() {
        return IsApproved;
    }

    /**
     * The getter is deprecated but its setter setLockedOut is not, so the flag can still be
     * written without warnings.
     */
    @Deprecated
    public boolean isLockedOut() {
        return IsLockedOut;
    }

    public void setLockedOut(boolean lockedOut) {
        IsLockedOut = lockedOut;
    }

    public String getManagerId() {
        return ManagerId;
    }

    public void setManagerId(String managerId) {
        ManagerId = managerId;
    }
    @Deprecated
    private String getPassWordSalt() {
        return PassWordSalt;
    }
    @Deprecated
    private void setPassWordSalt(String passWordSalt) {
        PassWordSalt = passWordSalt;
    }

    public String getRefBusinessId() {
        return RefBusinessId;
    }

    public void setRefBusinessId(String refBusinessId) {
        RefBusinessId = refBusinessId;
    }

    @Deprecated
    private String getRefDefaultBoardId() {
        return RefDefaultBoardId;
    }
    @Deprecated
    public void setRefDefaultBoardId(String refDefaultBoardId) {
        RefDefaultBoardId = refDefaultBoardId;
    }

    public String getRegMobile() {
        return RegMobile;
    }

    public void setRegMobile(String regMobile) {
        RegMobile = regMobile;
    }

    public String getRegName() {
        return RegName;
    }

    public void setRegName(String regName) {
        RegName = regName;
    }

    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
        // The grade is stored first and then judged, so the permission always matches the grade
        // just stored. A null grade is passed to judgeLevel as is.
        levelPermission  = LevelUtl.judgeLevel(UserGrade);
    }

    public LevelUtl.LevelPermission getLevelPermission() {
        return levelPermission;
    }
    public String getCommunityNames() {
        return communityNames;
    }

    public void setCommunityNames(String communityNames) {
        this.communityNames = communityNames;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getRefBoardIds() {
        return refBoardIds;
    }

    public void setRefBoardIds(String refBoardIds) {
        this.refBoardIds = refBoardIds;
    }

    public String getRefCommunityIds() {
        return refCommunityIds;
    }

    public void setRefCommunityIds(String refCommunityIds) {
        this.refCommunityIds = refCommunityIds;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getWeixinImg() {
        return weixinImg;
    }

    public void setWeixinImg(String weixinImg) {
        this.weixinImg = weixinImg;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }
}
