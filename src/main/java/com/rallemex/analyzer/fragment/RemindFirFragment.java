/*
 * Lists the alarms stored through Alarms and lets the user open one or add a new one. On each view
 * creation, initClock turns every cursor row into an Alarm in aList, which backs the ClockAdapter
 * on the list view. Tapping a row stores that alarm's id in MyApp.alarmId, and the add button
 * stores 0. Both then call change on a RemindFragment through the SetChange interface, passing
 * this fragment's FragmentManager.
 */
package com.rallemex.analyzer.fragment;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.adapter.ClockAdapter;
import com.rallemex.analyzer.clock.Alarm;
import com.rallemex.analyzer.clock.Alarms;
import com.rallemex.analyzer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RemindFirFragment extends Fragment {
	private View mView;
	private Context mContext;
	private Button bt_add;
	public static final String PREFERENCES = "AlarmClock";

	/**
	 * This one list is passed to ClockAdapter; initClock refills it in place and then notifies the
	 * adapter.
	 */
	List<Alarm> aList = new ArrayList<Alarm>();
	/**
	 * Reset for each cursor row while parsing, so after initClock it holds the last row's tone.
	 */
	public Uri alert;

	private ListView listView;

	private ClockAdapter clockAdapter;
	private SetChange setChange;

	private static final String TAG = "RemindFirFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater
				.inflate(R.layout.fragment_remindfir, container, false);

		// 动画
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.translate_left);
		mView.startAnimation(animation);

		setChange = new RemindFragment();
		findView();
		init();
		return mView;
	}

	private void findView() {
		listView = (ListView) mView.findViewById(R.id.listView);
		bt_add = (Button) mView.findViewById(R.id.bt_add);

	}

	private void init() {
		clockAdapter = new ClockAdapter(mContext, aList);
		listView.setAdapter(clockAdapter);

		final FragmentManager manager = getFragmentManager();

		// 条目点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				LogUtil.e(TAG, "item----");
				// Positions line up with aList because the adapter was built on that same list.
				Alarm alarm = aList.get(position);
				MyApp.getInstance().alarmId = alarm.id;
				setChange.change(manager);
			}
		});

		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zero is stored instead of a row's id before switching screens, so the next
				// screen receives no existing alarm.
				MyApp.getInstance().alarmId = 0;
				setChange.change(manager);
			}
		});

		initClock();
	}

	/**
	 * 初始化闹钟
	 */
	private void initClock() {
		Cursor mCursor = Alarms.getAlarmsCursor(mContext.getContentResolver());
		// Clearing first keeps a repeated call from adding every row twice.
		if (aList != null && aList.size() > 0) {
			aList.clear();
		}
		if (mCursor != null) {
			// 列顺序: id, hour, minutes, daysofweek, alarmtime, enabled, vibrate, message, alert
			while (mCursor.moveToNext()) {
				Alarm alarm = new Alarm();
				alarm.id = mCursor.getInt(0);
				// Columns are read by fixed index, following the column order above. For enabled
				// and vibrate, only 1 means true.
				alarm.enabled = mCursor.getInt(5) == 1;
				alarm.hour = mCursor.getInt(1);
				alarm.minutes = mCursor.getInt(2);
				alarm.daysOfWeek = new Alarm.DaysOfWeek(
						mCursor.getInt(3));
				alarm.time = mCursor.getLong(4);
				alarm.vibrate = mCursor.getInt(6) == 1;
				alarm.label = mCursor.getString(7);

				String alertString = mCursor
						.getString(8);
				// A silent row has no tone, and a row with an empty string takes the default
				// alarm tone.
				alert = null;
				if ("silent".equals(alertString)) {
					Log.e(TAG, "Alarm is marked as silent");
				} else {
					if (alertString != null && alertString.length() != 0) {
						alert = Uri.parse(alertString);
					}
					if (alert == null) {
						alert = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_ALARM);
					}
				}
				alarm.alert = alert;
				aList.add(alarm);
			}
			// The cursor is closed once every row is read, and the adapter is notified only here.
			// A null cursor leaves the list as it was after clearing, without a notify.
			mCursor.close();
			clockAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lets another fragment class perform the screen switch, given the FragmentManager to use.
	 */
	public interface SetChange {
		public void change(FragmentManager manager);
	}

}
