/*
 * Runs one step of a guided role-setup demo. The "param" intent extra picks which single hotspot
 * image is shown and which hint image fills iv_record. Tapping a hotspot sends that step's
 * broadcast through RoleDemoBackUtil and closes the screen. The back key is intercepted and opens
 * a demo dialog instead. Confirming that dialog broadcasts "buy", sets the global Model to
 * "notdemo" and finishes.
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

public class RoleDemoBackActivity extends Activity implements View.OnClickListener {

	private ImageView iv_down_work, iv_right, iv_right_up, iv_down_hei ,iv_record;
	private ImageView iv_center, iv_left;

	private Context context;
	private Dialog dialog;
	/**
	 * Set in onCreate so other code can reach the most recent instance; it is never cleared in
	 * this class.
	 */
	public static RoleDemoBackActivity instance;

	private RoleDemoBackUtil mRoleUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roledemoback);
		instance = this;
		context = this;
		findView();
		init();
	}

	private void findView() {
		iv_record = (ImageView) findViewById(R.id.iv_record);
		iv_center = (ImageView) findViewById(R.id.iv_center);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_down_hei = (ImageView) findViewById(R.id.iv_down_hei);
		iv_down_work = (ImageView) findViewById(R.id.iv_down_work);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right_up = (ImageView) findViewById(R.id.iv_right_up);
		iv_record.setOnClickListener(this);
		iv_center.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_down_hei.setOnClickListener(this);
		iv_down_work.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		iv_right_up.setOnClickListener(this);
	}

	private void init() {
		dialog = CommonUtil.getInstance().getDemoDialog(context);
		// For example, param 3 shows only iv_right and puts dia_age on iv_record. Param 0 shows
		// iv_left but keeps iv_record's layout background, and values outside 0..5 leave both the
		// layout visibility and the background untouched.
		int param = getIntent().getIntExtra("param", 0);
		switch (param) {
		case 0:
			setVisible(iv_left);
			break;
		case 1:
			setVisible(iv_down_hei);
			iv_record.setBackgroundResource(R.drawable.dia_hei);
			break;
		case 2:
			setVisible(iv_down_work);
			iv_record.setBackgroundResource(R.drawable.dia_work);
			break;
		case 3:
			setVisible(iv_right);
			iv_record.setBackgroundResource(R.drawable.dia_age);
			break;
		case 4:
			setVisible(iv_right_up);
			iv_record.setBackgroundResource(R.drawable.dia_sex);
			break;
		case 5:
			setVisible(iv_center);
			iv_record.setBackgroundResource(R.drawable.dia_ok);
		default:
			break;
		}
		// onClick uses this helper; clicks cannot arrive before onCreate returns, so creating it
		// after the switch is enough.
		mRoleUtil =new RoleDemoBackUtil(this);
	}

	@Override
	public void onClick(View v) {
		// iv_record also has this listener but matches no case, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.iv_center:
			mRoleUtil.sendOkBc();
			finish();
			break;
		case R.id.iv_left:
		 mRoleUtil.sendNickNameBroadcast();
		 finish();
			break;
		case R.id.iv_down_hei:
		 mRoleUtil.sendheightBc();
		 finish();
			break;
		case R.id.iv_down_work:
		 mRoleUtil.sendWorkBc();
		 finish();
			break;
		case R.id.iv_right:
		 mRoleUtil.sendAgeBc();
		 finish();
			break;
		case R.id.iv_right_up:
		 mRoleUtil.sendSexBc();
		 finish();
			break;
		}
	}

	/**
	 * Hides all six hotspots, then shows the one whose id matches v, so at most one is visible. A
	 * view with any other id, such as iv_record, leaves every hotspot hidden.
	 */
	public void setVisible(View v) {
		iv_center.setVisibility(View.INVISIBLE);
		iv_left.setVisibility(View.INVISIBLE);
		iv_down_hei.setVisibility(View.INVISIBLE);
		iv_down_work.setVisibility(View.INVISIBLE);
		iv_right.setVisibility(View.INVISIBLE);
		iv_right_up.setVisibility(View.INVISIBLE);
		switch (v.getId()) {
		case R.id.iv_center:
			iv_center.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_left:
			iv_left.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_down_hei:
			iv_down_hei.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_down_work:
			iv_down_work.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_right:
			iv_right.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_right_up:
			iv_right_up.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back press, so the activity stays until the dialog's ok
			// button finishes it.
			showDemoDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * The same dialog instance is reused, and each call sets the listeners again, replacing the
	 * previous ones.
	 */
	private void showDemoDialog() {
		dialog.show();
		TextView tv_cancle = (TextView) dialog.getWindow().findViewById(
				R.id.tv_cancle);
		TextView tv_ok = (TextView) dialog.getWindow()
				.findViewById(R.id.tv_ok);

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Leaves demo mode: announces the purchase action, then dismisses the dialog
				// before finishing.
				Intent intent = new Intent();
				intent.setAction("buy");
				sendBroadcast(intent);

				MyApp.getInstance().Model = "notdemo";
				dialog.dismiss();
				finish();
			}
		});
	}

}
