/*
 * Supplies a fixed list of two rows whose look depends only on the isManage flag given at
 * construction. In managed mode each row hides its relative layout, shows the reply button and
 * sets a colored reply line built from HTML. Otherwise the layout shows and the button hides. The
 * rows carry no item data.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;

/**
 * 待处理界面适配器
 */

public class WaitManageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed for the adapter's lifetime, so both rows always use the same mode.
     */
    private boolean isManage;
    public WaitManageAdapter(Context context,boolean isManage) {
        this.context=context;
        this.isManage=isManage;
    }

    @Override
    public int getCount() {
        // Always two rows, independent of any data.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            view=View.inflate(context, R.layout.manage_listview_item,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        //根据是否处理来设置相关属性
        if(isManage){
            viewHolder.relativeLayout.setVisibility(View.GONE);
            viewHolder.button_ans.setVisibility(View.VISIBLE);
            // The three font tags color the line in two greys, with the name in the lighter one;
            // Html.fromHtml turns them into styled spans.
            String str ="<font size=23 color='#333333'>"+"回复"+"</font>"+"<font size=23 color='#999999'>"+"小明"+"</font>"+"<font size=23 color='#333333'>"+": 你好!"+"</font>";
            viewHolder.textView_answer.setText(Html.fromHtml(str));
        }else{
            viewHolder.relativeLayout.setVisibility(View.VISIBLE);
            // Both views are set in each branch, so a recycled row always matches the current
            // mode.
            viewHolder.button_ans.setVisibility(View.GONE);
        }
        return view;
    }
    class ViewHolder{
        RelativeLayout relativeLayout;
        TextView textView_answer;
        Button button_ans;
        public ViewHolder(View view) {
            relativeLayout= (RelativeLayout) view.findViewById(R.id.relativeLayout);
            textView_answer= (TextView) view.findViewById(R.id.textView_answer);
            button_ans= (Button) view.findViewById(R.id.button_ans);
        }
    }
}
