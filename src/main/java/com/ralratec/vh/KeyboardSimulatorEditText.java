package com.ralratec.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Edit text that stands in for the soft keyboard; it is taken out of its view group before the
 * real keyboard is shown for the GL view.
 */
public class KeyboardSimulatorEditText extends EditText
{
	/**
	 * Only the most recently constructed instance is kept; earlier ones are never detached.
	 */
	private static KeyboardSimulatorEditText ourInstance = null;

	public KeyboardSimulatorEditText(Context context)
	{
		super(context);
		ourInstance = this;
	}

	/**
	 * Does nothing when none was built or its parent is not a ViewGroup; it changes the view tree,
	 * so call it on the UI thread.
	 */
	public static void detachFromViewGroup()
	{
		if(ourInstance != null && ourInstance.getParent() instanceof ViewGroup)
			((ViewGroup)ourInstance.getParent()).removeView(ourInstance);
	}
}
