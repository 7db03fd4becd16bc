/*
 * Draws a red two-stroke line that starts 3 pixels above the top-left corner: a 45-degree stroke
 * that falls by the length set with setFirstLine, then a horizontal stroke whose length is set
 * with setSenondLine. The setters store the lengths and ask for a redraw, and onDraw combines them
 * with an offset and a stroke width parsed from string resources. onMeasure sizes the view from
 * two string resources and shrinks both axes by one shared factor when space is short.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class WeiView extends View {
	private int mCenterX;
	private int mCenterY;
	private Paint paint;
	
	private int ONE;
	private int TWO;
	
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	
	private boolean mFlag = true;
	
	public WeiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WeiView(Context context) {
		this(context, null);
	}
	
	public WeiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x_start = 0;
		// The negative start puts the origin above the view, so the first stroke enters from
		// outside the top edge.
		int y_start = -3;
		
		paint = new Paint();
		paint.setColor(Color.rgb(235, 20, 32));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		//画第一段线条
		int lineX = Integer.parseInt(getResources().getString(R.string.weiLineX));
		int lineY = Integer.parseInt(getResources().getString(R.string.weiLineY));
		
		canvas.drawLine(x_start, y_start, x_start + ONE, y_start + ONE, paint);
		
		//画第二段线画
		paint = new Paint();
		paint.setColor(Color.rgb(235, 20, 32));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// The horizontal stroke sits lineX right and lineX down from the origin, so it meets the
		// first stroke only when ONE equals lineX. Example: ONE = lineX = 30 and TWO = 90 draw
		// (0,-3)-(30,27), then (30,27)-(120,27).
		canvas.drawLine(x_start + lineX, y_start + lineX, x_start + lineX + TWO, y_start + lineX, paint);
	}
	
	public synchronized void setFirstLine(int height) {
		ONE = height;
		// Both setters lock on the view instance and only post the redraw, so they can be called
		// from threads other than the UI thread.
		postInvalidate();
	}
	
	public synchronized void setSenondLine(int height) {
		TWO = height;
		postInvalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int weiWid = Integer.parseInt(getResources().getString(R.string.weiWid));
		int weiHei = Integer.parseInt(getResources().getString(R.string.weiHei));
		
		final int mDialWidth = weiWid;
		final int mDialHeight = weiHei;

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
