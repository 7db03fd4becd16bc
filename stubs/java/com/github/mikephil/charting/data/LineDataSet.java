/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** a line's values and how it is drawn */
public class LineDataSet {

	ArrayList<Entry> entries;
	String label;
	float lineWidth = 1f;
	float circleSize = 3f;
	int color = 0xFF8CEAFF;
	int circleColor = 0xFF8CEAFF;
	boolean drawCircles = true;
	float[] dash;

	public LineDataSet(ArrayList<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public ArrayList<Entry> getEntries() {
		return entries;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	/**
	 * This is ignored in this stub; the library colours the highlight line with it.
	 */
	public void setHighLightColor(int color) {
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new float[] { lineLength, spaceLength, phase };
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	/** the dash's line and space lengths and phase, or null for a solid line */
	public float[] getDash() {
		return dash;
	}
}
