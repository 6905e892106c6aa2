/*
 * Robolectric tests of the wheel's geometry and motion, run on models and views without any
 * activity. They cover section lookup by angle on a WheelModel built from a template, snapping to
 * the centre of the nearest enabled section, AutoResizeTextView's text sizing, and how
 * RotationTrackingView reports a kick, a drag, a fling, a tap and a disabled state. The Recorder
 * listener logs the callback names in order and merges each run of angle changes into a single
 * "angle", so a whole spin can be compared as a short list. Time-based motion is driven by
 * advancing the main looper by fixed durations.
 */
package com.pelnelio.roulettedecision.wheel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.pelnelio.roulettedecision.model.WheelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateLabelModel;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;
import com.pelnelio.roulettedecision.views.AutoResizeTextView;
import com.pelnelio.roulettedecision.views.RotationTrackingView;
import com.pelnelio.roulettedecision.views.RotationTrackingViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelRulesTest {

    /**
     * Every label gets the same colour, and the sections follow label order.
     */
    private static WheelModel wheel(String... names) {
        WheelTemplateModel template = new WheelTemplateModel();
        template.name = "Test";
        for (String name : names) {
            template.labels.add(new WheelTemplateLabelModel(name, "#1E88E5"));
        }
        return new WheelModel(template);
    }

    @Test
    public void sectionAtAngle_splitsTheCircleInOrderAndWrapsAt360() {
        // Four labels give four 90° sections: A covers [0, 90), B [90, 180), C [180, 270) and D
        // [270, 360).
        WheelModel model = wheel("A", "B", "C", "D");
        assertEquals("A", model.getSectionAtAngle(0f).label);
        assertEquals("A", model.getSectionAtAngle(89.9f).label);
        assertEquals("B", model.getSectionAtAngle(90f).label);
        assertEquals("C", model.getSectionAtAngle(180f).label);
        assertEquals("D", model.getSectionAtAngle(359.99f).label);
    }

    @Test
    public void nearestEnabledSection_snapsToTheNearestCentreEitherWayRound() {
        WheelModel model = wheel("A", "B", "C", "D");
        // With A and C disabled, only B (centre 135°) and D (centre 315°) remain as snap targets.
        model.sections.get(0).enabled = false;
        model.sections.get(2).enabled = false;
        // An enabled section snaps to its own centre.
        assertEquals(135f, model.angleForNearestEnabledSectionAtAngle(100f), 0.001f);
        // From 10° in A, D's centre (315°) is 55° away across 0°, B's is 125° away.
        assertEquals(315f, model.angleForNearestEnabledSectionAtAngle(10f), 0.001f);
        // 200° lies in the disabled C; B's centre is 65° away and D's is 115° away, so the angle
        // snaps to 135°.
        assertEquals(135f, model.angleForNearestEnabledSectionAtAngle(200f), 0.001f);
        // The snapped angle falls inside D, so the lookup and the snap agree.
        assertEquals("D", model.getSectionAtAngle(model.angleForNearestEnabledSectionAtAngle(10f)).label);
    }

    @Test
    public void autoResize_fitsStyledTextToTheHeightWhateverTheFontScale() {
        // The font scale is set before the view is created, and the expected size below shows it
        // is not multiplied in again.
        RuntimeEnvironment.setFontScale(2f);
        AutoResizeTextView view = new AutoResizeTextView(ApplicationProvider.getApplicationContext());
        view.setText(Html.fromHtml("<b>Spin</b>", Html.FROM_HTML_MODE_LEGACY));
        // Laying out 600 by 30 px gives the 30 px height that adjustTextSize sizes the text
        // against.
        view.layout(0, 0, 600, 30);
        view.adjustTextSize();
        // 0.86 of the 30 px height, in pixels: the font scale is not applied again.
        assertEquals(25.8f, view.getTextSize(), 0.1f);
    }

    /**
     * Logs listener callbacks by name in order; stoppedAngle holds the last stop angle and stays
     * -1, outside the valid range, until a stop is reported.
     */
    private static class Recorder implements RotationTrackingViewListener {
        final List<String> events = new ArrayList<>();
        float stoppedAngle = -1;

        @Override
        public void onWheelAngleDidChanged(float wheelAngle) {
            // Every reported angle must already be normalised into [0, 360).
            assertTrue(wheelAngle >= 0 && wheelAngle < 360);
            // Adds "angle" only when the last entry is not already "angle", so a run of angle
            // changes counts once.
            if (events.isEmpty() || !events.get(events.size() - 1).equals("angle")) {
                events.add("angle");
            }
        }

        @Override
        public void onWheelStartDescending() {
            events.add("start");
        }

        @Override
        public void onWheelStopDescending() {
            events.add("stopDescending");
        }

        @Override
        public void onWheelTouchBegan() {
            events.add("touch");
        }

        @Override
        public void onWheelStopped(float actualAngle) {
            events.add("stopped");
            stoppedAngle = actualAngle;
        }
    }

    @Test
    public void kick_spinsDeceleratesAndReportsInOrder() {
        Context context = ApplicationProvider.getApplicationContext();
        RotationTrackingView tracking = new RotationTrackingView(context);
        View wheelView = new View(context);
        tracking.setRotatableView(wheelView);
        Recorder recorder = new Recorder();
        tracking.addEventListener(recorder);

        // A kick spins the wheel with no touch: after 2 s it has started and turned but not
        // stopped, and after 10 s more it has slowed and stopped.
        tracking.kickRotatableView();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("start", "angle"), recorder.events);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(List.of("start", "angle", "stopDescending", "stopped"), recorder.events);
        float angle = tracking.getCurrentAngle();
        assertTrue(angle >= 0 && angle < 360);
        // The angle passed to onWheelStopped is exactly the tracking view's current angle.
        assertEquals(angle, recorder.stoppedAngle, 0f);
        // The wheel turned clockwise by the rotation, so the point under the top pointer is at -rotation.
        assertEquals(0f, (wheelView.getRotation() + angle) % 360f, 0.01f);
    }

    @Test
    public void drag_turnsTheWheel_flingSpinsIt_tapAndDisabledDoNothing() {
        Context context = ApplicationProvider.getApplicationContext();
        RotationTrackingView tracking = new RotationTrackingView(context);
        // A 200 by 200 layout puts the centre at (100, 100), so the touch points below lie right
        // of the centre and below it.
        tracking.layout(0, 0, 200, 200);
        View wheelView = new View(context);
        tracking.setRotatableView(wheelView);
        Recorder recorder = new Recorder();
        tracking.addEventListener(recorder);

        // From the right of the centre to below it: a quarter turn clockwise, released after a pause.
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // Waiting 300 ms before release leaves no fling speed, so the wheel stops where the drag
        // left it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 200, 0));

        assertEquals(List.of("touch", "angle", "stopped"), recorder.events);
        assertEquals(90f, wheelView.getRotation(), 0.01f);
        // A 90° clockwise rotation puts the point at 270° under the top pointer, by the same rule
        // as in the kick test.
        assertEquals(270f, recorder.stoppedAngle, 0.01f);

        // A quick quarter turn and release: the fling spins the wheel on until it stops.
        recorder.events.clear();
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Steps of 30 ms make the quarter turn fast enough to fling; after the drag's events come
        // a start, further angles, the slow-down and the stop.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 100, 200, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(30));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("touch", "angle", "start", "angle", "stopDescending", "stopped"), recorder.events);

        // A tap turns nothing, so nothing stops.
        recorder.events.clear();
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 100, 0));
        // Down and up at the same point turn nothing, so only the touch is reported.
        assertEquals(List.of("touch"), recorder.events);

        recorder.events.clear();
        // While disabled the view reports nothing, not even the touch.
        tracking.setEnabled(false);
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        tracking.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 0, 0));
        assertEquals(List.of(), recorder.events);
    }
}
