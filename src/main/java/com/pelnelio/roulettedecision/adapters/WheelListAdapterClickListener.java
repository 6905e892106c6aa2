/*
 * Callbacks a wheel list screen implements: one to add a wheel, one to open a tapped template.
 */
package com.pelnelio.roulettedecision.adapters;

import android.view.View;

import com.pelnelio.roulettedecision.model.WheelTemplateModel;

public interface WheelListAdapterClickListener {
    public void onAddClick(WheelTemplateModel wheelTemplateModel);

    public void onItemClick(View view, WheelTemplateModel wheelTemplateModel);
}
