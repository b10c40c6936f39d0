// Stand-in for the IM SDK's login states, as the app keeps them for its automatic login.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle
}
