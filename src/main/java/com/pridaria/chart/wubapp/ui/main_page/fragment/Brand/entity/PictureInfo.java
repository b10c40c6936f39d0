/*
 * Serializable pair of a picture URL and a flag telling whether that picture is local, both fixed
 * at construction.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.entity;

import java.io.Serializable;

public class PictureInfo  implements Serializable{

    private String url;
    private boolean islocal;

    public PictureInfo(String url, boolean islocal){
        this.url = url;
        this.islocal = islocal;
    }

    public String getUrl(){
        return url;
    }

    public boolean getIslocal(){
        return islocal;
    }
}
