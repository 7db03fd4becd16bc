/*
 * Draws two yellow lines whose lengths callers set: a 45-degree segment slanting down and right
 * from the top-left corner, grown by setFirstLine, and a horizontal segment grown by
 * setSenondLine. The horizontal segment's start point is fixed by a resource value, and the stroke
 * width and natural view size also come from integer string resources.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class FatView extends View{
	
	private float SIZE=Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag=true;
	private int mCenterX;//圆心X坐标
	private int mCenterY;//圆心Y坐标
	private Paint paint;
	private int ONE;
	private int TWO;
	public FatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public FatView(Context context){
		this(context,null);
	}
	
	public FatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x=0;
		// Baseline sits 3 pixels above the top edge; the diagonal enters the view as it descends.
		int y=-3;
		paint=new Paint();
		paint.setColor(Color.rgb(228, 197, 26));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		int m=Integer.parseInt(getResources().getString(R.string.fatLineX));
		int k=Integer.parseInt(getResources().getString(R.string.fatlineY));
		// Both ends move by ONE, so the segment stays at 45 degrees; while ONE is still 0 it has
		// zero length.
		canvas.drawLine(x, y, x+ONE, y+ONE, paint);
		paint=new Paint();
		paint.setColor(Color.rgb(228, 197, 26));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// Starts at the fixed point (m, m-3) whatever ONE is and extends TWO to the right, so it
		// meets the first segment's end only when ONE equals m.
		canvas.drawLine(x+m, y+m, x+m+TWO, y+m, paint);
	}
	
	
	/**
	 * postInvalidate schedules a redraw on the UI thread, so these setters can be called from a
	 * background thread.
	 */
	public synchronized void  setFirstLine(int one){
		ONE=one;
		postInvalidate();
	}
	
	public synchronized void  setSenondLine(int two){
		TWO=two;
		postInvalidate();
	}
	
	/**
	 * 重写测量大小的回调方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wid=Integer.parseInt(getResources().getString(R.string.fatWid));
		int hei=Integer.parseInt(getResources().getString(R.string.fatHei));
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

		float scale = Math.min(xScale, yScale);

		setMeasuredDimension(
				resolveSize((int) (mDialWidth * scale), widthMeasureSpec),
				resolveSize((int) (mDialHeight * scale), heightMeasureSpec));


	}

}
