/*
 * Shows the selected role's body measurements by date. Data flows from MyApp (or the database)
 * into a date wheel, a circular view and six indicator layouts. onCreateView reads the role and
 * its records from MyApp, or from the database when the shared list is empty. Only then does it
 * call findView and initData, in that order. initData fills the wheel with dates from CommonUtil
 * and shows today's record. Each later wheel selection resets every indicator to zero, then fills
 * them from the record whose date matches. Tapping an indicator shrinks and hides it. A
 * "com.chen.show" broadcast with a "pos" extra of 1 to 6 grows exactly one indicator and hides the
 * other five.
 */
package com.rallemex.analyzer.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.adapter.CalendarAdapter;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.util.ChangeValueView;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.view.CellView;
import com.rallemex.analyzer.view.TosAdapterView;
import com.rallemex.analyzer.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordFragment extends Fragment implements View.OnClickListener {
	protected static final int RECORD = 17;
	private static final String TAG = "RecordFragment";
	private View mView;
	private WheelView mMonthWheel;
	/**
	 * Each BodyInfo.timestamp is split on "-" and read as year, month and day at indexes 0, 1 and
	 * 2.
	 */
	private ArrayList<BodyInfo> yearList;
	private String dd, timestamp;
	private LinearLayout lay_fat, lay_bmi, lay_vis, lay_mus, lay_wei,
			ll_show;
	private TextView tv_weight;
	// 圆形view
	private CellView cellView;

	private Context mContext;

	private MyReceiver mReceiver;

	private String rid;

	private ProgressDialog progressDialog;

	private Role role;

	/**
	 * Index into userList choosing whose records are shown; role and rid both come from that
	 * entry.
	 */
	private int rPostion;

	private ArrayList<Role> userList;

	private CalendarAdapter mCalendarAdapter;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registerReceiver call in onCreateView; without it, the receiver of a
		// destroyed view would stay registered and keep changing that view's old layouts.
		mContext.unregisterReceiver(mReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext = getActivity();
		LogUtil.e(TAG, "record");
		mReceiver = new MyReceiver();
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter("com.chen.show");
		// The receiver is registered on every view creation against the activity context, and
		// unregistered when the view goes.
		mContext.registerReceiver(mReceiver, intentFilter);

		mView = inflater.inflate(R.layout.fragment_record, container, false);

		// 动画
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_record);
		mView.startAnimation(animation);

		// 获取当前时间(格式：yyyy-MM-dd)
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		timestamp = sDateFormat.format(new Date());

		rPostion = MyApp.getInstance().rPostion;
		userList = MyApp.getInstance().userList;
		// 找到rid
		role = userList.get(rPostion);
		rid = userList.get(rPostion).roleId;

		yearList = MyApp.getInstance().allList;
		// There are three cases: an empty shared list loads records from the database by rid, a
		// non-empty list is used as it is, and null only logs. In the null case and the null-rid
		// case, findView and initData are skipped and the layout is returned without any wheel or
		// record setup.
		if (yearList != null && yearList.size() == 0) {

			if (rid != null) {
				// 从数据库里获取角色信息
				DataBaseHelper baseHelper = new DataBaseHelper(mContext);
				// The loaded list is kept only in this fragment's yearList; MyApp.allList is not
				// updated here.
				yearList = baseHelper.findInfoIsEmpty(rid);
				findView();
				initData();
			} else {
				LogUtil.e(TAG, "异常 rid为空==========");
			}
		} else if (yearList != null && yearList.size() > 0) {
			findView();
			initData();
		} else {
			LogUtil.e(TAG, "出现异常,yearList==null");
		}
		return mView;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message dismisses the progress dialog first. Only what == -1 carries a String
			// in obj, shown as a toast; other codes just dismiss.
			progressDialog.dismiss();
			String error;
			switch (msg.what) {
			case -1:

				error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;

			}
		};
	};

	private void findView() {
		mMonthWheel = (WheelView) mView.findViewById(R.id.dataView);
		ll_show = (LinearLayout) mView.findViewById(R.id.ll_show);
		lay_mus = (LinearLayout) mView.findViewById(R.id.lay_mus);
		lay_vis = (LinearLayout) mView.findViewById(R.id.lay_vis);
		lay_wei = (LinearLayout) mView.findViewById(R.id.lay_wei);
		lay_fat = (LinearLayout) mView.findViewById(R.id.lay_fat);
		lay_bmi = (LinearLayout) mView.findViewById(R.id.lay_bmi);
		cellView = (CellView) mView.findViewById(R.id.cellView);
		tv_weight = (TextView) mView.findViewById(R.id.tv_weight);

		// All six indicator layouts route their taps to this fragment's onClick, which tells them
		// apart by view id.
		lay_mus.setOnClickListener(this);
		ll_show.setOnClickListener(this);
		lay_vis.setOnClickListener(this);
		lay_fat.setOnClickListener(this);
		lay_bmi.setOnClickListener(this);
		lay_wei.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		mMonthWheel.setSoundEffectsEnabled(true);

		// 1.日历滚轮
		mCalendarAdapter = new CalendarAdapter(mContext);
		mMonthWheel.setAdapter(mCalendarAdapter);

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based month in the date
		// strings; March gives 2 + 1 = 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		final List<String> mDdList = CommonUtil.getInstance()
				.getCalendarDate();

		int positionToday = 0;
		// Only month and day are compared, not the year, and the last matching entry wins. If
		// nothing matches, positionToday stays 0 and the wheel starts at the first date.
		for (int j = 0; j < mDdList.size(); j++) {
			dd = mDdList.get(j);
			String[] split = dd.split("-");
			if (month == Integer.parseInt(split[1])
					&& day == Integer.parseInt(split[2])) {
				positionToday = j;
			}
		}

		LogUtil.e(TAG, "start--------------");
		for (BodyInfo bodyInfo : yearList) {
			String[] dateParts = bodyInfo.timestamp.split("-");
			int mon = Integer.parseInt(dateParts[1]);
			int d = Integer.parseInt(dateParts[2]);

			// Same month-and-day test as above. With records for today's date in several years,
			// each match overwrites cellView, so the last one in yearList is shown.
			if (month == mon && day == d) {
				// 2.圆形view
				cellView.setValue(bodyInfo.moisture, bodyInfo.visceralfat,
						bodyInfo.muscle, bodyInfo.weight,
						bodyInfo.adiposerate, bodyInfo.bmi);
				mCalendarAdapter.notifyDataSetChanged();
			}
		}
		LogUtil.e(TAG, "end--------------");

		mMonthWheel
				.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(TosAdapterView<?> parent,
							View view, final int position, long id) {
						// The adapter gets the position first, and the circle, score and all six
						// indicators are reset. This way a date without a record shows blank and
						// zero values instead of the previously selected date's.
						mCalendarAdapter.setPosition(position);
						// 首先将数据清零
						// 先把圆形view清空
						cellView.setValue("", "", "", "", "", "");
						// 粉红星星设置为0
						mCalendarAdapter.setScore("");
						// 分针设置为0
						String sex = role.sex;

						ChangeValueView.moiRecordView(ll_show, "0", sex);
						// 肌肉
						ChangeValueView.musRecordView(lay_mus, "0", sex);
						// 内脏脂肪
						ChangeValueView.visRecordView(lay_vis, "0");
						// 体重
						tv_weight.setText("体重为0kg");
						// 脂肪率
						ChangeValueView.fatRecordView(lay_fat, "0", sex);
						// BMI
						ChangeValueView.bmiRecordView(lay_bmi, "0");

						String date = mDdList.get(position);
						// Unlike the start-up pass, a record here must match the wheel entry on
						// year, month and day.
						if (date != null) {

							LogUtil.e(TAG, "date==" + date);
							// The wheel entry is yyyy-MM-dd, as parsed above; a record matches
							// on all three parts.
							String[] split = date.split("-");

							for (BodyInfo bodyInfo : yearList) {
								String[] dateParts = bodyInfo.timestamp.split("-");
								int y = Integer.parseInt(dateParts[0]);
								int mon = Integer.parseInt(dateParts[1]);
								int d = Integer.parseInt(dateParts[2]);
								if (y == Integer.parseInt(split[0])
										&& mon == Integer.parseInt(split[1])
										&& d == Integer.parseInt(split[2])) {

									// A bmi of "0" is treated as no measurement: the score and
									// circle stay blank. The indicator views below are still set
									// from that record's values.
									if (bodyInfo.bmi.equals("0")) {
										mCalendarAdapter.setScore("");
										cellView.setValue("", "", "", "", "",
												"");

									} else {
										mCalendarAdapter.setScore(bodyInfo.score);
										cellView.setValue(bodyInfo.moisture,
												bodyInfo.visceralfat,
												bodyInfo.muscle,
												bodyInfo.weight,
												bodyInfo.adiposerate,
												bodyInfo.bmi);
									}

									// 水分
									ChangeValueView.moiRecordView(ll_show,
											bodyInfo.moisture, sex);
									// 肌肉
									ChangeValueView.musRecordView(lay_mus,
											bodyInfo.muscle, sex);
									// 内脏脂肪
									ChangeValueView.visRecordView(lay_vis,
											bodyInfo.visceralfat);
									// 体重
									tv_weight.setText("体重为" + bodyInfo.weight
											+ "kg");
									// 脂肪率
									ChangeValueView.fatRecordView(lay_fat,
											bodyInfo.adiposerate, sex);
									// BMI
									ChangeValueView.bmiRecordView(lay_bmi,
											bodyInfo.bmi);

								}
							}

						}

					}

					@Override
					public void onNothingSelected(
							TosAdapterView<?> parent) {

					}
				});

		// Starts on today's entry, or on index 0 when today wasn't found, and tells the adapter
		// the same position.
		mMonthWheel.setSelection(positionToday);

		mCalendarAdapter.setPosition(positionToday);

	}

	@Override
	public void onClick(View v) {
		// One animation is loaded per tap and started on the tapped layout. The tapped indicator
		// is then set INVISIBLE and stays hidden until a broadcast shows it again.
		Animation animation = AnimationUtils
				.loadAnimation(mContext, R.anim.scale_small);
		switch (v.getId()) {
		case R.id.ll_show:

			ll_show.startAnimation(animation);
			ll_show.setVisibility(View.INVISIBLE);

			break;
		case R.id.lay_mus:
			animation = AnimationUtils.loadAnimation(mContext,
					R.anim.scale_small);
			lay_mus.startAnimation(animation);
			lay_mus.setVisibility(View.INVISIBLE);

			break;
		case R.id.lay_vis:
			lay_vis.startAnimation(animation);
			lay_vis.setVisibility(View.INVISIBLE);
			break;

		case R.id.lay_wei:
			lay_wei.startAnimation(animation);
			lay_wei.setVisibility(View.INVISIBLE);
			break;

		case R.id.lay_fat:
			lay_fat.startAnimation(animation);
			lay_fat.setVisibility(View.INVISIBLE);
			break;
		case R.id.lay_bmi:
			lay_bmi.startAnimation(animation);
			lay_bmi.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

	// 广播接收者,自定义
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "pos" reads as 0, and 0 or any value outside 1 to 6 changes nothing. The
			// values map to ll_show (1), lay_mus (2), lay_vis (3), lay_fat (4), lay_bmi (5) and
			// lay_wei (6).
			int position = intent.getIntExtra("pos", 0);
			if (1 == position) {
				LogUtil.e(TAG, "moi");
				// The layout is made visible before its grow animation starts, so the animation is
				// seen. The other five are then hidden, leaving one indicator showing.
				ll_show.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				ll_show.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				lay_mus.setVisibility(View.INVISIBLE);
				lay_vis.setVisibility(View.INVISIBLE);
				lay_fat.setVisibility(View.INVISIBLE);
				lay_bmi.setVisibility(View.INVISIBLE);
				lay_wei.setVisibility(View.INVISIBLE);

			} else if (2 == position) {
				LogUtil.e(TAG, "mus");
				lay_mus.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				lay_mus.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				ll_show.setVisibility(View.INVISIBLE);
				lay_vis.setVisibility(View.INVISIBLE);
				lay_fat.setVisibility(View.INVISIBLE);
				lay_bmi.setVisibility(View.INVISIBLE);
				lay_wei.setVisibility(View.INVISIBLE);
			} else if (3 == position) {
				lay_vis.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				lay_vis.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				lay_mus.setVisibility(View.INVISIBLE);
				ll_show.setVisibility(View.INVISIBLE);
				lay_fat.setVisibility(View.INVISIBLE);
				lay_bmi.setVisibility(View.INVISIBLE);
				lay_wei.setVisibility(View.INVISIBLE);
			} else if (4 == position) {
				LogUtil.e(TAG, "fat");
				lay_fat.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				lay_fat.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				lay_mus.setVisibility(View.INVISIBLE);
				ll_show.setVisibility(View.INVISIBLE);
				lay_vis.setVisibility(View.INVISIBLE);
				lay_bmi.setVisibility(View.INVISIBLE);
				lay_wei.setVisibility(View.INVISIBLE);
			} else if (5 == position) {
				LogUtil.e(TAG, "bmi");
				lay_bmi.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				lay_bmi.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				lay_mus.setVisibility(View.INVISIBLE);
				ll_show.setVisibility(View.INVISIBLE);
				lay_vis.setVisibility(View.INVISIBLE);
				lay_fat.setVisibility(View.INVISIBLE);
				lay_wei.setVisibility(View.INVISIBLE);
			} else if (6 == position) {
				lay_wei.setVisibility(View.VISIBLE);

				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.scale_big);
				lay_wei.startAnimation(animation);

				// 把其他小圆圈设置为隐藏
				lay_mus.setVisibility(View.INVISIBLE);
				ll_show.setVisibility(View.INVISIBLE);
				lay_vis.setVisibility(View.INVISIBLE);
				lay_fat.setVisibility(View.INVISIBLE);
				lay_bmi.setVisibility(View.INVISIBLE);
			}

		}

	}

}
