/*
 * Draws the adapter's current item and up to three neighbours on each side, one row per item. A
 * highlight drawable can sit behind the centre row and a label to its right. Drags add to offset,
 * which shifts the drawn rows. Each half row of offset becomes a step through setCurrentItem,
 * which wraps or clamps the index and tells each listener. The value text size sets the row height
 * and so the measured height.
 */
package com.rallemex.analyzer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items that the user turns by dragging up or down; the item in the centre row is the
 * current one, shown with its label.
 */
public class AbWheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private AbWheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private int valueTextSize = 32;
	private int labelTextSize = 28;
	private int labelTextColor = Color.WHITE;
	private Drawable centerSelectDrawable;
	/**
	 * Each listener, duplicates included, is called in the order added, with both onChanged and
	 * onStringChanged for every change.
	 */
	private List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float offset;

	public AbWheelView(Context context) {
		super(context);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		// Resets to the first item without calling the listeners.
		currentItem = 0;
		invalidate();
	}

	public AbWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValueTextSize(int size) {
		valueTextSize = size;
		requestLayout();
	}

	public void setLabelTextSize(int size) {
		labelTextSize = size;
	}

	public void setLabelTextColor(int color) {
		labelTextColor = color;
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps both ways: with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			// Read before currentItem changes, so listeners get both the old and the new text.
			String oldText = adapter.getItem(old);
			currentItem = index;
			for (AbOnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
				l.onStringChanged(this, oldText, adapter.getItem(index));
			}
		}
		// Redraws even when the index stays the same.
		invalidate();
	}

	/** selects the item that reads text */
	public void setCurrentText(String text) {
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			// The first item equal to text wins; if none matches, the selection stays as it is.
			if (adapter.getItem(i).equals(text)) {
				setCurrentItem(i);
				return;
			}
		}
	}

	private int itemHeight() {
		// Text size 32 gives rows of 64 and a wanted height of 320 for the five visible rows.
		return valueTextSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight();
		int centerTop = (getHeight() - h) / 2;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerTop, getWidth(), centerTop + h);
			centerSelectDrawable.draw(canvas);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		// Runs from -3 to 3, one row past the five visible on each side, so items sliding in
		// during a drag are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setTextSize(valueTextSize);
			paint.setColor(i == 0 ? Color.WHITE : Color.LTGRAY);
			float y = centerTop + i * h + offset + h / 2f + valueTextSize / 3f;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
		if (label != null) {
			paint.setTextSize(labelTextSize);
			paint.setColor(labelTextColor);
			paint.setTextAlign(Paint.Align.LEFT);
			// Starts 8 px right of half the widest text's estimated width, taking each character
			// as wide as the text size: size 32 and 2 characters put the label 40 px right of
			// centre.
			canvas.drawText(label, getWidth() / 2f + valueTextSize * adapter.getMaximumLength() / 2f + 8,
					centerTop + h / 2f + labelTextSize / 3f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			// a drag of one row turns the wheel one item; dragging down brings earlier items in
			while (offset > h / 2f) {
				offset -= h;
				// With rows of 64, a 40 px drag down leaves -24 and selects the previous item; on
				// a non-cyclic wheel at item 0 the clamp keeps it at 0.
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2f) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the partial drag is dropped and the rows snap back into place.
			offset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
