package com.pelnelio.roulettedecision.helpers.colorpicker.model;

/**
 * The shape of the colour swatches in the colour picker.
 */
public enum ColorShape {
    CIRCLE
}
