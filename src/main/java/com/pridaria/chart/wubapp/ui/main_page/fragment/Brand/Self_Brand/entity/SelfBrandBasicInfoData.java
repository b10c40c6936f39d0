/*
 * Carries one self-brand profile as flat fields: identifiers, personal details, category,
 * free-text sections, counters and flags, location, images and friendship state. Values go in all
 * at once through the all-arguments constructor or one at a time through setters. Getters return
 * them unchanged. Being Serializable lets an instance travel as a single Intent extra or Bundle
 * value, which works because every field is an int or a String. No field is checked, so nulls and
 * any numbers pass straight through.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Self_Brand.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the serialized form's identifier from the class
 * shape, and adding or removing fields changes it.
 */
public class SelfBrandBasicInfoData implements Serializable{

    /**
     * id and uid are separate fields of different types: id is an int and uid a String. im_uid is
     * a third identifier.
     */
    private int id;
    private String true_name;
    private String sex;
    private String age;
    private int category_id;
    private String introduce;
    private String address;
    private String history;
    private String favorite;
    private String link_ways;
    private int create_time;
    private int views;
    private String uid;
    private String requires;
    private int recommend;
    private int status;
    private int authentication;
    private int likes;
    private String open;
    private String signature;
    /**
     * lng_lat keeps both coordinates in one String and is never parsed here.
     */
    private String lng_lat;
    private String nick;
    private String gender;
    private String city_name;
    private String avatar;
    private String category_name;
    /**
     * imgs is one String, not a list; this class does no splitting of it.
     */
    private String imgs;
    private String education;
    private String occupation;
    /**
     * is_friend is kept as a String, the same form the list adapter compares with "0" for its own
     * records.
     */
    private String is_friend;
    private String provide;
    private String need;
    private String condition;
    private String express;
    private String area;

    /**
     * im_uid is not a constructor parameter. Since that is the only constructor, it stays null
     * until setIm_uid is called.
     */
    private String im_uid;

    public String getIm_uid() {
        return im_uid;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    /**
     * The parameter order differs from the field order: favorite, history, address come in that
     * sequence, authentication and recommend come before requires, and status follows uid.
     * Positional callers must follow this list, not the field declarations. For example, swapping
     * the history and address arguments is accepted because both are Strings, and each value is
     * then stored in the other's field.
     */
    public SelfBrandBasicInfoData(int id,
                                  String true_name,
                                  String sex,
                                  String age,
                                  int category_id,
                                  String introduce,
                                  String favorite,
                                  String history,
                                  String address,
                                  String link_ways,
                                  int authentication,
                                  int recommend,
                                  String requires,
                                  int create_time,
                                  int views,
                                  String uid,
                                  int status,
                                  int likes,
                                  String open,
                                  String signature,
                                  String lng_lat,
                                  String nick,
                                  String gender,
                                  String city_name,
                                  String avatar,
                                  String category_name,
                                  String imgs,
                                  String education,
                                  String occupation,
                                  String is_friend,
                                  String provide,
                                  String need,
                                  String condition,
                                  String express,
                                  String area){
        // Each argument goes into its same-named field with no checks, so a null passed here comes
        // back as null from the getter.
        this.id=id;
        this.true_name=true_name;
        this.sex=sex;
        this.age=age;
        this.category_id=category_id;
        this.introduce=introduce;
        this.address=address;
        this.history=history;
        this.favorite=favorite;
        this.link_ways=link_ways;
        this.create_time=create_time;
        this.views=views;
        this.uid=uid;
        this.requires=requires;
        this.recommend=recommend;
        this.status=status;
        this.authentication=authentication;
        this.likes=likes;
        this.open=open;
        this.signature=signature;
        this.lng_lat=lng_lat;
        this.nick=nick;
        this.gender=gender;
        this.city_name=city_name;
        this.avatar=avatar;
        this.category_name=category_name;
        this.imgs=imgs;
        this.education=education;
        this.occupation=occupation;
        this.is_friend=is_friend;
        this.provide=provide;
        this.need=need;
        this.condition=condition;
        this.express=express;
        this.area=area;
    }

    /**
     * provide, need, condition, express and area have their accessors placed ahead of the rest,
     * but they work the same way: plain stores and reads.
     */
    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Each setter overwrites only its own field, so changing one identifier such as uid leaves id
     * and im_uid as they were.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setLink_ways(String link_ways) {
        this.link_ways = link_ways;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * uid is accepted as any String, including null; nothing here checks its format or its
     * relation to id.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLng_lat(String lng_lat) {
        this.lng_lat = lng_lat;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    /**
     * Getters return the stored values unchanged; ints passed to the constructor come back
     * exactly, including 0 or negative values.
     */
    public int getId() {
        return id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAddress() {
        return address;
    }

    public String getHistory() {
        return history;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getLink_ways() {
        return link_ways;
    }

    public int getCreate_time() {
        return create_time;
    }

    public int getViews() {
        return views;
    }

    public String getUid() {
        return uid;
    }

    public String getRequires() {
        return requires;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getStatus() {
        return status;
    }

    public int getAuthentication() {
        return authentication;
    }

    public int getLikes() {
        return likes;
    }

    public String getOpen() {
        return open;
    }

    public String getSignature() {
        return signature;
    }

    public String getLng_lat() {
        return lng_lat;
    }

    public String getNick() {
        return nick;
    }

    public String getGender() {
        return gender;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImgs() {
        return imgs;
    }

    public String getEducation() {
        return education;
    }

    public String getOccupation() {
        return occupation;
    }

    /**
     * Returns the string given to the constructor or setIs_friend, which may be null if that is
     * what was supplied.
     */
    public String getIs_friend() {
        return is_friend;
    }
}
