/*
 * One report reason with its selected flag. Only the flag can change, through setChoose; the
 * reason text stays fixed.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

/**
 * 举报理由及是否选中
 */
public class CircleComplainNotice {

    private String notice;
    private boolean choose;

    public CircleComplainNotice(String notice, boolean choose) {
        this.notice = notice;
        this.choose = choose;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
