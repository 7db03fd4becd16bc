/*
 * Builds an achartengine line chart of one body measurement series over the period named by
 * choose. Callers set xAxis, mItemData, panLimits, choose and itemNumber before calling execute.
 * execute wraps the x and y arrays into a dataset and pairs it with the renderer from getRenderer.
 * getRenderer reads the same fields to pick colors, axis ranges and label counts, and getYtitle
 * turns itemNumber into a y-axis title with a unit. panLimits gives both the initial view and,
 * once padded, the drag bounds.
 */
package com.rallemex.analyzer.bean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.rallemex.analyzer.MyApp;
import com.rallemex.analyzer.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.LineChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BodyFatChart extends AbstractChart {

	/**
	 * Period key read by getRenderer: week, month, season or year. Any other value skips
	 * setChartSettings, so no axis range or x label count is set.
	 */
	private String choose;
	private double[] xAxis;
	private double[] mItemData;
	/**
	 * Four values read as x start, x end, y start, y end. getRenderer reads them directly and pads
	 * only a clone for the drag bounds.
	 */
	private double[] panLimits;
	private double goalNumber;
	
	public double getGoalNumber() {
		return goalNumber;
	}

	public void setGoalNumber(double goalNumber) {
		this.goalNumber = goalNumber;
	}

	public String getChoose() {
		return choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	public double[] getxAxis() {
		return xAxis;
	}

	public void setxAxis(double[] xAxis) {
		this.xAxis = xAxis;
	}
	
	public double[] getmItemData() {
		return mItemData;
	}

	public void setmItemData(double[] mItemData) {
		this.mItemData = mItemData;
	}
	
	public double[] getPanLimits() {
		return panLimits;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}
	
	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	/**
	 * Index into the plantes string array; it also chooses the unit suffix, the colors and the
	 * number of legend titles.
	 */
	public int itemNumber;
	
	private boolean mKgOrLb = true;
	/**
	 * When true, getRenderer draws a single white POINT series instead of the trend colors and
	 * circle markers.
	 */
	public boolean isNull;
	
	/**
	 * Example: itemNumber 2 gives the array's third entry followed by " (%)". Index 0 gets "
	 * (kg)", 1 to 3 get " (%)", and 4 or more get no unit.
	 */
	private String getYtitle(Context context){
		
		String yTitle;
		String[] planets = context.getResources().getStringArray(R.array.plantes);
		if (itemNumber == 0) {
			yTitle = planets[itemNumber]+" "+"(kg)";
			return yTitle;
		}else if (itemNumber ==1 || itemNumber == 2 || itemNumber == 3) {
			yTitle = planets[itemNumber]+" "+"(%)";
			return yTitle;
		}else {
			yTitle = planets[itemNumber];
			return yTitle;
		}
	}

	public XYChart execute(Context context) {
		
		String[] titles;
		// Only itemNumber 110 adds the second legend title, while x and values still hold one
		// array each.
		if (itemNumber == 110) {
			titles = new String[]{context.getString(R.string.trend),context.getString(R.string.hopeNumber)};
		}else{
			titles = new String[]{context.getString(R.string.trend)};
		}
		List<double[]> x = new ArrayList<double[]>();
		x.add(xAxis);
		List<double[]> values = new ArrayList<double[]>();
		values.add(mItemData);
		
		MyApp app = (MyApp)context.getApplicationContext();
		XYChart integrationChartView = new LineChart(buildDataset(titles, x, values), getRenderer(context));
		return integrationChartView;
	}

	private XYMultipleSeriesRenderer getRenderer(Context context) {
		
		int[] colors;
		PointStyle [] styles; 
		if (isNull) {
			colors = new int[] { Color.rgb(255, 255, 255) };
			styles = new PointStyle[] {PointStyle.POINT};
		}else{
			
			// itemNumber 0 adds a second color and POINT style next to the trend circle.
			if (itemNumber == 0) {
				colors = new int[] { context.getResources().getColor(R.color.trendCol),Color.BLUE};
				styles = new PointStyle[] {PointStyle.CIRCLE,PointStyle.POINT};
			}else{
				colors = new int[] { context.getResources().getColor(R.color.trendCol) };
				styles = new PointStyle[] {PointStyle.CIRCLE};
			}
		}
		//設置線的寬度
		int linewidth = Integer.parseInt(context.getResources().getString(R.string.lineWidth));
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// Sets filled points and the resource line width on each series renderer that
		// buildRenderer created.
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setLineWidth(linewidth);
		}
			//设置y，x轴位置 以及 显示的内容  格式为：x轴标题      y轴标题     X轴初始最小值  X轴初始最大值  Y轴初始最小值 Y轴初始最大值
			double starty = panLimits[2];
			double endy   = panLimits[3];
			String times = context.getResources().getString(R.string.times);
			if (choose.equals("week")) {
				// The x range is widened by half a step on each side. Limits 1 to 7 show 0.5 to
				// 7.5, which keeps the end points off the chart edges.
				setChartSettings(renderer, "", times, getYtitle(context), panLimits[0]-0.5, panLimits[1]+0.5, starty, endy, -1, -1);
				// The x label count follows the period: 7 for week, 15 for month and season, 12
				// for year.
				renderer.setXLabels(7);
			}else if (choose.equals("month")) {
				setChartSettings(renderer, "", times,getYtitle(context), panLimits[0]-0.5, panLimits[1]+0.5, starty, endy, -1, -1);
				renderer.setXLabels(15);
			}else if (choose.equals("season")) {
				setChartSettings(renderer, "", times,getYtitle(context), panLimits[0]-0.5, panLimits[1]+0.5, starty, endy, -1, -1);
				renderer.setXLabels(15);   //每个x轴出现的个数
			}else if (choose.equals("year")) {
				setChartSettings(renderer, "", times,getYtitle(context), panLimits[0]-0.5, panLimits[1]+0.5, starty, endy, -1, -1);
				renderer.setXLabels(12);
			}
		renderer.setShowGrid(true);  //設置顯示網格
		renderer.setGridColor(Color.GRAY);  //設置網格顏色
		renderer.setYLabels(10);  //設置y軸標籤數量
		renderer.setLabelsTextSize(18);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		
		renderer.setZoomEnabled(false);	//设置图表是否可以通过放大或缩小按钮按比例放大缩小
		renderer.setZoomButtonsVisible(false);   //设置是否显示放大或缩小按钮
		//拖动区域的设定，格式为：x轴起点   x轴终点  y轴起点  y轴终点
		double[] panLimits = this.panLimits.clone();
		// Padding a clone leaves the field's y range unchanged for the next call. For example, y
		// 40 to 80 becomes 20 to 100, and 10 to 60 becomes 0 to 80 because the low end is clamped
		// at zero.
		panLimits[2]=panLimits[2]-20;
		if(panLimits[2]<0){
			panLimits[2] = 0;
		}
		panLimits[3]=panLimits[3]+20;
		renderer.setPanLimits(panLimits);
		renderer.setZoomLimits(new double[4]);	//此处如果没设置，图表可以无限缩小或者无限放大

		renderer.setZoomRate(0f);	//设置图表一次放大或缩小操作的缩放比例
		renderer.setAxisTitleTextSize(22);				//坐标轴标题字体大小
		
		renderer.setLegendTextSize(28);				//图例字体大小
		renderer.setChartTitleTextSize(18);		//图表标题大小
		renderer.getSeriesRendererCount();
		
		renderer.setLabelsColor(Color.WHITE);
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));			//设置图表边距颜色
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setPanEnabled(true,false);  //设置是否可以在X轴拖动
		renderer.setAxesColor(context.getResources().getColor(R.color.white));
		
		//设置坐标轴标题字体大小
		int txtsize = Integer.parseInt(context.getResources().getString(R.string.lableTextSize));
		// This runs after the fixed sizes 22 and 18 set above, so the resource value is what
		// applies to both the axis titles and the labels.
		renderer.setAxisTitleTextSize(txtsize);
		//设置坐标轴上显示坐标的字的大小
		renderer.setLabelsColor(context.getResources().getColor(R.color.white));
		renderer.setLabelsTextSize(txtsize);
		renderer.setFitLegend(false);
		//设置边界距离
		renderer.setMargins(new int[] { 30, 60, 30, 10 });
		return renderer;
	}
}
