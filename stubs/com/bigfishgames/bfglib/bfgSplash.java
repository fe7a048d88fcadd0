// Stand-in for the vendor SDK's newsletter sign-up (not the vendor's code): a dialog asks for an
// e-mail address, and a non-empty one marks the newsletter sent. Nothing is sent anywhere.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public class bfgSplash {
	public static void displayNewsletter(Activity activity) {
		final EditText address = new EditText(activity);
		address.setHint("e-mail address");
		new AlertDialog.Builder(activity)
			.setTitle("Newsletter")
			.setView(address)
			.setPositiveButton("Sign up", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (address.getText().toString().trim().length() > 0)
						bfgSettings.set("newsletter_sent", "true");
				}
			})
			.setNegativeButton("Cancel", null)
			.show();
	}

	public static boolean getNewsletterSent() {
		return bfgSettings.getBoolean("newsletter_sent", false);
	}
}
