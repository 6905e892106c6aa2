package com.pelnelio.roulettedecision.helpers.colorpicker.listener;

/**
 * Hears the colour tapped in the colour picker, as a colour int and as the hex string it was
 * given.
 */
public interface ColorListener {
    void onColorSelected(int color, String colorHex);
}
