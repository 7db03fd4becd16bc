/* Stand-in for the chart library achartengine, which no registry here serves: the members BodyFatChart and AbstractChart call. */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/** how one series is drawn */
public class XYSeriesRenderer {

	public int color;
	public PointStyle pointStyle = PointStyle.POINT;
	public boolean fillPoints;
	public float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
