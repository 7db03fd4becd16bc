/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.data;

/** one value at an x index */
public class Entry {

	private float val;
	private int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
