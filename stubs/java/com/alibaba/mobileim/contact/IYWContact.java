// Stand-in for the IM SDK's contact: the user a pushed message comes from.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();
}
