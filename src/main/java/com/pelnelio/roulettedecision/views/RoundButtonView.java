package com.pelnelio.roulettedecision.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A round button: a red disc with a white edge, darker while pressed, with white centred text.
 */
public class RoundButtonView extends AppCompatButton {

    public RoundButtonView(Context context) {
        this(context, null);
    }

    public RoundButtonView(Context context, AttributeSet attr) {
        super(context, attr);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, disc(Color.rgb(0xB7, 0x1C, 0x1C)));
        background.addState(new int[]{}, disc(Color.rgb(0xE5, 0x39, 0x35)));
        setBackground(background);
        setTextColor(Color.WHITE);
        setPadding(0, 0, 0, 0);
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
    }

    private GradientDrawable disc(int color) {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(color);
        disc.setStroke(3, Color.WHITE);
        return disc;
    }
}
