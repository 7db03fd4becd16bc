/*
 * Serves the texts of the list it is given; the list is kept, not copied, so later changes to it
 * are seen by the adapter.
 */
package com.rallemex.analyzer.wheel;

import java.util.List;

/**
 * A list of texts, as wheel items.
 */
public class AbStringWheelAdapter implements AbWheelAdapter {

	private List<String> items;

	public AbStringWheelAdapter(List<String> items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		// 0 for an empty list.
		return max;
	}
}
