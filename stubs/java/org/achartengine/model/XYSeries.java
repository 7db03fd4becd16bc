/* Stand-in for the chart library achartengine, which no registry here serves: the members BodyFatChart and AbstractChart call. */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** a titled series of x/y points */
public class XYSeries {

	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
