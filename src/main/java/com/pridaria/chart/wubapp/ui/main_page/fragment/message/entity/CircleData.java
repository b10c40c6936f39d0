/*
 * Keeps three circle lists, created ones, joined ones and discussion strings, each behind a plain
 * setter and getter.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

import java.util.List;

/**
 * 我建的圈子实体类
 */

public class CircleData {

    /**
     * Every list stays null until its setter runs, and each getter hands back the same stored list
     * object.
     */
    private List<Create> create;

    private List<Join> join;
    private List<String> discussion;

    public void setCreate(List<Create> create) {
        this.create = create;
    }

    public List<Create> getCreate() {
        return create;
    }

    public void setJoin(List<Join> join) {
        this.join = join;
    }

    public List<Join> getJoin() {
        return join;
    }

    public void setDiscussion(List<String> discussion) {
        this.discussion = discussion;
    }

    public List<String> getDiscussion() {
        return discussion;
    }

}
