/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/** the view shown at a highlighted value, from its layout */
public class MarkerView extends RelativeLayout {

	private float xOffset;
	private float yOffset;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public void setOffsets(float x, float y) {
		xOffset = x;
		yOffset = y;
	}
}
