package com.sdk.yijie.sdk;

/**
 * Plain holder for three related strings: name, extra and value.
 */
public class TextTriple {
	public String name;
	public String extra;
	public String value;
}
