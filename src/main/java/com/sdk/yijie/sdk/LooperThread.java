/*
 * Singleton that runs one background thread with its own Looper and a CallbackHandler. start
 * launches the thread once and queues its Runnable as the first task, and post or postDelayed
 * queue further Runnables as what-0 messages. Posts made before the handler exists, or after quit,
 * are logged and dropped. quit stops the looper and clears the handler; run then clears
 * pendingTask, so start can launch a new thread.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperThread implements Runnable {
    private Handler handler = null;
    private Runnable pendingTask;
    private static LooperThread instance = null;

    private LooperThread() {
    }

    public static synchronized LooperThread getInstance() {
        if (instance == null) {
            instance = new LooperThread();
        }
        return instance;
    }

    public synchronized void start(Runnable pending) {
        // A second start while a thread is active is ignored, and so is the Runnable passed to it.
        if (pendingTask != null) return;
        pendingTask = pending;
        new Thread(this).start();
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new CallbackHandler(this);
        post(pendingTask);
        Looper.loop();
        // Reached only after quit stops the loop. It lets start create a new thread.
        pendingTask = null;
    }

    public synchronized void postDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            Logger.log("SFLooper handler == null");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.obj = runnable;
        msg.what = 0;
        // Sends what 0 with the Runnable, which CallbackHandler runs.
        getHandler().sendMessageDelayed(msg, delay);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public synchronized void quit() {
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isRunning() {
        return handler != null;
    }
}
