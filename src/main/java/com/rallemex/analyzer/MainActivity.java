package com.rallemex.analyzer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;

import com.rallemex.analyzer.clock.Alarms;
import com.rallemex.analyzer.fragment.AddFragment;
import com.rallemex.analyzer.fragment.AddRoleFragment;
import com.rallemex.analyzer.fragment.BuyFragment;
import com.rallemex.analyzer.fragment.ChartFragment;
import com.rallemex.analyzer.fragment.CopyOfRecordFragment;
import com.rallemex.analyzer.fragment.CopyOfTestFragment;
import com.rallemex.analyzer.fragment.HelpFragment;
import com.rallemex.analyzer.fragment.IntroduceFragment;
import com.rallemex.analyzer.fragment.LoginFragment2;
import com.rallemex.analyzer.fragment.RemindFragment;
import com.rallemex.analyzer.fragment.RemindPhoneFragment;
import com.rallemex.analyzer.fragment.RoleFragment;
import com.rallemex.analyzer.fragment.SetFrag;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.MySharedPreferences;
import com.rallemex.analyzer.util.ShareUtil;

import java.util.ArrayList;

/**
 * The main screen: the menu buttons and the fragment container rl_content, switched by the
 * fragments' broadcasts.
 */
public class MainActivity extends FragmentActivity implements OnClickListener {

	/** a screen that opens a reminder by its id */
	public interface SetAlarmId {
		void putAlarm(int alarmId);
	}

	private static final String[] ACTIONS = { "setting", "introduce", "perfect", "Token", "role", "add", "update", "test", "record", "chart", "buy" };

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("setting".equals(action)) {
				show(new LoginFragment2());
			} else if ("introduce".equals(action)) {
				show(new IntroduceFragment());
			} else if ("perfect".equals(action)) {
				show(new RemindPhoneFragment());
			} else if ("test".equals(action)) {
				show(new CopyOfTestFragment());
			} else if ("record".equals(action)) {
				show(new CopyOfRecordFragment());
			} else if ("chart".equals(action)) {
				show(new ChartFragment());
			} else if ("buy".equals(action)) {
				// the buy screen's end leads to login
				boolean onBuy = getSupportFragmentManager().findFragmentById(R.id.rl_content) instanceof BuyFragment;
				show(onBuy ? new LoginFragment2() : new BuyFragment());
			} else if ("role".equals(action)) {
				show(new AddFragment());
			} else if ("add".equals(action)) {
				show(new AddRoleFragment());
			} else if ("update".equals(action)) {
				show(new RoleFragment());
			} else if ("Token".equals(action)) {
				CommonUtil.QQTecent(MainActivity.this).logout(MainActivity.this);
				MyApp.getInstance().openid = null;
				MyApp.getInstance().access_token = null;
				MySharedPreferences msp = new MySharedPreferences(MainActivity.this);
				msp.setInfo(msp.OPENID, "");
				msp.setInfo(msp.ACCESS_TOKEN, "");
				msp.setInfo(msp.EXPIRES_IN, "");
				msp.setBoolean(msp.ISSHOWLOGIN, true);
				show(new LoginFragment2());
			}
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
		// the test screen's tv_remind opens the reminders
		((ViewGroup) findViewById(R.id.rl_content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				View remind = child.findViewById(R.id.tv_remind);
				if (remind != null) {
					remind.setOnClickListener(MainActivity.this);
				}
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		MySharedPreferences msp = new MySharedPreferences(this);
		int alarmId = getIntent().getIntExtra(Alarms.ALARM_ID, 0);
		if (alarmId != 0) {
			openAlarm(alarmId);
		} else if (msp.getBoolean(msp.ISSHOWLOGIN) || !TextUtils.isEmpty(MyApp.getInstance().openid)) {
			show(new LoginFragment2());
		} else {
			show(new CopyOfTestFragment());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int alarmId = intent.getIntExtra(Alarms.ALARM_ID, 0);
		if (alarmId != 0) {
			openAlarm(alarmId);
		}
	}

	/** a due reminder's notification opens that reminder */
	private void openAlarm(final int alarmId) {
		final RemindFragment remind = new RemindFragment();
		show(remind);
		// once the reminders are showing their list
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				remind.putAlarm(alarmId);
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_test:
			show(new CopyOfTestFragment());
			break;
		case R.id.tv_remind:
			show(new RemindFragment());
			break;
		case R.id.bt_record:
			show(new CopyOfRecordFragment());
			break;
		case R.id.bt_chart:
			show(new ChartFragment());
			break;
		case R.id.bt_role:
			show(new AddFragment());
			break;
		case R.id.bt_setting:
			show(new SetFrag());
			break;
		case R.id.bt_help:
			show(new HelpFragment());
			break;
		case R.id.bt_shared:
			ShareUtil share = new ShareUtil(this);
			share.initShare("在网络飞速发展的今天,还有什么不可能?!快让我们一起\r\n进入智能生活时代吧。就是这么任性！",
					"关注健康,开启智能生活时代", R.drawable.share_icon);
			share.mController.openShare(this, false);
			break;
		case R.id.bt_exit:
			for (Activity activity : new ArrayList<Activity>(Constant.ActList)) {
				activity.finish();
			}
			break;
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
