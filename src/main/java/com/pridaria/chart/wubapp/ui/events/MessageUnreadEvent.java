/*
 * Carries one message string, set only through the constructor and read back with getMsg, with no
 * setter.
 */
package com.pridaria.chart.wubapp.ui.events;

/**
 * 新发布的未读信息
 */
public class MessageUnreadEvent {
    private String msg;
    public MessageUnreadEvent(String msg){
        super();
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
