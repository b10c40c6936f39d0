/*
 * Holds one friend entry as six Strings: picture, name, send time, location, profession and
 * gender. They are set once by the constructor and read through getters.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.entity;

/**
 * 好友测试 图像 姓名 时间 所属地 职业 性别
 */
public class FriendMessageTest {
        private String friend_pic;
        private String friend_name;
        private String send_time;
        private String friend_location;
        private String friend_profession;
        private String friend_gender;

    /**
     * Parameters run picture, name, time, location, profession, gender; since all are Strings, a
     * wrong order still compiles, so call sites must follow this order.
     */
    public FriendMessageTest(String friend_pic, String friend_name, String send_time, String friend_location, String friend_profession, String friend_gender) {
        this.friend_pic = friend_pic;
        this.friend_name = friend_name;
        this.send_time = send_time;
        this.friend_location = friend_location;
        this.friend_profession = friend_profession;
        this.friend_gender = friend_gender;
    }

    public String getFriend_pic() {
        return friend_pic;
    }


    public String getFriend_name() {
        return friend_name;
    }


    public String getSend_time() {
        return send_time;
    }


    public String getFriend_location() {
        return friend_location;
    }

    public String getFriend_profession() {
        return friend_profession;
    }


    public String getFriend_gender() {
        return friend_gender;
    }



    }
