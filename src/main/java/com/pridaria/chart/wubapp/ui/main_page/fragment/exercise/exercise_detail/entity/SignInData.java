/*
 * Mutable holder of two strings, a History reference and two ints, each set and read through a
 * plain accessor pair with no validation.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

public class SignInData {

    private String next;
    private String defeat;
    /**
     * The same History reference that is stored is returned, with no copy made.
     */
    private History history;
    /**
     * Both ints read 0 until set.
     */
    private int points;
    private int counts;

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getDefeat() {
        return defeat;
    }

    public void setDefeat(String defeat) {
        this.defeat = defeat;
    }

    public void setHistory(History history) {
        this.history = history;
    }

    public History getHistory() {
        return history;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getCounts() {
        return counts;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }
}
