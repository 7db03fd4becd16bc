/*
 * Draws a line chart of one person's stored body records and lets four buttons switch which
 * measurement is plotted. onCreateView reads the current role and record list from the MyApp
 * singleton, using the demo list in demo mode or a database load when the shared list is empty,
 * then drops records whose weight is "0". The buttons are wired only after that, because wiring
 * ends by clicking the first button, which charts infoList at once. Each click builds LineData in
 * getData, passes it to setupChart and moves the disabled state with changeTypeBtn. A "chart_fat"
 * broadcast clicks the second button from outside.
 */
package com.rallemex.analyzer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.Button;

import com.rallemex.analyzer.ChartDemoActivity;
import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.bean.Role;
import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer.util.LogUtil;
import com.rallemex.analyzer.util.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends Fragment implements View.OnClickListener{

	protected static final int CHART = 0x11;
	private static final String TAG = "ChartFragment";
	protected static final int THESINGAL = 0x22;
	
	private View layout;
	private LineChart chart;
	private Button bt_wei;
	private Button bt_adi;
	private Button bt_moi;
	private Button bt_mus;
	
	/**
	 * The button whose chart is on screen, kept disabled so it cannot be clicked again; null until
	 * the first click.
	 */
	private View curTypeBtn;
	/**
	 * Index into roleList of the current role; it must be a valid index whenever roleList is
	 * non-empty, or get() throws.
	 */
	private int rPostion;
	private ArrayList<Role> roleList;
	private ArrayList<BodyInfo> yearList;
	private String rid;
	private String sex;
	/**
	 * The records actually charted: yearList minus those whose weight is the string "0"; it is
	 * never null once onCreateView has run.
	 */
	private List<BodyInfo> infoList;
	private Typeface mTf;
	private Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogUtil.e(TAG, "chart");
		mContext = getActivity();
		layout = inflater.inflate(R.layout.fragment_chart, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_chart);
		layout.startAnimation(animation);
		
		//初始化数据
		rPostion = MyApp.getInstance().rPostion;
		roleList = MyApp.getInstance().userList;
		yearList = MyApp.getInstance().allList;
		// Demo mode replaces the shared record list with the demo list before any database
		// fallback is considered.
		if (MyApp.getInstance().Model.equals("demo")) {//如果是体验模式
			yearList = MyApp.getInstance().demoList;
		}
		//注册广播
		initBroadCast();
		//获取当前用户的id和性别
		if (roleList != null && roleList.size() > 0) {
			// When roleList is null or empty, rid and sex stay null; the database fallback below
			// is then skipped.
			rid = roleList.get(rPostion).roleId;
			sex = roleList.get(rPostion).sex;
		} else {
			LogUtil.e(TAG, "出现异常 roleList为空===========");
		}
		if (rid!=null) {
			// Only a non-null but empty list triggers a database load for this role; a null list
			// is only logged, so infoList ends up empty.
			if (yearList !=null&&yearList.size()==0) {
				DataBaseHelper baseHelper = new DataBaseHelper(mContext);
				yearList = baseHelper.findAllInfo(rid);
				baseHelper.close();
			}else if(yearList==null||yearList.size()<=0){
				LogUtil.e(TAG, "yearList为空");
			}
		}
		//infoList:过滤后显示的数据
		infoList = new ArrayList<>();
		if (yearList !=null && yearList.size()>0) {
			for (int i = 0; i < yearList.size(); i++) {
				BodyInfo bodyInfo = yearList.get(i);
				// The match is exact text, so a weight of "0" is dropped while "0.0" or "00" is
				// kept and charted.
				if (!bodyInfo.weight.equals("0")) {
					infoList.add(bodyInfo);
				}
			}
		}
		//初始化控件
		findView();
		//如果是体验模式，且是第一次登陆
		if (MyApp.getInstance().Model.equals("demo") && MyApp.getInstance().chartFirst) {
			//跳引导页
			Intent intent = new Intent(getActivity(),ChartDemoActivity.class);
			// Opens the guide screen on top of this one; this code does not reset chartFirst.
			getActivity().startActivity(intent);
		}
		
		return layout;
	}
	
	/**
	 * Registered on the activity context; onDestroy unregisters the same receiver, so the pair
	 * must stay balanced.
	 */
	private void initBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chart_fat");
		mContext.registerReceiver(receiver, intentFilter);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("TAG", "ATCION="+action);
			if ("chart_fat".equals(action)) {
				// performClick runs onClick with this button, redrawing the chart as type 2 and
				// disabling that button.
				bt_adi.performClick();
			}
		}
	};

	private void findView() {
		chart = (LineChart) layout.findViewById(R.id.chart);
		mTf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Bold.ttf");
		bt_wei = (Button) layout.findViewById(R.id.bt_wei);
		bt_adi = (Button) layout.findViewById(R.id.bt_adi);
		bt_moi = (Button) layout.findViewById(R.id.bt_moi);
		bt_mus = (Button) layout.findViewById(R.id.bt_mus);
		bt_wei.setOnClickListener(this);
		bt_adi.setOnClickListener(this);
		bt_moi.setOnClickListener(this);
		bt_mus.setOnClickListener(this);
		// Draws the initial weight chart and marks its button as selected; infoList must already
		// be built when findView runs.
		bt_wei.performClick();
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		// Each case passes a type code from 1 to 4 to getData; clicks on any other view change
		// nothing.
		LineData data = null;
		switch (v.getId()) {
		case R.id.bt_wei: {
			data = getData(infoList,1);
			setupChart(chart, data);
			changeTypeBtn(v);
			break;
		}
		case R.id.bt_adi:{
			data = getData(infoList,2);
			setupChart(chart, data);
			changeTypeBtn(v);
			break;
		}
		case R.id.bt_moi:
			data = getData(infoList,3);
			setupChart(chart, data);
			changeTypeBtn(v);
			break;
		case R.id.bt_mus:
			data = getData(infoList,4);
			setupChart(chart, data);
			changeTypeBtn(v);
			break;
		default:
			break;
		}
	} 

	/**
	 * Builds one LineData for the chosen type: X labels from each record's timestamp, the record
	 * values as the main line, and for types 2 to 4 two flat dashed lines. Every data set uses the
	 * same index i, so points line up with labels.
	 */
	private LineData getData(List<BodyInfo> infoList, int type) {
		int count = infoList.size();
		ArrayList<String> xVals = new ArrayList<String>();
		// Each label keeps the timestamp from character index 5 onward; a timestamp shorter than
		// five characters makes substring throw.
		for (int i = 0; i < infoList.size(); i++)
			xVals.add(infoList.get(i).timestamp.substring(5, infoList.get(i).timestamp.length()));

		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// The type selects which text field is parsed; Float.parseFloat throws on a non-numeric
		// value, and a type outside 1 to 4 leaves yVals empty.
		if (type==1) {
			for (int i = 0; i < infoList.size(); i++) {
				float val = Float.parseFloat(infoList.get(i).weight);
				yVals.add(new Entry(val, i));
			}
		}else if (type == 2) {
			for (int i = 0; i < infoList.size(); i++) {
				float val = Float.parseFloat(infoList.get(i).adiposerate);
				yVals.add(new Entry(val, i));
			}
		}else if(type == 3) {
			for (int i = 0; i < infoList.size(); i++) {
				float val = Float.parseFloat(infoList.get(i).moisture);
				yVals.add(new Entry(val, i));
			}
		}else if (type == 4) {
			for (int i = 0; i < infoList.size(); i++) {
				float val = Float.parseFloat(infoList.get(i).muscle);
				yVals.add(new Entry(val, i));
			}
		}
		LineDataSet set1 = new LineDataSet(yVals, "");
		set1.setLineWidth(0.75f);
		set1.setCircleSize(1.5f);
		set1.setColor(Color.WHITE);
		set1.setCircleColor(Color.WHITE);
		set1.setHighLightColor(Color.WHITE);

		// Upper dashed line: a constant value per type and sex, repeated at every X index.
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			float val = 0;
			if (type == 1) {
				val = 0;
			}else if (type == 2) {
				// For example type 2 with sex "0" gives 30 here and 20 in the lower line, so the
				// band lies between 20 and 30; a sex other than "0" or "1" leaves both lines at 0.
				if (sex.equals("0")) {
					val = 30;
				}else if (sex.equals("1")) {
					val = 20;
				}
			}else if (type == 3) {
				if (sex.equals("0")) {
					val = 65;
				}else if (sex.equals("1")) {
					val = 70;
				}
			}else if (type == 4) {
				if (sex.equals("0")) {
					val = 40;
				}else if (sex.equals("1")) {
					val = 54;
				}
			}
			yVals2.add(new Entry(val, i));
		}
		LineDataSet set2 = new LineDataSet(yVals2, "");
		set2.setLineWidth(1.0f);
		set2.setCircleSize(3.0f);
		set2.setColor(Color.rgb(19, 178, 34));
		set2.setDrawCircles(false);
		set2.enableDashedLine(10f, 10f, 10f);

		// Lower dashed line, built the same way as the upper one with smaller values.
		ArrayList<Entry> yVals3 = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			float val = 0;
			if (type == 1) {
				val = 0;
			}else if (type == 2) {
				if (sex.equals("0")) {
					val = 20;
				}else if (sex.equals("1")) {
					val = 10;
				}
			}else if (type == 3) {
				if (sex.equals("0")) {
					val = 45;
				}else if (sex.equals("1")) {
					val = 50;
				}
			}else if (type == 4) {
				if (sex.equals("0")) {
					val = 34;
				}else if (sex.equals("1")) {
					val = 42;
				}
			}
			yVals3.add(new Entry(val, i));
		}
		LineDataSet set3 = new LineDataSet(yVals3, "");
		set3.setLineWidth(1.0f);
		set3.setCircleSize(3.0f);
		set3.setColor(Color.rgb(19, 178, 34));
		set3.setDrawCircles(false);
		set3.enableDashedLine(10f, 10f, 10f);
		
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		// Weight is drawn as a single line; the other types add both dashed lines.
		if (type != 1) {
			dataSets.add(set2); // add the datasets
			dataSets.add(set3); // add the datasets
		}
		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		return data;
	}

	private void setupChart(LineChart chart, LineData data) {

		// Clearing first drops the previous data set before the new one is applied.
		chart.clear();
		chart.setStartAtZero(true);
		chart.setDrawYValues(false);
		chart.setDrawBorder(true);
		chart.setDescription("");
		chart.setNoDataTextDescription("You need to provide data for the chart.");

		chart.setDrawVerticalGrid(false);

		// enable / disable grid background
		chart.setDrawGridBackground(false);
		chart.setGridColor(0x70ffffff);
		chart.setGridWidth(1.25f);

		// enable touch gestures
		chart.setTouchEnabled(true);

		// enable scaling and dragging
		chart.setDragScaleEnabled(true);
		chart.setPinchZoom(false);
		chart.setBackgroundColor(0x00000000);
		chart.setValueTypeface(mTf);
		chart.setClickable(false);

		// The offsets move the marker left by half its measured width and up by its full height,
		// so it is centered above the touched point.
		MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);

		// define an offset to change the original position of the marker
		// (optional)
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());

		// set the marker to the chart
		chart.setMarkerView(mv);

		chart.setHighlightIndicatorEnabled(false);

		// Data is set before the legend and axis labels are styled, and those styles are applied
		// to the chart's current legend and label objects.
		chart.setData(data);
		Legend l = chart.getLegend();
		l.setForm(Legend.LegendForm.CIRCLE);
		l.setFormSize(6f);
		l.setTextColor(Color.WHITE);
		l.setTypeface(mTf);

		YLabels y = chart.getYLabels();
		y.setTextColor(Color.WHITE);
		y.setTypeface(mTf);
		y.setLabelCount(4);

		XLabels x = chart.getXLabels();
		x.setTextColor(Color.WHITE);
		x.setPosition(XLabels.XLabelPosition.BOTTOM);
		x.setTypeface(mTf);
		
		// This later call sets the Y label count that remains in effect.
		y.setLabelCount(10);
	}
	
	/**
	 * 修改按钮状态
	 * @param v
	 */
	private void changeTypeBtn(View v){
		// The previously selected button is re-enabled only when a different button is clicked;
		// the clicked one is always disabled and stored.
		if (curTypeBtn != null && v.getId() !=curTypeBtn.getId()) {
			// 改变按钮状态
			curTypeBtn.setEnabled(true);
		}
		v.setEnabled(false);
		curTypeBtn = v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initBroadCast.
		getActivity().unregisterReceiver(receiver);
	}
}
