package com.pelnelio.roulettedecision.helpers;

import android.content.Context;

/**
 * App-wide holder of the application context, set up by the screens that use it.
 */
public class DataProvider {

    private static DataProvider instance;
    private Context context;

    public static DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }

    public DataProvider init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
