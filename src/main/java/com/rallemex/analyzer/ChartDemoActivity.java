package com.rallemex.analyzer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rallemex.analyzer.util.RoleDemoBackUtil;

/**
 * The charts screen's guide, over it: the finger opens the fat chart ("chart_fat") and ends the
 * chart guide; buying, like back, offers to leave the demo.
 */
public class ChartDemoActivity extends Activity implements View.OnClickListener {

	private RoleDemoBackUtil mBackUtil;
	private View finger, circle, role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chartdemo);
		mBackUtil = new RoleDemoBackUtil(this);
		finger = findViewById(R.id.lin_finger);
		circle = findViewById(R.id.lin_circle);
		role = findViewById(R.id.lin_role);
		finger.setOnClickListener(this);
		findViewById(R.id.iv_buy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == finger) {
			sendBroadcast(new Intent("chart_fat"));
			MyApp.getInstance().chartFirst = false;
			finger.setVisibility(View.INVISIBLE);
			circle.setVisibility(View.VISIBLE);
			role.setVisibility(View.VISIBLE);
		} else {
			mBackUtil.showExitDialog(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mBackUtil.showExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
