/*
 * Holds one gift's data as plain fields set one by one through the setters. Every field starts at
 * 0 or "", so a getter returns one of these values rather than null until its setter is called.
 */
package com.sdk.usercenter.info;

/**
 * One gift of the gift list: its claim state, stock, texts and the code once claimed.
 */
public class GiftInfo {
    /**
     * isget is kept as the raw int it was set to; nothing here checks its range.
     */
    private int isget = 0;
    private long giftid = 0;
    private long gameid = 0;
    private String giftname = "";
    private String content = "";
    private String iconUrl = "";
    private long total = 0;
    /**
     * remain and total are longs and start at 0 until they are set.
     */
    private long remain = 0;
    private String starttime = "";
    private String endtime = "";
    /**
     * Stays "" until setCode is called, so an unclaimed gift reads as an empty code.
     */
    private String code = "";

    public int getIsget() {
        return isget;
    }

    public void setIsget(int isget) {
        this.isget = isget;
    }

    public long getGiftid() {
        return giftid;
    }

    public void setGiftid(long giftid) {
        this.giftid = giftid;
    }

    public void setGameid(long gameid) {
        this.gameid = gameid;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getRemain() {
        return remain;
    }

    public void setRemain(long remain) {
        this.remain = remain;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
