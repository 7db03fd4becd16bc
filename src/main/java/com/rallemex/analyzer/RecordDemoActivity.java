package com.rallemex.analyzer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rallemex.analyzer.util.RoleDemoBackUtil;

/**
 * The records screen's guide, over it. Step 0 asks for another day on the wheel; step 1 points at
 * the day's values and opens the visceral fat list ("record_vis"), then closes it ("record_small"),
 * which moves the demo on to the charts.
 */
public class RecordDemoActivity extends Activity implements View.OnClickListener {

	private RoleDemoBackUtil mBackUtil;
	private View guide1, guide2, guide3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recorddemo);
		mBackUtil = new RoleDemoBackUtil(this);
		guide1 = findViewById(R.id.ll_demo_role);
		guide2 = findViewById(R.id.iv_record_finger2);
		guide3 = findViewById(R.id.ll_demo_role3);
		int step = getIntent().getIntExtra("step", 0);
		guide1.setVisibility(step == 0 ? View.VISIBLE : View.INVISIBLE);
		guide2.setVisibility(step == 1 ? View.VISIBLE : View.INVISIBLE);
		guide3.setVisibility(View.INVISIBLE);
		guide1.setOnClickListener(this);
		guide2.setOnClickListener(this);
		guide3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == guide1) {
			finish();
		} else if (v == guide2) {
			sendBroadcast(new Intent("record_vis"));
			guide2.setVisibility(View.INVISIBLE);
			guide3.setVisibility(View.VISIBLE);
		} else if (v == guide3) {
			sendBroadcast(new Intent("record_small"));
			finish();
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
