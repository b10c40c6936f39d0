/*
 * Plain data holder for an invite-code check result, carrying the inviter's name and uid as
 * strings, each with a getter and a setter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

public class CheckInviteCodeData {
    private String invite_name;
    private String invite_uid;
    public void setInvite_name(String invite_name) {
        this.invite_name = invite_name;
    }
    public String getInvite_name() {
        return invite_name;
    }

    public void setInvite_uid(String invite_uid) {
        this.invite_uid = invite_uid;
    }
    public String getInvite_uid() {
        return invite_uid;
    }

}
