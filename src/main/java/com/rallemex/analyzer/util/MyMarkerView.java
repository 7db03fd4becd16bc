package com.rallemex.analyzer.util;

import android.content.Context;

import com.github.mikephil.charting.utils.MarkerView;

/**
 * The chart's marker, from its layout (custom_marker_view).
 */
public class MyMarkerView extends MarkerView {

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
	}
}
