/*
 * Application subclass with no overrides, so it behaves like Application.
 */
package com.quicksdk.apiadapter.kuangwan;

import android.app.Application;

public class ChannelApplication extends Application { 
     
}
