/*
 * Shows body measurement records as an expandable list in reverse order, so group 0 is the last
 * element of groupDate. Each group header shows the record's time of day and an open or closed
 * icon. Each group has one child, whose chart is chosen by layoutId: that layout resource decides
 * which ChangeValueView method draws which BodyInfo value. notifyData swaps the layout and
 * redraws, so one adapter can show any of the six metrics.
 */
package com.rallemex.analyzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;
import com.rallemex.analyzer.bean.BodyInfo;
import com.rallemex.analyzer.util.ChangeValueView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyEXAdapter extends BaseExpandableListAdapter {

	public Context context;
	public ArrayList<BodyInfo> groupDate;
	public ArrayList<BodyInfo> childDate;
	public TextView tv_group;
	public TextView tv_child;
	public ImageView iv_indicator;
	/**
	 * Layout resource for every child view. It must be one of the six record_child layouts for a
	 * chart to be drawn; with any other layout, the inflated view is returned unfilled.
	 */
	public int layoutId;

	public MyEXAdapter(ArrayList<BodyInfo> data, ArrayList<BodyInfo> list,
			Context context, int layout) {
		this.groupDate = data;
		this.childDate = list;
		this.context = context;
		this.layoutId = layout;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The index is mirrored: with 5 records, group 0 maps to index 4 and group 4 to index 0.
		// childPosition is ignored because each group's single child is the group's own record.
		return groupDate.get(groupDate.size() - groupPosition - 1);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	public void notifyData(int layout){
		this.layoutId = layout;
		this.notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on each call rather than reusing convertView.
		final View v = inflater.inflate(layoutId, null);

		/** 加载图表 */
		String fosemen = MyApp.getInstance().userList.get(MyApp.getInstance().rPostion).sex;
		if (layoutId == R.layout.record_child_vis) { // 内脏
			ChangeValueView.visRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).visceralfat);

		} else if (layoutId == R.layout.record_child_fat) { // 脂肪率
			
			ChangeValueView.fatRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).adiposerate, fosemen);

		} else if (layoutId == R.layout.record_child_moi) { // 水分
	
			ChangeValueView.moiRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).moisture, fosemen);

		} else if (layoutId == R.layout.record_child_bmi) { // BMI
		
			ChangeValueView.bmiRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).bmi);

		} else if (layoutId == R.layout.record_child_mus) { // 肌肉
		
			ChangeValueView.musRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).muscle, fosemen);

		} else if (layoutId == R.layout.record_child_weight) { // 体重
			
			ChangeValueView.weightRecordView(v, groupDate.get(groupDate.size() - groupPosition - 1).weight);

		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupDate.get(groupDate.size() - groupPosition - 1);
	}

	@Override
	public int getGroupCount() {

		return groupDate.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.record_group, null);
		// tv_group and iv_indicator are public fields overwritten by each header built, so they
		// point at the widgets of the last one inflated.
		tv_group = (TextView) v.findViewById(R.id.tv_group);
		String ctime = groupDate.get(groupDate.size() - groupPosition - 1).ctime;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		// ctime holds seconds as text, and appending "000" turns it into milliseconds, so "90"
		// becomes 90000 ms. Text that is not a number makes parseLong throw NumberFormatException.
		// Only hours, minutes and seconds are shown, in the default time zone.
		String date = simpleDateFormat.format(new Date(Long.parseLong(ctime + "000")));
		tv_group.setText(date);
		iv_indicator = (ImageView) v.findViewById(R.id.iv_indicator);
		if (isExpanded) {
			iv_indicator.setBackgroundResource(R.drawable.icon_open);
		} else {
			iv_indicator.setBackgroundResource(R.drawable.icon_close);
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {

		// Ids are plain positions, which change whenever groupDate changes.
		return false;
	}

}
