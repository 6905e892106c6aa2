package com.pelnelio.roulettedecision.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One wheel: its name, its labels in order, whether the labels repeat, and its id among the saved
 * wheels. Stored as JSON through Gson; the templates come from the database as JSON of the shape
 * {"name": ..., "isRepeat": ..., "labels": [{"name", "backgroundColor", "fontColor"}, ...]}.
 */
public class WheelTemplateModel {
    public String name;
    public ArrayList<WheelTemplateLabelModel> labels = new ArrayList<>();
    public boolean isRepeat;
    public String wid;

    public WheelTemplateModel() {
    }

    public WheelTemplateModel(JSONObject json) {
        this.name = json.optString("name");
        this.isRepeat = json.optBoolean("isRepeat");
        JSONArray array = json.optJSONArray("labels");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject label = array.optJSONObject(i);
            WheelTemplateLabelModel labelModel = new WheelTemplateLabelModel(label.optString("name"), label.optString("backgroundColor"));
            if (!label.optString("fontColor").isEmpty()) {
                labelModel.fontColor = label.optString("fontColor");
            }
            this.labels.add(labelModel);
        }
    }

    public String getName() {
        return name;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        this.isRepeat = repeat;
    }

    public void setLabels(ArrayList<WheelTemplateLabelModel> labels) {
        this.labels = labels;
    }
}
