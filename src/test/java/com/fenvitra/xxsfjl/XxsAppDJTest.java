/*
 * Robolectric tests of XxsAppDJ, the XxsApp subclass. The SDK and engine classes it uses keep
 * static fields that set the init code and paid state and that record orders and engine messages.
 * setUp resets that state because it outlives each test. launch runs the activity through setup
 * and then idles the main looper, so messages that XxsApp's handler receives, such as init done,
 * are handled before the assertions.
 */
package com.fenvitra.xxsfjl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.gamesdk.*;
import com.fenvitra.xxsfjl.splash.ReadSplashService;

import java.util.Arrays;

import org.cs.lib.CrazySpriteLib;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class XxsAppDJTest {

	private ActivityController<XxsAppDJ> controller;

	@Before
	public void setUp() {
		CrazySpriteLib.received.clear();
		BDGameSDK.setPaid(false);
		BDGameSDK.initCode = 0;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private XxsAppDJ launch() {
		controller = Robolectric.buildActivity(XxsAppDJ.class).setup();
		idle();
		return controller.get();
	}

	@Test
	public void launchInitsTheSdkThenLogsIn() {
		XxsAppDJ game = launch();
		// The first dialog shown is the wait dialog. By the time launch returns it is dismissed,
		// because the init-done message closes it.
		AlertDialog wait = (AlertDialog) ShadowAlertDialog.getShownDialogs().get(0);
		assertEquals("正在连接登录服务器...", shadowOf(wait).getMessage());
		assertFalse(wait.isShowing());
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, BDGameSDK.setting.orientation);
		assertEquals(BDGameSDKSetting.Domain.RELEASE, BDGameSDK.setting.domain);
		assertEquals(BDGameSDK.getLoginUid(), game.mUid);
		assertEquals(BDGameSDK.getLoginAccessToken(), game.mSid);
		assertEquals(Arrays.asList("message 3003"), CrazySpriteLib.received);
	}

	@Test
	public void failedInitClosesTheWaitDialog() {
		// A failing init code still closes the dialog but sends nothing to the engine.
		BDGameSDK.initCode = -1;
		launch();
		assertFalse(ShadowAlertDialog.getShownDialogs().get(0).isShowing());
		assertTrue(CrazySpriteLib.received.isEmpty());
	}

	@Test
	public void withoutNetworkAlertsAndDoesNotLogIn() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, isNetworkAvailable is false; the expected alert text is the one
		// from alertNewworkDisconnect.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		XxsAppDJ game = launch();
		assertEquals("网络未连接，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(game.mUid);
		assertTrue(CrazySpriteLib.received.isEmpty());
	}

	@Test
	public void payReachesTheEngineOnlyWhenPaid() {
		launch();
		CrazySpriteLib.received.clear();
		XxsApp.Pay("G100", "C7", "u", "W5", 6, 1, "role", "r1", 10, 1, "s1", 0, 0, "");
		assertEquals("G100", BDGameSDK.lastOrder.cooperatorOrderSerial);
		// A price of 6 with amount 1 is expected as 600 cents.
		assertEquals(600, BDGameSDK.lastOrder.totalPriceCent);
		// Unpaid, the engine receives nothing.
		assertTrue(CrazySpriteLib.received.isEmpty());

		BDGameSDK.setPaid(true);
		XxsApp.Pay("G101", "C8", "u", "W6", 6, 1, "role", "r1", 10, 1, "s1", 0, 0, "");
		// The paid message joins the game order, wares id and custom info that Pay saved.
		assertEquals(Arrays.asList("event CHARGE_DELAY_NOTITY ", "paid G101 W6@#(C8"), CrazySpriteLib.received);
	}

	@Test
	public void shareOpensAChooserWithTheText() {
		XxsAppDJ game = launch();
		XxsApp.Share("来玩吧");
		// Idling lets a posted share message run before the chooser is checked.
		idle();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("来玩吧", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void accountSwitchAndSessionEndLogInAgain() {
		XxsAppDJ game = launch();
		// Each callback should trigger a new login, giving a different non-null uid every time.
		for (Runnable fire : new Runnable[] { BDGameSDK::changeAccount, BDGameSDK::invalidateSession }) {
			String before = game.mUid;
			fire.run();
			idle();
			assertNotNull(game.mUid);
			assertNotEquals(before, game.mUid);
		}
	}

	@Test
	public void platformIdentity() {
		launch();
		assertEquals(Arrays.asList(88, 123, 2, 121), Arrays.asList(XxsApp.PlatformID(),
				XxsApp.PlatformParam1(), XxsApp.PlatformParam2(), XxsApp.PlatformParam3()));
	}

	@Test
	public void splashImagesComeFromTheStartedService() {
		XxsAppDJ game = launch();
		// The service intent from onCreate is run by hand, since Robolectric records started
		// services without running them.
		Intent service = shadowOf(game).getNextStartedService();
		Robolectric.buildService(ReadSplashService.class, service).create().startCommand(0, 1);
		assertEquals(1, XxsApp.SplashCount());
		assertEquals("splash_0.png", XxsApp.SplashImageAt(0));
		// An index past the list gives an empty string, not an exception.
		assertEquals("", XxsApp.SplashImageAt(1));
	}

	@Test
	public void resumeAfterPauseShowsContinueToast() {
		launch();
		controller.pause().resume();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
		// Tears the activity down fully after the check.
		controller.pause().stop().destroy();
	}

	@Test
	public void exitEndsTheSdkLogin() {
		launch();
		assertTrue(BDGameSDK.isLogined());
		XxsAppDJ.ExitBDGameSDK();
		assertFalse(BDGameSDK.isLogined());
	}
}
