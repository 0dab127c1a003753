/*
 * Stand-in for the game engine's view (a renderer, not rebuilt here): a plain view whose static
 * handler keeps the messages it gets in CrazySpriteLib.received.
 */
package org.cs.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class CrazySpriteView extends View {

	public static Handler handler;

	public CrazySpriteView(Context context) {
		super(context);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				CrazySpriteLib.received.add("message " + msg.what);
			}
		};
	}
}
