/*
 * Describes one member: string fields for app key, role, ids, nickname, user type, gender, city,
 * avatar and circle id, plus a boolean account flag, all read and written through getters and
 * setters. Because it implements Serializable, a whole instance can be put into an Intent or
 * Bundle as an extra.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.io.Serializable;

/**
 * 用户列表
 */

public class Member implements Serializable {

    /**
     * Every field is a String or a boolean, so default Java serialization covers the whole object
     * without extra code.
     */
    private String app_key;
    private String role;
    private boolean taobao_account;
    private String uid;
    private String nick;
    private String user_type;
    private String gender;
    private String city_name;
    /**
     * im_uid is kept apart from uid and is not derived from it; each has its own setter.
     */
    private String im_uid;
    private String avatar;
    private String tribe_id;

    /**
     * isTaobao_account and getTaobao_account read the same field, which stays false until
     * setTaobao_account runs.
     */
    public boolean isTaobao_account() {
        return taobao_account;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getGender() {
        return gender;
    }


    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    public String getIm_uid() {
        return im_uid;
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
}
