package com.sdk.yijie.sdk;

/**
 * One red envelope: flag 0 usable, id sent by the claim, key used to select it, amount and
 * minOrderAmount in cents, expireTime in epoch ms, message why it cannot be used, claimState 1
 * claimable / 0 claimed.
 */
public class RedEnvelope {
    /**
     * Boxed, but it starts at 0 and is set only from an int, so getFlag is never null.
     */
    private Integer flag = 0;
    private long id;
    private long key;
    /**
     * amount and minOrderAmount are in cents, e.g. 1999 stands for 19.99.
     */
    private long amount;
    private long minOrderAmount;
    private long expireTime;
    /**
     * Starts as "" rather than null.
     */
    private String message = "";
    /**
     * Defaults to 0, which reads as claimed until a value is set.
     */
    private int claimState;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(long minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getClaimState() {
        return claimState;
    }

    public void setClaimState(int claimState) {
        this.claimState = claimState;
    }
}
