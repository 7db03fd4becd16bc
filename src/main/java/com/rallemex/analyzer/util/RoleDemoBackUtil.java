package com.rallemex.analyzer.util;

import android.content.Context;
import android.content.Intent;

import com.rallemex.analyzer.RoleDemoBackActivity;
import com.rallemex.analyzer.TestDemoActivity;

/**
 * The demo's guide overlays: opens each step and sends the broadcast that moves the screen
 * beneath it on.
 */
public class RoleDemoBackUtil {

	private Context context;

	public RoleDemoBackUtil(Context context) {
		this.context = context;
	}

	/** the add-role guide at a step: 1 height, 2 work, 3 age, 4 sex, 5 ok */
	public void openActivity(int param) {
		Intent intent = new Intent(context, RoleDemoBackActivity.class);
		intent.putExtra("param", param);
		context.startActivity(intent);
	}

	/** the test screen's guide: from c 0 it opens the water panel, from c 1 the score */
	public void openTestDemoActivity(int c) {
		Intent intent = new Intent(context, TestDemoActivity.class);
		intent.putExtra("c", c);
		context.startActivity(intent);
	}

	private void send(String action) {
		context.sendBroadcast(new Intent(action));
	}

	public void sendNickNameBroadcast() {
		send("nickname");
	}

	public void sendheightBc() {
		send("height");
	}

	public void sendWorkBc() {
		send("work");
	}

	public void sendAgeBc() {
		send("age");
	}

	public void sendSexBc() {
		send("sex");
	}

	public void sendOkBc() {
		send("ok");
	}

	public void sendMoi() {
		send("demo_moi");
	}

	public void sendInfo() {
		send("demo_small");
	}

	public void sendScore() {
		send("demo_score");
	}

	public void sendSmallScore() {
		send("demo_stand");
	}
}
