package com.pelnelio.roulettedecision.model.tod.model;

/**
 * One truth-or-dare player, stored as JSON in the player list. The score is kept in Prefs under
 * the player's name.
 */
public class Player {

    public int id;
    public String name;

    public Player() {
    }

    public Player(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
