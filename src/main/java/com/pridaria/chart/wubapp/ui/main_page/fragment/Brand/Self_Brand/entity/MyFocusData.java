/*
 * Holds a short user summary: a numeric uid and user_type plus nick, gender, IM id, type, city and
 * avatar strings. Each field has a plain setter and getter and no validation. Unset ints read as 0
 * and unset strings as null.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

public class MyFocusData {

    /**
     * uid is an int here, while SelfBrandBasicInfoData keeps uid as a String, so moving values
     * between the two needs a conversion.
     */
    private int uid;
    private String nick;
    private int user_type;
    private String gender;
    private String im_uid;
    private String type;
    private String city_name;
    private String avatar;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getGender() {
        return gender;
    }

    public String getIm_uid() {
        return im_uid;
    }

    public String getType() {
        return type;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAvatar() {
        return avatar;
    }
}
