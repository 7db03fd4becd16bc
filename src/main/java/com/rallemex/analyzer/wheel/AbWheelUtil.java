/*
 * Static helpers that set up AbWheelView pickers: each one installs a numeric or string adapter,
 * wrap-around behaviour, a label, a starting index and text sizes and colours. The birthday helper
 * links three wheels. It sizes the day adapter from the month and year currently shown, then adds
 * listeners to the year and month wheels that replace the day adapter whenever either one changes,
 * so February follows leap years.
 */
package com.rallemex.analyzer.wheel;

import android.content.Context;
import android.graphics.Color;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.util.CommonUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AbWheelUtil {
	
	private static final String TAG = "AbWheelUtil";

	public static void initWheelHeightPicker(AbWheelView wheelHeight,
			int startHeight, int endHeight) {
		wheelHeight.setAdapter(new AbNumericWheelAdapter(startHeight, endHeight));
		wheelHeight.setCyclic(true);
		wheelHeight.setLabel("cm");
		// The starting index is half the span. Example: 140 to 200 gives index 30.
		wheelHeight.setCurrentItem((endHeight - startHeight)/2);
		wheelHeight.setValueTextSize(32);
		wheelHeight.setLabelTextSize(28);
		wheelHeight.setLabelTextColor(Color.WHITE);
	}
	
	public static void initWheelAgePicker(AbWheelView wheelHeight,
			int startHeight, int endHeight) {
		wheelHeight.setAdapter(new AbNumericWheelAdapter(startHeight, endHeight));
		wheelHeight.setCyclic(true);
		wheelHeight.setLabel("岁");
		// The starting index is fixed at 20 whatever the bounds are, unlike the height and weight
		// pickers.
		wheelHeight.setCurrentItem(20);
		wheelHeight.setValueTextSize(32);
		wheelHeight.setLabelTextSize(28);
		wheelHeight.setLabelTextColor(Color.WHITE);
	}
	
	public static void initWheelWeightPicker(AbWheelView wheelHeight,
			int startHeight, int endHeight) {
		wheelHeight.setAdapter(new AbNumericWheelAdapter(startHeight, endHeight));
		wheelHeight.setCyclic(true);
		wheelHeight.setLabel("kg");
		wheelHeight.setCurrentItem((endHeight - startHeight)/2);
		wheelHeight.setValueTextSize(32);
		wheelHeight.setLabelTextSize(28);
		wheelHeight.setLabelTextColor(Color.WHITE);
	}
	
	public static void initWheelWorkPicker(AbWheelView wheelHeight,
			List<String> list) {
		wheelHeight.setAdapter(new AbStringWheelAdapter(list));
		wheelHeight.setCyclic(true);
		// The list must hold at least two entries, or get(1) throws IndexOutOfBoundsException. No
		// label is set for this wheel.
		wheelHeight.setCurrentText(list.get(1));
		wheelHeight.setValueTextSize(32);
		wheelHeight.setLabelTextSize(28);
		wheelHeight.setLabelTextColor(Color.WHITE);
	}

	public static void initWheelBirthdayPicker(final Context context,
			final AbWheelView wheelYear, final int startYear, final int endYear,
			final AbWheelView wheelMonth, final AbWheelView wheelDay) {
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10","12"};
		String[] months_little = new String[] { "4", "6", "9", "11" };
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		wheelYear.setAdapter(new AbNumericWheelAdapter(startYear, endYear));
		// The year wheel does not wrap, so scrolling stops at startYear and endYear.
		wheelYear.setCyclic(false);
		wheelYear.setLabel("年");
		wheelYear.setCurrentItem((endYear - startYear)/2);
		wheelYear.setValueTextSize(32);
		wheelYear.setLabelTextSize(30);
		wheelYear.setLabelTextColor(Color.WHITE);
		wheelYear.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.birthday_selector));
		
		wheelMonth.setAdapter(new AbNumericWheelAdapter(1, 12));
		wheelMonth.setCyclic(true);
		wheelMonth.setLabel("月");
		// Index 0 is month 1, which is in the 31-day list, so the check below picks 31 days at
		// setup.
		wheelMonth.setCurrentItem(0);
		wheelMonth.setValueTextSize(32);
		wheelMonth.setLabelTextSize(30);
		wheelMonth.setLabelTextColor(Color.WHITE);
		wheelMonth.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.birthday_selector));

		// The day count follows the month and year the wheels show.
		if (list_big.contains(String.valueOf(wheelMonth.getCurrentItem() + 1))) {
			wheelDay.setAdapter(new AbNumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(wheelMonth.getCurrentItem() + 1))) {
			wheelDay.setAdapter(new AbNumericWheelAdapter(1, 30));
		} else {
			// Reached for February. The year shown is the index plus startYear; for example,
			// startYear 1950 with index 50 is 2000, which gives 29 days.
			if (CommonUtil.isLeapYear(wheelYear.getCurrentItem() + startYear)) {
				wheelDay.setAdapter(new AbNumericWheelAdapter(1, 29));
			} else {
				wheelDay.setAdapter(new AbNumericWheelAdapter(1, 28));
			}
		}
		
		wheelDay.setCyclic(true);
		wheelDay.setLabel("日");
		wheelDay.setCurrentItem(0);
		wheelDay.setValueTextSize(32);
		wheelDay.setLabelTextSize(30);
		wheelDay.setLabelTextColor(Color.WHITE);
		wheelDay.setCenterSelectDrawable(context.getResources().getDrawable(R.drawable.birthday_selector));

		AbOnWheelChangedListener wheelListener_year = new AbOnWheelChangedListener() {
			@Override
			public void onStringChanged(AbWheelView wheel, String oldValue,
					String newValue) {
			}

			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// The year's index is turned into a calendar year, but the month is still read
				// from the month wheel, because a year change only matters for February.
				int year_num = newValue + startYear;
				if (list_big.contains(String.valueOf(wheelMonth
						.getCurrentItem() + 1))) {
					wheelDay.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wheelMonth
						.getCurrentItem() + 1))) {
					wheelDay.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					if (CommonUtil.isLeapYear(year_num))
						wheelDay.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						wheelDay.setAdapter(new AbNumericWheelAdapter(1, 28));
				}
			}
		};

		AbOnWheelChangedListener wheelListener_month = new AbOnWheelChangedListener() {
			@Override
			public void onStringChanged(AbWheelView wheel, String oldValue,
					String newValue) {
			}

			@Override
			public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
				// Month indexes start at 0, so newValue 1 becomes 2. That string is in neither
				// list, so the code falls through to the leap-year check using the year wheel's
				// current value.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wheelDay.setAdapter(new AbNumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wheelDay.setAdapter(new AbNumericWheelAdapter(1, 30));
				} else {
					int year_num = wheelYear.getCurrentItem() + startYear;
					if (CommonUtil.isLeapYear(year_num))
						wheelDay.setAdapter(new AbNumericWheelAdapter(1, 29));
					else
						wheelDay.setAdapter(new AbNumericWheelAdapter(1, 28));
				}
			}
		};
		// The listeners are added only after every wheel's setCurrentItem call above, so setup
		// does not fire them.
		wheelYear.addChangingListener(wheelListener_year);
		wheelMonth.addChangingListener(wheelListener_month);
	}
}
