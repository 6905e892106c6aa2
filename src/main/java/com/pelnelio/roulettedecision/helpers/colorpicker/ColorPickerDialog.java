/*
 * Builder collects the swatch shape, the colour strings, the default colour and the two listeners.
 * show then builds a grid of fixed-size swatch views inside an AlertDialog and displays it. Every
 * entry and the default go through Color.parseColor, so each must be in a form it reads or show
 * throws. A tap calls the colour listener before it dismisses the dialog, so the dismiss listener
 * always runs after it.
 */
package com.pelnelio.roulettedecision.helpers.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.pelnelio.roulettedecision.helpers.colorpicker.listener.ColorListener;
import com.pelnelio.roulettedecision.helpers.colorpicker.listener.DismissListener;
import com.pelnelio.roulettedecision.helpers.colorpicker.model.ColorShape;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with one swatch per given colour, the default colour ringed. A tap reports the colour
 * and closes the dialog.
 */
public class ColorPickerDialog {
    /**
     * Swatches per row; further colours wrap onto new rows.
     */
    private static final int COLUMNS = 4;

    public static class Builder {
        private final Context context;
        private ColorShape colorShape = ColorShape.CIRCLE;
        private List<String> colors = new ArrayList<>();
        private String defaultColor;
        private ColorListener colorListener;
        private DismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorShape(ColorShape colorShape) {
            this.colorShape = colorShape;
            return this;
        }

        public Builder setColors(List<String> colors) {
            this.colors = colors;
            return this;
        }

        public Builder setDefaultColor(String defaultColor) {
            this.defaultColor = defaultColor;
            return this;
        }

        public Builder setColorListener(ColorListener colorListener) {
            this.colorListener = colorListener;
            return this;
        }

        public Builder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public AlertDialog show() {
            // Sizes are dp values scaled to pixels: at density 2.0 each swatch is 96 px square
            // with 16 px margins and 32 px grid padding.
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (48 * density);
            int margin = (int) (8 * density);
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(COLUMNS);
            grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
            // The dialog is created before the swatches so that each click listener can capture it
            // and dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(context).setView(grid).create();
            // Parsed once; when no default is set this stays null and no swatch gets the ring.
            Integer defaultColorInt = defaultColor != null ? Color.parseColor(defaultColor) : null;
            for (String hex : colors) {
                int color = Color.parseColor(hex);
                GradientDrawable swatch = new GradientDrawable();
                // RECTANGLE is used for any shape value other than CIRCLE.
                swatch.setShape(colorShape == ColorShape.CIRCLE ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
                swatch.setColor(color);
                // The default colour gets a thick dark ring; the others a thin grey edge, so that
                // white shows on the white dialog.
                if (defaultColorInt != null && defaultColorInt == color) {
                    // The match is on the parsed int, so "#ff0000" in the list rings for a default
                    // of "#FF0000", and a repeated colour rings every copy.
                    swatch.setStroke((int) (4 * density), Color.DKGRAY);
                } else {
                    // The thin edge is at least 1 px, even at densities below 1.
                    swatch.setStroke((int) Math.max(1, density), Color.LTGRAY);
                }
                View view = new View(context);
                view.setBackground(swatch);
                // The hex string serves as the swatch's accessibility label.
                view.setContentDescription(hex);
                // The default swatch is marked selected as well as ringed.
                view.setSelected(defaultColorInt != null && defaultColorInt == color);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(margin, margin, margin, margin);
                grid.addView(view, params);
                // Each listener captures the colour and hex of its own loop pass.
                view.setOnClickListener(v -> {
                    if (colorListener != null) {
                        colorListener.onColorSelected(color, hex);
                    }
                    dialog.dismiss();
                });
            }
            // Runs on every close, including the dismiss that follows a tap.
            dialog.setOnDismissListener(d -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            });
            dialog.show();
            // Returned so that the caller can dismiss the dialog itself.
            return dialog;
        }
    }
}
