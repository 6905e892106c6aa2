package com.pelnelio.roulettedecision.model;

import android.graphics.Color;

/**
 * One option of a wheel: its text and its colours as strings that Color.parseColor reads.
 */
public class WheelTemplateLabelModel {
    public String name;
    public String backgroundColor;
    public String fontColor;

    /**
     * The font colour is black on a light background and white on a dark one, by the background's
     * perceived brightness (ITU-R BT.601 weights).
     */
    public WheelTemplateLabelModel(String name, String backgroundColor) {
        this.name = name;
        this.backgroundColor = backgroundColor;
        int color = Color.parseColor(backgroundColor);
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        this.fontColor = brightness > 150 ? "#000000" : "#FFFFFF";
    }

    public String getName() {
        return name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
