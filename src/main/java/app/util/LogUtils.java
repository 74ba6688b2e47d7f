/*
 * Writes messages to the Android log under the tag "MNA" at debug, error, info or warning level.
 * They are dropped whenever AppConfig.debugEnabled is false, which is checked on every call.
 */
package app.util;

import android.util.Log;

import app.config.AppConfig;

/**
 * 日志打印工具类
 */
public class LogUtils {

	public static void debug(String str) {
		if (AppConfig.debugEnabled) {
			Log.d("MNA", str);
		}
	}

	public static void error(String str) {
		if (AppConfig.debugEnabled) {
			Log.e("MNA", str);
		}
	}

	public static void info(String str) {
		if (AppConfig.debugEnabled) {
			Log.i("MNA", str);
		}
	}

	public static void warn(String str) {
		if (AppConfig.debugEnabled) {
			Log.w("MNA", str);
		}
	}



}
