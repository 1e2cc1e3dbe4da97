/*
 * Gives ConnectionCustomizer implementations a base whose two hooks do nothing, so a subclass
 * overrides only the hook it needs. It also holds fourteen public string constants. Each constant
 * is built once, when the class is first initialised, by passing a byte array to
 * SdkUtils.bytesToString.
 */
package com.sdk.yijie.sdk;

import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseHttpConfig implements ConnectionCustomizer {

    /**
     * No-op: the connection is left exactly as the caller set it up for the given download task
     * and URL.
     */
    @Override
    public void configureConnection(HttpURLConnection connection, DownloadTaskDefinition downloadTaskDefinition, URL url) {}

    /**
     * Also a no-op; subclasses override it to adjust request settings on the connection.
     */
    @Override
    public void configureRequest(HttpURLConnection connection) {}

    public static final String encodedValueA;
    public static final String encodedValueB;
    public static final String encodedValueC;
    public static final String encodedValueD;
    public static final String encodedValueE;
    public static final String encodedValueF;
    public static final String encodedValueG;
    public static final String encodedValueH;
    public static final String encodedValueI;
    public static final String encodedValueJ;
    public static final String encodedValueK;
    public static final String encodedValueL;
    public static final String encodedValueM;
    public static final String encodedValueN;

    static {
        // Runs once at class initialisation and holds the only assignments these final fields get.
        // An exception from bytesToString here would stop the class from initialising.
        encodedValueA = SdkUtils.bytesToString(new byte[]{});
        encodedValueB = SdkUtils.bytesToString(new byte[]{});
        encodedValueC = SdkUtils.bytesToString(new byte[]{});
        encodedValueD = SdkUtils.bytesToString(new byte[]{});
        encodedValueE = SdkUtils.bytesToString(new byte[]{});
        encodedValueF = SdkUtils.bytesToString(new byte[]{});
        encodedValueG = SdkUtils.bytesToString(new byte[]{});
        encodedValueH = SdkUtils.bytesToString(new byte[]{});
        encodedValueI = SdkUtils.bytesToString(new byte[]{});
        encodedValueJ = SdkUtils.bytesToString(new byte[]{});
        encodedValueK = SdkUtils.bytesToString(new byte[]{});
        encodedValueL = SdkUtils.bytesToString(new byte[]{});
        encodedValueM = SdkUtils.bytesToString(new byte[]{});
        encodedValueN = SdkUtils.bytesToString(new byte[]{});
    }
}
