package com.rallemex.analyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The main screen: the menu buttons and the fragment container rl_content, switched by the
 * fragments' broadcasts.
 */
public class MainActivity extends FragmentActivity implements OnClickListener {

	private static final String[] ACTIONS = {};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Constant.ActList.add(this);
		MyApp.getInstance().width = getResources().getDisplayMetrics().widthPixels;
		int[] buttons = { R.id.bt_test, R.id.bt_record, R.id.bt_chart, R.id.bt_role,
				R.id.bt_setting, R.id.bt_help, R.id.bt_shared, R.id.bt_exit };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void show(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		Constant.ActList.remove(this);
		super.onDestroy();
	}
}
