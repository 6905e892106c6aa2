/*
 * Callback that receives the list position of a tapped row.
 */
package com.pelnelio.roulettedecision.adapters;

public interface ItemClickInterface {
    void itemClickInterface(int pos);
}
