package com.sdk.usercenter.buoy;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sdk.yijie.sdk.BuoyWindow;

/**
 * Bound service that owns the float menu: its binder posts show and hide to the main thread, where
 * BuoyWindow adds or removes the float view.
 */
public class SFService extends Service {
    /**
     * The float view is added, updated and removed on the main thread, whatever thread the binder
     * call comes in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ISFService.Stub binder = new ISFService.Stub() {
        @Override
        public void showFloatingView() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BuoyWindow.getInstance().show(SFService.this);
                }
            });
        }

        @Override
        public void hideFloatingView() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BuoyWindow.getInstance().hide();
                }
            });
        }

        @Override
        public boolean isFloatOpen() {
            // Not posted, so a show or hide that is still queued is not yet reflected here.
            return BuoyWindow.getInstance().isShowing();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
