package com.sdk.yijie.sdk;

/**
 * 错误消息异常
 * 处理错误消息异常
 */
public class ErrorMessageException extends Exception{

    String message = "";

    /**
     * Returns only message, which is empty unless assigned.
     */
    @Override
    public String toString() {
        return message;
    }
}
