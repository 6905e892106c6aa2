package com.pelnelio.roulettedecision.model;

/**
 * One spin result with the time it was made, as a string of epoch milliseconds. Stored as JSON in
 * the spin history.
 */
public class SpinHistoryModel {

    private String result;
    private String time;

    public SpinHistoryModel(String result, String time) {
        this.result = result;
        this.time = time;
    }

    public String getResult() {
        return result;
    }

    public String getTime() {
        return time;
    }
}
