// Stand-in for the IM SDK's custom message body: content plus a transparent flag (1: not shown, handed to the app).
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
    private final int transparentFlag;

    public YWCustomMessageBody(String content, int transparentFlag) {
        super(content);
        this.transparentFlag = transparentFlag;
    }

    public int getTransparentFlag() {
        return transparentFlag;
    }
}
