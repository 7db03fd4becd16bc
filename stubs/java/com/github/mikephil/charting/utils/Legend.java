/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

/** the legend's look */
public class Legend {

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	/**
	 * This stub's LineChart never draws a legend, unlike the library's.
	 */
	LegendForm form = LegendForm.SQUARE;
	float formSize = 8f;
	int textColor = 0xFF000000;
	Typeface typeface;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
}
