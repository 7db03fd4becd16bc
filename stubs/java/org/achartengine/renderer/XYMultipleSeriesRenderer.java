/* Stand-in for the chart library achartengine, which no registry here serves: the members BodyFatChart and AbstractChart call. */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** how a chart of several series looks: its series, axes, labels, grid, margins and panning */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	public String chartTitle, xTitle, yTitle;
	public double xMin, xMax, yMin, yMax;
	public int xLabels, yLabels, axesColor, labelsColor, gridColor, backgroundColor, marginsColor;
	public float labelsTextSize, axisTitleTextSize, legendTextSize, chartTitleTextSize, zoomRate;
	public boolean showGrid, zoomEnabled, zoomButtonsVisible, panX, panY, fitLegend;
	public Paint.Align xLabelsAlign, yLabelsAlign;
	public double[] panLimits, zoomLimits;
	public int[] margins;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setChartTitle(String title) { chartTitle = title; }
	public void setXTitle(String title) { xTitle = title; }
	public void setYTitle(String title) { yTitle = title; }
	public void setXAxisMin(double min) { xMin = min; }
	public void setXAxisMax(double max) { xMax = max; }
	public void setYAxisMin(double min) { yMin = min; }
	public void setYAxisMax(double max) { yMax = max; }
	public void setAxesColor(int color) { axesColor = color; }
	public void setLabelsColor(int color) { labelsColor = color; }
	public void setXLabels(int count) { xLabels = count; }
	public void setYLabels(int count) { yLabels = count; }
	public void setShowGrid(boolean show) { showGrid = show; }
	public void setGridColor(int color) { gridColor = color; }
	public void setLabelsTextSize(float size) { labelsTextSize = size; }
	public void setBackgroundColor(int color) { backgroundColor = color; }
	public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
	public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
	public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
	public void setZoomButtonsVisible(boolean visible) { zoomButtonsVisible = visible; }
	public void setPanLimits(double[] limits) { panLimits = limits; }
	public void setZoomLimits(double[] limits) { zoomLimits = limits; }
	public void setZoomRate(float rate) { zoomRate = rate; }
	public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
	public void setLegendTextSize(float size) { legendTextSize = size; }
	public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
	public void setMarginsColor(int color) { marginsColor = color; }
	public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }
	public void setFitLegend(boolean fit) { fitLegend = fit; }
	public void setMargins(int[] margins) { this.margins = margins; }
}
