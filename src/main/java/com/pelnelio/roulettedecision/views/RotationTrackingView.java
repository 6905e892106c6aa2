package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.Random;

/**
 * A touch surface centred on the wheel that turns the rotatable view: a drag turns it, a fling or
 * a kick spins it on with constant deceleration. The rotatable view turns clockwise by its
 * rotation; the wheel angle is the angle, clockwise from the top, of the wheel point under the
 * pointer at the top, in [0, 360), as WheelModel.getSectionAtAngle takes it. Frames run on the
 * main looper every FRAME_MS, timed by SystemClock.uptimeMillis.
 */
public class RotationTrackingView extends View {
    private static final long FRAME_MS = 16;
    /** Degrees per second lost each second while spinning on. */
    private static final float DECELERATION = 360f;
    /** Slower releases than this (degrees per second) stop the wheel where it is. */
    private static final float MIN_FLING_SPEED = 120f;
    private static final float MAX_SPEED = 2500f;
    private static final float MIN_KICK_SPEED = 1000f;
    private static final float MAX_KICK_SPEED = 2000f;
    private static final long SNAP_MS = 400;

    private final ArrayList<RotationTrackingViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private View rotatableView;
    /** Clockwise rotation of the rotatable view, in [0, 360). */
    private float rotation;
    private float velocity;
    private boolean descending;
    private long lastFrameTime;
    private Animation snapAnimation;
    private boolean tracking;
    private float lastTouchAngle;
    /** The drag's turn since the touch began, not wrapped, and a sample of it for the fling. */
    private float dragTurn;
    private long sampleTime;
    private float sampleTurn;
    private long lastMoveTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            Animation animation = snapAnimation;
            if (animation != null) {
                boolean more = animation.getTransformation(now, new Transformation());
                // The animation's end listener may have started something else meanwhile.
                if (snapAnimation == animation) {
                    if (more) {
                        handler.postDelayed(this, FRAME_MS);
                    } else {
                        snapAnimation = null;
                    }
                }
                return;
            }
            if (!descending) {
                return;
            }
            float speed = Math.abs(velocity) - DECELERATION * dt;
            if (speed <= 0) {
                // The distance left before the speed reaches zero: v^2 / (2a).
                rotateBy(Math.signum(velocity) * velocity * velocity / (2 * DECELERATION));
                descending = false;
                velocity = 0;
                for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                    listener.onWheelStopDescending();
                }
                for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                    listener.onWheelStopped(getCurrentAngle());
                }
                return;
            }
            float newVelocity = Math.signum(velocity) * speed;
            rotateBy((velocity + newVelocity) * 0.5f * dt);
            velocity = newVelocity;
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public RotationTrackingView(Context context) {
        this(context, null);
    }

    public RotationTrackingView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setRotatableView(View view) {
        this.rotatableView = view;
        view.setRotation(rotation);
    }

    public void addEventListener(RotationTrackingViewListener listener) {
        listeners.add(listener);
    }

    public float getCurrentAngle() {
        return ((-rotation % 360f) + 360f) % 360f;
    }

    /** Spins the wheel clockwise with a random strength. */
    public void kickRotatableView() {
        spin(MIN_KICK_SPEED + random.nextFloat() * (MAX_KICK_SPEED - MIN_KICK_SPEED));
    }

    /**
     * Turns the wheel to the given wheel angle the short way round, over SNAP_MS when animated;
     * the listener hears the animation's start and end.
     */
    public void setCurrentAngle(float angle, boolean animated, Animation.AnimationListener listener) {
        stop();
        final float from = rotation;
        float delta = ((-angle - from) % 360f + 540f) % 360f - 180f;
        final float to = from + delta;
        snapAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                rotateBy(from + (to - from) * interpolatedTime - rotation);
            }
        };
        snapAnimation.setDuration(animated ? SNAP_MS : 0);
        snapAnimation.setInterpolator(new DecelerateInterpolator());
        snapAnimation.setAnimationListener(listener);
        lastFrameTime = SystemClock.uptimeMillis();
        frame.run();
    }

    /** Stops any spin or snap where it is, without telling the listeners. */
    public void stop() {
        handler.removeCallbacks(frame);
        descending = false;
        velocity = 0;
        snapAnimation = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || rotatableView == null) {
            return super.onTouchEvent(event);
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() * 0.5f, event.getX() - getWidth() * 0.5f));
        long now = SystemClock.uptimeMillis();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean wasDescending = descending;
                stop();
                if (wasDescending) {
                    for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                        listener.onWheelStopDescending();
                    }
                }
                tracking = true;
                lastTouchAngle = touchAngle;
                sampleTime = lastMoveTime = now;
                dragTurn = sampleTurn = 0;
                for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                    listener.onWheelTouchBegan();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return true;
                }
                // The turn since the last event, taken the short way round.
                float delta = ((touchAngle - lastTouchAngle) % 360f + 540f) % 360f - 180f;
                lastTouchAngle = touchAngle;
                // The fling speed is measured over roughly the last 100 ms of the drag.
                if (now - sampleTime > 100) {
                    sampleTime = lastMoveTime;
                    sampleTurn = dragTurn;
                }
                lastMoveTime = now;
                dragTurn += delta;
                rotateBy(delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) {
                    return true;
                }
                tracking = false;
                // A release that follows a pause in the drag throws nothing; a tap that turned
                // nothing stops nothing.
                float speed = now > sampleTime && now - lastMoveTime < 100 ? (dragTurn - sampleTurn) * 1000f / (now - sampleTime) : 0;
                if (Math.abs(speed) >= MIN_FLING_SPEED) {
                    spin(Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speed)));
                } else if (dragTurn != 0) {
                    for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                        listener.onWheelStopped(getCurrentAngle());
                    }
                }
                return true;
        }
        return true;
    }

    private void spin(float speed) {
        snapAnimation = null;
        velocity = speed;
        if (!descending) {
            descending = true;
            for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
                listener.onWheelStartDescending();
            }
            lastFrameTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(frame);
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private void rotateBy(float degrees) {
        rotation = ((rotation + degrees) % 360f + 360f) % 360f;
        if (rotatableView != null) {
            rotatableView.setRotation(rotation);
        }
        float angle = getCurrentAngle();
        for (RotationTrackingViewListener listener : new ArrayList<>(listeners)) {
            listener.onWheelAngleDidChanged(angle);
        }
    }
}
