/*
 * Subclass of the XxsApp activity that connects the game to BDGameSDK. It initialises the SDK,
 * logs in, starts payments and registers listeners for account switching and invalid sessions.
 * Each SDK callback becomes a numbered message for the inherited handler or for
 * CrazySpriteView.handler. Lifecycle callbacks are passed on to the ad-page and analytics helpers
 * created in onCreate. The fixed platform ID and three parameters are returned to the base class
 * through their getters.
 */
package com.fenvitra.xxsfjl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.fenvitra.xxsfjl.splash.ReadSplashService;

import org.cs.lib.CrazySpriteLib;
import org.cs.lib.CrazySpriteView;

public class XxsAppDJ extends XxsApp {

	private static final String TAG = XxsAppDJ.class.getCanonicalName();

	/**
	 * Set before super.onCreate, so code run by the base onCreate can already reach it; it also
	 * serves as the context for SDK init and toasts.
	 */
	public static XxsAppDJ xxsdj = null;
	public static boolean mWaitingLogin = false;

	// Platform ID
	private static final int mPlatformID = 88;
	private static final int mPlatformParam1 = 123;
	private static final int mPlatformParam2 = 2;
	private static final int mPlatformParam3 = 121;

	private String app_id, app_key, merchant_id, server_id, server_name,
			sdkUserName;

	/**
	 * Static, so it can be called without an instance; it shuts the SDK down through
	 * BDGameSDK.destroy.
	 */
	public static void ExitBDGameSDK() {
		BDGameSDK.destroy();
	}

	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		xxsdj = this;
		super.onCreate(savedInstanceState);
		// Both helpers must exist before onResume, which calls them without null checks.
		mActivityAnalytics = new ActivityAnalytics(this);
		mActivityAdPage = new ActivityAdPage(xxsdj, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				Toast.makeText(XxsAppDJ.this.getApplicationContext(), "继续游戏",
						Toast.LENGTH_LONG).show();
			}
		});
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void InitSDK() {
		// The wait dialog appears only when auto-login is off and no dialog is showing yet. It
		// cannot be cancelled, so it stays until closeWaitDialog runs, which this method calls on
		// init failure.
		if (!mEnableAutoLogin) {
			if (mWaitNetDialog == null) {
				mWaitNetDialog = ProgressDialog.show(xxs, "", "正在连接登录服务器...",
						true);
				mWaitNetDialog.setCancelable(false);
			}
		}
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// 在开发者平台中登记的应用信息
		mBDGameSDKSetting.setAppID(0);
		mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// 设置为横屏模式
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		BDGameSDK.init(xxsdj, mBDGameSDKSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Code 0 posts message 3024 to the inherited handler; any other code closes the
				// dialog and shows the SDK's description in a toast.
				switch (resultCode) {
				case 0:
					Message msg = handler.obtainMessage(3024);
					handler.sendMessage(msg);
					break;
				default:
					closeWaitDialog();
					Toast.makeText(xxsdj, resultDesc, Toast.LENGTH_LONG).show();
					break;
				}
			}

		});
	}

	private void WeiXinInit() {
	}

	@Override
	protected void LoginSDK() {
		// Without a network, SDK login is never started and only the disconnect alert is shown.
		if (!isNetworkAvailable()) {
			alertNewworkDisconnect();
		} else {
			BDGameSDK.login(new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					switch (resultCode) {
					case 0:
						// The token and uid are copied into mSid and mUid before message 3003 is
						// sent, so the receiver can read them. Non-zero results are ignored.
						if (BDGameSDK.isLogined()) {
							mSid = BDGameSDK.getLoginAccessToken();
							mUid = BDGameSDK.getLoginUid();
							Message msg = new Message();
							msg.what = 3003;
							// When CrazySpriteView.handler is null, the login values are kept but
							// no message is sent.
							if (CrazySpriteView.handler != null) {
								try {
									CrazySpriteView.handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					}
				}
			});
		}
	}

	@Override
	protected void UserCenterSDK() {
	}

	@Override
	protected void PaySDK(String orderID, String customInfo, String szuid,
			String waresId, int price, int amount, String roleName,
			String roleID, int roleLevel, int serverid, String ServerName,
			int gold, int viplevel, String familyname) {
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(orderID);
		payOrderInfo.setProductName(ServerName);
		// price is treated as whole units and turned into cents, so 6 becomes 600. ServerName is
		// used as the product name.
		payOrderInfo.setTotalPriceCent(price * 100);
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo(customInfo);
		BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				switch (resultCode) {
				// Only code 0 is handled; any other result sends nothing to the game.
				case 0:
					// 支付成功
					CrazySpriteLib.nativeSendGameEvent("CHARGE_DELAY_NOTITY", "");
					notifyPaySuccess();
					break;
				}
			}
		});
	}

	@Override
	protected void QuitSDK() {
	}

	@Override
	protected int GetPlatformID() {
		return mPlatformID;
	}

	@Override
	protected int GetParam1() {
		return mPlatformParam1;
	}

	@Override
	protected int GetParam2() {
		return mPlatformParam2;
	}

	@Override
	protected int GetParam3() {
		return mPlatformParam3;
	}

	@Override
	protected void ShareContext(String szContext) {
		Log.d("1212", szContext);
		// The text goes through the handler as message 3027, with the string in msg.obj.
		Message msg = handler.obtainMessage(3027);
		msg.obj = szContext;
		handler.sendMessage(msg);
	}

	/**
	 * The description is wares ID, then the literal "@#(", then order ID: W1 and O9 give
	 * "W1@#(O9". It is passed to native code together with the game order ID.
	 */
	private void notifyPaySuccess() {
		String szOrder = XxsApp.mGameOrderID;
		String szDesc = String.format("%s@#(%s", XxsApp.mWaresID,
				XxsApp.mOrderID);
		CrazySpriteLib.nativeNotifyPaySuccess(szOrder, szDesc);
	}

	@Override
	protected void NotifyZone(String serverID, String serverName,
			String roleID, String roleName) {
	}

	@Override
	protected int getSplashCount() {
		// Returns 0 while splashList is null, so the base class can ask before the list is loaded.
		return ReadSplashService.splashList != null ? ReadSplashService.splashList
				.size() : 0;
	}

	@Override
	protected String getSplashImageAt(int index) {
		// Any failure, such as a null list or an index out of range, gives an empty filename
		// instead of an exception.
		String filename = "";
		try {
			filename = ReadSplashService.splashList.get(index);
		} catch (Exception e) {
		}
		return filename;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		mActivityAdPage.onDestroy();
	}
	
	/**
	 * This listener and the session-invalid one both send 3031 on code 0, so the handler treats an
	 * account switch from the floating window and an invalid session the same way.
	 */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					Message msg = handler
							.obtainMessage(3031);
					handler.sendMessage(msg);
					break;
				}
			}
		});
	}
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode == 0) {
					Message msg = handler
							.obtainMessage(3031);
					handler.sendMessage(msg);
				}
			}
		});
	}
}
