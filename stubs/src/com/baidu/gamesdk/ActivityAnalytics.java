/* Stand-in for the channel SDK's analytics (see BDGameSDK): it only logs what it is told. */
package com.baidu.gamesdk;

import android.content.Context;
import android.util.Log;

public class ActivityAnalytics {

	public ActivityAnalytics(Context context) {
	}

	public void onResume() {
		Log.d("ActivityAnalytics", "resume");
	}

	public void onPause() {
		Log.d("ActivityAnalytics", "pause");
	}
}
