/*
 * Plain data holder for the version-check response, with one getter and one setter per field and
 * no logic or checks. Each value is stored and returned exactly as given.
 */
package com.pridaria.chart.wubapp.ui.main_page.entity;

/**
 * 版本检测api返回数据实体类
 */
public class CheckVersionData {
    /**
     * Unset int fields (id, downloads, status) read as 0 and unset String fields as null, so a
     * missing number cannot be told apart from a real zero.
     */
    private int id;
    private String platform;
    /**
     * app_version and create_time are kept as raw strings; nothing here parses or compares them.
     */
    private String app_version;
    private String app_filename;
    private String create_time;
    private int downloads;
    private String url;
    private String log;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_filename(String app_filename) {
        this.app_filename = app_filename;
    }

    public String getApp_filename() {
        return app_filename;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getLog() {
        return log;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
