/*
 * Carries one text message as an event payload, set when constructed and read back through getMsg.
 */
package com.pridaria.chart.wubapp.ui.events;

public class MessageEvent {
    private String msg;
    public MessageEvent(String msg){
        super();
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
