/*
 * Gson target for login and third-party authorization replies: a status, a nested LoginData, and
 * inside it a nested Brand. Gson fills the fields by matching JSON keys to field names, so
 * renaming a field stops that value from being parsed.
 */
package com.pridaria.chart.wubapp.ui.login_page.entity;

/**
 * 登录、第三方授权返回类: status 与用户信息 data
 */
public class LoginRoot {

    private int status;
    private LoginData data;

    public int getStatus() {
        return status;
    }

    public LoginData getData() {
        return data;
    }

    /**
     * 用户信息
     */
    public static class LoginData {
        /**
         * Parsed as a JSON number; if the key is missing it stays 0.
         */
        private int uid;
        /**
         * Chat account id and password, kept as plain strings exactly as the server sends them.
         */
        private String im_uid;
        private String im_password;
        private String avatar;
        private String level;
        private String sex;
        private String name;
        private String mobile;
        private String type;
        private String city_name;
        private String code;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        private String create_time;
        private String invite_name;
        private String invite_uid;
        /**
         * Null when the reply has no brand object, so callers must check it before reading its
         * fields.
         */
        private Brand brand;

        public int getUid() {
            return uid;
        }

        public String getIm_uid() {
            return im_uid;
        }

        public String getIm_password() {
            return im_password;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getSex() {
            return sex;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getType() {
            return type;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCode() {
            return code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getInvite_name() {
            return invite_name;
        }

        public String getInvite_uid() {
            return invite_uid;
        }

        public Brand getBrand() {
            return brand;
        }
    }

    /**
     * 用户的品牌: 认证状态、id、类型、完成百分比
     */
    public static class Brand {
        private String authentication;
        private String id;
        private String type;
        /**
         * A string as sent; it must be converted before it is used in arithmetic or comparisons.
         */
        private String percent;

        public String getAuthentication() {
            return authentication;
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPercent() {
            return percent;
        }
    }
}
