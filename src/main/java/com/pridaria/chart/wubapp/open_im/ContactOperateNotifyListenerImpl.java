package com.pridaria.chart.wubapp.open_im;

import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;

/**
 * 描述: 联系人操作(好友申请等)的通知监听, 好友申请由 LoginSampleHelper 的透传消息处理
 */
public class ContactOperateNotifyListenerImpl implements
        IYWContactOperateNotifyListener {

}
