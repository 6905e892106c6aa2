/*
 * Carries one error message string, read and written directly or through its accessors.
 */
package com.pelnelio.roulettedecision.model;

public class ErrorModel {

    public String error_msg;

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
