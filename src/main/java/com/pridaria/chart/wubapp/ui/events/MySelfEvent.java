/*
 * Event object that carries one message string, fixed at construction, with no setter.
 */
package com.pridaria.chart.wubapp.ui.events;

public class MySelfEvent {
    private String msg;
    public MySelfEvent(String msg){
        super();
        this.msg = msg;
    }
    public String getMsg(){
        return msg;
    }
}
