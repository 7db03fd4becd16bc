/* Stand-in for the chart library achartengine, which no registry here serves: the members BodyFatChart and AbstractChart call. */
package org.achartengine.chart;

public enum PointStyle {
	POINT, CIRCLE
}
