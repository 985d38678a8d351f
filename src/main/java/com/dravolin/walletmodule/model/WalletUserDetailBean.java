/*
 * Plain data holder for one wallet user's detail, with a getter and setter per field and no logic
 * of its own. It holds the id, two balances, both pay password entries, the linked weixin
 * account's id, nickname and head, the Alipay account and name, and a creation time.
 * WalletDetailController reads only userId from it and treats 0 as no wallet user.
 */
package com.dravolin.walletmodule.model;

public class WalletUserDetailBean {
    /**
     * 0, which is also the int default when no value is set, makes isWalletUserExist return false.
     */
    private int userId;
    /**
     * Stored as a double, unlike withdrawnotBalance, which holds only whole numbers.
     */
    private double totalBalance;
    private int withdrawnotBalance;
    //支付密码，第一次输入
    private String passwordPay;
    //支付密码，第二次输入
    private String password2;
    private String weixinOpenId;
    private String weixinNickname;
    private String weixinHead;
    //支付宝帐号
    private String alipayId;
    //支付宝姓名
    private String alipayName;
    /**
     * Kept as a long; the code here sets no unit for it.
     */
    private long createdTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public int getWithdrawnotBalance() {
        return withdrawnotBalance;
    }

    public void setWithdrawnotBalance(int withdrawnotBalance) {
        this.withdrawnotBalance = withdrawnotBalance;
    }

    public String getPasswordPay() {
        return passwordPay;
    }

    public void setPasswordPay(String passwordPay) {
        this.passwordPay = passwordPay;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    public String getWeixinNickname() {
        return weixinNickname;
    }

    public void setWeixinNickname(String weixinNickname) {
        this.weixinNickname = weixinNickname;
    }

    public String getWeixinHead() {
        return weixinHead;
    }

    public void setWeixinHead(String weixinHead) {
        this.weixinHead = weixinHead;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
