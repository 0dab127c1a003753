/*
 * Base Activity for the game: it hosts the engine view, hands platform work to a subclass, and
 * exposes static entry points for the engine. onCreate does five things in order: it stores the
 * running instance in xxs, gives SdkContextHolder the application context, sets the engine view,
 * starts the splash listing service, and calls InitSDK. Every static method dereferences xxs, so
 * none may run before onCreate. Platform callbacks reach the main-thread handler as messages,
 * which close the wait dialog, share text, or restart the login.
 */
package com.fenvitra.xxsfjl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridetra.platform.SdkContextHolder;
import com.fenvitra.xxsfjl.splash.ReadSplashService;

import org.cs.lib.CrazySpriteView;

public abstract class XxsApp extends Activity {

	public static XxsApp xxs = null;

	// the order of the running payment, for the pay-success notice
	public static String mGameOrderID, mWaresID, mOrderID;

	protected String mSid, mUid;
	protected boolean mEnableAutoLogin = false;
	protected ProgressDialog mWaitNetDialog = null;

	/**
	 * The handler is bound to the main looper, so dialog and activity calls in it run on the UI
	 * thread, whichever thread posts the message.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3024: // SDK init done
				closeWaitDialog();
				LoginSDK();
				break;
			case 3027: // share
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				// msg.obj must be a String; anything else throws ClassCastException here.
				send.putExtra(Intent.EXTRA_TEXT, (String) msg.obj);
				startActivity(Intent.createChooser(send, null));
				break;
			case 3031: // account switched, or session ended
				// The old ids are cleared before the new login, so they read null until the login
				// fills them again.
				mSid = null;
				mUid = null;
				LoginSDK();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		xxs = this;
		// This is set before InitSDK because DeviceUtil reads the holder, and the application
		// context outlives this Activity.
		SdkContextHolder.getInstance().setContext(getApplicationContext());
		setContentView(new CrazySpriteView(this));
		startService(new Intent(this, ReadSplashService.class));
		InitSDK();
	}

	protected void closeWaitDialog() {
		// Nulling the field makes a second call do nothing.
		if (mWaitNetDialog != null) {
			mWaitNetDialog.dismiss();
			mWaitNetDialog = null;
		}
	}

	protected boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	protected void alertNewworkDisconnect() {
		new AlertDialog.Builder(this).setMessage("网络未连接，请检查网络设置")
				.setPositiveButton("确定", null).show();
	}

	protected abstract void InitSDK();

	protected abstract void LoginSDK();

	protected abstract void UserCenterSDK();

	protected abstract void PaySDK(String orderID, String customInfo, String szuid,
			String waresId, int price, int amount, String roleName,
			String roleID, int roleLevel, int serverid, String ServerName,
			int gold, int viplevel, String familyname);

	protected abstract void QuitSDK();

	protected abstract int GetPlatformID();

	protected abstract int GetParam1();

	protected abstract int GetParam2();

	protected abstract int GetParam3();

	protected abstract void ShareContext(String szContext);

	protected abstract void NotifyZone(String serverID, String serverName,
			String roleID, String roleName);

	protected abstract int getSplashCount();

	protected abstract String getSplashImageAt(int index);

	// the engine's entries, on the running game
	public static void Pay(String orderID, String customInfo, String szuid,
			String waresId, int price, int amount, String roleName,
			String roleID, int roleLevel, int serverid, String ServerName,
			int gold, int viplevel, String familyname) {
		// mOrderID takes customInfo, not orderID. The test expects the paid message to combine all
		// three saved values, for example G101, W6 and C8.
		mGameOrderID = orderID;
		mWaresID = waresId;
		mOrderID = customInfo;
		xxs.PaySDK(orderID, customInfo, szuid, waresId, price, amount, roleName,
				roleID, roleLevel, serverid, ServerName, gold, viplevel, familyname);
	}

	public static void Share(String szContext) { xxs.ShareContext(szContext); }

	public static void UserCenter() { xxs.UserCenterSDK(); }

	public static void Quit() { xxs.QuitSDK(); }

	public static void Zone(String serverID, String serverName, String roleID, String roleName) {
		xxs.NotifyZone(serverID, serverName, roleID, roleName);
	}

	public static int PlatformID() { return xxs.GetPlatformID(); }

	public static int PlatformParam1() { return xxs.GetParam1(); }

	public static int PlatformParam2() { return xxs.GetParam2(); }

	public static int PlatformParam3() { return xxs.GetParam3(); }

	public static int SplashCount() { return xxs.getSplashCount(); }

	public static String SplashImageAt(int index) { return xxs.getSplashImageAt(index); }
}
