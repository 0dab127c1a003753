/*
 * Downloads an APK into a download_cache folder on external storage and hands it to the system
 * package installer through an ACTION_VIEW intent. It also checks installed or downloaded packages
 * against a dotted minimum version. There are two download paths. downloadApk starts a new thread
 * on each call, writes to a path the caller gives and reports progress to a Handler. startDownload
 * reuses one static thread from getDownloadThread, which reads the static apkUrl, writes to
 * getApkPath and reports nothing. Both store the server-reported content length under the
 * helpersize preference, and isHelperReady compares that value with the file size before accepting
 * a cached APK.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.bridetra.platform.SdkContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloader {
	
	/**
	 * Shared by getDownloadThread and launchInstaller; launchInstaller sets it back to null so the
	 * next getDownloadThread call builds a fresh thread.
	 */
	private static Thread downloadThread = null;
	
	/**
	 * Must be set through setApkUrl before the shared thread runs, because the thread reads it at
	 * run time, not when it is created.
	 */
	public static String apkUrl;
	
	public static void setApkUrl(String url){
		apkUrl = url;
	}
	
	public static boolean isSdcardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string when storage is not mounted. Opening that path in getDownloadThread
	 * then throws, and the thread ends without installing.
	 */
	public static String getApkPath() {
		if (isSdcardMounted()) {
			return Environment.getExternalStorageDirectory() + "/download_cache/action.apk";
		} else {
			return "";
		}
	}

	/**
	 * Parses the archive first. If it cannot be parsed (null info, null applicationInfo or any
	 * exception), a failure toast is shown and the file is deleted so it is not offered again.
	 */
	public static void installApkFile(Context context, String apkFilePath) {
		File apk = new File(apkFilePath);
		try {
			PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				if (pi.applicationInfo != null) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// NEW_TASK is needed because the context may not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				} else { // pi.applicationInfo == null
					ToastUtil
							.showToast(
									context,
									context.getResources()
											.getString(
													ResourceUtil.getStringId(
															context,
															"dk_assistant_failed")));
					apk.delete();
				}
			} else { // pi == null
				ToastUtil.showToast(
								context,
								context.getResources()
										.getString(
												ResourceUtil.getStringId(context,
														"dk_assistant_failed")));
				apk.delete();
			}
		} catch (Exception e) {
			ToastUtil.showToast(
							context,
							context.getResources()
									.getString(
											ResourceUtil.getStringId(context,
													"dk_assistant_failed")));
			apk.delete();
		}
	}

	/**
	 * Returns false when the package is not installed; the caught NameNotFoundException leaves pi
	 * null.
	 */
	public static boolean isPackageUpToDate(Context context, String pkg,
			String ver) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pi == null) {
			return false;
		}

		return isVersionAtLeast(pi.versionName, ver);
	}

	/** compares dotted versions part by part, each as a number */
	private static boolean isVersionAtLeast(String version, String min) {
		String[] v = version.split("\\."), m = min.split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0". The loop stops at the first part that
		// differs: "1.10" against "1.9" compares 10 with 9 and returns true. Equal versions also
		// return true.
		for (int i = 0; i < v.length || i < m.length; i++) {
			int a = versionPart(v, i), b = versionPart(m, i);
			if (a != b) {
				return a > b;
			}
		}
		return true;
	}

	private static int versionPart(String[] parts, int i) {
		// Non-digits are stripped and "0" is put in front, so "3b" becomes "03", which is 3, and
		// "rc" becomes "0", which is 0. A part with more digits than an int can hold throws
		// NumberFormatException.
		return i < parts.length ? Integer.valueOf("0" + parts[i].replaceAll("\\D", "")) : 0;
	}

	/**
	 * Progress arrives as message 1 with the percent under "present"; a non-200 status or a
	 * failure during the transfer sends -1. A failure while building the request returns without
	 * sending any message.
	 */
	public static void downloadApk(final Context context, final String url,
			final Handler handler, final String apkPath) {
		new Thread(new Runnable() {
			public void run() {
				long downLoadLen = 0;
				int percent = 0;
				HttpGet getRequest;
				try {
					File cacheDir = new File(Environment
							.getExternalStorageDirectory()
							+ "/download_cache");
					if (!cacheDir.exists())
						cacheDir.mkdirs();
					getRequest = new HttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					HttpResponse httpResponse = new DefaultHttpClient()
							.execute(getRequest);
					// getContentLength is negative when the server gives no length. It is still
					// stored as helpersize, even before the status is checked, and percent then
					// stays 0.
					long allLen = httpResponse.getEntity().getContentLength();
					
					PrefsStore.getInstance(context).putLong("helpersize", allLen);
					
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						InputStream is = httpResponse.getEntity().getContent();
						
						FileOutputStream fos = new FileOutputStream(apkPath);
						byte buf[] = new byte[8192];
						do {
							int readLen = is.read(buf);
							if (readLen == -1)
								break;
							
							fos.write(buf, 0, readLen);
							downLoadLen += readLen;
							
							// Multiplying before dividing keeps the integer percent correct: 4096
							// of 16384 bytes gives 409600 / 16384 = 25. Long arithmetic keeps
							// large files from overflowing.
							percent = allLen > 0 ? (int) ((downLoadLen * 100) / allLen) : 0;
							
							// One message is sent per successful read, so the handler often sees
							// the same percent several times.
							Message message = new Message();
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putInt("present", percent);
							message.setData(bundle);
							handler.sendMessage(message);
						} while (true);
						fos.close();
						is.close();
						launchInstaller(apkPath, context);
					} else {
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	/**
	 * If the cached thread has already been started, start() throws IllegalThreadStateException,
	 * which is ignored, so a second call during a download does nothing.
	 */
	public static void startDownload(){
		try {
			getDownloadThread().start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Clearing downloadThread lets getDownloadThread create a new thread next time, even before
	 * the old one has terminated.
	 */
	private static void launchInstaller(String apkPath, Context context) {
		File apkfile = new File(apkPath);
		Intent intent = new Intent();  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		intent.setAction(Intent.ACTION_VIEW);  
		intent.setDataAndType(Uri.fromFile(apkfile),  "application/vnd.android.package-archive");  
		context.startActivity(intent);
		downloadThread = null;
	}

	/**
	 * 检测是否下载成功
	 */
	public static boolean isHelperReady(String path, Context context,
			String online_helper_version) {
		// All three checks must pass: the file exists, its size equals the stored helpersize, and
		// the archive is the expected helper package at a version of at least
		// online_helper_version. A partial file of 3 MB against a stored 5 MB returns false.
		File f = new File(path);
		if (f.exists()) { // 已经下载好
			PrefsStore prefs = PrefsStore.getInstance(context);
			if (prefs.getLong("helpersize") == f.length()) { // 如果文件大小一致，则为OK
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageArchiveInfo(path,
						PackageManager.GET_ACTIVITIES);
				if (info != null) {
					String packageName = info.applicationInfo.packageName;
					String versionName = info.versionName;
					if ("com.bridetra.game.helper".equals(packageName)
							&& isVersionAtLeast(versionName, online_helper_version)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static void openUrl(Context context, String url) {
		// A null or empty url shows a failure toast instead of starting an ACTION_VIEW activity.
		if (url != null && !"".equals(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}else{
			ToastUtil.showToast(context, "下载失败，请稍后重试！");
		}
	}
	
	public static Thread getDownloadThread() {
		// A new thread is built only when none is cached or the cached one has finished; otherwise
		// the same Thread object is returned, whether it is unstarted or running.
		if(downloadThread == null || downloadThread.getState() == Thread.State.TERMINATED){
			downloadThread = new Thread(
					new Runnable() {
						@Override
						public void run() {
							try {
								 File cacheDir = new File(Environment
											.getExternalStorageDirectory()
											+ "/download_cache");
									if(!cacheDir.exists()){
										cacheDir.mkdirs();
									}
								HttpGet getRequest = new HttpGet(apkUrl);
								HttpResponse httpResponse = new DefaultHttpClient()
										.execute(getRequest);
								long allLen = httpResponse.getEntity().getContentLength();
								// The context comes from SdkContextHolder, not from a parameter,
								// so that holder must hold a context before this thread runs.
								PrefsStore.getInstance(SdkContextHolder.getInstance().getContext()).putLong("helpersize", allLen);
								// A non-200 response and any exception end the thread without
								// reporting anything or installing.
								if (httpResponse.getStatusLine().getStatusCode() == 200) {
									InputStream is = httpResponse.getEntity().getContent();
									FileOutputStream fos = new FileOutputStream(getApkPath());
									byte buf[] = new byte[8192];
									do {
										int readLen = is.read(buf);
										if (readLen == -1)
											break;
										fos.write(buf, 0, readLen);
									} while (true);
									fos.close();
									is.close();
									launchInstaller(getApkPath(), SdkContextHolder.getInstance().getContext());
								}
							} catch (Exception e) {

							}
						}
					});
		}
		return downloadThread;
	}
}
