/*
 * Draws a green two-stroke line that starts just below the bottom-left corner: a 45-degree rising
 * stroke whose length is set by setFirstLine, then a horizontal stroke whose length is set by
 * setSenondLine. Each setter stores its value and asks for a redraw, and onDraw reads the stored
 * lengths along with an offset and a stroke width parsed from string resources. onMeasure sizes
 * the view from two more string resources and shrinks both axes by the same factor when the parent
 * gives less room.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class MusView extends View {
	private int mCenterX;
	private int mCenterY;
	private Paint paint;
	
	private int ONE;
	private int TWO;
	
	/**
	 * This runs during field initialisation, after the View constructor, so getResources already
	 * works. Integer.parseInt throws NumberFormatException if the resource text is not a whole
	 * number.
	 */
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	
	private boolean mFlag = true;
	
	public MusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MusView(Context context) {
		this(context, null);
	}
	
	public MusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x_start = 0;
		// The origin is 3 pixels below the bottom edge, so the lower end of the first stroke sits
		// just outside the view.
		int y_start = getHeight() + 3;
		
		paint = new Paint();
		paint.setColor(Color.rgb(30, 193, 41));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		//画第一段线条
		int lineX = Integer.parseInt(getResources().getString(R.string.musLineX));
		int lineY = Integer.parseInt(getResources().getString(R.string.musLineY));
		
		canvas.drawLine(x_start, y_start, x_start + ONE, y_start - ONE, paint);
		
		//画第二段线画
		paint = new Paint();
		paint.setColor(Color.rgb(30, 193, 41));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// This stroke starts lineX right and lineX up from the origin, so it joins the first
		// stroke only when ONE equals lineX. Example: height 60, ONE = lineX = 40 and TWO = 100
		// draw (0,63)-(40,23), then (40,23)-(140,23).
		canvas.drawLine(x_start + lineX, y_start - lineX, x_start + lineX + TWO, y_start - lineX, paint);
	}
	
	public synchronized void setFirstLine(int height) {
		ONE = height;
		// postInvalidate only queues a redraw on the UI thread, so these setters can be called
		// from a worker thread.
		postInvalidate();
	}
	
	public synchronized void setSenondLine(int height) {
		TWO = height;
		postInvalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int musWid = Integer.parseInt(getResources().getString(R.string.musWid));
		int musHei = Integer.parseInt(getResources().getString(R.string.musHei));
		
		final int mDialWidth = musWid;
		final int mDialHeight = musHei;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float xScale = 1f;
		float yScale = 1f;
		// 如果宽度模式不为未指定的，并且测量尺寸小于 mDialWidth，那么我们就需要进行缩放了
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {
			xScale = widthSize / (float) mDialWidth;
		}
		// 如果高度模式不位未指定的，并且测量尺寸小于 mDialHeight,那么我们就需要进行缩放了
		if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mDialHeight) {
			yScale = heightSize / (float) mDialHeight;
		}

		// 采用最小缩放比例
		float scale = Math.min(xScale, yScale);

		// 最后，我们设置下测量尺寸
		setMeasuredDimension(
				resolveSize((int) (mDialWidth * scale), widthMeasureSpec),
				resolveSize((int) (mDialHeight * scale), heightMeasureSpec));
	}

}
