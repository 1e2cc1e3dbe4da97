package com.sdk.yijie.sdk;

/**
 * A row of the pay-record list: code 1 a month header (message), code 0 a record (data).
 */
public class ActionResult {
    public int code;
    public String message;
    public PayRecord data;

    /**
     * Month header row; data stays null.
     */
    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Record row; message stays null.
     */
    public ActionResult(int code, PayRecord data) {
        this.code = code;
        this.data = data;
    }
}
