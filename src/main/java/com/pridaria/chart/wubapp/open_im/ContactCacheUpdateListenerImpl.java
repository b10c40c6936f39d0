/*
 * Receives the IM SDK's friend-cache update callback for the current user id and app key, and does
 * nothing with it.
 */
package com.pridaria.chart.wubapp.open_im;

import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;

/**
 * 描述: 联系人更新的推送通知
 */
public class ContactCacheUpdateListenerImpl implements
        IYWContactCacheUpdateListener {

    @Override
    public void onFriendCacheUpdate(final String currentUserid,
                                    final String currentAppkey) {
    }

}
