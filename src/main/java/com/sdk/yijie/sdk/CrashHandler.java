/*
 * Reports uncaught exceptions as events, then passes them on to the default handler that was
 * installed when this handler was built.
 */
package com.sdk.yijie.sdk;

import java.util.ArrayList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Formatted messages already reported in this process, so the same crash is reported once.
     */
    private static ArrayList reportedErrors = new ArrayList();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private int eventType;

    public CrashHandler(int eventType)
	{
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.eventType = eventType;
	}

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
	{
        String errorMsg = ThrowableFormatter.formatThrowable(throwable);
		// Reporting failures are swallowed so the previous handler still runs.
		try
		{
            if(!reportedErrors.contains(errorMsg))
            {
                EventReporter.reportEvent(eventType, errorMsg, System.currentTimeMillis());
                reportedErrors.add(errorMsg);
            }
		}
		catch(Throwable e)
		{

        }

		if (defaultHandler != null)
		{
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
