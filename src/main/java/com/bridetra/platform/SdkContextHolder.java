/*
 * Process-wide Context holder. XxsApp.onCreate stores the application context here and DeviceUtil
 * reads it, so it must be set first.
 */
package com.bridetra.platform;

import android.content.Context;

public class SdkContextHolder {

	private static final SdkContextHolder instance = new SdkContextHolder();

	private Context context;

	public static SdkContextHolder getInstance() { return instance; }

	public Context getContext() { return context; }

	public void setContext(Context context) { this.context = context; }
}
