/*
 * Read-only holder of one bound account, exposing its platform key and account id through getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity;

/**
 * 一个已绑定的第三方账号: platform 为 "qq"、"weibo" 或 "wechat"
 */
public class BindInfoData {
    private String platform;
    private String id;

    public String getPlatform() {
        return platform;
    }

    public String getId() {
        return id;
    }
}
