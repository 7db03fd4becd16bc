/*
 * Shows a background bitmap with six labelled readings (Moi, Vis, Mus, Wei, Fat, Bmi) drawn at
 * pixel positions taken from integer string resources, and turns taps on those readings into
 * broadcasts. setValue stores the six value strings and schedules a redraw, and onDraw adds a unit
 * suffix to most non-empty values. Every touch event goes through a GestureDetector whose
 * single-tap callback tests the tap against six resource-defined rectangles and sends the shared
 * Intent with a "pos" extra from 1 to 6 for each one hit. onMeasure sizes the view from the
 * background drawable's intrinsic size.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rallemex.analyzer.R;
import com.rallemex.analyzer.util.LogUtil;

public class CellView extends View implements GestureDetector.OnGestureListener{
	private GestureDetector detector;
	/**
	 * Intrinsic size of the background drawable, captured once in the constructor and used by
	 * onMeasure as the view's natural size.
	 */
	private int mWidth_draw, mHeight_draw;
	private Drawable mDraw_back;
	private Context mContext;
	/**
	 * One Intent reused for every broadcast; each hit overwrites its "pos" extra before sending.
	 */
	private Intent mIntent;

	/**
	 * Reading strings as last given to setValue; an empty string is drawn with no unit.
	 */
	private String mMoi = "";
	private String mVis = "";
	private String mMus = "";
	private String mWei = "";
	private String mFat = "";
	private String mBmi = "";
	
	private static final String TAG = "CellView";

	public CellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		mIntent=new Intent("com.chen.show");
		mDraw_back=context.getResources().getDrawable(R.drawable.dna);
		mWidth_draw=mDraw_back.getIntrinsicWidth();
		mHeight_draw=mDraw_back.getIntrinsicHeight();
		// This view is the listener, so its onSingleTapUp and the other gesture callbacks receive
		// what the detector recognizes from the events passed in by onTouchEvent.
		detector=new GestureDetector(this);
	}

	public CellView(Context context){
		this(context,null);
	}
	
	public CellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawn at the top-left at its decoded size, not scaled to the measured view size.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.dna);
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		// One paint serves all twelve text draws, so every label and value shares the white colour
		// and the moi_textSize text size.
		Paint paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2.0F);
		int size=Integer.parseInt(getResources().getString(R.string.moi_textSize));
		paint.setTextSize(size);
		paint.setTypeface(Typeface.DEFAULT);
		int left=Integer.parseInt(getResources().getString(R.string.moiLeft));
		int height=Integer.parseInt(getResources().getString(R.string.moiHeight));
		canvas.drawText("Moi", left, height, paint);
		int moiLeft=Integer.parseInt(getResources().getString(R.string.moiValueLeft));
		int moiHeight=Integer.parseInt(getResources().getString(R.string.moiValueHeight));
		// An empty value is drawn as empty text with no unit; otherwise the unit follows it, so
		// "55" becomes "55%".
		if(mMoi.equals("")){
			canvas.drawText(mMoi, moiLeft, moiHeight, paint);
		}else {
			canvas.drawText(mMoi+"%", moiLeft, moiHeight, paint);
		}
		
		int visLeft=Integer.parseInt(getResources().getString(R.string.visLeft));
		int visHeight=Integer.parseInt(getResources().getString(R.string.visHeight));
		int visValueLeft=Integer.parseInt(getResources().getString(R.string.visValueLeft));
		int visValueHeight=Integer.parseInt(getResources().getString(R.string.visValueHeight));
		canvas.drawText("Vis", visLeft, visHeight, paint);
		if(mVis.equals("")){
			canvas.drawText(mVis, visValueLeft, visValueHeight, paint);
		}else {
			// Vis values take the 级 suffix rather than a percent sign.
			canvas.drawText(mVis+"级", visValueLeft, visValueHeight, paint);
		}
		
		int musLeft=Integer.parseInt(getResources().getString(R.string.musLeft));
		int musHeight=Integer.parseInt(getResources().getString(R.string.musHeight));
		int musValueLeft=Integer.parseInt(getResources().getString(R.string.musValueLeft));
		int musValueHeight=Integer.parseInt(getResources().getString(R.string.musValueHeight));
		canvas.drawText("Mus", musLeft, musHeight, paint);
		if(mMus.equals("")){
			canvas.drawText(mMus, musValueLeft, musValueHeight, paint);
		}else {
			canvas.drawText(mMus+"%", musValueLeft, musValueHeight, paint);		
		}		
		
		int weiLeft=Integer.parseInt(getResources().getString(R.string.weiLeft));
		int weiHeight=Integer.parseInt(getResources().getString(R.string.weiHeight));
		int weiValueLeft=Integer.parseInt(getResources().getString(R.string.weiValueLeft));
		int weiValueHeight=Integer.parseInt(getResources().getString(R.string.weiValueHeight));
		canvas.drawText("Wei", weiLeft, weiHeight, paint);
		if(mWei.equals("")){
			canvas.drawText(mWei, weiValueLeft, weiValueHeight, paint);
		}else {
			canvas.drawText(mWei+"kg", weiValueLeft, weiValueHeight, paint);
		}
			
		int fatLeft=Integer.parseInt(getResources().getString(R.string.fatLeft));
		int fatHeight=Integer.parseInt(getResources().getString(R.string.fatHeight));
		int fatValueLeft=Integer.parseInt(getResources().getString(R.string.fatValueLeft));
		int fatValueHeight=Integer.parseInt(getResources().getString(R.string.fatValueHeight));
		canvas.drawText("Fat", fatLeft, fatHeight, paint);
		if(mFat.equals("")){
			canvas.drawText(mFat, fatValueLeft, fatValueHeight, paint);
		}else {
			canvas.drawText(mFat+"%", fatValueLeft, fatValueHeight, paint);
		}
		
		int bmiLeft=Integer.parseInt(getResources().getString(R.string.bmiLeft));
		int bmiHeight=Integer.parseInt(getResources().getString(R.string.bmiHeight));
		int bmiValueLeft=Integer.parseInt(getResources().getString(R.string.bmiValueLeft));
		int bmiValueHeight=Integer.parseInt(getResources().getString(R.string.bmiValueHeight));
		canvas.drawText("Bmi", bmiLeft, bmiHeight, paint);
		// Bmi is drawn as given, with no unit and no empty-string check.
		canvas.drawText(mBmi, bmiValueLeft, bmiValueHeight, paint);	
		
	}
	
	/**
	 * Arguments are stored in the order moi, vis, mus, wei, fat, bmi and must not be null, since
	 * onDraw calls equals on five of them. postInvalidate schedules the redraw on the UI thread,
	 * so this can be called from another thread.
	 */
	public void setValue(String moiValue,String visValue,String musValue,String weiValue,String fatValue,String bmiValue){
		mMoi=moiValue;
		mVis=visValue;
		mMus=musValue;
		mWei=weiValue;
		mFat=fatValue;
		mBmi=bmiValue;
		postInvalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//取出宽度的 确切数值和模式
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		//取出高度的确切数值和模式
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		float xScale=1f;
		float yScale=1f;		
		//约定：当控件宽度足够时，不进行缩放
		if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < mWidth_draw) {

			xScale = (float) widthSize / mWidth_draw;

		}
		if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < mHeight_draw) {
			yScale = (float) heightSize / mHeight_draw;
		}

		// The smaller factor is applied to both sides so the request keeps the drawable's aspect
		// ratio: a 400x300 drawable under a 200-wide AT_MOST width gives scale 0.5 and 200x150.
		// resolveSize then caps each side to an AT_MOST bound or replaces it with an EXACTLY size.
		float scale = Math.min(xScale, yScale);
		// onMeasure must end with setMeasuredDimension, and super.onMeasure is not called here, so
		// this is the only place the size is set.
		setMeasuredDimension(
				resolveSize((int) (mWidth_draw * scale), widthMeasureSpec),
				resolveSize((int) (mHeight_draw * scale), heightMeasureSpec));

	
	}
	
	/**
	 * Returning false from these gesture callbacks does not stop delivery, because onTouchEvent
	 * feeds every event to the detector and ignores its result.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Coordinates are relative to this view's top-left, the same space as the resource
		// rectangles below.
		float x2=e.getX();
		float y2=e.getY();
		LogUtil.e(TAG, "x2=="+x2+" y2=="+y2);
		
		int x1=Integer.parseInt(getResources().getString(R.string.moiXLeft));
		int x3=Integer.parseInt(getResources().getString(R.string.moiXRight));
		int y1=Integer.parseInt(getResources().getString(R.string.moiYTop));
		int y3=Integer.parseInt(getResources().getString(R.string.moiYBottom));
		// Bounds are strict, so a tap exactly on an edge misses. The six tests are independent: a
		// tap inside overlapping rectangles sends one broadcast per rectangle, in the order Moi 1,
		// Mus 2, Vis 3, Fat 4, Bmi 5, Wei 6.
		if((x2>x1 && x2<x3) && (y2>y1 && y2<y3)){
			mIntent.putExtra("pos", 1);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Moi");
		}
		
		int x4=Integer.parseInt(getResources().getString(R.string.musXLeft));
		int x5=Integer.parseInt(getResources().getString(R.string.musXRight));
		int y4=Integer.parseInt(getResources().getString(R.string.musYTop));
		int y5=Integer.parseInt(getResources().getString(R.string.musYBottom));
		if((x2>x4 && x2<x5) && (y2>y4 && y2<y5)){
			mIntent.putExtra("pos", 2);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Mus");
		}
		
		int x6=Integer.parseInt(getResources().getString(R.string.visXLeft));
		int x7=Integer.parseInt(getResources().getString(R.string.visXRight));
		int y6=Integer.parseInt(getResources().getString(R.string.visYTop));
		int y7=Integer.parseInt(getResources().getString(R.string.visYBottom));
		if((x2>x6 && x2<x7) && (y2>y6 && y2<y7)){
			mIntent.putExtra("pos", 3);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Vis");
		}
		
		int x8=Integer.parseInt(getResources().getString(R.string.fatXLeft));
		int x9=Integer.parseInt(getResources().getString(R.string.fatXRight));
		int y8=Integer.parseInt(getResources().getString(R.string.fatYTop));
		int y9=Integer.parseInt(getResources().getString(R.string.fatYBottom));
		if((x2>x8 && x2<x9) && (y2>y8 && y2<y9)){
			mIntent.putExtra("pos", 4);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Fat");
		}
		
		int x10=Integer.parseInt(getResources().getString(R.string.bmiXLeft));
		int x11=Integer.parseInt(getResources().getString(R.string.bmiXRight));
		int y10=Integer.parseInt(getResources().getString(R.string.bmiYTop));
		int y11=Integer.parseInt(getResources().getString(R.string.bmiYBottom));
		if((x2>x10 && x2<x11) && (y2>y10 && y2<y11)){
			mIntent.putExtra("pos", 5);
			mContext.sendBroadcast(mIntent);
			LogUtil.e(TAG, "Bmi");
		}
		
		int x12=Integer.parseInt(getResources().getString(R.string.weiXLeft));
		int x13=Integer.parseInt(getResources().getString(R.string.weiXRight));
		int y12=Integer.parseInt(getResources().getString(R.string.weiYTop));
		int y13=Integer.parseInt(getResources().getString(R.string.weiYBottom));
		if((x2>x12 && x2<x13) && (y2>y12 && y2<y13)){
			LogUtil.e(TAG, "wei");
			mIntent.putExtra("pos", 6);
			mContext.sendBroadcast(mIntent);
		}		
			
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector so it sees the full down-to-up sequence; returning true
		// keeps this view receiving the rest of each gesture.
		detector.onTouchEvent(event);
		return true;
	}

}
