// Stand-in for the vendor SDK's notification (not the vendor's code): a name and an object.
package com.bigfishgames.bfglib;

public class NSNotification {
	final String mName;
	final Object mObject;

	NSNotification(String name, Object object) {
		mName = name;
		mObject = object;
	}
}
