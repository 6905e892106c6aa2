/*
 * Rewrites text letter by letter into entries of a fixed table of replacement strings, as one
 * Style, and all instances share that static table.
 */
package com.pelnelio.roulettedecision.model;

import com.pelnelio.roulettedecision.helpers.Style;

import java.util.Arrays;

public class BlueEffectModel implements Style {
    public static final String NORMAL = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Indexed like NORMAL: the entry at position p replaces the character NORMAL.charAt(p).
     */
    public static final String[] EFFECTS = new String[NORMAL.length()];

    static {
        // Split into 52 groups of three chars, two escaped units and a trailing space; the last 26
        // groups repeat the first 26, so a and A get the same entry.
        String s = "\uD83C\uDDE6 \uD83C\uDDE7 \uD83C\uDDE8 \uD83C\uDDE9 \uD83C\uDDEA \uD83C\uDDEB \uD83C\uDDEC \uD83C\uDDED \uD83C\uDDEE \uD83C\uDDEF \uD83C\uDDF0 \uD83C\uDDF1 \uD83C\uDDF2 \uD83C\uDDF3 \uD83C\uDDF4 \uD83C\uDDF5 \uD83C\uDDF6 \uD83C\uDDF7 \uD83C\uDDF8 \uD83C\uDDF9 \uD83C\uDDFA \uD83C\uDDFB \uD83C\uDDFC \uD83C\uDDFD \uD83C\uDDFE \uD83C\uDDFF \uD83C\uDDE6 \uD83C\uDDE7 \uD83C\uDDE8 \uD83C\uDDE9 \uD83C\uDDEA \uD83C\uDDEB \uD83C\uDDEC \uD83C\uDDED \uD83C\uDDEE \uD83C\uDDEF \uD83C\uDDF0 \uD83C\uDDF1 \uD83C\uDDF2 \uD83C\uDDF3 \uD83C\uDDF4 \uD83C\uDDF5 \uD83C\uDDF6 \uD83C\uDDF7 \uD83C\uDDF8 \uD83C\uDDF9 \uD83C\uDDFA \uD83C\uDDFB \uD83C\uDDFC \uD83C\uDDFD \uD83C\uDDFE \uD83C\uDDFF ";
        for (int i = 0; i < EFFECTS.length; i++) {
            EFFECTS[i] = s.substring(i * 3, i * 3 + 3);
        }
    }

    public String generate(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Characters outside NORMAL, such as digits or spaces, give -1 and are appended
            // unchanged.
            int pos = NORMAL.indexOf(c);
            try {
                sb.append(pos != -1 ? EFFECTS[pos] : c);
            } catch (Exception e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Depends only on the static table, so every instance has the same hash.
     */
    public int hashCode() {
        return Arrays.hashCode(EFFECTS);
    }
}
