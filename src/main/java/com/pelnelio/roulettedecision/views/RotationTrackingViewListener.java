/*
 * Callbacks for wheel angle changes, touch start, start and stop of descending, and the final
 * angle.
 */
package com.pelnelio.roulettedecision.views;

public interface RotationTrackingViewListener {
    void onWheelAngleDidChanged(float wheelAngle);
    void onWheelStartDescending();
    void onWheelStopDescending();
    void onWheelTouchBegan();
    void onWheelStopped(float actualAngle);
}
