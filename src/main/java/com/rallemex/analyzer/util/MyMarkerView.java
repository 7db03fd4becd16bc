/*
 * Shows the highlighted chart entry's value in a marker inflated from the given layout; the chart
 * library calls refreshContent on each highlight to fill the TextView found at construction.
 */
package com.rallemex.analyzer.util;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.rallemex.analyzer.R;

/**
 * The chart's marker, from its layout (custom_marker_view): the highlighted entry's value.
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		// String.valueOf of the float gives "60.0" for 60 and "62.5" for 62.5.
		tvContent.setText(String.valueOf(e.getVal()));
	}
}
