package com.pridaria.chart.wubapp.open_im;

/**
 * 单聊透传消息的内容: type 为消息类型(如 "friendApply"), msg 为提示文字
 */
public class P2PMessageRoot {

    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
