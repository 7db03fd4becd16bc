/*
 * Draws up to five texts from a list: the selected one large and white in the middle row, and up
 * to two neighbours on each side small and grey. Touch drags change the selected index. mMoveLen
 * holds the part of a drag not yet turned into a step and shifts the drawn rows by that amount.
 * The listener hears the middle text when the finger lifts or the gesture is cancelled.
 */
package com.rallemex.analyzer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of texts that the user drags up or down; the text in the middle is the chosen one,
 * and the listener hears of each new choice the user makes.
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastDownY;
	private float mMoveLen;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// The middle item starts out chosen, so 7 texts select index 3.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	private float rowHeight() {
		return getHeight() / 5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		float row = rowHeight();
		for (int i = -2; i <= 2; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			mPaint.setTextSize(i == 0 ? row * 0.8f : row * 0.5f);
			mPaint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
			// With height 500 a row is 100, so the middle baseline is 250 plus the drag offset
			// plus a third of the text size, which roughly centres the text on its row.
			float y = getHeight() / 2f + i * row + mMoveLen + mPaint.getTextSize() / 3;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Kept at least 1, so that on a view of height 0 a drag doesn't run straight to the
			// first or last text.
			float row = Math.max(1, rowHeight());
			// a drag of one row moves the choice one text on, down bringing earlier texts in
			while (mMoveLen > row / 2 && mCurrentSelected > 0) {
				// With rows of 100, a 60 px drag down leaves -40 and selects the previous text, so
				// the rows stay under the finger.
				mMoveLen -= row;
				mCurrentSelected--;
			}
			while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
				mMoveLen += row;
				mCurrentSelected++;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
