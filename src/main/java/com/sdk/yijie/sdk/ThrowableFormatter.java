/*
 * Builds a short crash signature from an exception's simple class name and its top stack frame,
 * kept to about 80 characters.
 */
package com.sdk.yijie.sdk;

public class ThrowableFormatter
{

	public static String formatThrowable(final Throwable throwable)
	{
		String errorMessage = null;

		try
		{

			StringBuilder errorMessageBuilder = new StringBuilder();
			String excType = throwable.toString();
			int lastDotOfOriginal = excType.lastIndexOf('.');
			
			// Budget left for the frame: for java.lang.NullPointerException (30 characters, last
			// dot at 9) the kept name is 20 characters, so the budget is 80 - 21 = 59 and name,
			// space and frame total at most 80.
			int readyBytesLen = 80 - (excType.length() - lastDotOfOriginal);

			errorMessageBuilder.append(excType.substring(lastDotOfOriginal + 1))
					.append(" ");

			StackTraceElement[] elements = throwable.getStackTrace();

			if ((elements != null) && (elements.length > 0))
			{
				String firstTrace = elements[0].toString();
				if (readyBytesLen > firstTrace.length())
				{
					errorMessageBuilder.append(firstTrace);
				}
				else
				{
					// A frame longer than the budget keeps only its last part; a negative budget
					// leaves no frame at all.
					errorMessageBuilder.append(firstTrace.substring(firstTrace
							.length() - Math.max(readyBytesLen, 0)));
				}
			}

			errorMessage = errorMessageBuilder.toString();
		}
		catch(Throwable e)
		{
			// Any failure, including a null throwable, makes the method return null.
			DebugLog.logException(e);
		}

		return errorMessage;
	}
}
