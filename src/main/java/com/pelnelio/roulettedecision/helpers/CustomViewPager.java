/*
 * Subclasses ViewPager with the two constructors only: the context one for code and the attribute
 * one used when a layout inflates the view.
 */
package com.pelnelio.roulettedecision.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The dashboard's page container, declared in activity_dashboard_2.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
