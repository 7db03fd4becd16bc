package com.rallemex.analyzer.wheel;

/**
 * A wheel adapter over an array that shows each item through toString(), so the elements must not
 * be null.
 */
public class AbObjectWheelAdapter<T> implements AbWheelAdapter {

	/**
	 * The default items length
	 */
	public static final int DEFAULT_LENGTH = -1;

	// items
	private T[] items;
	// length
	private int length;

	/**
	 * Constructor
	 * @param items the items
	 * @param length the maximum length
	 */
	public AbObjectWheelAdapter(T[] items, int length) {
		this.items = items;
		// Stored and returned as given; it is DEFAULT_LENGTH (-1) when the caller passes no
		// length.
		this.length = length;
	}

	/**
	 * Contructor
	 * @param items the items
	 */
	public AbObjectWheelAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
	}

	public String getItem(int index) {
		// An index outside the array returns null instead of throwing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}

	public int getMaximumLength() {
		return length;
	}
}
