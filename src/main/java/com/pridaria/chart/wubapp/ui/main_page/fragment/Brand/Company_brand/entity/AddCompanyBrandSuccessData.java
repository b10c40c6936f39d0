/*
 * Mutable holder for the fields of a company brand record, filled one value at a time through its
 * setters and read back through matching getters. No constructor is declared, so Java supplies the
 * no-argument one. A fresh instance therefore has every String field null and id at 0 until
 * something sets them, and no setter checks or converts its value.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity;

public class AddCompanyBrandSuccessData {

    private String uid;
    private String name;
    private String address;
    private String category_pid;
    /**
     * category_pid and category_ids are plain Strings; nothing here splits, parses or checks them,
     * so whatever format arrives is stored and returned exactly as given.
     */
    private String category_ids;
    private String lng_lat;
    private String telephone;
    private String employee_id;
    private String picture;
    private String requires;
    /**
     * percent is a String in this class, while BrandDetailData keeps its percent as an int, so
     * moving a value between the two needs an explicit conversion.
     */
    private String percent;
    /**
     * id is the only primitive field, so it reads 0 rather than null when it was never set.
     */
    private int id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCategory_pid(String category_pid) {
        this.category_pid = category_pid;
    }

    public String getCategory_pid() {
        return category_pid;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setLng_lat(String lng_lat) {
        this.lng_lat = lng_lat;
    }

    public String getLng_lat() {
        return lng_lat;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }

    public String getRequires() {
        return requires;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
