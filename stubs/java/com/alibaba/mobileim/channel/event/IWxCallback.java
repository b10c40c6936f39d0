// Stand-in for the IM SDK's callback of login and logout, answered on the main thread.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... args);

    void onProgress(int progress);

    void onError(int errCode, String description);
}
