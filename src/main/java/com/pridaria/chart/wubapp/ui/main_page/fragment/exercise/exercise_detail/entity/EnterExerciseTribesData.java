/*
 * Mutable holder pairing a list of EnterExerciseTribesInfo entries with a tribe_id; the setter
 * keeps the list reference it is given and applies no checks.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity;

import java.util.List;

public class EnterExerciseTribesData {

    private List<EnterExerciseTribesInfo> info;
    private int tribe_id;

    public void setInfo(List<EnterExerciseTribesInfo> info) {
        this.info = info;
    }

    public List<EnterExerciseTribesInfo> getInfo() {
        return info;
    }

    public void setTribe_id(int tribe_id) {
        this.tribe_id = tribe_id;
    }

    public int getTribe_id() {
        return tribe_id;
    }

}
