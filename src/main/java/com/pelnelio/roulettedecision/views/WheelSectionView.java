package com.pelnelio.roulettedecision.views;

import com.pelnelio.roulettedecision.model.ColorSectionModel;

/**
 * One section of a wheel: its label, the index of the template label it comes from, its colours
 * and whether the wheel may stop on it.
 */
public class WheelSectionView {
    public String label;
    public int indexInTemplate;
    public ColorSectionModel colorSectionModel;
    public boolean enabled;
}
