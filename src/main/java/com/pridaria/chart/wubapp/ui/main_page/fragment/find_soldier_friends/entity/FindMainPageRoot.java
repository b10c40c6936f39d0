/*
 * Status code plus one page of discovery entries, each field readable only through its getter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity;

/**
 * 发现首页(及搜索)返回类
 */
public class FindMainPageRoot {

    private int status;
    private FindMainPageInfo data;

    public int getStatus() {
        return status;
    }

    public FindMainPageInfo getData() {
        return data;
    }
}
