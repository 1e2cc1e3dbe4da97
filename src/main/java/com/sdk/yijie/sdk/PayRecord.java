/*
 * Plain holder for one pay-record row, filled through setters and read back through getters; the
 * class itself formats or checks nothing.
 */
package com.sdk.yijie.sdk;

/**
 * A pay-record row. The money fields hold formatted text, payResult 1 means success and time is in
 * epoch milliseconds.
 */
public class PayRecord {
    /**
     * The text fields start as "" rather than null, so a row whose setters were never called still
     * reads as empty text.
     */
    private String amount = "";
    private String payMethod = "";
    /**
     * Defaults to 0, so a row whose result was never set does not read as a success.
     */
    private int payResult;
    private String gameName = "";
    private String tradeNo = "";
    /**
     * Stays 0 until set, which as epoch milliseconds is the start of 1970.
     */
    private long time;
    private String currency = "";
    /**
     * Wallet, red envelope and cash hold formatted text like amount, so no arithmetic is done on
     * them here.
     */
    private String wallet = "";
    private String redEnvelope = "";
    private String cash = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getRedEnvelope() {
        return redEnvelope;
    }

    public void setRedEnvelope(String redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
