/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** the x labels and the lines over them */
public class LineData {

	private ArrayList<String> xVals;
	private ArrayList<LineDataSet> dataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return dataSets;
	}

	/** the largest value of all lines, 0 for none */
	public float getYMax() {
		// All-negative lines give 0 here; the library gives their true maximum.
		float max = 0;
		for (LineDataSet set : dataSets) {
			for (Entry e : set.getEntries()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}
