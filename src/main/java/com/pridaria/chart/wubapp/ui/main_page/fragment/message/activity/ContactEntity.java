/*
 * Read-only contact with a name, a number string and a Bitmap photo; each stays null unless filled
 * from outside the class.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity;

import android.graphics.Bitmap;

/**
 * 通讯录联系人
 */
public class ContactEntity {

    private String name;
    private String number;
    private Bitmap photo;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Bitmap getPhoto() {
        return photo;
    }
}
