// Stand-in for the vendor SDK's notification center (not the vendor's code): posting a name calls,
// on each observer registered for it, its public method of the registered name that takes an
// NSNotification.
package com.bigfishgames.bfglib;

import android.util.Log;

import java.util.ArrayList;

public class NSNotificationCenter {
	private static final NSNotificationCenter ourDefaultCenter = new NSNotificationCenter();
	private final ArrayList<Object[]> mObservers = new ArrayList<Object[]>();

	public static NSNotificationCenter defaultCenter() {
		return ourDefaultCenter;
	}

	public void addObserver(Object observer, String methodName, String notificationName, Object object) {
		mObservers.add(new Object[] { observer, methodName, notificationName });
	}

	public void removeObserver(Object observer) {
		for (int i = mObservers.size() - 1; i >= 0; i--)
			if (mObservers.get(i)[0] == observer)
				mObservers.remove(i);
	}

	public void postNotification(String name, Object object) {
		NSNotification notification = new NSNotification(name, object);
		for (Object[] o : new ArrayList<Object[]>(mObservers)) {
			if (!name.equals(o[2]))
				continue;
			try {
				o[0].getClass().getMethod((String)o[1], NSNotification.class).invoke(o[0], notification);
			} catch (Exception e) {
				Log.e("bfg", "observer " + o[1] + " failed for " + name, e);
			}
		}
	}
}
