/*
 * Decorates text by putting the left string before every character and once more at the end, as
 * one Style.
 */
package com.pelnelio.roulettedecision.model;

import com.pelnelio.roulettedecision.helpers.Style;

public class LeftEffectModel implements Style {
    public String left;

    public LeftEffectModel(String left) {
        this.left = left;
    }

    /**
     * With left "|", "ab c" becomes "|a|b| |c|", and an empty string gives just "|".
     */
    public String generate(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ') {
                sb.append(this.left);
                sb.append(" ");
            } else {
                sb.append(this.left);
                sb.append(str.charAt(i));
            }
        }
        sb.append(this.left);
        return sb.toString();
    }

    public int hashCode() {
        return this.left.hashCode();
    }
}
