/*
 * Debug helpers that keep a JSON config file in the external storage root. saveConfigEntry reads
 * the whole file, adds one key and writes it back. reportInitInfo clears the file and records app
 * and device details, one entry at a time. The file's existence gates saveConfigEntry,
 * showConfigDialog and reportInitInfo, while a separate marker file switches on Constants.DEBUG.
 */
package com.bridetra.platform.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkDebugUtil {
	
	/**
	 * Each call does a full read, parse and write of the file; if the contents are not valid JSON,
	 * the JSONException is printed and nothing is written.
	 */
	public static void saveConfigEntry(String key, String value) {
		if(!hasConfigFile())
			return;
		try {
			// A missing or unreadable file gives "" from readConfig, which fails to parse here, so
			// the entry is dropped.
			JSONObject obj = new JSONObject(readConfig());
			obj.put(key, value);
			writeConfig(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void showConfigDialog(Context ctx) {
		if(!hasConfigFile())
			return;
		new AlertDialog.Builder(ctx)
		.setMessage(readConfig())
		.setPositiveButton("确定",null)
		.show();
	}
	public static void enableDebugFromFile() {
		// Only ever sets DEBUG to true; without the marker file the flag keeps its current value.
		if(new File(getStorageRoot()+"/logcontroller.json").exists())
			Constants.DEBUG=true;
	}
	public static boolean hasConfigFile() {
		if(new File(getStorageRoot()+"/config_baidu.json").exists())
			return true;
		return false;
	}
	
	public static String getStorageRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Lines are joined with their line breaks removed. A read error partway through returns
	 * whatever lines were already read.
	 */
	public static String readConfig() {
		String result ="";
		try {
			File configFile = new File(getStorageRoot()+"/config_baidu.json");
			if (configFile.isFile() && configFile.exists()) {
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(configFile));
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					result = result + line;
				}
				isr.close();
			} else {
				System.out.println("文件不存在");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static void writeConfig(String s) {
		if(!new File(getStorageRoot()).exists())
			return;
		try {
			FileOutputStream o = new FileOutputStream(getStorageRoot()+"/config_baidu.json");
			o.write(s.getBytes());
			o.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writing "{}" after the delete leaves a valid empty JSON object, so the saveConfigEntry calls
	 * that follow can parse it.
	 */
	public static void resetConfig() {
		if(!new File(getStorageRoot()).exists())
			return;
		try {
			File f = new File(getStorageRoot()+"/config_baidu.json");
			if(f.exists())
				f.delete();
			FileOutputStream o = new FileOutputStream(getStorageRoot()+"/config_baidu.json");
			o.write("{}".getBytes());
			o.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isMainThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}
	
	/**
	 * Names are listed innermost first, each followed by "&", and include the frames of the stack
	 * capture itself; class names and line numbers are left out.
	 */
	public static String getStackMethodNames() {
		StackTraceElement[] stackElements = Thread.currentThread()
				.getStackTrace();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < stackElements.length; i++) {
			buffer.append(stackElements[i].getMethodName());
			buffer.append("&");
		}
		return buffer.toString();
	}
	
	
	/**
	 * Returns at once when the config file is absent. Otherwise resetConfig clears earlier
	 * entries, and each saveConfigEntry call then reads and rewrites the file again.
	 */
	public static void reportInitInfo(Context ctx) {
		try {
			if (!hasConfigFile()) {
				return;
			}
			resetConfig();
			saveConfigEntry("sdk_初始化", "ok");
			saveConfigEntry("sdk_版本号", "2.2.0");
			saveConfigEntry("sdk_日期", "2014-12-05");
			saveConfigEntry("game_包名", ctx.getPackageName());
			saveConfigEntry("game_appid",
					PrefsStore.getInstance(ctx).getString("mAppid"));
			saveConfigEntry("game_appkey",
					PrefsStore.getInstance(ctx).getString("mAppkey"));
			saveConfigEntry(
					"game_versionCode",
					ctx.getPackageManager().getPackageInfo(
							ctx.getPackageName(), 0).versionCode + "");
			saveConfigEntry(
					"game_versionName",
					ctx.getPackageManager().getPackageInfo(
							ctx.getPackageName(), 0).versionName);
			// The stack and the main-thread flag record where and on which thread initialisation
			// was called.
			saveConfigEntry("init_堆栈", getStackMethodNames());
			saveConfigEntry("init_主线程", isMainThread() + "");
			saveConfigEntry("udid", DeviceUtil.getUdid());
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
