/*
 * Draws a fixed grey line near the bottom-left corner: a horizontal stroke lineX long, 3 pixels
 * above the bottom edge, then a 45-degree stroke that rises lineY up and to the right. The lengths
 * and the stroke width are parsed from string resources each time it draws. onMeasure takes its
 * wanted size from two more string resources and scales both axes down by the smaller of the width
 * and height ratios.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallemex.analyzer.R;

public class TypeView extends View {
	
	private int mCenterX;
	private int mCenterY;
	private Paint paint;
	
	private float SIZE = Integer.parseInt(getResources().getString(R.string.textS));
	
	private boolean mFlag = true;
	
	public TypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TypeView(Context context) {
		this(context, null);
	}
	
	public TypeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x_start = 0;
		// The origin depends on getHeight, so the strokes stay anchored to the bottom edge
		// whatever height layout gives.
		int y_start = getHeight() - 3;
		
		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		
		//画第一段线条
		int lineX = Integer.parseInt(getResources().getString(R.string.typeLineX));
		int lineY = Integer.parseInt(getResources().getString(R.string.typeLineY));
		
		canvas.drawLine(x_start, y_start, x_start + lineX, y_start, paint);
		
		//画第二段线画
		paint = new Paint();
		paint.setColor(Color.rgb(217, 217, 217));
		paint.setStrokeWidth(SIZE);
		paint.setAntiAlias(true);
		// Example: height 80, lineX 50 and lineY 20 draw (0,77)-(50,77), then (50,77)-(70,57).
		canvas.drawLine(x_start + lineX, y_start, x_start + lineX + lineY, y_start - lineY, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int typeWid = Integer.parseInt(getResources().getString(R.string.typeWid));
		int typeHei = Integer.parseInt(getResources().getString(R.string.typeHei));
		
		final int mDialWidth = typeWid;
		final int mDialHeight = typeHei;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		float xScale = 1f;
		float yScale = 1f;
		// 如果宽度模式不为未指定的，并且测量尺寸小于 mDialWidth，那么我们就需要进行缩放了
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mDialWidth) {
			// The ratio is only below 1 when the parent's limit is smaller than the wanted width.
			// In UNSPECIFIED mode the size carries no limit, so it is ignored.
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
