/*
 * Lists the asset folder splash into the static splashList, then stops itself with no restart. On
 * IOException the list keeps its old value, which is null at first.
 */
package com.fenvitra.xxsfjl.splash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ReadSplashService extends Service {

	public static List<String> splashList = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			splashList = Arrays.asList(getAssets().list("splash"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
