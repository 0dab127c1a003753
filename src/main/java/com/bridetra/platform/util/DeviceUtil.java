/*
 * Returns the ANDROID_ID through SdkContextHolder's context; an unset holder makes it throw
 * NullPointerException.
 */
package com.bridetra.platform.util;

import android.provider.Settings;

import com.bridetra.platform.SdkContextHolder;

public class DeviceUtil {

	public static String getUdid() {
		return Settings.Secure.getString(SdkContextHolder.getInstance().getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
