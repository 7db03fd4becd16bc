package com.rallemex.analyzer.clock;

import android.content.Context;
import android.net.Uri;

import com.rallemex.analyzer.R;

/**
 * A reminder: its time, the weekdays it repeats on, whether it is on, its label and tone.
 */
public class Alarm {

	public int id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
	/** when it fires next, in milliseconds */
	public long time;
	public boolean vibrate;
	public String label;
	public Uri alert;

	/**
	 * The weekdays as bits, Monday the lowest and Sunday bit 6.
	 */
	public static final class DaysOfWeek {

		private static final String[] LONG = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		private static final String[] SHORT = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

		private int mDays;

		public DaysOfWeek(int days) {
			mDays = days;
		}

		public void set(int day, boolean set) {
			if (set) {
				mDays |= 1 << day;
			} else {
				mDays &= ~(1 << day);
			}
		}

		public boolean isSet(int day) {
			return (mDays & (1 << day)) != 0;
		}

		public int getCoded() {
			return mDays;
		}

		public boolean isRepeatSet() {
			return mDays != 0;
		}

		/** the days in words: every day, one day's name, or several short names joined */
		public String toString(Context context, boolean showNever) {
			if (mDays == 0) {
				return showNever ? context.getString(R.string.never) : "";
			}
			if (mDays == 0x7f) {
				return context.getString(R.string.every_day);
			}
			int count = Integer.bitCount(mDays);
			StringBuilder text = new StringBuilder();
			for (int day = 0; day < 7; day++) {
				if (isSet(day)) {
					if (text.length() > 0) {
						text.append(context.getString(R.string.day_concat));
					}
					text.append(count > 1 ? SHORT[day] : LONG[day]);
				}
			}
			return text.toString();
		}

		/** days from the given weekday (Calendar's, Sunday 1) until the next one set, 0 for none */
		public int getNextAlarm(int calendarDay) {
			int today = (calendarDay + 5) % 7;
			for (int i = 0; i < 7; i++) {
				if (isSet((today + i) % 7)) {
					return i;
				}
			}
			return 0;
		}
	}
}
