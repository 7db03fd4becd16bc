package com.rallemex.analyzer.util;

import android.graphics.Camera;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a tile half a turn about its vertical centre line, telling the listener how far it has
 * got so that the tile can change its face when it stands edge-on.
 */
public class RotateAnimation extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	/**
	 * In milliseconds, for the whole half turn.
	 */
	private static final long DURATION = 800;

	private final float centerX;
	private final float centerY;
	private final boolean forward;
	private Camera camera;
	private InterpolatedTimeListener listener;

	public RotateAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// A new Camera each time the animation is set up for a size.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			// The listener hears each frame's time, from 0 to 1; at 0.5 the tile stands edge-on.
			listener.interpolatedTime(interpolatedTime);
		}
		float degrees = (forward ? 180f : -180f) * interpolatedTime;
		// past the half turn the new face shows, so it is turned the other way round
		if (interpolatedTime > 0.5f) {
			// Forward at 0.75: 135 becomes -45, so the new face turns from edge-on back to flat
			// and does not show mirrored.
			degrees -= forward ? 180f : -180f;
		}
		MainAnimation.turnY(camera, t.getMatrix(), degrees, centerX, centerY);
	}
}
