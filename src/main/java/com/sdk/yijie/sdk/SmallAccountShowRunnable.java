/*
 * Delayed task that focuses the dialog's name field and opens the keyboard.
 */
package com.sdk.yijie.sdk;

class SmallAccountShowRunnable implements Runnable
{
	final SmallAccountDialog dialog;
	
	SmallAccountShowRunnable(SmallAccountDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		dialog.focusEditText(dialog.smallAccountInput);
	}
}
