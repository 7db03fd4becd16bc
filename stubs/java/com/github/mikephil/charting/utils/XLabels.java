/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** the x axis labels' look and place */
public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	public int textColor = 0xFF000000;
	public Typeface typeface;
	public XLabelPosition position = XLabelPosition.TOP;

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
