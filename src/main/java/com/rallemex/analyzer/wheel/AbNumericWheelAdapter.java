/*
 * Maps index i to the text of minValue + i, with null outside the range.
 */
package com.rallemex.analyzer.wheel;

/**
 * The whole numbers from min to max, as wheel items.
 */
public class AbNumericWheelAdapter implements AbWheelAdapter {

	private int minValue;
	private int maxValue;

	public AbNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// min 1 and max 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Compares both ends so a minus sign counts: -10 to 5 gives 3.
		return Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
	}
}
