package com.pelnelio.roulettedecision.helpers;

/**
 * A fancy-font style: turns plain text into its styled form.
 */
public interface Style {
    String generate(String str);
}
