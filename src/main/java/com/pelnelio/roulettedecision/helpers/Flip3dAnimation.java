package com.pelnelio.roulettedecision.helpers;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Turns an image about its vertical axis from fromDegrees to toDegrees. At the half-way point of
 * each run the image swaps to the other drawable, so every repeat shows the next face. The
 * translation values move the image during the turn; 0 keeps it in place.
 */
public class Flip3dAnimation extends Animation {

    private final ImageView imageView;
    private final int firstDrawable;
    private final int secondDrawable;
    private final float fromDegrees;
    private final float toDegrees;
    private final float fromXDelta;
    private final float toXDelta;
    private final float fromYDelta;
    private final float toYDelta;
    private int currentDrawable;
    private boolean swapped;
    private float centerX;
    private float centerY;
    private Camera camera;

    public Flip3dAnimation(ImageView imageView, int firstDrawable, int secondDrawable, float fromDegrees, float toDegrees,
                           float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        this.imageView = imageView;
        this.firstDrawable = firstDrawable;
        this.secondDrawable = secondDrawable;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;
        currentDrawable = firstDrawable;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        boolean secondHalf = interpolatedTime >= 0.5f;
        // Crossing the middle swaps the face; a new repeat starts again in the first half.
        if (secondHalf && !swapped) {
            currentDrawable = currentDrawable == firstDrawable ? secondDrawable : firstDrawable;
            imageView.setImageResource(currentDrawable);
        }
        swapped = secondHalf;

        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // The second half turns the new face from edge-on back to flat, so it is not mirrored.
        if (secondHalf) {
            degrees -= toDegrees - fromDegrees;
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX + fromXDelta + (toXDelta - fromXDelta) * interpolatedTime,
                centerY + fromYDelta + (toYDelta - fromYDelta) * interpolatedTime);
    }
}
