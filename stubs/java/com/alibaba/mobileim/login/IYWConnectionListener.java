// Stand-in for the IM SDK's connection listener: told when a kit is disconnected (-3: logged in elsewhere).
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
