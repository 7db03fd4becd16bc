/*
 * Draws a fixed grey line near the top-left corner: a horizontal stroke lineX long, 3 pixels below
 * the top edge, then a 45-degree stroke that drops lineY down and to the right. Both lengths and
 * the stroke width are parsed from string resources on every draw, so the drawing cannot be
 * changed at run time. onMeasure sizes the view from two more string resources and shrinks both
 * axes by one shared factor.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class SexView extends View {
	
	private int mCenterX;
	private int mCenterY;
	private Paint paint;
	
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	
	private boolean mFlag = true;
	
	public SexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SexView(Context context) {
		this(context, null);
	}
	
	public SexView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x_start = 0;
		int y_start = 3;
		
		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		//画第一段线条
		int lineX = Integer.parseInt(getResources().getString(R.string.sexLineX));
		int lineY = Integer.parseInt(getResources().getString(R.string.sexLineY));
		
		canvas.drawLine(x_start, y_start, x_start + lineX, y_start, paint);
		
		//画第二段线画
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// The stroke goes down and right by lineY on each axis. Example: lineX 50 and lineY 20
		// draw (0,3)-(50,3), then (50,3)-(70,23).
		canvas.drawLine(x_start + lineX, y_start, x_start + lineX + lineY, y_start + lineY, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int sexWei = Integer.parseInt(getResources().getString(R.string.sexWei));
		int sexHei = Integer.parseInt(getResources().getString(R.string.sexHei));
		
		final int mDialWidth = sexWei;
		final int mDialHeight = sexHei;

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
			// Example: a wanted size of 200x100 with an AT_MOST width of 100 and a height of 300
			// gives xScale 0.5 and yScale 1. The scale is then 0.5, so 100x50 goes to resolveSize.
			// Under EXACTLY, resolveSize still returns the size in the spec.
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
