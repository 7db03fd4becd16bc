/*
 * Draws a grey two-segment line near the bottom of the view: a horizontal run, then a 45-degree
 * segment rising up and right from its end. Lengths, stroke width and the natural view size come
 * from integer string resources; onMeasure shrinks that size to fit the parent with the aspect
 * ratio kept.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class HeightView extends View{
	
	private float SIZE=Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag=true;
	private int mCenterX;//圆心X坐标
	private int mCenterY;//圆心Y坐标
	private Paint paint;
	public HeightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public HeightView(Context context){
		this(context,null);
	}
	
	public HeightView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x=0;
		// Anchored to the measured height, so the horizontal run stays 3 pixels above the bottom
		// edge whatever size the parent gives.
		int y=getHeight()-3;
		
		paint=new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		int m=Integer.parseInt(getResources().getString(R.string.heightLineX));
		int k=Integer.parseInt(getResources().getString(R.string.heightLineY));
		canvas.drawLine(x, y, x+m, y, paint);
		paint=new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// Moves k right and k up from the end of the first segment, keeping a 45-degree rise.
		canvas.drawLine(x+m, y, x+m+k, y-k, paint);
	}
	
	/**
	 * 重写测量大小的回调方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wid=Integer.parseInt(getResources().getString(R.string.heightWid));
		int hei=Integer.parseInt(getResources().getString(R.string.heightHei));
		int mDialWidth=wid;
		int mDialHeight=hei;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		float xScale=1f;
		float yScale=1f;
		
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {

			xScale = (float) widthSize / mDialWidth;

		}

		if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mDialHeight) {

			yScale = (float) heightSize / mDialHeight;

		}

		// Example: a natural 300x120 with an EXACTLY height of 60 and an UNSPECIFIED width gives
		// yScale 0.5, so the width is requested at 150 and the height resolves to exactly 60.
		float scale = Math.min(xScale, yScale);

		setMeasuredDimension(
				resolveSize((int) (mDialWidth * scale), widthMeasureSpec),
				resolveSize((int) (mDialHeight * scale), heightMeasureSpec));
	}
}
