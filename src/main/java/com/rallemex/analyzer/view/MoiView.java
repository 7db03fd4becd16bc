/*
 * Draws two turquoise lines whose lengths callers set, anchored just below the bottom-left corner:
 * a 45-degree segment rising up and right, grown by setFirstLine, and a horizontal segment grown
 * by setSenondLine. The horizontal segment starts at a point fixed by a resource value, and the
 * stroke width and natural view size also come from integer string resources.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class MoiView extends View{
	
	private float SIZE=Integer.parseInt(getResources().getString(R.string.textS));
	private boolean mFlag=true;
	private int mCenterX;//圆心X坐标
	private int mCenterY;//圆心Y坐标
	private Paint paint;
	private int ONE=0;
	private int TWO=0;
	public MoiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public MoiView(Context context){
		this(context,null);
	}
	
	public MoiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x=0;
		// Baseline sits 3 pixels below the bottom edge and follows the measured height; the rising
		// segment enters the view as it climbs.
		int y=getHeight()+3;
		
		paint=new Paint();
		paint.setColor(Color.rgb(38, 222, 198));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		int m=Integer.parseInt(getResources().getString(R.string.moiLineX));
		int k=Integer.parseInt(getResources().getString(R.string.moiLineY));
		// Both ends move by ONE, so the segment rises at 45 degrees; at the initial ONE of 0 it
		// has zero length.
		canvas.drawLine(x, y, x+ONE, y-ONE, paint);
		paint=new Paint();
		paint.setColor(Color.rgb(38, 222, 198));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// Starts at the fixed point (m, y-m) whatever ONE is and runs TWO to the right, so it
		// joins the first segment's end only when ONE equals m.
		canvas.drawLine(x+m, y-m, x+m+TWO, y-m, paint);
	}
	
	
	/**
	 * postInvalidate posts the redraw to the UI thread, so the setters may be called from another
	 * thread.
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
		int wid=Integer.parseInt(getResources().getString(R.string.moiWid));
		int hei=Integer.parseInt(getResources().getString(R.string.moiHei));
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
