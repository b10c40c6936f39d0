/*
 * Shows a list of IndustryData rows in three layouts chosen by each row's tag: plain text rows,
 * the contact-address row, and the cover row, whose content is shown as an image. It wraps the
 * caller's list rather than a copy. getData hands out that same list, so PostAndFindActivity can
 * change a row's content after an upload and then call notifyDataSetChanged.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.List;

public class PostFindAdapter  extends BaseAdapter {
    private List<IndustryData> data;
    private Context context;
    private PostAndFindActivity activity;

    public PostFindAdapter(Context context, List<IndustryData> data,PostAndFindActivity activity) {
        this.context = context;
        this.data = data;
        this.activity=activity;
    }
    public  List<IndustryData> getData(){
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public IndustryData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This count must match the distinct values getItemViewType returns (0, 1, 2) so that ListView
     * keeps a separate recycle pool for each layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Tag "联系地址:" gives type 1, tag "添加封面:" gives type 2, and any other tag gives 0. For
        // example, a row tagged "添加封面:" is drawn with item3 and its image.
        return data.get(position).getCompany_tag().equals("联系地址:")?1:data.get(position).getCompany_tag().equals("添加封面:")?2:0 ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder1 holder1 = null;
        MyHolder2 holder2 = null;
        MyHolder3 holder3 = null;
        IndustryData industryData = data.get(position);
        //三种布局不同，所以要用三个holder
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.post_find_fragment_item1, null);
                holder1 = new MyHolder1(convertView);
                convertView.setTag(holder1);
            } else if (type == 1) {
                convertView = View.inflate(context, R.layout.post_find_fragment_item2, null);
                holder2 = new MyHolder2(convertView);
                convertView.setTag(holder2);
            } else if (type == 2) {
                convertView = View.inflate(context, R.layout.post_find_fragment_item3, null);
                holder3 = new MyHolder3(convertView);
                convertView.setTag(holder3);
            }
        } else {
            if (type == 0) {
                holder1 = (MyHolder1) convertView.getTag();
            } else if (type == 1) {
                holder2 = (MyHolder2) convertView.getTag();
            } else if (type == 2) {
                holder3 = (MyHolder3) convertView.getTag();
            }
        }
        // Types 0 and 1 bind the same two fields into different layouts; only type 2 treats the
        // content as a picture path.
        if (type == 0) {
            holder1.textView_name.setText(industryData.getGetCompany_content());
            holder1.textView_title.setText(industryData.getCompany_tag());
        } else if (type == 1) {
            holder2.textView_name.setText(industryData.getGetCompany_content());
            holder2.textView_title.setText(industryData.getCompany_tag());
        } else if (type == 2) {
            //封面中的图片地址
            LogUtil.i("msg","子条目图片地址:"+BaseApplication.newInstance().getImage_url()+industryData.getGetCompany_content());
            // The content is taken as relative and prefixed with the image base URL. For example,
            // a src "x.jpg" stored by changeData loads from the base URL + "x.jpg".
            ImageLoader.getInstance().disPlayImage(holder3.simpleDraweeView_pic,BaseApplication.newInstance().getImage_url()+industryData.getGetCompany_content());
            holder3.textView_title.setText(industryData.getCompany_tag());
        }
        return convertView;
    }


    /**
     * Holders 1 and 2 look up the same two ids, but each in its own layout.
     */
    class MyHolder1 {
        TextView textView_title, textView_name;
        public MyHolder1(View view) {
            textView_title = (TextView) view.findViewById(R.id.textView_title);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
        }
    }
    class MyHolder2 {
        TextView textView_title, textView_name;
        public MyHolder2(View view) {
            textView_title = (TextView) view.findViewById(R.id.textView_title);
            textView_name = (TextView) view.findViewById(R.id.textView_name);
        }
    }
    class MyHolder3 {
        TextView textView_title;
        SimpleDraweeView simpleDraweeView_pic;
        public MyHolder3(View view) {
            textView_title = (TextView) view.findViewById(R.id.textView_title);
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
        }
    }

}
