package com.pelnelio.roulettedecision.helpers.colorpicker.listener;

/**
 * Hears the colour picker close, whether a colour was tapped or not.
 */
public interface DismissListener {
    void onDismiss();
}
