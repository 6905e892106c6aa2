/*
 * Lays out the slices of a wheel from a template's labels, one WheelSectionView per slice, and
 * maps angles in degrees to slices. Both constructors get the slice count from
 * getNumberOfSections, walk the labels in order wrapping back to the first, and mark every slice
 * enabled; they differ in where colours come from. Both angle methods divide the circle evenly by
 * the size of sections, so they need a constructor to have filled it.
 */
package com.pelnelio.roulettedecision.model;

import com.pelnelio.roulettedecision.views.WheelSectionView;

import java.util.ArrayList;

public class WheelModel {
    public WheelTemplateModel template;
    /**
     * In angle order: with n entries, entry i covers the arc from i*360/n to (i+1)*360/n degrees.
     */
    public ArrayList<WheelSectionView> sections;

    public WheelModel(WheelTemplateModel wheelTemplateModel) {
        int k;
        // Any exception ends construction quietly; sections stays null if it comes before the list
        // is made, or keeps the slices added so far.
        try {
            this.template = wheelTemplateModel;
            int wheelSections = getNumberOfSections(wheelTemplateModel);
            int size = this.template.labels.size();
            if (wheelSections > size) {
                k = (int) Math.round(wheelSections * 0.5d);
                if (k < size) {
                    size = k;
                }
            }
            this.sections = new ArrayList<>();
            int labelIndex = 0;
            int colorIndex = 0;

            for (int i = 0; i < wheelSections; i++) {
                if (colorIndex > size - 1)
                    colorIndex = 0;

                // Wraps after the last label, so labels A, B, C with isRepeat give slices A, B, C,
                // A, B, C.
                if (labelIndex > this.template.labels.size() - 1)
                    labelIndex = 0;

                WheelSectionView wheelSectionView = new WheelSectionView();
                wheelSectionView.label = this.template.labels.get(labelIndex).name;
                wheelSectionView.indexInTemplate = labelIndex;
                // Parses a fresh ColorSectionModel from this label's colour strings, so each slice
                // takes its own label's colours.
                wheelSectionView.colorSectionModel = new ColorSectionModel(this.template.labels.get(labelIndex).backgroundColor, this.template.labels.get(labelIndex).fontColor);

                wheelSectionView.enabled = true;
                this.sections.add(wheelSectionView);
                ++colorIndex;
                ++labelIndex;
            }
        } catch (Exception ignored) {
        }
    }

    public WheelModel(WheelTemplateModel wheelTemplateModel, ColorSchemeModel colorSchemeModel) {
        int k;
        try {
            this.template = wheelTemplateModel;

            int wheelSections = getNumberOfSections(wheelTemplateModel);

            int size = colorSchemeModel.colorSectionModels.size();

            // With more slices than colours, caps the colour cycle at half the slices rounded half
            // up: 8 slices and 5 colours give size 4, cycling 0 to 3 twice; with 3 colours size
            // stays 3, giving 0,1,2,0,1,2,0,1.
            if (wheelSections > size) {
                k = (int) Math.round(wheelSections * 0.5d);
                if (k < size) {
                    size = k;
                }
            }

            this.sections = new ArrayList<>();

            int labelIndex = 0;
            int colorIndex = 0;

            for (int i = 0; i < wheelSections; i++) {
                if (colorIndex > size - 1)
                    colorIndex = 0;

                if (labelIndex > this.template.labels.size() - 1)
                    labelIndex = 0;

                WheelSectionView wheelSectionView = new WheelSectionView();
                wheelSectionView.label = this.template.labels.get(labelIndex).name;
                wheelSectionView.indexInTemplate = labelIndex;
                // An empty scheme makes get(0) throw on the first slice, so sections ends empty
                // whenever there are labels.
                wheelSectionView.colorSectionModel = colorSchemeModel.colorSectionModels.get(colorIndex);

                wheelSectionView.enabled = true;
                this.sections.add(wheelSectionView);
                ++colorIndex;
                ++labelIndex;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * angle must lie in [0, 360). Each of n sections spans 360 / n degrees, so with 8 sections,
     * 100° maps to index 2. An angle of 360 or less than 0 indexes outside the list.
     */
    public WheelSectionView getSectionAtAngle(float angle) {
        // A sections list left null by a failed constructor throws here rather than returning
        // null.
        if (this.sections.size() <= 0) {
            return null;
        }
        return this.sections.get((int) Math.floor(angle / (360.0f / this.sections.size())));
    }

    /**
     * The centre angle of the enabled section whose centre lies nearest to angle, either way
     * round: with 8 sections, 100° lies in section 2, whose centre is 112.5°. With no enabled
     * section, angle stays.
     */
    public float angleForNearestEnabledSectionAtAngle(float angle) {
        float sweep = 360.0f / this.sections.size();
        float nearest = angle;
        float nearestDistance = 360.0f;
        for (int i = 0; i < this.sections.size(); i++) {
            if (!this.sections.get(i).enabled) {
                continue;
            }
            float centre = (i + 0.5f) * sweep;
            // Measures the gap both ways round: with 8 slices and angle 350, slice 0's centre 22.5
            // is 32.5 away but slice 7's centre 337.5 is 12.5, so 337.5 wins. The strict < keeps
            // the lower index on a tie.
            float distance = Math.abs(angle - centre) % 360.0f;
            distance = Math.min(distance, 360.0f - distance);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = centre;
            }
        }
        return nearest;
    }

    /**
     * One slice per label, doubled when isRepeat is set, so 3 labels give 6.
     */
    private int getNumberOfSections(WheelTemplateModel wheelTemplateModel) {
        int size = wheelTemplateModel.labels.size();
        int s = wheelTemplateModel.labels.size();
        if (wheelTemplateModel.isRepeat) {
            s = size * 2;
        }
        return s;
    }
}
