/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/** the view shown at a highlighted value, from its layout, laid out at its content's size */
public abstract class MarkerView extends RelativeLayout {

	private float xOffset;
	private float yOffset;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		fit();
	}

	public void setOffsets(float x, float y) {
		xOffset = x;
		yOffset = y;
	}

	/** fills the marker with the entry of the given line */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** measures and lays the marker out at its content's size */
	public void fit() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	/** draws the marker at the point, moved by its offsets, its top left no further than maxX, maxY */
	public void draw(Canvas canvas, float posx, float posy, float maxX, float maxY) {
		float x = Math.max(0, Math.min(posx + xOffset, maxX));
		float y = Math.max(0, Math.min(posy + yOffset, maxY));
		canvas.translate(x, y);
		draw(canvas);
		canvas.translate(-x, -y);
	}
}
