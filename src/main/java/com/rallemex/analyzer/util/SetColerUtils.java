/*
 * Wraps a text in a SpannableString and gives the span from start to end one fixed foreground
 * colour. Each public method picks a colour, and all of them pass through color.
 */
package com.rallemex.analyzer.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a part of a text, from start up to end, in the colour of its value.
 */
public class SetColerUtils {

	private CharSequence color(String text, int start, int end, int len, int color) {
		SpannableString s = new SpannableString(text);
		// end is cut to len, so for "BMI 22.5" with start 4, end 10 and len 8 the span covers 4 to
		// 8; setSpan throws if the span still runs past the text.
		s.setSpan(new ForegroundColorSpan(color), start, Math.min(end, len), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	public CharSequence setColerQing(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.CYAN);
	}

	public CharSequence setColerRed(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.RED);
	}

	public CharSequence setColerDanLan(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.rgb(0x81, 0xD4, 0xFA));
	}

	public CharSequence setColerBlue(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.BLUE);
	}

	public CharSequence setColerGreen(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.GREEN);
	}

	public CharSequence setColerYellow(String text, int start, int end, int len) {
		return color(text, start, end, len, Color.YELLOW);
	}

	/**
	 * Gives the same colour and span as setColerDanLan.
	 */
	public CharSequence setTitleColerDanLan(String text, int start, int end, int len) {
		return setColerDanLan(text, start, end, len);
	}
}
