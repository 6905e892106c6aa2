/*
 * Builds a named colour scheme from a JSON object: id, preview image name and name are read with
 * opt defaults, and each element of the sections array becomes a ColorSectionModel in order.
 */
package com.pelnelio.roulettedecision.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorSchemeModel {
    public String name;
    public int id;
    public String previewImageName;
    public ArrayList<ColorSectionModel> colorSectionModels = new ArrayList<>();

    public ColorSchemeModel(JSONObject json) {
        this.id = json.optInt("id");
        this.previewImageName = json.optString("previewImage");
        this.name = json.optString("name");
        // The sections key must hold an array, since optJSONArray returns null otherwise and
        // length() then throws.
        JSONArray array = json.optJSONArray("sections");
        for(int i=0;i<array.length();i++) {
            // Only JSONException is caught, skipping that element; a bad colour string throws out
            // of this constructor.
            try {
                ColorSectionModel colorSectionModel = new ColorSectionModel(array.getJSONObject(i));
                this.colorSectionModels.add(colorSectionModel);
            } catch (JSONException e) {
                e.toString();
            }
        }
    }
}
