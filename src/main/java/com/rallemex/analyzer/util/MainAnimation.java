package com.rallemex.analyzer.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical centre line from one angle to another, in degrees.
 */
public class MainAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private float centerX;
	private float centerY;
	private Camera camera;

	public MainAnimation(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		// Created here because initialize runs before the first frame.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolatedTime: 0 to 90 at 0.5 gives 45 degrees.
		turnY(camera, t.getMatrix(), fromDegrees + (toDegrees - fromDegrees) * interpolatedTime, centerX, centerY);
	}

	/** the matrix turns by degrees about the vertical line through the centre */
	static void turnY(Camera camera, Matrix matrix, float degrees, float centerX, float centerY) {
		// save and restore keep each frame's rotation from adding up on the camera.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the centre to the origin for the turn and back again; without these the view turns
		// about its left edge.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
