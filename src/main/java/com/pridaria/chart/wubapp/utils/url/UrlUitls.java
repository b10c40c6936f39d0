/*
 * Holds the server endpoint constants and builds request addresses from them. Most constants are
 * relative paths that getApiAddress appends to the API base URL held by BaseApplication,
 * optionally followed by the token and device id segments from getTokenAndDeviceId;
 * getImageAddress does the same against the image base URL. A few constants are complete URLs with
 * their own host, for web pages. Both builders read BaseApplication state at call time, so the
 * base URLs, token and device id must be set there before they give usable addresses.
 */
package com.pridaria.chart.wubapp.utils.url;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pridaria.chart.wubapp.BaseApplication;

public class UrlUitls {


    /**
     * Complete URLs with their own host, the first for a test server and the second for the live
     * one; they differ only in host and share the same token path.
     */
    public static final String TEST_URL = "http://test.app.example/api/v1/token";
    public static final String TOKEN_URL = "http://api.app.example/api/v1/token";
    /**
     * From here on, paths starting with /api/v1 are relative: they carry no host and become a full
     * address only once getApiAddress prefixes them with the API base.
     */
    public static final String ENSURE_CODE_URL = "/api/v1/user/getcode";
    public static final String ENSURE_CODE_CHECK = "/api/v1/user/checkcode";
    public static final String REGISTER = "/api/v1/user/register";
    public static final String LOGIN = "/api/v1/user/login";
    public static final String USER_TYPE_URL = "/api/v1/user/type";
    public static final String UPLOAD_PICTURE = "/api/v1/user/avatar";
    public static final String MAIN_PAGE_EXERCISE = "/api/v1/active/index";//首页活动列表
    public static final String EXERCISE_SORT = "/api/v1/active/type";//查询所有活动类型
    public static final String REFRESH = "/api/v1/active/pull";//刷新获取新活动列表
    public static final String SING_DATA = "/api/v1/active/getsign";//获取签到列表
    public static final String SIGN_IN = "/api/v1/active/sign";//签到
    public static final String COMPANY_MAIN = "/api/v1/brand/ccategory";//企业主页热门推荐品牌列表
    public static final String COMPANY_HOT = "/api/v1/brand/chot";//展示热门的品牌
    public static final String COMPANY_RECOMMEND = "/api/v1/brand/crecommend";//企业主页更多推荐企业品牌
    public static final String SINGLE_COMPANY = "/api/v1/brand/ccatelist";//企业品牌分类下的单条列表
    public static final String COMPANY_BASIC_INFO = "/api/v1/brand/cinfo";//企业版品牌信息
    public static final String INDUSTRY = "/api/v1/brand/ccate";//查询行业
    public static final String MAIN_BUSINESS = "/api/v1/brand/cindustry";//查询主营业务
    public static final String COMPANY_SCALE = "/api/v1/brand/cscale";//查询企业规模
    public static final String COOPERATION_REGION = "/api/v1/brand/address";//查询合作区域
    public static final String COMPANY_BRAND_UPDATE = "/api/v1/brand/cupdate";//企业品牌信息修改\编辑
    /**
     * A complete web page address rather than a relative path; it ends in a uid/ segment, so
     * anything concatenated onto it lands right after that segment.
     */
    public static final String COMPANY_BRAND_SHARE = "http://api.app.example/web/cbrand/cobrand.html?uid/";//企业品牌信息分享页面
    public static final String PRESENTEXCHANGE = "http://api.app.example/web/download/coupon.html?uid/";//赠送兑换码
    public static final String COOPERATION = "http://api.app.example/web/download/cooperation.html";//合作
    public static final String ADD_COMPANY_BRAND = "/api/v1/brand/ccreate";//添加企业品牌
    public static final String BANNERS = "/api/v1/active/banners";//banner列表
    /**
     * Complete address ending in a question mark, so text appended to it becomes the query string.
     */
    public static final String TWO_DEMEMMSION = "http://admin.app.example/download?";//二维码
    public static final String ALL_SORT = "/api/v1/active/totaltop";//总排行
    public static final String DAY_SORT = "/api/v1/active/daytop";//日排行
    public static final String BANNER = "/api/v1/active/banner";//查询banner
    public static final String BRAND_COLLECT = "/api/v1/brand/favorite";//品牌收藏
    public static final String BRAND_DETAIL = "/api/v1/brand/info";//品牌收藏详情
    /**
     * Also complete and ending in a question mark, ready for an appended query.
     */
    public static final String EXERCISE_DETAIL = "http://api.app.example/web/h5/active.html?";//活动详情
    public static final String EXERCISE_SINGLE = "/api/v1/active/singel";//一条活动信息
    public static final String EXERCISE_JOIN_INFO = "/api/v1/active/join";//参与活动的人员列表
    public static final String HISTORY = "/api/v1/active/history";//历史活动
    public static final String JOIN_EXERCISE_FREE = "/api/v1/active/joinin";//参与免费活动
    public static final String EXERCISE_ADDRESS = "/api/v1/active/address";//查询活动地址
    public static final String DISCOVER = "/api/v1/discover/index";//发现开始
    public static final String EXERCISE_JOINED = "/api/v1/brand/join";//已经参与活动的品牌
    public static final String ZAN = "/api/v1/active/score";//赞
    public static final String COMMENTS = "/api/v1/active/addcomment";//评论
    public static final String BRAND_FRIENDS = "/api/v1/brand/friend";//寻找品牌牌友
    public static final String TRIBES = "/api/v1/im/tribes";//部落列表
    public static final String POST = "/api/v1/discover/create";//发表
    public static final String POST_DYNAMIC = "/api/v1/moment/create";//品牌动态发表
    public static final String UPLOAD_MORE_PICTURE = "/api/v1/imgupload";//多图上传
    public static final String CREATE_CIRCLE = "/api/v1/im/create";//新建部落圈
    public static final String CRASH_COLLECT = "/api/v1/mine/collect";//奔溃统计
    public static final String AUTH = "/api/v1/oauth/oauth";//第三方认证
    public static final String CHECK_PHONE = "/api/v1/oauth/mobile";//查询手机号的绑定情况
    public static final String BIND_LIST = "/api/v1/mine/oauth";//绑定列表
    public static final String UNBIND = "/api/v1/mine/bind";//解绑
    public static final String UPDATE_SELF_INFO = "/api/v1/mine/update";//更新个人信息
    public static final String MY_INVITED = "/api/v1/mine/invited";//我的邀请码
    public static final String RESET_PASSWORD = "/api/v1/user/reset";//重置秘密
    public static final String SELF_MAIN = "/api/v1/brand/category";//个人品牌主页列表
    public static final String SELF_BRAND_LIST = "/api/v1/brand/pcatelist";//个人品牌分类下的单条列表
    public static final String SELF_BRAND_ADD = "/api/v1/brand/pcreate";//添加个人品牌
    public static final String SELF_HOT = "/api/v1/brand/phot";//个人品牌热门展示
    public static final String SELF_RECOMMEND = "/api/v1/brand/precommend";//个人品牌推荐
    public static final String SELF_BRAND_DETAIL = "/api/v1/brand/pinfo";//个人品牌详情
    public static final String SELF_INDUSTRY = "/api/v1/brand/pcate";//个人品牌行业
    public static final String SELF_BRAND_UPDATE = "/api/v1/brand/pupdate";//个人品牌信息修改
    public static final String SELF_BRAND_SHARE = "http://api.app.example/web/pbrand/personalbrand.html?uid/";//个人品牌分享
    /**
     * Shares its path with FRIENDS, so the two constants build identical addresses.
     */
    public static final String MY_FOCUS = "/api/v1/im/friends";//我的关注
    /**
     * Same path as MY_DISCOVER below, so both constants address one endpoint.
     */
    public static final String MY_POST_FIND = "/api/v1/mine/discover";//我发布的发现
    public static final String MY_POST_DEMMSION = "/api/v1/brand/moments";//我的品牌动态
    public static final String MY_COLLECTION = "/api/v1/mine/brandfavorite";//我的收藏
    public static final String MY_SCORE = "/api/v1/mine/points";//我的积分
    public static final String MY_DISCOVER = "/api/v1/mine/discover";//我的发现
    /**
     * Complete address with no trailing separator, unlike the neighbouring share URL that ends in
     * a question mark.
     */
    public static final String FIND_DETAIL = "http://api.app.example/web/find/find.html";//发现详情
    public static final String FIND_SHARE = "http://api.app.example/web/find/findshare.html?";//发现分享
    public static final String TRIBES_REPORT = "/api/v1/im/report";//部落举报
    public static final String TRIBES_INFO = "/api/v1/im/info";//部落信息
    public static final String INVITE_TRIBES = "/api/v1/im/invite";//邀请进部落
    public static final String MODIFY_TRIBES = "/api/v1/im/modify";//修改部落信息
    public static final String ENTER_TRIBES = "/api/v1/im/join";//加入部落的接口
    public static final String ENTER_EXERCISE_TRIBES = "/api/v1/active/group";//加入部落的接口
    public static final String EXIT_TRIBES = "/api/v1/im/quit";//退出部落
    public static final String DISMIS_TRIBES = "/api/v1/im/dismis";//解散部落
    public static final String ENSURE_PAY = "/api/v1/pay/alipay/check";//确认付款
    public static final String PRE_PAY = "/api/v1/pay/alipay/generate";//预支付
    public static final String IM_CHECK = "/api/v1/im/check";//检查是否注册IM
    public static final String DYNAMIC = "/api/v1/brand/moments";//品牌动态
    public static final String CHECK_VERSION = "/api/v1/mine/version";//检查版本
    public static final String FIND_SEARCH = "/api/v1/discover/search";//搜索发表
    public static final String DISCOVER_COMMENTS = "/api/v1/discover/addcomment";//评论发表
    public static final String DOWNLOAD_FINISH = "/api/v1/mine/down";//下载完成
    public static final String FEED_BACK = "/api/v1/mine/feedback";//反馈
    public static final String OTHER_LOGIN_CHECK = "/api/v1/oauth/check";//检查第三方认证是否过期
    public static final String EXERCISE_SHARE = "http://api.app.example/web/h5/shareactive.html?";//活动分享url
    public static final String ADD_FRIENDS = "/api/v1/im/request";//发表申请加好友
    public static final String SEARCH = "/api/v1/active/search";//发表页面的搜索
    public static final String SEARCH_RECOMMEND = "/api/v1/active/recommend";//推荐发表
    public static final String FRIENDS_SEARCH = "/api/v1/im/search";//好友搜索
    public static final String FRIENDS = "/api/v1/im/friends";//我的好友
    public static final String FRIENDS_REPORT = "/api/v1/im/complain";//举报好友
    public static final String FRIENDS_APPLY = "/api/v1/im/apply";//好友接收到申请的列表
    public static final String FRIENDS_ACCEPT = "/api/v1/im/accept";//通过好友需求
    public static final String DYNAMIC_LIST = "/api/v1/moment/list";//品牌动态列表
    public static final String DYNAMIC_COMMENT = "/api/v1/moment/comment";//品牌动态评论
    public static final String DYNAMIC_LIKE = "/api/v1/moment/like";//品牌动态赞
    public static final String DYNAMIC_DELETE = "/api/v1/moment/delete";//品牌动态删除

