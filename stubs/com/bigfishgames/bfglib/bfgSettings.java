// Stand-in for the vendor SDK's settings (not the vendor's code): values kept in the app's
// SharedPreferences; a key never set is read from the shipped assets/bfg_settings.properties.
package com.bigfishgames.bfglib;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.util.Properties;

public class bfgSettings {
	public static String getString(String key, String defaultValue) {
		Context context = bfgManager.getActivity();
		SharedPreferences prefs = context.getSharedPreferences("bfg_settings", Context.MODE_PRIVATE);
		if (prefs.contains(key))
			return prefs.getString(key, defaultValue);
		Properties shipped = new Properties();
		try (InputStream is = context.getAssets().open("bfg_settings.properties")) {
			shipped.load(is);
		} catch (Exception e) {
			return defaultValue;
		}
		return shipped.getProperty(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
	}

	static void set(String key, String value) {
		bfgManager.getActivity().getSharedPreferences("bfg_settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
