/*
 * Describes one friend record with eight String fields: uid, nick, user type, gender, im_uid,
 * type, city name and avatar. Values come from the eight-argument constructor or from the setters,
 * and each getter returns its field as stored.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 我的好友实体类
 */

public class FriendsData {

    private String uid;
    private String nick;
    /**
     * user_type and type are separate fields; nothing here ties one to the other.
     */
    private String user_type;
    private String gender;
    private String im_uid;
    private String type;
    private String city_name;
    private String avatar;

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

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
    public String getUser_type() {
        return user_type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getGender() {
        return gender;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }
    public String getIm_uid() {
        return im_uid;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    public String getCity_name() {
        return city_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getAvatar() {
        return avatar;
    }


    /**
     * This is the only constructor, so a no-argument instance cannot be made. Every field must be
     * supplied in this order, and because all eight are Strings, a swapped pair is not caught by
     * the compiler.
     */
    public FriendsData(
            String uid,
            String nick,
            String user_type,
            String gender,
            String im_uid,
            String type,
            String city_name,
            String avatar

    ) {
        this.uid = uid;
        this.nick = nick;
        this.user_type = user_type;
        this.gender = gender;
        this.im_uid = im_uid;
        this.type = type;
        this.city_name = city_name;
        this.avatar = avatar;

    }
}
