/*
 * Mutable static upload endpoint, which UploadTask posts to, plus a key.
 */
package com.sdk.yijie.sdk;

public class ServerConfig {
	public static String url = "http://api.sdk.example:8080/payserver/fs/service";
	public static String key = "12345678";
}
