/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent), a sign-in service that can't be had.
 * It plays the QQ account of this device: the first login issues an openid that stays with the device,
 * each login issues a new access token valid for expires_in seconds, and the result reaches the
 * listener on the main thread, as the SDK's login activity would hand it back. The session (token and
 * expiry) lives with the running app, in the one instance it gets: a new start has none until it logs in.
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

	private static Tencent instance;

	private final Context app;
	private final SharedPreferences store;
	private String token;
	private long expiresAt;

	private Tencent(Context app) {
		this.app = app;
		this.store = app.getSharedPreferences("qq_account", Context.MODE_PRIVATE);
	}

	/** the running app's instance, with its session */
	public static synchronized Tencent createInstance(String appId, Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app) {
			instance = new Tencent(app);
		}
		return instance;
	}

	/**
	 * Unlike the SDK, no QQ screen opens: the answer is built here and posted to the main thread.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		String openid = store.getString("openid", null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
		store.edit().putString("openid", openid).commit();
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
		token = null;
	}

	public boolean isSessionValid() {
		return token != null && expiresAt > System.currentTimeMillis();
	}
}
