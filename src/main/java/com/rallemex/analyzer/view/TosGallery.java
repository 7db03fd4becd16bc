/*
 * On each layout the gallery drops all its children and builds new ones from the adapter. It
 * places the selected item centred on the middle, shifted by the current drag, then adds
 * neighbours one by one outwards until the view's edge is passed. A drag only changes mOffset and
 * asks for a layout, so the strip follows the finger. On release the drag becomes a number of item
 * steps, and the selection moves by that many. Layout sets mSelectedView, which later sizes a
 * step.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.rallemex.analyzer.R;

/**
 * A strip of the adapter's items with the selected one in the middle; dragging it along moves the
 * selection to the item that comes to rest there. It lies across, or along when vertical.
 */
public class TosGallery extends TosAbsSpinner {

	/**
	 * Chooses the main axis; when true, every size and position uses heights and y.
	 */
	protected boolean mVertical = false;
	private int mSpacing;
	private float mUnselectedAlpha;
	private int mGravity;
	private float mDownPos;
	private float mOffset;
	private View mSelectedView;

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.galleryStyle);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Gallery, defStyle, 0);
		mGravity = a.getInt(R.styleable.Gallery_gravity, Gravity.CENTER);
		mSpacing = a.getDimensionPixelOffset(R.styleable.Gallery_spacing, 0);
		mUnselectedAlpha = a.getFloat(R.styleable.Gallery_unselectedAlpha, 0.5f);
		a.recycle();
	}

	@Override
	public View getSelectedView() {
		return mSelectedView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		removeAllViewsInLayout();
		mSelectedView = null;
		if (mSelectedPosition == INVALID_POSITION) {
			return;
		}
		int width = r - l;
		int height = b - t;
		// Width 300 with no drag gives a centre of 150; a drag of -40 moves it to 110.
		int center = (int) ((mVertical ? height : width) / 2 + mOffset);
		// the selected item first, then its neighbours outwards while they show
		int before = center - place(mSelectedPosition, center, width, height, 0) / 2 - mSpacing;
		// Needs mSelectedView, which the place call for the selected item has just set. Width 300,
		// item 60, spacing 10: the item spans 120 to 180, before starts at 110 and after at 190.
		// Size minus half the size keeps an odd pixel on this side, matching where place put the
		// item.
		int after = center + size(mSelectedView) - size(mSelectedView) / 2 + mSpacing;
		// Each earlier item ends at before, which then moves past it plus a spacing; with 60 px
		// items it goes 110, 40, -30 and stops.
		for (int p = mSelectedPosition - 1; p >= 0 && before > 0; p--) {
			before -= place(p, before, width, height, -1) + mSpacing;
		}
		for (int p = mSelectedPosition + 1; p < getCount() && after < (mVertical ? height : width); p++) {
			after += place(p, after, width, height, 1) + mSpacing;
		}
	}

	private int size(View v) {
		return mVertical ? v.getMeasuredHeight() : v.getMeasuredWidth();
	}

	/** lays the item out from edge: centred on it (0), ending at it (-1) or starting at it (1) */
	private int place(int position, int edge, int width, int height, int side) {
		View child = mAdapter.getView(position, null, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		addViewInLayout(child, -1, lp, true);
		// Measured against the gallery's own size, so a wrap-content child is held to at most that
		// size.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, lp.height));
		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();
		int s = mVertical ? h : w;
		int start = side == 0 ? edge - s / 2 : side < 0 ? edge - s : edge;
		if (mVertical) {
			// On the cross axis the child sits at the start for LEFT or TOP gravity and is centred
			// otherwise.
			int left = (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0 : (width - w) / 2;
			child.layout(left, start, left + w, start + h);
		} else {
			int top = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (height - h) / 2;
			child.layout(start, top, start + w, top + h);
		}
		if (position == mSelectedPosition) {
			mSelectedView = child;
		} else {
			child.setAlpha(mUnselectedAlpha);
		}
		return s;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pos = mVertical ? event.getY() : event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownPos = pos;
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset = pos - mDownPos;
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int item = mSelectedView == null ? 1 : Math.max(1, size(mSelectedView) + mSpacing);
			// With a step of 70, a drag of -100 rounds to -1 and selects the next item, while a
			// drag of 30 rounds to 0 and only snaps back.
			int moved = Math.round(mOffset / item);
			mOffset = 0;
			int target = Math.max(0, Math.min(getCount() - 1, mSelectedPosition - moved));
			if (target != mSelectedPosition) {
				setSelection(target);
			} else {
				requestLayout();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
