/*
 * Stand-in for the game engine's native library (a native engine, not rebuilt here): it keeps what
 * the app hands it in `received`, so that a run can see it.
 */
package org.cs.lib;

import java.util.ArrayList;
import java.util.List;

public class CrazySpriteLib {

	public static final List<String> received = new ArrayList<String>();

	public static void nativeSendGameEvent(String event, String param) {
		received.add("event " + event + " " + param);
	}

	public static void nativeNotifyPaySuccess(String order, String desc) {
		received.add("paid " + order + " " + desc);
	}
}
