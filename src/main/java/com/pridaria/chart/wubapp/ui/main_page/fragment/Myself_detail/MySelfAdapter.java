/*
 * Renders IndustryData rows whose content field marks each row's place in a group, so rows form
 * blocks with shaped ends and dividers between members. Views are recycled through a ViewHolder
 * stored in the view tag, and each row's text is the item's tag field.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;

import java.util.List;

public class MySelfAdapter extends BaseAdapter {
    private Context context;
    private List<IndustryData> data;
    /**
     * Keeps the caller's list itself, so items added to it later appear after
     * notifyDataSetChanged. The list must not be null, since getCount reads its size.
     */
    public MySelfAdapter(Context context, List<IndustryData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IndustryData getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IndustryData myCompanyData = data.get(i);
        ViewHolder viewHolder;
        if(view==null){
            view=View.inflate(context, R.layout.myself_listview_item,null);
            viewHolder=new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        //设置相关属性
        if(myCompanyData.getGetCompany_content().equals("start")){
            //排列中的第一个
            viewHolder.view_divide.setVisibility(View.VISIBLE);
            viewHolder.view_divide2.setVisibility(View.GONE);
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.pick_photo_shape);
        }else if(myCompanyData.getGetCompany_content().equals("end")){
            //排列中的最后一个
            viewHolder.view_divide.setVisibility(View.GONE);
            viewHolder.view_divide2.setVisibility(View.VISIBLE);
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.shot_shape);
        }else if(myCompanyData.getGetCompany_content().equals("center")){
            //排列中的中间
            viewHolder.view_divide2.setVisibility(View.GONE);
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.cancel_shape);
            viewHolder.view_divide.setVisibility(View.VISIBLE);

        }else{
            //不排列时
            viewHolder.view_divide2.setVisibility(View.VISIBLE);
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.white_solid_four_shape);
            viewHolder.view_divide.setVisibility(View.GONE);
        }
        viewHolder.textView_tag.setText(myCompanyData.getCompany_tag());
        return view;
    }
    class ViewHolder{
        RelativeLayout relativeLayout;
        TextView textView_tag;
        View view_divide2;
        View view_divide;
        public ViewHolder(View view) {
            relativeLayout= (RelativeLayout) view.findViewById(R.id.relativeLayout);
            textView_tag= (TextView) view.findViewById(R.id.textView_tag);
            view_divide2=view.findViewById(R.id.view_divide2);
            view_divide=view.findViewById(R.id.view_divide);
        }
    }

}
