/*
 * Holds a single integer user id behind a plain setter and getter.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

public class CheckPhoneData {

    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
