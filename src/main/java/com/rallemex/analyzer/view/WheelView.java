package com.rallemex.analyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

/**
 * The calendar wheel: a gallery that runs up and down and clicks as it turns to a new item.
 */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after the gallery is built, so the strip runs top to bottom.
		mVertical = true;
	}

	@Override
	public void setSelection(int position) {
		if (position != mSelectedPosition) {
			// Clicks only on a real change, before the selection moves.
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		super.setSelection(position);
	}
}
