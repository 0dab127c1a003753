/*
 * Wraps one private preferences file with a fixed name, and each getInstance call builds a new
 * wrapper over that same file. putLong commits synchronously. A missing key reads as -1 from
 * getLong and as an empty string from getString.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

	public static final String NAME = "bridetra_sdk";

	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance(Context context) { return new PrefsStore(context); }

	public void putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); }

	public long getLong(String key) { return prefs.getLong(key, -1); }

	public String getString(String key) { return prefs.getString(key, ""); }
}
