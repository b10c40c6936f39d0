/*
 * Holds three strings: time, content and score. They are set only by the constructor, since the
 * class has no setters, and are read through the getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.myscore;

public class ScoreTestData {
    private String time;
    private String content;
    private String score;
    public ScoreTestData(String time, String content, String score) {
        this.time = time;
        this.content = content;
        this.score = score;
    }
    public String getTime() {
        return time;
    }
    public String getScore() {
        return score;
    }
    public String getContent() {
        return content;
    }
}
