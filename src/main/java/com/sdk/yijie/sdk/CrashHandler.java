package com.sdk.yijie.sdk;

import java.util.ArrayList;

/**
 * Reports each formatted error message only once per process, then passes the throwable on to the
 * handler that was the default when this one was built.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static ArrayList reportedErrors = new ArrayList();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private int sourceId;

    public CrashHandler(int sourceId)
	{
        // Saved at construction, so chaining only reaches the handler set before this one.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.sourceId = sourceId;
	}

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
	{
        String errorMsg = ThrowableFormatter.formatThrowable(throwable);
		// Reporting failures are swallowed so the default handler below still runs.
		try
		{
            if(!reportedErrors.contains(errorMsg))
            {
                EventReporter.reportEvent(sourceId, errorMsg, System.currentTimeMillis());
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
