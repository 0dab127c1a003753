/*
 * Stand-in for the channel SDK's ad page (see BDGameSDK): it shows no ad; when the activity resumes
 * after a pause, it reports the page closed.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	private final Listener listener;
	private boolean paused;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.listener = listener;
	}

	public void onResume() {
		if (paused) {
			paused = false;
			listener.onClose();
		}
	}

	public void onPause() {
		paused = true;
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
