// Stand-in for the IM SDK's contact operation listener: a marker type kept by the contact service.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
}