    /**
     * 获取token和设备号
     */
    public static String getTokenAndDeviceId() {
        // Builds the path suffix /token/<token>/deviceid/<device id>, so token T and device id D
        // give /token/T/deviceid/D. Both values are read from BaseApplication on each call; a null
        // value is written as the text null by Java string concatenation, and an empty token
        // leaves an empty segment, as in /token//deviceid/D.
        return "/token" + "/" + BaseApplication.newInstance().getToken() + "/deviceid"+ "/"
                + BaseApplication.newInstance().getDevice_id();
    }

    /**
     * 获取拼装好的网址
     *
     * @param address
     * @return
     */
    @Nullable
    public static String getApiAddress(String address, boolean needToken) {
        // The API base is read on every call, so a base changed in BaseApplication takes effect
        // immediately.
        String content = BaseApplication.newInstance().getApi_url();
        // A null or empty base yields null rather than a host-less path, which is why the method
        // is marked Nullable; callers must check for it.
        if (TextUtils.isEmpty(content))
            return null;
        // The parts are joined by plain concatenation with no separator added, so a base ending in
        // a slash would give a double slash before the path. With base B, LOGIN and needToken true
        // the result is B/api/v1/user/login/token/T/deviceid/D; with needToken false it stops
        // after login.
        return needToken ? content + address + getTokenAndDeviceId() : content + address;
    }

    /**
     * 获取fb图片url
     *
     * @param address
     * @return
     */
    public static String getImageAddress(String address, boolean needToken) {
       // Mirrors getApiAddress against the image base URL but without the empty check, so it never
       // returns null; a null image base is concatenated as the text null and an empty one leaves
       // just the path.
       return needToken?BaseApplication.newInstance().getImage_url() + address + getTokenAndDeviceId():
               BaseApplication.newInstance().getImage_url() + address ;
    }

}
