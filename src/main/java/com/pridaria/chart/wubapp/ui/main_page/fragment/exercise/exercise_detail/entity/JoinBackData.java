/*
 * Same shape as EnterExerciseTribesData but typed to JoinBackInfo: a list of entries plus a
 * tribe_id, stored as given.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.List;

public class JoinBackData {

    private List<JoinBackInfo> info;
    private int tribe_id;

    public void setInfo(List<JoinBackInfo> info){
        this.info = info;
    }
    public List<JoinBackInfo> getInfo(){
        return info;
    }
    public void setTribe_id(int tribe_id){
        this.tribe_id = tribe_id;
    }
    public int getTribe_id(){
        return tribe_id;
    }
}
