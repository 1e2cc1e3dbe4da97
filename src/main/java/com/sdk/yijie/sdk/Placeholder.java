/*
 * Empty type whose only shown use is to select QQLoginListener's public constructor.
 */
package com.sdk.yijie.sdk;

public class Placeholder {

}
