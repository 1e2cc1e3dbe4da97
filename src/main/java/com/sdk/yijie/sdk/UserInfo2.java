package com.sdk.yijie.sdk;

/**
 * A pay-record row: accountName the amount, accountPassword the pay-method text, loginType the pay
 * result (1 success), extend the game name, alias the trade number, subId the time (epoch ms),
 * token the currency part, phone the wallet part, email the red-envelope part, nickname the cash.
 */
public class UserInfo2 {
    private String accountName = "";
    private String accountPassword = "";
    private int loginType;
    private String extend = "";
    private String alias = "";
    private long subId;
    private String token = "";
    private String phone = "";
    private String email = "";
    private String nickname = "";

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
