/*
 * Walks the user through a fixed sequence of tutorial taps. Each tap sends its broadcast through
 * RoleDemoBackUtil, hides the current finger marker, shows the next one and swaps the hint image
 * on iv_record. The order is iv_mfinger, then iv_bfinger, then iv_rclick, then iv_cfinger, which
 * sends the final broadcast and closes. The "c" extra chooses whether to start at the first step
 * or at the score step. The back key opens the demo dialog, which can leave demo mode.
 */
package com.rallemex.analyzer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.RoleDemoBackUtil;

public class TestDemoActivity extends Activity {

	private ImageView iv_mfinger, iv_rclick, iv_bfinger, iv_cfinger,iv_record;

	/**
	 * Points at the latest instance. onDestroy clears it only if it still refers to this object,
	 * so a newer instance keeps its reference.
	 */
	public static TestDemoActivity instance;

	private RoleDemoBackUtil mBackUtil;

	private Context context;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_testdemo);
		instance = this;
		mBackUtil = new RoleDemoBackUtil(this);
		context = this;

		findView();
		init();

	}

	private void findView() {
		iv_cfinger = (ImageView) findViewById(R.id.iv_center_finger);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_mfinger = (ImageView) findViewById(R.id.iv_mfinger);
		iv_rclick = (ImageView) findViewById(R.id.iv_rclick);
		iv_bfinger = (ImageView) findViewById(R.id.iv_right_buttom);

		// First step: sendMoi, then only iv_bfinger stays visible.
		iv_mfinger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackUtil.sendMoi();
				iv_bfinger.setVisibility(View.VISIBLE);
				iv_mfinger.setVisibility(View.INVISIBLE);
				iv_rclick.setVisibility(View.INVISIBLE);
				iv_cfinger.setVisibility(View.INVISIBLE);
				iv_record.setBackgroundResource(R.drawable.indector1);
			}
		});
		iv_rclick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Third step: sendScore leaves only iv_cfinger visible for the last tap.
				mBackUtil.sendScore();
				iv_bfinger.setVisibility(View.INVISIBLE);
				iv_mfinger.setVisibility(View.INVISIBLE);
				iv_rclick.setVisibility(View.INVISIBLE);
				iv_cfinger.setVisibility(View.VISIBLE);
				iv_record.setBackgroundResource(R.drawable.indector1);
			}
		});
		iv_bfinger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Second step: sendInfo reveals iv_rclick and shows the dia_score hint.
				mBackUtil.sendInfo();
				iv_mfinger.setVisibility(View.INVISIBLE);
				iv_rclick.setVisibility(View.VISIBLE);
				iv_cfinger.setVisibility(View.INVISIBLE);
				iv_bfinger.setVisibility(View.INVISIBLE);
				iv_record.setBackgroundResource(R.drawable.dia_score);
			}
		});
		iv_cfinger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Final step: after the last broadcast the tutorial closes.
				mBackUtil.sendSmallScore();
				finish();
			}
		});
	}

	private void init() {
		dialog = CommonUtil.getInstance().getDemoDialog(context);
		// c = 0 starts at iv_mfinger with the indicator image, and c = 1 starts at iv_rclick with
		// dia_score. Any other value leaves the layout's own visibility and background.
		int c = getIntent().getIntExtra("c", 0);
		if (c == 0) {
			iv_mfinger.setVisibility(View.VISIBLE);
			iv_rclick.setVisibility(View.INVISIBLE);
			iv_bfinger.setVisibility(View.INVISIBLE);
			iv_cfinger.setVisibility(View.INVISIBLE);
			iv_record.setBackgroundResource(R.drawable.indicator);
		}
		if (c == 1) {
			iv_mfinger.setVisibility(View.INVISIBLE);
			iv_rclick.setVisibility(View.VISIBLE);
			iv_bfinger.setVisibility(View.INVISIBLE);
			iv_cfinger.setVisibility(View.INVISIBLE);
			iv_record.setBackgroundResource(R.drawable.dia_score);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back press keeps the tutorial open behind the dialog.
			showDemoDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void showDemoDialog() {
		// Listeners are set again on every show, replacing the ones from the previous show.
		dialog.show();
		TextView tv_cancle = (TextView) dialog.getWindow().findViewById(
				R.id.tv_cancle);
		TextView tv_ok = (TextView) dialog.getWindow().findViewById(R.id.tv_ok);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming leaves demo mode: it broadcasts "buy", sets Model to "notdemo", then
				// dismisses and finishes.
				Intent intent = new Intent();
				intent.setAction("buy");
				sendBroadcast(intent);

				MyApp.getInstance().Model = "notdemo";
				dialog.dismiss();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
