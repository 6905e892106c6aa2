/*
 * Wraps every non-space character in the left and right strings and passes spaces through bare, as
 * one Style.
 */
package com.pelnelio.roulettedecision.model;

import com.pelnelio.roulettedecision.helpers.Style;

public class LeftRightStyleModel implements Style {
    public String left;
    public String right;

    public LeftRightStyleModel(String left, String right) {
        this.left = left;
        this.right = right;
    }

    /**
     * With left "[" and right "]", "a b" becomes "[a] [b]"; only ' ' is left bare, so tabs are
     * wrapped.
     */
    public String generate(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ') {
                sb.append(" ");
            } else {
                sb.append(this.left);
                sb.append(str.charAt(i));
                sb.append(this.right);
            }
        }
        return sb.toString();
    }

    /**
     * Combines both strings as 31 * left + right, so swapping them usually changes the hash.
     */
    public int hashCode() {
        return (this.left.hashCode() * 31) + this.right.hashCode();
    }
}
