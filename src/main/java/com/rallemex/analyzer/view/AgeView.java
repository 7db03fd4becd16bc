/*
 * Draws a grey two-segment line: a horizontal run near the top of the view, then a segment
 * slanting down and right at 45 degrees from its end. Segment lengths, stroke width and the
 * natural view size are integer strings read from the app resources and parsed on each use.
 * onMeasure shrinks that natural size to fit the parent while keeping its aspect ratio.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class AgeView extends View{
	
	/**
	 * Field initializers run after the View constructor has stored the context, so getResources
	 * works here; text that is not an integer makes parseInt throw during construction.
	 */
	private float SIZE=Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag=true;
	private int mCenterX;//圆心X坐标
	private int mCenterY;//圆心Y坐标
	private Paint paint;
	public AgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public AgeView(Context context){
		this(context,null);
	}
	
	public AgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x=0;
		int y=3;
		
		paint=new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		int m=Integer.parseInt(getResources().getString(R.string.ageLineX));
		int k=Integer.parseInt(getResources().getString(R.string.ageLineY));
		canvas.drawLine(x, y, x+m, y, paint);
		paint=new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// Starts where the first segment ends and moves k right and k down, so the bend stays at
		// 45 degrees whatever k is.
		canvas.drawLine(x+m, y, x+m+k, y+k, paint);
	}
	/**
	 * 重写测量大小的回调方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wid=Integer.parseInt(getResources().getString(R.string.ageWid));
		int hei=Integer.parseInt(getResources().getString(R.string.ageHei));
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

		// Taking the smaller factor keeps the aspect ratio: a natural 200x100 under AT_MOST
		// 150x300 gives xScale 0.75, yScale 1 and scale 0.75, so 150x75 is measured.
		float scale = Math.min(xScale, yScale);

		setMeasuredDimension(
				resolveSize((int) (mDialWidth * scale), widthMeasureSpec),
				resolveSize((int) (mDialHeight * scale), heightMeasureSpec));


	}
}
