/*
 * Carries two strings, api_url and image_url, each stored and returned unchanged through its own
 * setter and getter.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

public class UrlData {

    private String api_url;
    private String image_url;

    public void setApi_url(String api_url) {

        this.api_url = api_url;
    }

    public String getApi_url() {

        return api_url;
    }

    public void setImage_url(String image_url) {

        this.image_url = image_url;
    }

    public String getImage_url() {

        return image_url;
    }
}
