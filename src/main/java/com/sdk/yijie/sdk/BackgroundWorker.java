/*
 * Runs one looper thread that executes posted Runnables and delayed callbacks in order. start
 * launches the thread with a first task and blocks until the thread has created its handler; quit
 * stops the looper and clears the handler, after which posts are dropped with a log line until
 * start runs again.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
public class BackgroundWorker implements Runnable {

	private static BackgroundWorker instance = null;

	private Handler handler = null;
	private Runnable pendingTask;

	private BackgroundWorker(){}

	public static synchronized BackgroundWorker getInstance(){
		if (instance == null){
			instance = new BackgroundWorker();
		}
		return instance;
	}

	public synchronized void start(final Runnable task) {
		// start is ignored while a previous task is still recorded, which lasts until the earlier
		// thread has left its loop.
		if (pendingTask == null) {
			pendingTask = task;

			Thread thread = new Thread(this);
			// The thread reports its own uncaught exceptions through CrashHandler with event type
			// 16.
			thread.setUncaughtExceptionHandler(new CrashHandler(16));
			thread.start();
			// Waits for the new thread's handler, so posts made right after start are not dropped.
			while (handler == null) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		DebugLog.log("handler");
		// Handler creation and notifyAll share the worker's lock, so the waiting start call sees
		// the handler as soon as it wakes.
		synchronized (this) {
			handler = new CallbackHandler(this);
			notifyAll();
		}

		post(pendingTask);
		Looper.loop();

		// Reached only after quit stops the looper, which makes start usable again.
		pendingTask = null;
		DebugLog.log("quit");
	}

	public synchronized void sendCallback(EventHandler receiver, int index, Object arg, long delayed) {
		if (handler == null)
			DebugLog.log("handler == null");
		else{
			PendingCall call = new PendingCall(this);
			call.target = receiver;
			call.index = index;
			call.arg = arg;

			// Message code 1 carries a PendingCall holding receiver, index and argument; plain
			// tasks use code 0.
			Message msg = handler.obtainMessage();
			msg.obj = call;
			msg.what = 1;

			getHandler().sendMessageDelayed(msg, delayed);
		}
	}

	public synchronized void postDelayed(Runnable task, long delayed) {
		if (handler == null)
			DebugLog.log("handler == null");
		else{
			Message msg = handler.obtainMessage();
			msg.obj = task;
			msg.what = 0;

			getHandler().sendMessageDelayed(msg, delayed);
		}
	}

	public void post(Runnable task) {
		postDelayed(task, 0);
	}

	public synchronized void quit() {
		if (handler != null){
			handler.getLooper().quit(); 
			handler = null;
		}
	}

	public Handler getHandler(){
		return handler;
	}

	public boolean isRunning(){
		return handler != null;
	}
}
