/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk.ex;

public enum ExNode {
	INIT, EXIT, LOGIN, LOGOUT, PAY
}
