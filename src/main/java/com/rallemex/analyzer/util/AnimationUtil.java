package com.rallemex.analyzer.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations that panels show and hide with.
 */
public class AnimationUtil {

	/** a panel fades in */
	public static void showAnimation(View view) {
		// 500 ms from fully transparent to opaque.
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}

	/** a role's row menu slides back out to the right */
	public static void backMenuAnimation(View view) {
		// RELATIVE_TO_SELF 1f is the view's own width, so it ends one width to the right. Without
		// fillAfter it snaps back when done, so the caller hides it.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/** the password panel slides in from the right */
	public static void showAnimationPass(View view) {
		// Starts one width to the right and ends in place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(500);
		view.startAnimation(animation);
	}
}
