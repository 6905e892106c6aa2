package com.pelnelio.roulettedecision.model;

/**
 * One saved password with its title, stored as JSON in the password history.
 */
public class PasswordHistoryModel {

    private String title;
    private String password;

    public PasswordHistoryModel(String title, String password) {
        this.title = title;
        this.password = password;
    }

    public String getTitle() {
        return title;
    }

    public String getPassword() {
        return password;
    }
}
