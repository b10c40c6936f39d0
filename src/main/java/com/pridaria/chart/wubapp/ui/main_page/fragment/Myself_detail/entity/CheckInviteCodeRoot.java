/*
 * Pairs a status code with the invite-code check's payload, both exposed read-only through
 * getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 填写邀请码的返回
 */
public class CheckInviteCodeRoot {
    private int status;
    private CheckInviteCodeData data;

    public int getStatus() {
        return status;
    }

    public CheckInviteCodeData getData() {
        return data;
    }
}
