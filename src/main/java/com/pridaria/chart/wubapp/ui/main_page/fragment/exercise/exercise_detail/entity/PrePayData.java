/*
 * Holds two strings, passport and out_trade_no, read and written through plain accessors; both
 * stay null until their setter is called.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

public class PrePayData {

    private String passport;
    private String out_trade_no;

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassport() {
        return passport;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
