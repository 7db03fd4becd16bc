/*
 * Form for creating or editing one alarm, with hour and minute pickers, a label, seven weekday
 * toggles and an on/off switch. On creation it fills the pickers, then initClock loads the alarm
 * whose id is in MyApp.alarmId and copies its values into the widgets, while id 0 leaves the form
 * for a new alarm. Picker listeners keep mHour and mMinutes current, and button selection states
 * hold the days and the switch. OK folds them into an Alarm, saves it through Alarms and then
 * returns to the first screen via SeleFir.
 */
package com.rallemex.analyzer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.clock.Alarm;
import com.rallemex.analyzer.clock.Alarms;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.PickerView;

import java.util.ArrayList;
import java.util.List;

public class RemindSecFragment extends Fragment implements View.OnClickListener {

	private PickerView pv_hour, pv_minute;
	private EditText et_content;
	/**
	 * Callback used to go back to the first screen after OK, back or a confirmed delete.
	 */
	private SeleFir seleFr;
	private Button bt_mon, bt_tue, bt_wen, bt_thu, bt_fir, bt_sta, bt_sun;
	private Button bt_ok, bt_delete, bt_back;
	private TextView tv_open;
	private Button bt_switch;
	private View mView;
	private FragmentManager manager;
	private Context mContext;
	/**
	 * Id of the alarm being edited; 0 means a new alarm, and saveAlarm chooses between add and
	 * update from it.
	 */
	private int mId;
	// Alarm中定义的DaysOfWeek这个类，用于表示每天中是否激活闹钟
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
	private String mHour = "12";// 当前选择的小时时间
	private String mMinutes = "30";

