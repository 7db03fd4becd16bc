/*
 * Holds the spinner adapter for TosAdapterView and lays out again whenever the adapter reports a
 * data change. It can also build an ArrayAdapter from an entries attribute in XML. setAdapter
 * resets the selection, and setSelection moves it and tells the listener.
 */
package com.rallemex.analyzer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.rallemex.analyzer.R;

/**
 * An adapter view of a spinner's items, which may come from the entries attribute.
 */
public abstract class TosAbsSpinner extends TosAdapterView<SpinnerAdapter> {

	protected SpinnerAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public TosAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbsSpinner, defStyle, 0);
		CharSequence[] entries = a.getTextArray(R.styleable.AbsSpinner_entries);
		if (entries != null) {
			setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, entries));
		}
		a.recycle();
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// Removing the observer from the old adapter stops that adapter's changes from laying out
		// this view again.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A new adapter selects its first item, or nothing when it is null or empty; no listener
		// is called here.
		mSelectedPosition = adapter != null && adapter.getCount() > 0 ? 0 : INVALID_POSITION;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		requestLayout();
	}

	/** selects the item at position and tells the listener */
	public void setSelection(int position) {
		// Out-of-range positions are ignored without a callback, and on an empty adapter that
		// means every position.
		if (position < 0 || position >= getCount()) {
			return;
		}
		mSelectedPosition = position;
		requestLayout();
		fireSelection();
	}
}
