package com.pelnelio.roulettedecision.model.tod.model;

import java.io.Serializable;

/**
 * One truth-or-dare turn: the player's name with a truth and a dare. Read by Gson from the
 * category assets and the custom lists, and passed between screens as an extra.
 */
public class Option implements Serializable {

    public String name;
    public String truth;
    public String dare;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTruth() {
        return truth;
    }

    public void setTruth(String truth) {
        this.truth = truth;
    }

    public String getDare() {
        return dare;
    }

    public void setDare(String dare) {
        this.dare = dare;
    }
}
