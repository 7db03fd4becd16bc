/*
 * Shows body-measurement records for the day picked on a scrolling calendar wheel, with a detail
 * panel that explains one metric at a time. onCreateView picks the source list: random records in
 * demo mode, otherwise the app-wide list, or rows loaded from the database for the current role
 * when that list is empty. findView wires the views, and initData selects today, filters allList
 * into dataList and shows the last matching record in the cell view and calendar score. Each wheel
 * selection refills dataList and rebuilds the list adapter through notifyData, while a broadcast
 * receiver, registered for the view's lifetime, swaps the child layout and footer text or hides
 * the panel.
 */
package com.rallemex.analyzer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.RecordDemoActivity;
import com.rallemex.analyzer.adapter.CalendarAdapter;
import com.rallemex.analyzer.adapter.MyEXAdapter;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.util.ChangeScore;
import com.rallemex.analyzer.util.CommonUtil;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.RoleDemoBackUtil;
import com.rallemex.analyzer.view.CellView;
import com.rallemex.analyzer.view.TosAdapterView;
import com.rallemex.analyzer.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CopyOfRecordFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "RecordFragment";

	private CalendarAdapter mCalendarAdapter; // 日历gridview中的每一个item显示的textview的适配器
	private ExpandableListView listview;
	private View mView; // 自定义日历视图
	private WheelView mMonthWheel; // 日历上部的缓冲滚动
	private String str_time1;
	private String str_time2;
	private CellView cellView;
	protected static final int RECORD = 17;
	private String currentDate;
	private LinearLayout lin;
	private Context mContext;
	private DataBaseHelper baseHelper;
	private String rid;
	private MyReceiver mReceiver;
	private ArrayList<Role> userList;
	private Role role;
	/**
	 * Set to false in demo mode, which blocks the receiver's pos-based branches; the action-based
	 * branches ignore it.
	 */
	private boolean canClick = true;
	private int rPostion;
	private ArrayList<BodyInfo> allList;
	/**
	 * Shows the String carried in msg.obj as a toast when what is -1; every other message code is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case -1:
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Records for the selected day only; it is cleared and refilled on each wheel selection and
	 * passed as both arguments to MyEXAdapter.
	 */
	private ArrayList<BodyInfo> dataList = new ArrayList<BodyInfo>();
	private MyEXAdapter MyAdapter;
	/**
	 * Child layout the list adapter renders; the receiver switches it per metric, and notifyData
	 * reuses the current value when it rebuilds the adapter.
	 */
	int childLayoutId = R.layout.record_child_vis;
	private TextView tv_footer;
	private LinearLayout footView;
	private RoleDemoBackUtil backUtil;
	/**
	 * Makes notifyData open the demo activity at most once per fragment instance.
	 */
	private boolean isShow = false;

	// 系统默认调用方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		backUtil = new RoleDemoBackUtil(mContext);
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter("com.chen.show");
		intentFilter.addAction("record_vis");
		intentFilter.addAction("record_small");
		// The receiver is registered on every view creation and unregistered in onDestroyView.
		mContext.registerReceiver(mReceiver, intentFilter);
		mView = inflater.inflate(R.layout.fragment_record2, container, false);
		Animation a = AnimationUtils.loadAnimation(getActivity(),
				R.anim.scale_big_record);
		mView.startAnimation(a);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String endTime = sDateFormat.format(new Date()); // 最新的时间
		// Demo data is regenerated every time the view is created and stored in MyApp, so the
		// values change on each visit.
		if (MyApp.getInstance().Model.equals("demo")){
			MyApp.getInstance().demoList = getDemoList();
			allList = MyApp.getInstance().demoList;
			canClick = false;
			findView();
			initData();
		}else {
			canClick = true;
			rPostion = MyApp.getInstance().rPostion;
			userList = MyApp.getInstance().userList;
			// Requires userList to be non-null and rPostion to be a valid index; otherwise this
			// throws before any view is wired.
			role = userList.get(rPostion);
			rid = userList.get(rPostion).roleId;
			allList = MyApp.getInstance().allList;
			// An empty app-wide list falls back to the database rows for this role; with a null
			// rid it only logs, leaving the inflated view without data or listeners.
			if (allList != null && allList.size() == 0) {
				if (rid != null) {
					baseHelper = new DataBaseHelper(mContext);
					allList = baseHelper.findAllInfo(rid);
					findView();
					initData();
				} else {
					LogUtil.e(TAG, "异常 rid为空==========");
				}
			} else if (allList != null && allList.size() > 0) {
				findView();
				initData();
			} else {
				LogUtil.e(TAG, "出现异常,allList==null");
				findView();
				initData();
			}
		}
		return mView;
	}

	/**
	 * 获取demo模式显示的模拟数据
	 */
	private ArrayList<BodyInfo> getDemoList() {
		// Builds seven records whose values are random whole numbers stored as strings: weight 50
		// to 70, adiposerate 15 to 30, moisture 45 to 60, muscle 34 to 41, visceralfat 1 to 14 and
		// bmi 16 to 24.
		ArrayList<BodyInfo> list = new ArrayList<BodyInfo>();
		for (int i = 0; i < 7; i++) {
			BodyInfo mBodyInfo = new BodyInfo();
			mBodyInfo.weight = (int) (Math.random() * 21 + 50) + "";
			mBodyInfo.adiposerate = (int) (Math.random() * 16 + 15) + "";
			mBodyInfo.moisture = (int) (Math.random() * 16 + 45) + "";
			mBodyInfo.muscle = (int) (Math.random() * 8 + 34) + "";
			mBodyInfo.visceralfat = (int) (Math.random() * 14 + 1) + "";
			mBodyInfo.bmi = (int) (Math.random() * 9 + 16) + "";

			float bmi = Float.parseFloat(mBodyInfo.bmi); // 指数
			float adi = Float.parseFloat(mBodyInfo.adiposerate);
			float mus = Float.parseFloat(mBodyInfo.muscle);
			float moi = Float.parseFloat(mBodyInfo.moisture);
			float vis = Float.parseFloat(mBodyInfo.visceralfat);

			// Each raw value is turned into a score by ChangeScore, and the scores are then
			// weighted below.
			int ibmi = ChangeScore.getBmiValue((int) bmi);
			int iadi = ChangeScore.getAdiposerate(1, (int) adi);
			int imus = ChangeScore.getMuscle(1, (int) mus);
			int imoi = ChangeScore.getMoisture(1, (int) moi);
			int ivis = ChangeScore.getVisceralfat((int) vis);
			// 混合计算的公式为：BMI*60%+Adiposerate*20%+Muscle*5%+Moisture*5%+Visceralfat*10%。
			float ibmiPart = (float) (ibmi * 0.6);
			float iadiPart = (float) (iadi * 0.2);
			float imusPart = (float) (imus * 0.05);
			float imoiPart = (float) (imoi * 0.05);
			float ivisPart = (float) (ivis * 0.1);

			// Example: scores of 80, 70, 90, 60 and 100 give 48 + 14 + 4.5 + 3 + 10 = 79.5, which
			// the int cast on the next line truncates to 79.
			float iScore = ibmiPart + iadiPart + imusPart + imoiPart + ivisPart;

			int score = (int) iScore;
			mBodyInfo.score = score+"";
			// Record i gets offset i - 3, so the seven records receive offsets -3 through 3 in
			// both ctime and timestamp.
			switch (i) {
			case 0:
				mBodyInfo.ctime = CommonUtil.getDateAfter(-3);
				mBodyInfo.timestamp = CommonUtil.getTheDate(-3);
				break;
			case 1:
				mBodyInfo.ctime = CommonUtil.getDateAfter(-2);
				mBodyInfo.timestamp = CommonUtil.getTheDate(-2);
				break;
			case 2:
				mBodyInfo.ctime = CommonUtil.getDateAfter(-1);
				mBodyInfo.timestamp = CommonUtil.getTheDate(-1);
				break;
			case 3:
				mBodyInfo.ctime = CommonUtil.getDateAfter(0);
				mBodyInfo.timestamp = CommonUtil.getTheDate(0);
				break;
			case 4:
				mBodyInfo.ctime = CommonUtil.getDateAfter(1);
				mBodyInfo.timestamp = CommonUtil.getTheDate(1);
				break;
			case 5:
				mBodyInfo.ctime = CommonUtil.getDateAfter(2);
				mBodyInfo.timestamp = CommonUtil.getTheDate(2);
				break;
			case 6:
				mBodyInfo.ctime = CommonUtil.getDateAfter(3);
				mBodyInfo.timestamp = CommonUtil.getTheDate(3);
				break;
			}
			list.add(mBodyInfo);

		}
		return list;
	}

	private void findView() {
		mMonthWheel = (WheelView) mView.findViewById(R.id.dataView);
		cellView = (CellView) mView.findViewById(R.id.cellView);
		lin = (LinearLayout) mView.findViewById(R.id.ll_show2);
		// While recordFirst stays true in demo mode, the demo activity is started every time the
		// view is built; the flag is cleared only by the list, footer and record_small handlers.
		if (MyApp.getInstance().Model.equals("demo") && MyApp.getInstance().recordFirst){
			Intent intent = new Intent(getActivity(), RecordDemoActivity.class);
			startActivity(intent );
		}
		// The footer is inflated on its own and appended to the list, and its TextView is the one
		// the receiver fills with the metric explanation.
		footView = (LinearLayout) View.inflate(getActivity(), R.layout.footer_view, null);
		tv_footer = (TextView) footView.findViewById(R.id.tv_footer);
		listview = (ExpandableListView) lin.findViewById(R.id.expandableListView);
		listview.addFooterView(footView);
		lin.setOnClickListener(this);
		// Tapping a child hides the panel if it is showing; returning false leaves the click
		// unhandled for the list's default behaviour.
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (lin.isShown()) {
					Animation a = AnimationUtils.loadAnimation(mContext,
							R.anim.scale_small);
					lin.startAnimation(a);
					lin.setVisibility(View.INVISIBLE);
					// Clearing recordFirst here makes the chart broadcast fire only on the first
					// dismissal in demo mode.
					if (MyApp.getInstance().Model.equals("demo") && MyApp.getInstance().recordFirst) {
						Intent intent = new Intent(); 
						intent.setAction("chart");
						getActivity().sendBroadcast(intent);
						MyApp.getInstance().recordFirst = false;
					}
				}
				return false;
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (lin.isShown()) {
					Animation a = AnimationUtils.loadAnimation(mContext,
							R.anim.scale_small);
					lin.startAnimation(a);
					lin.setVisibility(View.INVISIBLE);
					if (MyApp.getInstance().Model.equals("demo") && MyApp.getInstance().recordFirst) {
						Intent intent = new Intent(); 
						intent.setAction("chart");
						getActivity().sendBroadcast(intent);
						MyApp.getInstance().recordFirst = false;
					}
				}
			}
		});
	}

	private void initData() {
		mMonthWheel.setSoundEffectsEnabled(true);
		mCalendarAdapter = new CalendarAdapter(mContext); // 实例化日历gridView的数据适配器
		mMonthWheel.setAdapter(mCalendarAdapter);

		Calendar calendar = Calendar.getInstance();
		// The year value is discarded, so matching today below compares only the month and day.
		calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String endTime = sdf.format(new Date()); // 最新的时间
		LogUtil.e(TAG, "endTime======" + endTime);
		// Each entry is split on "-" into year, month and day parts; when several entries match
		// today, the last one wins. str_time1 drops leading zeros, so month 03 and day 05 become
		// "3-5".
		final List<String> mDdList = CommonUtil.getInstance().getCalendarDate();
		int positionToday = 0;
		for (int i = 0; i < mDdList.size(); i++) {
			// currentDate ends up holding the last entry of the list, not today's entry.
			currentDate = mDdList.get(i);
			String[] split = currentDate.split("-");
			if (month == Integer.parseInt(split[1])
					&& day == Integer.parseInt(split[2])) {
				positionToday = i;
				str_time1 = mDdList.get(positionToday);
				String[] time = str_time1.split("-");
				str_time1 = Integer.parseInt(time[1]) + "-"
						+ Integer.parseInt(time[2]);
				Log.e("TAG", "str_time1=" + str_time1);
			}
		}

		// 填充今天对应的词条数据
		if (allList != null && allList.size() > 0) {
			for (BodyInfo mBodyInfo : allList) {
				// Every timestamp must split into at least three numeric parts, or parseInt and
				// the array index throw.
				String[] aa = mBodyInfo.timestamp.split("-");
				int m = Integer.parseInt(aa[1]);
				int d = Integer.parseInt(aa[2]);
				if (month == m && day == d) {
					dataList.add(mBodyInfo);
				}
			}
		}

		if (dataList != null && dataList.size() > 0) {
			int size = dataList.size();
			// When several records share the day, the last one in list order is the one displayed.
			BodyInfo mBodyInfo = dataList.get(size-1);
			cellView.setValue(mBodyInfo.moisture, mBodyInfo.visceralfat,
					mBodyInfo.muscle, mBodyInfo.weight, mBodyInfo.adiposerate,
					mBodyInfo.bmi);
			mCalendarAdapter.setScore(mBodyInfo.score);
		}

		dataList.size();
		// The adapter receives the same list twice, once as group data and once as child data.
		MyAdapter = new MyEXAdapter(dataList, dataList, getActivity(),
				childLayoutId);
		listview.setAdapter(MyAdapter);
		openGroup();

		// 日历某个项被选中时触发的事件
		mMonthWheel
				.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(TosAdapterView<?> parent,
							View v, int position, long id) {
						// The display is blanked before refilling, so a day with no records leaves
						// the cells and score empty and the list empty.
						mCalendarAdapter.setPosition(position);
						cellView.setValue("", "", "", "", "", ""); // 清空记录
						mCalendarAdapter.setScore(""); // 清空 记录
						dataList.clear();
						String d = mDdList.get(position);
						String[] split = d.split("-");
						int year = Integer.parseInt(split[0]);
						int month = Integer.parseInt(split[1]);
						int day = Integer.parseInt(split[2]);
						LogUtil.e(TAG, "dddd==" + d);

						// Built in the same "M-D" form as str_time1 so notifyData can compare
						// today with the selection.
						str_time2 = month + "-" + day;

						if (d != null) {
							// 填充所选日期对应的词条数据
							if (allList != null && allList.size() > 0) {
								for (BodyInfo mBodyInfo : allList) {
									String[] aa = mBodyInfo.timestamp
											.split("-");
									int y = Integer.parseInt(aa[0]);
									int m = Integer.parseInt(aa[1]);
									int dd = Integer.parseInt(aa[2]);
									if (year == y && month == m && day == dd) {
										dataList.add(mBodyInfo);
									}
								}
							}

							if (dataList != null && dataList.size() > 0) {
								BodyInfo mBodyInfo = dataList.get(dataList
										.size() - 1);
								mCalendarAdapter.setScore(mBodyInfo.score);
								cellView.setValue(mBodyInfo.moisture,
										mBodyInfo.visceralfat,
										mBodyInfo.muscle, mBodyInfo.weight,
										mBodyInfo.adiposerate, mBodyInfo.bmi);
							}
							notifyData();
						}

					}

					@Override
					public void onNothingSelected(TosAdapterView<?> parent) {
					}
				});

		// 默认选中今天
		mMonthWheel.setSelection(positionToday);
		mCalendarAdapter.setPosition(positionToday);
	}

	/**
	 * Replaces the adapter instead of refreshing it, then compares str_time1, which initData must
	 * already have set, with the selected day. In demo mode, the first selection of a day other
	 * than today opens the demo activity through backUtil.
	 */
	protected void notifyData() {
		MyAdapter = new MyEXAdapter(dataList, dataList, getActivity(),
				childLayoutId);
		listview.setAdapter(MyAdapter);
		openGroup();
		if (!str_time1.equals(str_time2)
				&& MyApp.getInstance().Model.equals("demo") && !isShow) {
			isShow = true;
			backUtil.openRecordDemoActivity(1);
		}
	}

	/**
	 * Only the first group is expanded and the rest are collapsed; on an empty list the loop does
	 * nothing, but the scroll to the top still runs.
	 */
	private void openGroup() {
		for (int i = 0; i < dataList.size(); i++) {
			if (i == 0) {
				listview.expandGroup(0);
			} else {
				listview.collapseGroup(i);
			}

		}
		listview.scrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		// The animation is loaded for any clicked view, but only the panel container reacts, by
		// shrinking and hiding itself.
		Animation a = AnimationUtils.loadAnimation(mContext, R.anim.scale_small);
		switch (v.getId()) {
		case R.id.ll_show2:
			lin.startAnimation(a);
			lin.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView; mContext is this same activity, so the
		// receiver is removed from where it was added.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * A missing pos extra defaults to 0 and matches no branch. Values 1 to 6 select moisture,
	 * muscle, visceral fat, fat rate, BMI and weight, and each one sets the footer text, shows the
	 * panel with a grow animation and switches the adapter's child layout. The action checks run
	 * afterwards, independently of pos and canClick.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int pos = intent.getIntExtra("pos", 0);
			if (1 == (pos) && canClick) {
				LogUtil.e(TAG, "moi");
				tv_footer
						.setText("人体水分率（Moisture Content）是指人\r\n体水分与体重的百分比。人体可以说是\r\n由水构成的，人体体重的2/3是水。");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_moi;
				lin.startAnimation(a);
				// The new layout is applied to the existing adapter, and because childLayoutId
				// keeps the value, adapters rebuilt later by notifyData use it too.
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			} else if (2 == (pos) && canClick) {
				tv_footer
						.setText("肌肉率（Muscle rate）一般占体重37%~\r\n50%，普通人随着年龄的增长，肌肉占体重\r\n比会以每10年低于1%~2%的速度减少。10~\r\n20岁约占体重的50%左右，70岁以上逐步\r\n降为40%左右");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_mus;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			} else if (3 == (pos) && canClick) {
				tv_footer
						.setText("内脏脂肪（Visceral Fat）是人体脂肪中\r\n的一种，与皮下脂肪不同，它围绕着人\r\n的脏器，主要存在于腹腔内，内脏脂肪\r\n9以下为正常，10~14为超标，15以上为\r\n过多。");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_vis;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			} else if (4 == (pos) && canClick) {
				tv_footer
						.setText("身体脂肪率（Fat percentage）是指人\r\n体内的脂肪在体重中所占的比率。肥胖\r\n就是相对于体重而言身体脂肪所占比\r\n率过度增加的状态。");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_fat;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			} else if (5 == (pos) && canClick) {
				tv_footer
						.setText("身体质量指数（Body Mass Index），简称\r\nBMI,是目前国际上常用的衡量人体胖瘦程度\r\n以及是否健康的一个标准。亚洲人标准为\r\n18.5~22.9。");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_bmi;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			} else if (6 == (pos) && canClick) {
				tv_footer
						.setText("体重是反映和衡量一个人健康状况的\r\n重要标志之一\r\n男性：（身高cm-80）*70%=标准体重\r\n女性：（身高cm-80）*60%=标准体重\r\n标准体重正负10%为正常体重\r\n标准体重正负10%~20%为体重过重或过轻\r\n标准体重正负20%为肥胖或体重不足");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_weight;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			}
			// This runs even when canClick is false, so in demo mode it is the only way to open
			// the panel; an intent that also carries pos 3 applies the same update twice.
			if ("record_vis".equals(action)) {
				tv_footer
				.setText("内脏脂肪（Visceral Fat）是人体脂肪中\r\n的一种，与皮下脂肪不同，它围绕着人\r\n的脏器，主要存在于腹腔内，内脏脂肪\r\n9以下为正常，10~14为超标，15以上为\r\n过多。");
				lin.setVisibility(View.VISIBLE);
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_big);
				childLayoutId = R.layout.record_child_vis;
				lin.startAnimation(a);
				MyAdapter.notifyData(childLayoutId);
				openGroup();
			}
			// Hides the panel, notifies the chart screen and clears recordFirst whatever the
			// current mode.
			if ("record_small".equals(action)){
				Animation a = AnimationUtils
						.loadAnimation(mContext, R.anim.scale_small);
				lin.startAnimation(a);
				lin.setVisibility(View.INVISIBLE);
				
				// 发送一个广播给图表显示界面
				Intent sintent = new Intent();
				sintent.setAction("chart");
				getActivity().sendBroadcast(sintent);
				MyApp.getInstance().recordFirst = false;
				
			}
		}

	}

}
