/* Stand-in for the chart library MPAndroidChart v1, which no registry here serves: the members ChartFragment and MyMarkerView call. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;

/**
 * Draws its lines over the x labels: the y range from 0 (or the smallest value) to a tenth above the
 * largest, horizontal grid lines with their labels, each line with its colour, width, dash and
 * circles, and the no-data text when there is nothing to draw. With touch on, a tap highlights the
 * entry nearest to it, and the marker view, filled with that entry, is drawn at its point.
 */
public class LineChart extends View {

	public static final String NO_DATA = "No chart data available.";

	private LineData data;
	private boolean startAtZero = false;
	private boolean drawBorder = false;
	private String noDataTextDescription;
	private int gridColor = 0xFFDDDDDD;
	private float gridWidth = 1f;
	private Typeface valueTypeface;
	private Legend legend = new Legend();
	private XLabels xLabels = new XLabels();
	private YLabels yLabels = new YLabels();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean touchEnabled = false;
	private MarkerView marker;
	private Entry highlighted;
	private int highlightedSet;
	/** the plot as frame() sets it out for the view's size and data: its edges, the value range, the x steps */
	private float left, right, top, bottom, min, max;
	private int n;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clear() {
		data = null;
		invalidate();
	}

	public void setData(LineData data) {
		this.data = data;
		highlighted = null;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public void setStartAtZero(boolean enabled) {
		startAtZero = enabled;
	}

	/**
	 * This stub ignores the flag and never draws the values, unlike the library, which writes each
	 * value at its point when this is enabled.
	 */
	public void setDrawYValues(boolean enabled) {
	}

	public void setDrawBorder(boolean enabled) {
		drawBorder = enabled;
	}

	/**
	 * The description is ignored here; the library draws it on the chart.
	 */
	public void setDescription(String desc) {
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setDrawVerticalGrid(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setGridWidth(float width) {
		gridWidth = width;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * This stub ignores drag, scale and pinch settings and only handles taps, while the library
	 * pans and zooms when they are enabled.
	 */
	public void setDragScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setValueTypeface(Typeface typeface) {
		valueTypeface = typeface;
	}

	public void setMarkerView(MarkerView view) {
		marker = view;
	}

	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	/**
	 * The legend is kept but never drawn in this stub, unlike the library.
	 */
	public Legend getLegend() {
		return legend;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	private boolean empty() {
		if (data == null) {
			return true;
		}
		for (LineDataSet set : data.getDataSets()) {
			if (!set.getEntries().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** a tap highlights the entry nearest to it */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || empty()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			frame();
			float best = Float.MAX_VALUE;
			ArrayList<LineDataSet> sets = data.getDataSets();
			for (int i = 0; i < sets.size(); i++) {
				for (Entry e : sets.get(i).getEntries()) {
					float d = (float) Math.hypot(x(e) - event.getX(), y(e) - event.getY());
					if (d < best) {
						best = d;
						highlighted = e;
						highlightedSet = i;
					}
				}
			}
			invalidate();
		}
		return true;
	}

	private void frame() {
		float density = getResources().getDisplayMetrics().density;
		left = 40 * density;
		right = getWidth() - 10 * density;
		top = 10 * density;
		bottom = getHeight() - 20 * density;
		max = data.getYMax() * 1.1f;
		min = startAtZero ? 0 : Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
			}
		}
		if (max <= min) {
			max = min + 1;
		}
		n = Math.max(1, data.getXVals().size() - 1);
	}

	private float x(Entry e) {
		return left + (right - left) * e.getXIndex() / n;
	}

	private float y(Entry e) {
		return bottom - (bottom - top) * (e.getVal() - min) / (max - min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		paint.setTypeface(valueTypeface);
		paint.setTextSize(12 * density);
		if (empty()) {
			paint.setColor(0xFFFFFFFF);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(NO_DATA, getWidth() / 2f, getHeight() / 2f, paint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + 16 * density, paint);
			}
			return;
		}
		frame();
		int count = Math.max(1, yLabels.labelCount);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= count; i++) {
			float y = bottom - (bottom - top) * i / count;
			paint.setColor(gridColor);
			paint.setStrokeWidth(gridWidth);
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(yLabels.textColor);
			canvas.drawText(String.format("%.1f", min + (max - min) * i / count), left - 4 * density, y, paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(xLabels.textColor);
		float labelY = xLabels.position == XLabels.XLabelPosition.BOTTOM ? getHeight() - 4 * density : 12 * density;
		for (int i = 0; i < data.getXVals().size(); i++) {
			canvas.drawText(data.getXVals().get(i), left + (right - left) * i / n, labelY, paint);
		}
		if (drawBorder) {
			paint.setColor(gridColor);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(left, top, right, bottom, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			boolean first = true;
			for (Entry e : set.getEntries()) {
				if (first) {
					path.moveTo(x(e), y(e));
				} else {
					path.lineTo(x(e), y(e));
				}
				first = false;
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth() * density);
			float[] dash = set.getDash();
			paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] { dash[0], dash[1] }, dash[2]));
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			if (set.isDrawCirclesEnabled()) {
				paint.setColor(set.getCircleColor());
				for (Entry e : set.getEntries()) {
					canvas.drawCircle(x(e), y(e), set.getCircleSize() * density, paint);
				}
			}
		}
		if (highlighted != null && marker != null) {
			marker.refreshContent(highlighted, highlightedSet);
			marker.fit();
			marker.draw(canvas, x(highlighted), y(highlighted), getWidth() - marker.getWidth(), getHeight() - marker.getHeight());
		}
	}
}
