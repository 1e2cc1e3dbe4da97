/*
 * Names the states a task can be in, such as started, finished or error.
 */
package com.sdk.yijie.sdk;

public enum TaskStatus {
    Canceled,
    Started,
    Stopped,
    Finished,
    Error,
    Pending,
}
