/*
 * Describes one person in a circle-creation reply: app key, role, user ids, nickname, avatar and
 * circle id as strings, plus one boolean account flag. Every field is filled and read through
 * setter and getter pairs, with no checks.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

public class CreateCircleData {

    private String app_key;
    private String role;
    private boolean taobao_account;
    private String uid;
    private String nick;
    private String avatar;
    private String tribe_id;
    private String im_uid;

    /**
     * isTaobao_account and getTaobao_account both read the same field, which stays false, the
     * boolean default, until setTaobao_account runs.
     */
    public boolean isTaobao_account() {
        return taobao_account;
    }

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

    public void setTribe_id(String tribe_id) {
        this.tribe_id = tribe_id;
    }
    public String getTribe_id() {
        return tribe_id;
    }

    /**
     * im_uid is stored beside uid and is not derived from it; both start null and are set
     * independently.
     */
    public String getIm_uid() {
        return im_uid;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }
}
