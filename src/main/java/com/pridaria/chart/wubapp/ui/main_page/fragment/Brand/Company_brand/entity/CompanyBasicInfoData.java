/*
 * Serializable holder for a company's basic profile: introduction, contact and location, images,
 * honors, history, categories, and like and favorite state. The one constructor fills every field
 * except im_uid, which is set only through setIm_uid; any field can later be replaced through its
 * setter. The fields are all Strings and ints, so Java serialization can write each of them and an
 * instance can be passed whole wherever a Serializable is required.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

import java.io.Serializable;

public class CompanyBasicInfoData implements Serializable {

    /**
     * The constructor does not take im_uid, so a new instance returns null here until setIm_uid is
     * called.
     */
    public String getIm_uid() {
        return im_uid;
    }

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    /**
     * Each field in this class has a same-named field of the same type in BrandDetailData, so an
     * instance can be filled from one field by field with no type conversion.
     */
    private String im_uid;
    private int id;
    private String introduce;
    private String name;
    private int views;
    /**
     * views and likes are ints, so unlike the String fields around them they default to 0 and can
     * never be null.
     */
    private int likes;
    private String telephone;
    private String requires;
    private String category_ids;
    private String address;
    private String lng_lat;
    private String img;
    private String honor;
    private String history;
    private String cate_name;
    private String nick;
    private String avatar;
    private String scale;
    private String categorys;
    /**
     * is_like and is_favorite are Strings, so whatever text is passed in is kept as is, with no
     * check and no conversion to a boolean.
     */
    private String is_like;
    private String auth;
    private String is_favorite;
    private String provide;
    private String need;
    private String condition;
    private String express;
    private String area;

    /**
     * Takes its values positionally and assigns each to the same-named field. Most parameters are
     * adjacent Strings, so a call that swaps, say, provide and need still compiles and stores each
     * value in the other's field. Keep the argument order in step with this list when adding a
     * parameter. Since this is the only constructor, Java supplies no no-argument form, so code
     * that needs an otherwise blank instance must still pass a value for each of these parameters.
     */
    public CompanyBasicInfoData(int id, String introduce, String name, int views, int likes, String telephone,
                                String requires, String category_ids, String address, String lng_lat,
                                String img, String honor, String history, String cate_name, String nick,
                                String avatar, String scale, String categorys, String is_like, String auth,                          String is_favorite,  String provide,  String need,
                                String condition, String express, String area

    ) {
        this.id = id;
        this.introduce = introduce;
        this.name = name;
        this.views = views;
        this.likes = likes;
        this.telephone = telephone;
        this.requires = requires;
        this.category_ids = category_ids;
        this.address = address;
        this.lng_lat = lng_lat;
        this.img = img;
        this.honor = honor;
        this.history = history;
        this.cate_name = cate_name;
        this.nick = nick;
        this.avatar = avatar;
        this.scale = scale;
        this.categorys = categorys;
        this.is_like = is_like;
        this.auth = auth;
        this.is_favorite = is_favorite;
        this.provide = provide;
        this.need = need;
        this.condition = condition;
        this.express = express;
        this.area = area;

    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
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

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViews() {
        return views;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }

    public String getRequires() {
        return requires;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLng_lat(String lng_lat) {
        this.lng_lat = lng_lat;
    }

    public String getLng_lat() {
        return lng_lat;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getHonor() {
        return honor;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getHistory() {
        return history;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_name() {
        return cate_name;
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

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getScale() {
        return scale;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public String getCategorys() {
        return categorys;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_like() {
        return is_like;
    }

    @Override
    public String toString() {
        // Builds one line of text that starts with CompanyBasicInfoData{id= and lists the fields
        // named below. String fields are wrapped in single quotes, so a null name prints as
        // name='null' and can't be told apart from the literal text null. With id 7, the text
        // begins CompanyBasicInfoData{id=7, introduce='. im_uid, is_favorite, provide, need,
        // condition, express and area are not named below, so their values never appear in this
        // text.
        return "CompanyBasicInfoData{" +
                "id=" + id +
                ", introduce='" + introduce + '\'' +
                ", name='" + name + '\'' +
                ", views=" + views +
                ", likes=" + likes +
                ", telephone='" + telephone + '\'' +
                ", requires='" + requires + '\'' +
                ", category_ids='" + category_ids + '\'' +
                ", address='" + address + '\'' +
                ", lng_lat='" + lng_lat + '\'' +
                ", img='" + img + '\'' +
                ", honor='" + honor + '\'' +
                ", history='" + history + '\'' +
                ", cate_name='" + cate_name + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", scale='" + scale + '\'' +
                ", categorys='" + categorys + '\'' +
                ", is_like='" + is_like + '\'' +
                ", auth='" + auth + '\'' +
                '}';
    }
}
