package com.rallemex.analyzer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.RecordDemoActivity;
import com.rallemex.analyzer.RoleDemoBackActivity;
import com.rallemex.analyzer.TestDemoActivity;

/**
 * The demo's guide overlays: opens each step and sends the broadcast that moves the screen
 * beneath it on.
 */
public class RoleDemoBackUtil {

	private Context context;

	public RoleDemoBackUtil(Context context) {
		// Every guide screen and every broadcast is started from this context.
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

	/** the records screen's guide at a step: 0 asks for another day, 1 opens and closes a value */
	public void openRecordDemoActivity(int step) {
		Intent intent = new Intent(context, RecordDemoActivity.class);
		intent.putExtra("step", step);
		context.startActivity(intent);
	}

	/** the demo's exit dialog over a guide: leaving sends "buy" and ends the demo */
	public void showExitDialog(final Activity guide) {
		final Dialog dialog = CommonUtil.getInstance().getDemoDialog(guide);
		dialog.show();
		// Shown first: a dialog that sets its content in onCreate has no buttons to find before
		// show(). The layout must hold tv_cancle and tv_ok.
		dialog.getWindow().findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "buy" is sent before the guide ends, and Model is set to "notdemo" to end the
				// demo.
				send("buy");
				MyApp.getInstance().Model = "notdemo";
				// Dismissed before its activity finishes, so the dialog's window is not left on a
				// finishing activity.
				dialog.dismiss();
				guide.finish();
			}
		});
	}

	private void send(String action) {
		// A plain implicit broadcast: only receivers registered for this exact action text hear
		// it.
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
