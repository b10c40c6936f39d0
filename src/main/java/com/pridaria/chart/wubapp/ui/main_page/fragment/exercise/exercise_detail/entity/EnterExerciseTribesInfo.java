/*
 * Mutable holder for one entry of an EnterExerciseTribesData list: five strings, a boolean and an
 * int tribe_id, each read and written through a plain getter and setter pair with no validation.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

public class EnterExerciseTribesInfo {

    /**
     * No constructor sets anything, so unset strings stay null, the boolean false and tribe_id 0.
     */
    private String app_key;
    private String role;
    private boolean taobao_account;
    private String uid;
    private String nick;
    private String avatar;
    /**
     * This entry's own tribe_id sits beside the enclosing list's tribe_id, and nothing here keeps
     * the two equal.
     */
    private int tribe_id;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public void setTaobao_account(boolean taobao_account) {
        this.taobao_account = taobao_account;
    }

    public boolean getTaobao_account() {
        return taobao_account;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setTribe_id(int tribe_id) {
        this.tribe_id = tribe_id;
    }

    public int getTribe_id() {
        return tribe_id;
    }
}
