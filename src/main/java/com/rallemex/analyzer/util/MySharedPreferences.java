/*
 * Reads and writes string, boolean and int values in the private preferences file "analyzer",
 * under the key names in the constant fields. Each setter writes with commit, so the value is
 * stored by the time the call returns. Each getter falls back to a default for a key that was
 * never written.
 */
package com.rallemex.analyzer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login state.
 */
public class MySharedPreferences {

	public final String USERID = "UserId";
	public final String USER_NAME = "PhoneNum";
	public final String PASSWORD = "UserPwd";
	public final String POSITION = "Position";
	public final String ISSHOWLOGIN = "IsShowLogin";
	public final String ISFIRST = "IsFirst";
	public final String OPENID = "OpenId";
	public final String ACCESS_TOKEN = "AccessToken";
	public final String EXPIRES_IN = "ExpiresIn";
	public final String TEMP = "Temp";

	private SharedPreferences sp;

	public MySharedPreferences(Context context) {
		sp = context.getSharedPreferences("analyzer", Context.MODE_PRIVATE);
	}

	public String getInfo(String key) {
		return sp.getString(key, "");
	}

	public void setInfo(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// A flag that was never written counts as true.
		return sp.getBoolean(key, true);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getNofi(String key) {
		return sp.getInt(key, 0);
	}

	public void setNofi(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
