/*
 * Stand-in for the channel SDK (a sign-in, billing and ad service, not rebuilt here): init succeeds unless
 * a test sets initCode, login succeeds with a generated uid and token, pay answers unpaid unless a test's
 * own setPaid(true).
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	public static BDGameSDKSetting setting;
	public static PayOrderInfo lastOrder;
	/** tests only */
	public static int initCode;
	private static boolean paid;
	private static String uid, accessToken;
	private static IResponse<Void> changeAccountListener, sessionInvalidListener;

	public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
		setting = s;
		response.onResponse(initCode, "init", null);
	}

	public static void login(IResponse<Void> response) {
		uid = UUID.randomUUID().toString();
		accessToken = UUID.randomUUID().toString();
		response.onResponse(0, "login", null);
	}

	public static boolean isLogined() { return uid != null; }

	public static String getLoginUid() { return uid; }

	public static String getLoginAccessToken() { return accessToken; }

	/** tests only */
	public static void setPaid(boolean p) { paid = p; }

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		response.onResponse(paid ? 0 : -1, paid ? "paid" : "unpaid", order);
	}

	public static void destroy() {
		uid = null;
		accessToken = null;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> l) { changeAccountListener = l; }

	public static void setSessionInvalidListener(IResponse<Void> l) { sessionInvalidListener = l; }

	/** the player switches account in the floating window */
	public static void changeAccount() {
		destroy();
		changeAccountListener.onResponse(0, "account changed", null);
	}

	public static void invalidateSession() {
		destroy();
		sessionInvalidListener.onResponse(0, "session invalid", null);
	}
}
