/*
 * Mutable holder for the detail view of a brand, mixing company fields such as address, honor,
 * provide and need with profile-style fields such as nick, avatar, gender and signature. Its
 * single constructor fills the brand part in one positional call, and the remaining fields stay
 * null or 0 until their setters run. Because a constructor is declared, Java adds no no-argument
 * one, so every instance is built through that long argument list. Each getter and setter only
 * reads or writes its own field, with no checks or conversions.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

public class BrandDetailData {

    private String nick;
    private String avatar;
    private String scale;
    /**
     * im_uid is a String taken by the constructor alongside uid; the two are separate fields, and
     * setting one never changes the other.
     */
    private String im_uid;
    private String categorys;
    /**
     * is_like, is_friend and is_favorite are Strings rather than booleans, so whatever text is
     * passed in is kept unchanged; nothing here turns them into true or false.
     */
    private String is_like;
    private String cate_name;
    private String brand_type;
    /**
     * age is held as a String, not a number, so nothing here rejects non-numeric text or computes
     * with it.
     */
    private String age;
    private String category_name;
    private String city_name;
    private String education;
    private String occupation;
    private String is_friend;
    /**
     * gender and sex are separate fields with separate setters; setting one leaves the other as it
     * was.
     */
    private String gender;
    private String signature;
    private String open;
    /**
     * status, create_time and recommend are ints that no constructor argument covers, so they read
     * 0 until their setters are called.
     */
    private int status;
    private int create_time;
    private int recommend;
    private String link_ways;
    private String sex;
    private int id;
    /**
     * percent is an int here, so it can't be null and defaults to 0; it differs in type from the
     * String percent kept by AddCompanyBrandSuccessData.
     */
    private int percent;
    private String introduce;
    /**
     * category_id is a single int while category_ids and categorys are Strings; the constructor
     * sets all three from separate arguments, so nothing here keeps them consistent with one
     * another.
     */
    private int category_id;
    private String name;
    private int views;
    private String uid;
    private int authentication;
    /**
     * views and likes are plain ints with no bounds check, so their setters accept negative values
     * as readily as positive ones.
     */
    private int likes;
    private String telephone;
    private String requires;
    private String category_ids;
    private String address;
    /**
     * lng_lat holds the position as one String; nothing here splits it into parts or validates it.
     */
    private String lng_lat;
    private String provide;
    private String need;
    private String condition;
    private String area;
    private String express;
    private String img;
    /**
     * img, honor, auth and history are each a single String; whatever they contain is stored and
     * returned unparsed.
     */
    private String honor;
    private String auth;
    private String history;
    private String is_favorite;
    private String favorite;



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type is declared after its accessors, which Java allows. It is not a constructor argument,
     * so it stays null until setType is called.
     */
    private String type;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getLink_ways() {
        return link_ways;
    }

    public void setLink_ways(String link_ways) {
        this.link_ways = link_ways;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getCategory_id() {
        return category_id;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getAuthentication() {
        return authentication;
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

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getProvide() {
        return provide;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getNeed() {
        return need;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpress() {
        return express;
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

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAuth() {
        return auth;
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

    public void setIm_uid(String im_uid) {
        this.im_uid = im_uid;
    }

    public String getIm_uid() {
        return im_uid;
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

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getBrand_type() {
        return brand_type;
    }

    /**
     * Assigns each argument to the field of the same name, in an order that differs from the field
     * declarations. Many neighbouring parameters are Strings, so swapping two of them still
     * compiles. For example, passing the lng_lat value where address goes simply stores each value
     * in the other's field. Check argument positions against this list whenever a parameter is
     * added or reordered.
     */
    public BrandDetailData(int id, int percent, String introduce, int category_id,
                           String name, int views, String uid, int authentication, int likes,
                           String telephone, String requires, String category_ids,
                           String address, String lng_lat, String provide, String need,
                           String condition, String area, String express, String img,
                           String honor, String auth, String history,
                           String cate_name, String nick, String avatar,
                           String scale, String im_uid, String categorys,
                           String is_like, String is_favorite, String brand_type) {
        // Fields not assigned below, such as age, sex, gender, signature, open, type, city_name,
        // category_name, education, occupation, is_friend, link_ways, status, create_time and
        // recommend, keep Java defaults (null for Strings, 0 for ints) until a setter runs.
        this.id = id;
        this.percent = percent;
        this.introduce = introduce;
        this.category_id = category_id;
        this.name = name;
        this.views = views;
        this.uid = uid;
        this.authentication = authentication;
        this.likes = likes;
        this.telephone = telephone;
        this.requires = requires;
        this.category_ids = category_ids;
        this.address = address;
        this.lng_lat = lng_lat;
        this.provide = provide;
        this.need = need;
        this.condition = condition;
        this.area = area;
        this.express = express;
        this.img = img;
        this.honor = honor;
        this.auth = auth;
        this.history = history;
        this.cate_name = cate_name;
        this.nick = nick;
        this.avatar = avatar;
        this.scale = scale;
        this.im_uid = im_uid;
        this.categorys = categorys;
        this.is_like = is_like;
        this.is_favorite = is_favorite;
        this.brand_type = brand_type;
    }


}
