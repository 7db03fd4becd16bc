/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), a sign-in service that can't be had.
 * It plays the QQ account of this device: the first login issues an openid that stays with the device,
 * each login issues a new access token valid for expires_in seconds, and the result reaches the
 * listener on the main thread, as the SDK's login activity would hand it back.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	/** seconds a token stays valid */
	public static final long EXPIRES_IN = 7776000;

	private final SharedPreferences store;

	private Tencent(Context context) {
		this.store = context.getApplicationContext().getSharedPreferences("qq_account", Context.MODE_PRIVATE);
	}

	/** every instance reads the same stored session */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		String openid = store.getString("openid", null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		store.edit().putString("openid", openid).putString("access_token", token)
				.putLong("expires_at", System.currentTimeMillis() + EXPIRES_IN * 1000).commit();
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", openid);
			response.put("access_token", token);
			response.put("expires_in", String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		store.edit().remove("access_token").remove("expires_at").commit();
	}

	public boolean isSessionValid() {
		return store.getString("access_token", null) != null
				&& store.getLong("expires_at", 0) > System.currentTimeMillis();
	}
}
