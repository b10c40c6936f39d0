// Stand-in for the IM SDK's password kinds: the in-memory store signs in with a plain password.
package com.alibaba.mobileim.login;

public enum YWPwdType {
    pwd
}
