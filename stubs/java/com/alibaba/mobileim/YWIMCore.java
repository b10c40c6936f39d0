// Stand-in for the IM SDK's core of one kit: its login and conversation services and connection listeners.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWConnectionListener;

public class YWIMCore {
    private final YWIMKit kit;

    YWIMCore(YWIMKit kit) {
        this.kit = kit;
    }

    public IYWLoginService getLoginService() {
        return kit.getLoginService();
    }

    public IYWConversationService getConversationService() {
        return kit.getConversationService();
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        kit.addConnectionListener(listener);
    }
}