	private static final String TAG = "RemindSecFragment";
	/**
	 * Picker entries as two-digit strings; the pickers report selections as these strings, and
	 * initClock finds indexes by matching against them.
	 */
	List<String> hours = new ArrayList<String>();
	List<String> minitues = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		mContext = getActivity();
		mView = inflater.inflate(R.layout.fragment_remindsec, container, false);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.translate_right);
		mView.startAnimation(animation);

		findView();

		init();

		return mView;
	}

	private void findView() {
		pv_hour = (PickerView) mView.findViewById(R.id.pv_hour);
		pv_minute = (PickerView) mView.findViewById(R.id.pv_minute);
		et_content = (EditText) mView.findViewById(R.id.et_content);
		bt_mon = (Button) mView.findViewById(R.id.bt_mon);
		bt_tue = (Button) mView.findViewById(R.id.bt_tue);
		bt_wen = (Button) mView.findViewById(R.id.bt_wen);
		bt_thu = (Button) mView.findViewById(R.id.bt_thu);
		bt_fir = (Button) mView.findViewById(R.id.bt_fir);
		bt_sta = (Button) mView.findViewById(R.id.bt_sta);
		bt_sun = (Button) mView.findViewById(R.id.bt_sun);
		bt_ok = (Button) mView.findViewById(R.id.bt_ok);
		bt_delete = (Button) mView.findViewById(R.id.bt_delete);
		bt_back = (Button) mView.findViewById(R.id.bt_back);
		tv_open = (TextView) mView.findViewById(R.id.tv_open);
		bt_switch = (Button) mView.findViewById(R.id.bt_switch);
		bt_mon.setOnClickListener(this);
		bt_tue.setOnClickListener(this);
		bt_wen.setOnClickListener(this);
		bt_thu.setOnClickListener(this);
		bt_fir.setOnClickListener(this);
		bt_sta.setOnClickListener(this);
		bt_sun.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_switch.setOnClickListener(this);
	}

	private void init() {
		// A fresh, unattached RemindFragment is enough here because its sele uses only the manager
		// passed to it.
		seleFr = new RemindFragment();
		manager = getFragmentManager();
		
	
		// Hours start at 06, so the list runs from 06 to 23 with 18 entries; for example, i = 7
		// gives "07" and i = 15 gives "15".
		for (int i = 6; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
			} else {
				hours.add(i + "");
			}
		}
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minitues.add("0" + i);
			} else {
				minitues.add(i + "");
			}
		}
		pv_hour.setData(hours);
		pv_minute.setData(minitues);
		// Index 6 in the hour list is "12" and index 30 in the minute list is "30", matching the
		// defaults of mHour and mMinutes, so an untouched form saves 12:30.
		pv_hour.setSelected(6);
		pv_minute.setSelected(30);
		initClock();
	}

	private void initClock() {
		Alarm alarm = null;
		mId = MyApp.getInstance().alarmId;
		// Only a nonzero id is looked up in the content resolver, and the delete button is made
		// visible only after that alarm has loaded.
		if (mId != 0) {
			alarm = Alarms.getAlarm(mContext.getContentResolver(), mId);
			// If alarm is null, it has been deleted; leave the form as it is.
			if (alarm == null) {

				// Returning here also skips the switch state and the picker listeners set below,
				// so mHour and mMinutes keep their defaults on this path.
				return;
			}
			bt_delete.setVisibility(View.VISIBLE);
			String label = alarm.label;
			if (label != null) {
				et_content.setText(label);
				CommonUtil.changeSelection(et_content);
			}
			//将闹钟设置的日期转换为字符串
			String week = alarm.daysOfWeek.toString(mContext, false);
			LogUtil.e(TAG, "weeks===" + week);
			// Several days come back comma-separated; each piece is trimmed and compared with both
			// the long and short weekday names, so either form selects the matching button.
			if (week.contains(",")) {
				String[] split = week.split(",");
				List<String> weeks = new ArrayList<String>();
				for (int i = 0; i < split.length; i++) {
					String w = split[i].trim(); //从字符串去掉首尾的空格
					weeks.add(w);
				}
				for (String n : weeks) {
					//判断闹钟设置按钮激活状态
					if (n.equals("星期一") || n.equals("周一")) {
						bt_mon.setSelected(true);
					}
					if (n.equals("星期二") || n.equals("周二")) {
						bt_tue.setSelected(true);
					}
					if (n.equals("星期三") || n.equals("周三")) {
						bt_wen.setSelected(true);
					}
					if (n.equals("星期四") || n.equals("周四")) {
						bt_thu.setSelected(true);
					}
					if (n.equals("星期五") || n.equals("周五")) {
						bt_fir.setSelected(true);
					}
					if (n.equals("星期六") || n.equals("周六")) {
						bt_sta.setSelected(true);
					}
					if (n.equals("星期日") || n.equals("周日")) {
						bt_sun.setSelected(true);
					}

				}
			} else {
				// A single token is either the every-day text, which selects all seven buttons, or
				// one long-form day name; anything else clears all seven.
				if (week.equals("每天")) {
					bt_mon.setSelected(true);
					bt_tue.setSelected(true);
					bt_wen.setSelected(true);
					bt_thu.setSelected(true);
					bt_fir.setSelected(true);
					bt_sta.setSelected(true);
					bt_sun.setSelected(true);
				} else if (week.equals("星期一")) {
					bt_mon.setSelected(true);
				} else if (week.equals("星期二")) {
					bt_tue.setSelected(true);
				} else if (week.equals("星期三")) {
					bt_wen.setSelected(true);
				} else if (week.equals("星期四")) {
					bt_thu.setSelected(true);
				} else if (week.equals("星期五")) {
					bt_fir.setSelected(true);
				} else if (week.equals("星期六")) {
					bt_sta.setSelected(true);
				} else if (week.equals("星期日")) {
					bt_sun.setSelected(true);
				} else {
					bt_mon.setSelected(false);
					bt_tue.setSelected(false);
					bt_wen.setSelected(false);
					bt_thu.setSelected(false);
					bt_fir.setSelected(false);
					bt_sta.setSelected(false);
					bt_sun.setSelected(false);
				}
			}

			// Pads to match the list entries, so hour 7 becomes "07" and minute 5 becomes "05".
			mHour = alarm.hour < 10 ? "0" + alarm.hour : alarm.hour + "";
			mMinutes = alarm.minutes < 10 ? "0" + alarm.minutes : alarm.minutes
					+ "";
			// An hour before 06 has no list entry, so the hour picker keeps the index set in init
			// while mHour still holds the stored value.
			for (int i = 0; i < hours.size(); i++) {
				String h = hours.get(i);
				if (mHour.equals(h)) {
					pv_hour.setSelected(i);
					break;
				}
			}
			for (int i = 0; i < minitues.size(); i++) {
				String m = minitues.get(i);
				if (mMinutes.equals(m)) {
					pv_minute.setSelected(i);
					break;
				}
			}

		} else {
			alarm = new Alarm();
		}
		// 闹钟打开状态
		boolean enabled = alarm.enabled;
		if (enabled) {
			bt_switch.setSelected(true);
			tv_open.setText("闹钟已开启");
		} else {
			bt_switch.setSelected(false);
			tv_open.setText("闹钟已关闭");
		}
		// 选择小时
		pv_hour.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				mHour = text;
			}
		});
		// 选择分钟
		pv_minute.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				mMinutes = text;
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Saves first, then swaps back to the first screen through the callback.
		case R.id.bt_ok:
			onConfirm();
			seleFr.sele(manager);
			break;
		case R.id.bt_mon:
			setSelected((Button) v);
			break;
		case R.id.bt_tue:
			setSelected((Button) v);
			break;
		case R.id.bt_wen:
			setSelected((Button) v);
			break;
		case R.id.bt_thu:
			setSelected((Button) v);
			break;
		case R.id.bt_fir:
			setSelected((Button) v);
			break;
		case R.id.bt_sta:
			setSelected((Button) v);
			break;
		case R.id.bt_sun:
			setSelected((Button) v);
			break;
		// The switch's selected state is the enabled flag that saveAlarm later reads; tv_open only
		// mirrors it.
		case R.id.bt_switch: // 是否开启闹钟
			if (bt_switch.isSelected()) {
				bt_switch.setSelected(false);
				tv_open.setText("闹钟已关闭");

			} else {
				bt_switch.setSelected(true);
				tv_open.setText("闹钟已开启");
			}
			break;
		case R.id.bt_delete:

			showDialog();
			break;
		case R.id.bt_back:
			// Leaves without saving, so day and switch changes, which live only in the button
			// states, are lost.
			seleFr.sele(manager);
			break;

		}

	}

	private void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("是否确认删除？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Deletes the alarm by mId and only then returns to the first screen;
						// cancel just closes the dialog and keeps the form.
						Alarms.deleteAlarm(mContext, mId);
						seleFr.sele(manager);
					}
				});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Flips a day button's selected state; onConfirm later reads these states as the repeat days.
	 */
	public void setSelected(Button bt) {
		boolean b = bt.isSelected();
		if (b) {
			bt.setSelected(false);
		} else {
			bt.setSelected(true);
		}
	}

	/**
	 * Called when the OK button is clicked: collects the selected weekdays
	 * and saves the alarm.
	 */
	private void onConfirm() {
		// Every bit from 0 (the Monday button) to 6 (the Sunday button) is written on each
		// confirm, so the shared mNewDaysOfWeek carries nothing over from an earlier save.
		if (bt_mon.isSelected()) {
			mNewDaysOfWeek.set(0, true);
		} else {
			mNewDaysOfWeek.set(0, false);
		}
		if (bt_tue.isSelected()) {
			mNewDaysOfWeek.set(1, true);
		} else {
			mNewDaysOfWeek.set(1, false);
		}
		if (bt_wen.isSelected()) {
			mNewDaysOfWeek.set(2, true);
		} else {
			mNewDaysOfWeek.set(2, false);
		}
		if (bt_thu.isSelected()) {
			mNewDaysOfWeek.set(3, true);
		} else {
			mNewDaysOfWeek.set(3, false);
		}
		if (bt_fir.isSelected()) {
			mNewDaysOfWeek.set(4, true);
		} else {
			mNewDaysOfWeek.set(4, false);
		}
		if (bt_sta.isSelected()) {
			mNewDaysOfWeek.set(5, true);
		} else {
			mNewDaysOfWeek.set(5, false);
		}
		if (bt_sun.isSelected()) {
			mNewDaysOfWeek.set(6, true);
		} else {
			mNewDaysOfWeek.set(6, false);
		}
		LogUtil.e(TAG, "hour==" + mHour + "minute=" + mMinutes + "启用闹钟=="
				+ bt_switch.isSelected());
		saveAlarm(); // 保存闹钟配置信息 
	}

	private void saveAlarm() {
		
		Alarm alarm = new Alarm();
		alarm.id = mId;
		alarm.enabled = bt_switch.isSelected();
		alarm.hour = Integer.parseInt(mHour);
		alarm.minutes = Integer.parseInt(mMinutes);
		alarm.daysOfWeek = mNewDaysOfWeek;
		alarm.vibrate = false;
		String content = et_content.getText().toString().trim();
		alarm.label = content;
		// Uses the device's current default alarm ringtone; vibration is always off for alarms
		// saved here.
		alarm.alert = RingtoneManager.getActualDefaultRingtoneUri(
				mContext.getApplicationContext(),
				RingtoneManager.TYPE_ALARM);
		long time;
		// Id 0 adds a new row; copying alarm.id back into mId lets a later save in the same form
		// go through setAlarm if addAlarm assigned an id.
		if (alarm.id == 0) {
			time = Alarms.addAlarm(mContext, alarm);
			mId = alarm.id;
		} else {
			time = Alarms.setAlarm(mContext, alarm);
		}
		alarm.time = time;

	}

	/**
	 * Implemented by RemindFragment to replace the editor with a new RemindFirFragment in the
	 * given manager.
	 */
	public interface SeleFir {
		public void sele(FragmentManager fragmentManager);
	}
}
