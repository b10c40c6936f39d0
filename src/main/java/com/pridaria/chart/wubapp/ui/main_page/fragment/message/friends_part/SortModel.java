/*
 * Each of the three constructors fills only the fields of its kind of item and leaves the rest
 * null. No constructor sets sortLetters, isFriends or isChoose; those are filled in later through
 * setters, and name can be replaced too. Adapters and PinyinComparator read the same objects
 * through the getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

/**
 * 按拼音首字母分组的列表项: 好友、好友申请或城市
 */
public class SortModel {

    private String id;
    private String uid;
    private String relation_uid;
    private String nick;
    private String user_type;
    private String gender;
    private String im_uid;
    private String city_name;
    private String type;
    private String avatar;
    private String notes;
    private String enable;
    private String name;
    /**
     * Must be set before sorting or binding, because PinyinComparator and LocationAdapter call
     * methods on it without checking for null.
     */
    private String sortLetters;//拼音首字母, A-Z 或 #
    private String isFriends;//null 待处理, "1" 已添加
    private String isChoose;//"1" 选中, null 或 "0" 未选中

    /**
     * 好友
     */
    public SortModel(String uid, String nick, String user_type, String gender, String im_uid, String city_name,
                     String type, String avatar) {
        // Friend items: name stays null, so PinyinComparator spells the nick.
        this.uid = uid;
        this.nick = nick;
        this.user_type = user_type;
        this.gender = gender;
        this.im_uid = im_uid;
        this.city_name = city_name;
        this.type = type;
        this.avatar = avatar;
    }

    /**
     * 好友申请
     */
    public SortModel(String id, String uid, String relation_uid, String nick, String avatar, String notes) {
        // Request items: isFriends starts null, the pending state described on that field.
        this.id = id;
        this.uid = uid;
        this.relation_uid = relation_uid;
        this.nick = nick;
        this.avatar = avatar;
        this.notes = notes;
    }

    /**
     * 城市
     */
    public SortModel(String id, String name, String enable) {
        // City items: nick stays null, so PinyinComparator spells the name. LocationAdapter and
        // HotCityAdapter display the name.
        this.id = id;
        this.name = name;
        this.enable = enable;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getGender() {
        return gender;
    }

    public String getIm_uid() {
        return im_uid;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNotes() {
        return notes;
    }

    public String getName() {
        return name;
    }

    /**
     * Name is the only constructor-set field that also has a setter, so a city label can be
     * changed after the item is created.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(String isFriends) {
        this.isFriends = isFriends;
    }

    public String getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(String isChoose) {
        this.isChoose = isChoose;
    }
}
