/*
 * Robolectric tests of SdkDebugUtil. They cover the JSON config file under its storage root, the
 * init report written into that file, the file-driven debug switch, and the thread and stack
 * helpers. Before each test, external storage is mounted and SdkContextHolder is set, since the
 * report reads the device id through it.
 */
package com.bridetra.platform.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.bridetra.platform.SdkContextHolder;

import java.io.File;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SdkDebugUtilTest {

	private Application context;
	private File config;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		SdkContextHolder.getInstance().setContext(context);
		config = new File(SdkDebugUtil.getStorageRoot(), "config_baidu.json");
	}

	@Test
	public void reportInitInfoFillsAnExistingConfig() throws Exception {
		// With no config file yet, the report writes none.
		SdkDebugUtil.reportInitInfo(context);
		assertFalse(config.exists());

		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
		// The appid comes from PrefsStore's file and the udid from ANDROID_ID; both are set here
		// first.
		context.getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE).edit().putString("mAppid", "9001").commit();
		SdkDebugUtil.writeConfig("{\"old\":\"x\"}");
		SdkDebugUtil.reportInitInfo(context);
		JSONObject report = new JSONObject(SdkDebugUtil.readConfig());
		// The report replaces the whole file, so the old key is gone.
		assertFalse(report.has("old"));
		assertEquals("2.2.0", report.getString("sdk_版本号"));
		assertEquals(context.getPackageName(), report.getString("game_包名"));
		assertEquals("9001", report.getString("game_appid"));
		assertEquals("1", report.getString("game_versionCode"));
		assertEquals("1.0", report.getString("game_versionName"));
		assertEquals("true", report.getString("init_主线程"));
		assertEquals("dev42", report.getString("udid"));
	}

	@Test
	public void configEntriesAreKeptAndReset() throws Exception {
		assertFalse(SdkDebugUtil.hasConfigFile());
		SdkDebugUtil.resetConfig();
		assertTrue(SdkDebugUtil.hasConfigFile());
		SdkDebugUtil.saveConfigEntry("a", "1");
		// Entries merge: a second key keeps the first.
		SdkDebugUtil.saveConfigEntry("b", "2");
		JSONObject saved = new JSONObject(SdkDebugUtil.readConfig());
		assertEquals("1", saved.getString("a"));
		assertEquals("2", saved.getString("b"));
		SdkDebugUtil.resetConfig();
		// Resetting empties the file to an empty JSON object rather than deleting it.
		assertEquals("{}", SdkDebugUtil.readConfig());
	}

	@Test
	public void configDialogShowsTheFile() {
		SdkDebugUtil.writeConfig("{\"a\":\"1\"}");
		SdkDebugUtil.showConfigDialog(context);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("{\"a\":\"1\"}", shadowOf(dialog).getMessage());
	}

	@Test
	public void debugOnlyWithLogController() throws Exception {
		// DEBUG is static and shared across tests, so it is reset before the check.
		Constants.DEBUG = false;
		SdkDebugUtil.enableDebugFromFile();
		assertFalse(Constants.DEBUG);
		// An empty file is enough to turn DEBUG on.
		new File(SdkDebugUtil.getStorageRoot(), "logcontroller.json").createNewFile();
		SdkDebugUtil.enableDebugFromFile();
		assertTrue(Constants.DEBUG);
	}

	@Test
	public void threadAndStack() throws Exception {
		// Robolectric runs the test on its main thread, while a new thread reports false.
		assertTrue(SdkDebugUtil.isMainThread());
		final boolean[] other = {true};
		Thread thread = new Thread(() -> other[0] = SdkDebugUtil.isMainThread());
		thread.start();
		thread.join();
		assertFalse(other[0]);
		// Method names are expected between & separators.
		assertTrue(SdkDebugUtil.getStackMethodNames().contains("&threadAndStack&"));
	}
}
