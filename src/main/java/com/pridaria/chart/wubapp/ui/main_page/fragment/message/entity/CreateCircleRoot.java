/*
 * Wraps a circle-creation reply: a numeric status, a message, a tribe_id string and a list of
 * CreateCircleData records, each exposed through a setter and getter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 创建圈子返回类
 */

public class CreateCircleRoot {

    private String msg;
    private String tribe_id;
    /**
     * status reads 0 until setStatus runs, while msg, tribe_id and data stay null until set.
     */
    private int status;
    private List<CreateCircleData> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setData(List<CreateCircleData> data) {
        this.data = data;
    }
    public List<CreateCircleData> getData() {
        return data;
    }

    public void setTribe_id(String tribe_id) {
        this.tribe_id = tribe_id;
    }
    public String getTribe_id() {
        return tribe_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

}
