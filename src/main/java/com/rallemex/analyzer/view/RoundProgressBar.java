/*
 * Draws a track circle in roundColor, and over it an arc starting at 12 o'clock whose sweep is
 * progress's share of max, with the progress number centred inside. Colours, widths, text size,
 * max and style come from XML attributes, with defaults when they are absent. Both the centre and
 * the radius come from the width alone, so the ring is drawn as a square of that side.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

/**
 * A ring that fills with the progress, with the progress in its middle. setProgress may be
 * called from any thread.
 */
public class RoundProgressBar extends View {

	/**
	 * Style value for a ring; any other style draws a filled pie and no text.
	 */
	private static final int STROKE = 0;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Volatile because setProgress may run off the UI thread while onDraw reads the value.
	 */
	private volatile int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.GRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 10);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.WHITE);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 30);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamped to 0..max, so with max 100 a call with 130 stores 100 and -5 stores 0;
		// postInvalidate asks for a redraw from any thread.
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getWidth() / 2f;
		// Inset by half the stroke so the ring's outer edge meets the view's edge: width 200 with
		// stroke 10 gives radius 95.
		float radius = centre - roundWidth / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centre, centre, radius, paint);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		paint.setColor(roundProgressColor);
		paint.setStyle(style == STROKE ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
		// Progress 25 of max 100 sweeps 90 degrees clockwise, a quarter of the ring.
		canvas.drawArc(oval, -90, 360f * progress / max, style != STROKE, paint);
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(progress), centre, centre + textSize / 3, paint);
		}
	}
}
