/*
 * Backs a list of calendar days taken from CommonUtil's date strings. Each string is split on "-",
 * and its second and third parts give the month and day shown in a row. The constructor finds the
 * entry that matches today's month and day. setPosition marks one row that uses the item_today
 * layout and shows the text given to setScore, while every other row uses item_time.
 */
package com.rallemex.analyzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.util.CommonUtil;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	
	

	private LayoutInflater mInflater;
	private List<String> mDateList;
	private int mMonth;
	private int mDay;
	/**
	 * Index of the last entry whose month and day equal today's, or 0 when none match. Only the
	 * month and day parts are compared, so if two entries match, the later one wins.
	 */
	int positionToday = 0;
	
	/**
	 * Row drawn with the today layout; it is 0 until setPosition is called.
	 */
	private int pos ;
	private String score;

	public CalendarAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mDateList = CommonUtil.getInstance().getCalendarDate();

		Calendar mCalendar = Calendar.getInstance();

		// Calendar.MONTH counts from 0, so 1 is added to line up with the strings' month part. An
		// entry whose parts are "x", "05", "07" matches month 5, day 7, because parseInt drops the
		// leading zero.
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		for (int j = 0; j < mDateList.size(); j++) {
			String date = mDateList.get(j).toString();
			String[] toDay = date.split("-");
			if (mMonth == Integer.parseInt(toDay[1])
					&& mDay == Integer.parseInt(toDay[2])) {
				positionToday = j;
			}
		}
	}

	@Override
	public int getCount() {
		return mDateList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Redraws the list so the newly marked row is re-inflated with the other layout.
	 */
	public void setPosition(int pos) {
		this.pos = pos;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not redraw, so the text appears the next time the marked row is bound.
	 */
	public void setScore(String score){
		this.score = score;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder = null;

		String date = mDateList.get(position).toString();
		String[] day = date.split("-");
		// re-inflate when the recycled row was built with the other layout
		if (convertView == null
				|| (position == pos) != (((ViewHolder) convertView.getTag()).tv_score != null)) {
			holder = new ViewHolder();
		
			if (position == pos) {
				
				convertView = mInflater.inflate(R.layout.item_today, parent,false);
			
				
				holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				holder.tv_today = (TextView) convertView.findViewById(R.id.tv_today);
		      
			} else {

				convertView = mInflater.inflate(R.layout.item_time, parent,false);

			}

			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Only a row built from item_today has tv_score in its holder, so the score is set on the
		// marked row alone.
		if (position == pos) {
			holder.tv_score.setText(score);
		}
		holder.tv_month.setText(day[1]);
		holder.tv_day.setText(day[2]);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_month;				//月
		TextView tv_day;				//日期
		
		TextView tv_score;             //分数
		TextView tv_today;             //今天
	}

}
