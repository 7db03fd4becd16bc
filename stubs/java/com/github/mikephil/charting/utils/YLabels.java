/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** the y axis labels' look and how many there are */
public class YLabels {

	public int textColor = 0xFF000000;
	public Typeface typeface;
	public int labelCount = 6;

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setLabelCount(int count) {
		labelCount = count;
	}
}
