/*
 * Only a status code comes back from publishing an entry.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity;

/**
 * 发布发现返回类
 */
public class PostRoot {

    private int status;

    public int getStatus() {
        return status;
    }
}
