/*
 * Supplies one string value on request, as looked up by SfiProviderLoader.
 */
package com.sdk.yijie.sdk;

public interface SfiProvider {
	public abstract String getValue();
}
