/*
 * Shows each Alarm in the given list as a row with a zero-padded time, its label, its repeat days
 * and an on/off button whose selected state mirrors the alarm's enabled flag. Tapping the button
 * flips that state on both the button and the list entry. It then passes a copy of the alarm to
 * Alarms.setAlarm, so the adapter's list and the saved alarm change together.
 */
package com.rallemex.analyzer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.clock.Alarm;
import com.rallemex.analyzer.clock.Alarms;

import java.util.List;

public class ClockAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Shared with the caller; the switch listener writes enabled back into these same entries.
	 */
	private List<Alarm> aList;
	private LayoutInflater inflater;
	
	public ClockAdapter(Context context, List<Alarm> aList){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.aList = aList;
	}
	
	

	@Override
	public int getCount() {
		return aList.size();
	}

	@Override
	public Object getItem(int position) {
		return aList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_clock, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.bt_switch = (Button) convertView.findViewById(R.id.bt_switch);
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Alarm alarm = aList.get(position);
		if(alarm != null){
			String h = null;
			// Values below 10 get a leading zero, so hour 7 and minutes 5 show as "07:05".
			if(alarm.hour < 10){
				h = "0"+alarm.hour;
			}else{
				h = String.valueOf(alarm.hour);
			}
			String m = null;
			if(alarm.minutes < 10){
				m = "0"+alarm.minutes;
			}else{
				m = String.valueOf(alarm.minutes);
			}
			holder.tv_time.setText(h + ":" + m);		//小时，分钟
			holder.tv_content.setText(alarm.label);			//标签
			// Selected means enabled, and the listener reads this state to decide which way to
			// toggle.
			if(alarm.enabled){
				holder.bt_switch.setSelected(true);
			}else{
				holder.bt_switch.setSelected(false);
			}
			String week = alarm.daysOfWeek.toString(context, false);
			holder.tv_week.setText(week);
			
			// One listener serves every row. The position stored under the R.id.bt_switch key
			// tells it which alarm the button belongs to, and it is rewritten on each bind because
			// rows are recycled.
			holder.bt_switch.setOnClickListener(switchListener);			//开关按钮
			holder.bt_switch.setTag(R.id.bt_switch, position);						//打标记
		}
		return convertView;
	}
	
	
	private static class ViewHolder{
		TextView tv_time;				//时间
		TextView tv_content;			//内容
		Button bt_switch;				//开关
		TextView tv_week;				//周
		
	}
	
	//闹钟开关监听器
	private View.OnClickListener switchListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Position was tagged in getView. The current selected state picks the new one, so a
			// tap on an enabled alarm turns it off and a tap on a disabled one turns it on.
			int pos = (Integer) v.getTag(R.id.bt_switch);
			boolean f = ((Button)v).isSelected();
			if(f){
				v.setSelected(false);
				aList.get(pos).enabled = false;
				// A new Alarm is saved under the same id, with the stored alarm's vibrate and alert.
				Alarm alarm = new Alarm();
				alarm.id = aList.get(pos).id;
				alarm.enabled = false;
				alarm.hour = aList.get(pos).hour;
				alarm.minutes = aList.get(pos).minutes;
				alarm.daysOfWeek = aList.get(pos).daysOfWeek;
				alarm.vibrate = aList.get(pos).vibrate;
				alarm.label = aList.get(pos).label;
				alarm.alert = aList.get(pos).alert;
				Alarms.setAlarm(context, alarm);
			}else{
				// Same copy as in the branch above, but with enabled set to true.
				v.setSelected(true);
				aList.get(pos).enabled = true;
				Alarm alarm = new Alarm();
				alarm.id = aList.get(pos).id;
				alarm.enabled = true;
				alarm.hour = aList.get(pos).hour;
				alarm.minutes = aList.get(pos).minutes;
				alarm.daysOfWeek = aList.get(pos).daysOfWeek;
				alarm.vibrate = aList.get(pos).vibrate;
				alarm.label = aList.get(pos).label;
				alarm.alert = aList.get(pos).alert;
				Alarms.setAlarm(context, alarm);
			}
		}
	};

}
