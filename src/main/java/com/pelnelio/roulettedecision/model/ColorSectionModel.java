/*
 * Holds the parsed colours of one wheel slice, background, font and an optional border, each
 * parsed with Color.parseColor.
 */
package com.pelnelio.roulettedecision.model;

import android.graphics.Color;

import org.json.JSONObject;

public class ColorSectionModel {
    public int backgroundColor;
    public int fontColor;
    /**
     * Stays -1 when the JSON has no borderColor or an empty one, and always under the two-string
     * constructor.
     */
    public int borderColor = -1;

    ColorSectionModel(String backgroundColorString, String fontColorString) {
        this.backgroundColor = Color.parseColor(backgroundColorString);
        this.fontColor = Color.parseColor(fontColorString);
    }

    ColorSectionModel(JSONObject json) {
        this.fontColor = Color.parseColor(json.optString("fontColor"));
        this.backgroundColor = Color.parseColor(json.optString("backgroundColor"));
        // optString returns an empty string for a missing key, so both cases skip the border
        // parse.
        String borderStr = json.optString("borderColor");
        if(!borderStr.equals("")){
            this.borderColor = Color.parseColor(borderStr);
        }
    }
}
