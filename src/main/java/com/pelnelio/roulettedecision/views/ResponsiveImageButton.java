/*
 * Image button that wraps every drawable passed to setImageDrawable in a one-layer LayerDrawable
 * whose alpha follows the view state. The image is dimmed when pressed or disabled without needing
 * separate state images.
 */
package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class ResponsiveImageButton extends AppCompatImageButton {

    public ResponsiveImageButton(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public ResponsiveImageButton(Context context) {
        super(context);
        init(context);
    }

    public ResponsiveImageButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(new ResponsiveImageButtonDrawable(drawable));
    }


    protected class ResponsiveImageButtonDrawable extends LayerDrawable {
        /**
         * Alpha on the 0 to 255 scale, about half opacity.
         */
        int pressedAlpha = 128;
        int disabledAlpha = 85; //33%

        ResponsiveImageButtonDrawable(Drawable draws) {
            super(new Drawable[]{draws});
        }

        @Override
        public boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // The array lists only the active states, so a missing state_enabled means the view is
            // disabled.
            for (int state : states) {
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // Mutating first keeps the alpha change from spreading to other drawables that share
            // the same constant state.
            mutate();
            // Pressed while enabled gives 128, and disabled gives 85 whether pressed or not. Any
            // other case restores full opacity.
            if (enabled && pressed) {
                setAlpha(pressedAlpha);
            } else if (!enabled) {
                setAlpha(disabledAlpha);
            } else {
                setAlpha(255);
            }

            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Reporting stateful makes the view pass its drawable state changes, which
            // onStateChange relies on.
            return true;
        }
    }
}
