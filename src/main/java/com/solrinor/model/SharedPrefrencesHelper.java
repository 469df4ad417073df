/*
 * Wraps one private SharedPreferences file named by the caller. String and boolean reads fall back
 * to defaults, and writes commit each value straight away.
 */
package com.solrinor.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户信息的SharedPreferences工具类
 */
public class SharedPrefrencesHelper {
	private SharedPreferences sharedPreferences;

	public SharedPrefrencesHelper(Context context, String fileName) {
		sharedPreferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	// 没有保存过时返回""
	public String getString(String key) {
		return sharedPreferences.getString(key, "");
	}

	// 没有保存过时返回false
	public boolean getBoolean(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public void saveString(String key, String value) {
		// commit() writes synchronously, so a read right after returns the new value.
		sharedPreferences.edit().putString(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}
}
