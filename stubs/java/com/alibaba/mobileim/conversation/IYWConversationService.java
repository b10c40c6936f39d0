// Stand-in for the IM SDK's conversation service of one kit: its push listeners, conversations and
// the kit's user's unread count.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

public interface IYWConversationService {
    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void removeTribePushListener(IYWTribePushListener listener);

    void addPushListener(IYWPushListener listener);

    YWConversation getConversationByUserId(String userId);

    int getAllUnreadCount();
}
