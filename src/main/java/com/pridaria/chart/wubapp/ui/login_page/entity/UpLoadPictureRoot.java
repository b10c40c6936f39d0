/*
 * Gson target for the image upload reply; data.src holds the address of the uploaded image.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 上传图片返回类: data.src 为图片地址
 */
public class UpLoadPictureRoot {

    private int status;
    private UpLoadPictureData data;

    public int getStatus() {
        return status;
    }

    public UpLoadPictureData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Checks data for null, so logging a reply with no data prints "src=null" instead of
        // throwing.
        return "UpLoadPictureRoot{status=" + status + ", src=" + (data == null ? null : data.src) + "}";
    }

    /**
     * 上传后的图片地址
     */
    public static class UpLoadPictureData {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
