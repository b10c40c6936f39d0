/*
 * Holds shared constants for the app: app key and secret strings, SharedPreferences keys, Intent
 * extra keys and flag values, Activity request and result codes, and fixed Chinese display text.
 * Every field is static final and read without an instance. SYS_VERSION is the only one not
 * written as a literal; it is taken from the device when the class loads.
 */
package com.pridaria.chart.wubapp.tools;

import android.os.Build;

/**
 * 定义常量
 *
 */

public class Constant {
    //app_key
    public static final String TEST_APP_KEY = "YOUR_TEST_APP_KEY";
    public static final String RELEASE_APP_KEY = "YOUR_RELEASE_APP_KEY";

    public static final String APP_SECRET="YOUR_APP_SECRET";
    public static final String RELEASE_APP_SECRET="YOUR_RELEASE_APP_SECRET";

    //Preference中的key
    public static final String SAVE_TOKEN="save_token";
    public static final String SAVE_DEVICE_ID = "save_device_id";
    public static final String ISLOGIN = "isLogin";
    /**
     * Same text as both the preference file name and the key that GuideActivity reads and writes,
     * though that class uses the literal rather than this constant.
     */
    public static final String ISFIRSTUSE="IsFirstUse";


    //意见反馈平台
    public static final String PLATFORM = "platform";
    /**
     * Filled from Build.VERSION.RELEASE at class initialisation, so it holds the running device's
     * Android release string rather than a fixed value.
     */
    public static final String SYS_VERSION = Build.VERSION.RELEASE;

    public static final String UID = "uid";
    public static final String UNIONID = "unionid";
    public static final String BRAND_PERCENT="brand_percent";
    //修改个人信息、企业信息
    public static final String SINGLE = "single";                   //一行修改
    public static final String MULTYPLY_ALTER = "multiply_alter";   //多行修改
    public static final String SINGLE_LINE_ALTER = "single_line_alter"; //简短修改

    //添加个人信息

    public static final String TYPE = "类别";
    //个人编辑消息
    public static final int REQUEST_CODE_MESSAGE = 1000;
    /**
     * RESULT_CODE repeats REGISTER_BACK's 2000, and REQUEST_CODE_MESSAGE repeats REGISTER_ENTER's
     * 1000, so code matching on the number alone can't tell these pairs apart.
     */
    public static final int RESULT_CODE = 2000;

    public static final int REQUEST_CODE_MYSELF = 3000;
    public static final String IMAGE_URL = "image_url";

    //个人信息
    public static final String SELF_INFO = "self";
    public static final String COMPANY_BASIC_INFO = "company_basic_info";
    public static final String API_URL = "api_url";

    //热门个人品牌
    public static final String SELF_HOT = "热门个人品牌";
    //精选个人品牌
    public static final String SELF_RECOMMEND = "精选个人品牌";

    //热门企业品牌
    public static final String COMPANY_HOT = "热门企业品牌";
    //精选企业品牌
    public static final String COMPANY_RECOMMEND = "精选企业品牌";
    public static final String COMPANY_PHONE = "企业电话";

    public static final String ADD_PICTURE = "add";

    public static final String TITLE_NAME = "title";
    public static final int REQUEST_CODE_BRAND = 6000;


    public static final String ERROR = "网络错误，请检查网络";

    public static final String CENTER = "center";
    public static final String LOCATION = "location";
    public static final String INDUSTRY = "industry";

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    //性别，头像，名字
    public static final String GENDER = "gender";
    public static final String ICON = "icon";
    public static final String NAME = "name";


    //朋友圈
    //请求码 新朋友
    public static final int NEW_FRIENDS=2;
    //请求码：通讯录
    public static final int PHONE_CONTACTS=4;
    public static final String ZAN="zan";

    public static final String END="end";
    public static final String START="start";

    //需要登录的情况 （我的）
    public static final String OTHER_CALLING="other_calling";

    public static final String EXERCISE_PRICE="price";

    public static final String EXERCISE_COUNT="count";


    public static final String SEARCH_HISTORY="history";


    //线下创建聊天群分享成功
    public static final int CREATE_CIRCLE=3;


    //品牌中心给创建圈子推荐品牌重用请求码
    public static final int FIND=3564;
    public static final int FRIENDS=1;

    //注册发送防止重复验证码
    public static final int REGISTER_ENTER=1000;
    /**
     * RESET_ENTER repeats REQUEST_CODE_MYSELF's 3000; RESET_BACK's 4000 is the only one of these
     * four not used elsewhere here.
     */
    public static final int REGISTER_BACK=2000;
    public static final int RESET_ENTER=3000;
    public static final int RESET_BACK=4000;

    //行业动态的ID
    public static final int INDURSTRY_DYNAMIC=100;
    public static final int MESSAGE_DYNAMIC=200;
    /**
     * The joined pieces are separated by newline characters, giving eight display lines with one
     * rule each and no trailing newline.
     */
    public static final String SCORE_ACQUIRE_RULE="注册完成+5积分\n实名认证+20积分\n" +
            "发布获得并完成+30积分\n认证品牌+30积分\n评价+2分\n给开发者提意见+10积分(一天最多3条)\n" +
            "每分享一次+5积分\n邀请以为好友注册伍兵APP+20积分";

    

}
