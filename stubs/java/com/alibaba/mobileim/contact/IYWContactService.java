// Stand-in for the IM SDK's contact service: keeps the contact listeners of one kit.
package com.alibaba.mobileim.contact;

public interface IYWContactService {
    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);
}
