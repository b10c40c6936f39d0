/*
 * Replaces a content view with a status message. The content view is hidden and the TextView is
 * shown in its place using a font from the assets. The status code from INetWorkStatus then picks
 * a left icon and a text. A code with no case, such as 2, leaves the content view hidden and the
 * TextView visible, with its previous text and icon.
 */
package com.pridaria.chart.wubapp.networkStatus;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.utils.display.DrawableUtil;

/**
 * 描述: 网络状态显示的设置
 */
public class NetWorkStatusSettings {

    /**
     * @param tvNetWorkMessage 显示网络状态的TextView
     * @param netWorkStatus    网络的状态
     * @param context          上下文
     * @param mListView        被隐藏的内容View
     */
    public static void setNetWorkOnTextView(TextView tvNetWorkMessage,
                                            int netWorkStatus, Context context, View mListView) {

        // Hidden for every code before the switch, so the caller has to make mListView visible
        // again itself once data arrives.
        mListView.setVisibility(View.GONE);
        tvNetWorkMessage.setVisibility(View.VISIBLE);


        // The typeface is loaded from fonts/network.ttf on each call; createFromAsset throws if
        // the asset is missing.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/network.ttf");
        tvNetWorkMessage.setTypeface(typeFace);
        switch (netWorkStatus) {

            // LIST_NO_DATA and OTHER_NO_DATA show the same text but with different icons.
            case INetWorkStatus.LIST_NO_DATA:// 没数据
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.list_on_data);
                tvNetWorkMessage.setText("这个人太懒，什么都没留下``");
                break;
            case INetWorkStatus.SELF_NO_DATA:// 自己没数据
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.self_no_data);
                tvNetWorkMessage.setText("别睡了，起来做点什么吧``");
                break;
            case INetWorkStatus.LOADING:// 加载中
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.on_load);
                tvNetWorkMessage.setText("玩命加载中``");
                break;
            case INetWorkStatus.OFFLINE:// 脱机
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.offline);
                tvNetWorkMessage.setText("网络出错,点击检查网络");
                break;

            case INetWorkStatus.OTHER_NO_DATA:// 他人没数据
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.other_no_data);
                tvNetWorkMessage.setText("这个人太懒，什么都没留下``");
                break;

            case INetWorkStatus.ERROR:// 服务器断开或点炸了
                DrawableUtil.drawableLeft(context, tvNetWorkMessage, R.mipmap.error);
                tvNetWorkMessage.setText("出错啦");
                break;
        }
    }



}
