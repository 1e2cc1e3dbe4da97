package com.sdk.pay;

/**
 * Callback that receives the outcome of a payment attempt.
 */
public interface YJPayListener {
    void paySuccess(String message);

    /**
     * errorCode values used by the payment screen are 2 when the user cancels and 4 when refreshing
     * pay records fails.
     */
    void payFail(int errorCode,String message);
}
