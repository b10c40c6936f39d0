// Stand-in for the IM SDK's message body: the text a message carries.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private final String content;

    public YWMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
