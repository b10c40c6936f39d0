/*
 * Immutable record of one item's details, all held as strings: company image and name, project
 * name, whether it opens an image or a video, caption title, description and type. Values are set
 * only through the seven-argument constructor and read through getters. Implementing Serializable
 * lets an instance be written with Java serialization, for example into a Bundle.
 */
package com.pridaria.chart.wubapp.ui.lead_page.entity;

import java.io.Serializable;

/**
 * 消息详情的基本资料属性
 *
 */

public class ExerciseData  implements Serializable {
    private String company_img;          //项目具体企业图像
    private String company_name;         //项目具体企业名字
    private String exercise;             //项目名字
    private String exercise_imgOrVideo;  //点开是图片还是视频
    private String exercise_title;       //图片标题
    private String exercise_introduce;   //图片描述
    private String exercise_type;        //项目类型
    public String getCompany_img() {
        return company_img;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getExercise() {
        return exercise;
    }

    public String getExercise_imgOrVideo() {
        return exercise_imgOrVideo;
    }

    public String getExercise_title() {
        return exercise_title;
    }

    public String getExercise_introduce() {
        return exercise_introduce;
    }

    public String getExercise_type() {
        return exercise_type;
    }



    /**
     * Arguments are positional and all strings, in field order, so swapping two compiles without
     * error; nulls are stored as given.
     */
    public ExerciseData(String company_img, String company_name, String exercise, String exercise_imgOrVideo,
                        String exercise_title, String exercise_introduce, String exercise_type) {
        this.company_img = company_img;
        this.company_name = company_name;
        this.exercise = exercise;
        this.exercise_imgOrVideo = exercise_imgOrVideo;
        this.exercise_title = exercise_title;
        this.exercise_introduce = exercise_introduce;
        this.exercise_type = exercise_type;
    }
}
