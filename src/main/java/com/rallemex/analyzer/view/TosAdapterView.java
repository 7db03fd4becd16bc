package com.rallemex.analyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose children come from an adapter, one of them selected; the listener hears of each
 * new selection.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * Stands for no selection.
	 */
	public static final int INVALID_POSITION = -1;

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	/**
	 * Starts with no selection; subclasses set it and fireSelection reports it.
	 */
	protected int mSelectedPosition = INVALID_POSITION;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	/** the child that shows the selected item */
	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public int getCount() {
		// 0 when there is no adapter.
		return getAdapter() == null ? 0 : getAdapter().getCount();
	}

	/** tells the listener of the selection as it is now */
	protected void fireSelection() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		// A valid position here needs an adapter, which supplies the item id.
		if (mSelectedPosition == INVALID_POSITION) {
			mOnItemSelectedListener.onNothingSelected(this);
		} else {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					getAdapter().getItemId(mSelectedPosition));
		}
	}
}
