/*
 * Robolectric tests of ApkDownloader. A local HTTP server serves the helper APK from target, and
 * the tests cover downloads, install and view intents, size and version checks, and URL opening.
 * External storage is marked mounted before each test. assertViewed takes intents in the order
 * they were started, since getNextStartedActivity removes each one it returns.
 */
package com.bridetra.platform.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.*;

import com.bridetra.platform.SdkContextHolder;
import com.fenvitra.qwmx.baidu.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

	// com.bridetra.game.helper 1.2, see pom.xml
	private static final File HELPER = new File("target/helper.apk");

	private Application context;
	private HttpServer server;
	private String url;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		SdkContextHolder.getInstance().setContext(context);
		// Port 0 lets the system pick a free port, which setUp then reads back to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/helper.apk", exchange -> {
			exchange.sendResponseHeaders(200, HELPER.length());
			Files.copy(HELPER.toPath(), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/helper.apk";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void assertViewed(Uri data) {
		Intent intent = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(data, intent.getData());
	}

	private File copyOfHelper() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "helper.apk");
		Files.copy(HELPER.toPath(), apk.toPath());
		return apk;
	}

	@Test
	public void backgroundDownloadLaunchesTheInstallerAfterARetry() throws Exception {
		// The first pass asks for /none.apk, which matches no context, so HttpServer answers 404.
		// The second pass succeeds, which shows that a failed try does not block a later one.
		for (String from : new String[] { url.replace("helper", "none"), url }) {
			ApkDownloader.setApkUrl(from);
			// The thread is taken before startDownload so the test can join that run, waiting at
			// most 10 seconds.
			Thread download = ApkDownloader.getDownloadThread();
			ApkDownloader.startDownload();
			download.join(10000);
		}
		File apk = new File(ApkDownloader.getApkPath());
		assertEquals(HELPER.length(), apk.length());
		assertEquals(apk.length(), PrefsStore.getInstance(context).getLong("helpersize"));
		assertViewed(Uri.fromFile(apk));
	}

	@Test
	public void downloadWithProgressReachesHundredOrFails() throws Exception {
		final List<String> progress = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records each message as what:present; for example, 1:100 means what 1 with
				// present 100.
				progress.add(msg.what + ":" + msg.getData().getInt("present"));
			}
		};
		String path = ApkDownloader.getApkPath();
		// getApkPath names a file, as the first test shows, so a path below it cannot be created,
		// and only a -1:0 report is expected.
		ApkDownloader.downloadApk(context, url, handler, path + "/x");
		// Polls up to 100 times at 100 ms each, idling the main looper so posted messages reach
		// the handler.
		for (int i = 0; i < 100 && progress.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[-1:0]", progress.toString());
		ApkDownloader.downloadApk(context, url, handler, path);
		// Waits for the installer intent first, then idles once to deliver the final progress
		// messages.
		for (int i = 0; i < 100 && shadowOf(context).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:100", progress.get(progress.size() - 1));
		assertViewed(Uri.fromFile(new File(path)));
	}

	@Test
	public void helperReadyOnlyForKeptSizeAndVersion() throws Exception {
		String apk = copyOfHelper().getPath();
		PrefsStore.getInstance(context).putLong("helpersize", HELPER.length());
		// With the kept size matching, 1.2 and the lower 0.13 pass, while 1.3 fails.
		assertTrue(ApkDownloader.isHelperReady(apk, context, "1.2"));
		assertFalse(ApkDownloader.isHelperReady(apk, context, "1.3"));
		assertTrue(ApkDownloader.isHelperReady(apk, context, "0.13"));
		// A kept size that is one byte off fails even for 1.0.
		PrefsStore.getInstance(context).putLong("helpersize", HELPER.length() + 1);
		assertFalse(ApkDownloader.isHelperReady(apk, context, "1.0"));
	}

	@Test
	public void installApkFileStartsInstallerOrDeletesABadFile() throws Exception {
		File apk = copyOfHelper();
		ApkDownloader.installApkFile(context, apk.getPath());
		assertViewed(Uri.fromFile(apk));

		// Same file, but unreadable content: the test expects a toast, the file deleted, and no
		// intent.
		Files.write(apk.toPath(), "not an apk".getBytes());
		ApkDownloader.installApkFile(context, apk.getPath());
		assertEquals(context.getString(R.string.dk_assistant_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(apk.exists());
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void packageUpToDate() {
		// The test app's version is 1.0, so 0.9 and 0.11 pass and 1.1 fails.
		assertTrue(ApkDownloader.isPackageUpToDate(context, context.getPackageName(), "0.9"));
		assertFalse(ApkDownloader.isPackageUpToDate(context, context.getPackageName(), "1.1"));
		assertTrue(ApkDownloader.isPackageUpToDate(context, context.getPackageName(), "0.11"));
		// A package that is not installed fails even for 0.1.
		assertFalse(ApkDownloader.isPackageUpToDate(context, "com.bridetra.game.helper", "0.1"));
	}

	@Test
	public void openUrlViewsItOrToastsWhenEmpty() {
		ApkDownloader.openUrl(context, url);
		assertViewed(Uri.parse(url));
		ApkDownloader.openUrl(context, "");
		assertEquals("下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}
}
