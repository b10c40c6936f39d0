/*
 * Gson target for action replies such as favoriting: a status code and a message text.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand;

/**
 * 收藏、加好友等操作的返回: 状态码与提示
 */
public class BrandAddRoot {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
