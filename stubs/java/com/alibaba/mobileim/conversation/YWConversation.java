// Stand-in for the IM SDK's conversation: one user's view of a chat with a peer or a tribe,
// over the message list that all its members share.
package com.alibaba.mobileim.conversation;

import java.util.List;

public class YWConversation {
    private final String peerId;
    private final long tribeId;
    private final List<YWMessage> messages;

    public YWConversation(String peerId, long tribeId, List<YWMessage> messages) {
        this.peerId = peerId;
        this.tribeId = tribeId;
        this.messages = messages;
    }

    /** The other user, or null for a tribe. */
    public String getPeerId() {
        return peerId;
    }

    public long getTribeId() {
        return tribeId;
    }

    public List<YWMessage> getMessages() {
        return messages;
    }

    public YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
