package com.pridaria.chart.wubapp.networkStatus;

/**
 * 描述: 网络显示的各种状态，比如什么都没有，网络错误，数据加载中，没数据之类的
 */
public interface INetWorkStatus {
    // list为空
    public final int LIST_NO_DATA = 0;

    // 本人数据为空
    public final int SELF_NO_DATA = 1;

    // 加载中..数据
    public final int LOADING = 3;

    // 请求失败(脱机)
    public final int OFFLINE = 4;

    // 非本人数据空数据
    public final int OTHER_NO_DATA = 5;

    // 服务器断开或点炸了
    public final int ERROR = 6;

}
