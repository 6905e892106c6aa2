package com.pelnelio.roulettedecision.model;

/**
 * A language of the language screen: its flag, name, code and whether it is the chosen one.
 */
public class LanguageModel {
    private int flag;
    private String name;
    private String code;
    private boolean selected;

    public LanguageModel(int flag, String name, String code, boolean selected) {
        this.flag = flag;
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
