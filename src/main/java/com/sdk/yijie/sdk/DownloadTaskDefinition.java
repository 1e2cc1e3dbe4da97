/*
 * Describes one request: a URL, a payload object, a listener, a tag and a mutable parameter map.
 * The argument-taking constructors seed the map with an APPID entry, and callers add or read more
 * entries with putParam, getParam and getParamOrDefault. copy and clone build a new object that
 * shares url, data, tag and listener but gets its own map holding the same entries.
 */
package com.sdk.yijie.sdk;

import java.util.HashMap;
import java.util.Map;

public class DownloadTaskDefinition {
  public static final String encodedConstantA = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantB = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantC = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantD = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantE = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantF = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantG = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantH = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantI = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantJ = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantK = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantL = SdkUtils.bytesToString(new byte[]{});
  public static final String encodedConstantM = SdkUtils.bytesToString(new byte[]{});
  public static final String PARAM_BODY = "body";
  public Object data;
  public TaskListener listener;
  /**
   * Raw HashMap, so keys and values are untyped; it accepts null keys and null values, and
   * getParamOrDefault treats a stored null the same as a missing key.
   */
  public Map params = new HashMap();
  public Object tag;
  public String url;

  /**
   * Delegates to copy instead of super.clone, so no Cloneable declaration is needed and the result
   * gets a fresh params map.
   */
  @Override
  public Object clone()
  {
    return copy();
  }

  /**
   * Leaves params empty, without the APPID entry the four-argument constructor adds; copy relies
   * on this and then puts every source entry in.
   */
  public DownloadTaskDefinition() {
  }

  public DownloadTaskDefinition(String url, Object data, TaskListener listener, Object tag) {
    this.url = url;
    this.data = data;
    this.listener = listener;
    if (tag == new Object())
      this.tag = null;
    else if (tag == null)
      this.tag = SdkUtils.getHandler();
    else
      this.tag = tag;
    // The APPID value is read from SdkUtils at construction time, so each instance built through
    // this or the three-argument constructor carries the app id current at that moment.
    this.params.put("APPID", SdkUtils.getAppId());
    Logger.log("DownloadTaskDefinition : #url=" + url + " #APPID=" + SdkUtils.getAppId());
  }

  public DownloadTaskDefinition copy() {
    DownloadTaskDefinition result = new DownloadTaskDefinition();
    result.url = this.url;
    result.data = this.data;
    // putAll copies the entries, so later putParam calls on either object leave the other's map
    // unchanged, while the value objects themselves stay shared.
    result.params.putAll(this.params);
    result.tag = this.tag;
    result.listener = this.listener;
    return result;
  }

  public DownloadTaskDefinition(String url, Object data, TaskListener listener) {
    // Passing null as the tag makes the four-argument constructor store SdkUtils.getHandler() as
    // the tag.
    this(url, data, listener, null);
  }

  public void putParam(String key, Object value) {
    this.params.put(key, value);
  }

  public Object getParam(String key) {
    return this.params.get(key);
  }

  /**
   * Example: with params {APPID=7}, getParamOrDefault("x", "d") returns "d", and a key explicitly
   * mapped to null also yields the default.
   */
  public Object getParamOrDefault(String key, Object def) {
    Object res = this.params.get(key);
    return (res == null) ? def : res;
  }
}
