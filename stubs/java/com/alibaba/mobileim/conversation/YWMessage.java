// Stand-in for the IM SDK's message: author, sub type (0 text, 66 custom) and body, kept in memory.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final String authorId;
    private final int subType;
    private final YWMessageBody body;

    public YWMessage(String authorId, int subType, YWMessageBody body) {
        this.authorId = authorId;
        this.subType = subType;
        this.body = body;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getContent() {
        return body.getContent();
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }
}
