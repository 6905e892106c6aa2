package com.pelnelio.roulettedecision.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelio.roulettedecision.model.WheelTemplateModel;

import java.util.ArrayList;

/**
 * The saved wheels and the selected wheel, kept in Prefs as JSON. Every read parses the stored
 * JSON again, so callers get their own objects.
 */
public class SharedPrefer {
    private static final String PREF_WHEEL_LIST = "pref_wheel_list";
    private static final String PREF_SELECTED_WHEEL = "pref_selected_wheel";
    private static SharedPrefer instance;
    private final Gson gson = new Gson();

    public static synchronized SharedPrefer getInstance() {
        if (instance == null) {
            instance = new SharedPrefer();
        }
        return instance;
    }

    /**
     * Never null: nothing stored gives an empty list.
     */
    public ArrayList<WheelTemplateModel> getWheelList() {
        ArrayList<WheelTemplateModel> list = gson.fromJson(Prefs.getString(PREF_WHEEL_LIST), new TypeToken<ArrayList<WheelTemplateModel>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }

    public void setWheelList(ArrayList<WheelTemplateModel> wheelList) {
        Prefs.putString(PREF_WHEEL_LIST, gson.toJson(wheelList));
    }

    /**
     * Null while no wheel has been selected.
     */
    public WheelTemplateModel getSelectedWheel() {
        return gson.fromJson(Prefs.getString(PREF_SELECTED_WHEEL), WheelTemplateModel.class);
    }

    public void setSelectedWheel(WheelTemplateModel wheel) {
        Prefs.putString(PREF_SELECTED_WHEEL, gson.toJson(wheel));
    }

    /**
     * Removes the saved wheels with the template's wid; true when one was removed.
     */
    public boolean removeTemplate(WheelTemplateModel template) {
        ArrayList<WheelTemplateModel> list = getWheelList();
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).wid != null && list.get(i).wid.equals(template.wid)) {
                list.remove(i);
                removed = true;
            }
        }
        if (removed) {
            setWheelList(list);
        }
        return removed;
    }
}
