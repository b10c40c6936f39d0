/*
 * Wraps a status code and the list of bound accounts. No code here assigns either field, so they
 * stay 0 and null until filled from outside.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

import java.util.List;

/**
 * 第三方账号绑定列表
 */
public class BindInfoRoot {
    private int status;
    private List<BindInfoData> data;

    public int getStatus() {
        return status;
    }

    public List<BindInfoData> getData() {
        return data;
    }
}
