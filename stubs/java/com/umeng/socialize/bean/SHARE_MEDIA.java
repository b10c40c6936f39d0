// Stand-in for the share SDK's platforms; each prints as its name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
