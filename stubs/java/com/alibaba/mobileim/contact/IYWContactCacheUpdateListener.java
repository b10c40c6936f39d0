// Stand-in for the IM SDK's contact cache listener, kept by the contact service.
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {
    void onFriendCacheUpdate(String currentUserid, String currentAppkey);
}
