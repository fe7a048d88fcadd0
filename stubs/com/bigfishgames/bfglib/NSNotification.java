// Stand-in for the vendor SDK's notification (not the vendor's code): a name and an object.
package com.bigfishgames.bfglib;

public class NSNotification {
	private final String mName;
	private final Object mObject;

	public NSNotification(String name, Object object) {
		mName = name;
		mObject = object;
	}

	public String getName() {
		return mName;
	}

	public Object getObject() {
		return mObject;
	}
}
