/*
 * Feeds a grid with FindMainPageData items. It keeps a list that starts empty and only grows
 * through addData. getView binds each item's picture, avatar, display name, type tag and text into
 * a recycled find_gridview_item row, and caches the row's child views in a ViewHolder stored as
 * the row's tag. Tapping the avatar opens BrandDetailActivity with the item's uid passed as a
 * string extra.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.find_soldier_friends.entity.FindMainPageData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
    /**
     * The backing list is created empty in the constructor and only grows through addData. getData
     * returns this same list object, so edits made through it show on the next notify.
     */
    private List<FindMainPageData> data;
    private Context context;

    public GridViewAdapter(Context context) {
        this.context = context;
        data = new ArrayList<FindMainPageData>();
    }

    public List<FindMainPageData> getData() {
        return data;
    }
    /**
     * Appends to the existing items rather than replacing them, so items loaded earlier stay. It
     * does not call notifyDataSetChanged, so the grid only shows the new items after the caller
     * notifies it.
     */
    public void addData(List<FindMainPageData> data) {
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FindMainPageData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is read up front and made final so the click listener below can capture it.
        final FindMainPageData findMainPageData=data.get(position);
        // A new row is inflated and tagged only when no recycled view is offered. Otherwise the
        // holder stored in the tag is reused, which skips the findViewById lookups.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.find_gridview_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // The main picture is always treated as a relative path and gets the application's image
        // base URL as a prefix.
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_friend_pic, BaseApplication.newInstance().getImage_url()+findMainPageData.getPicture());
        if(findMainPageData.getAvatar()!= null){
            // An avatar that contains "http" is used as a full URL as it stands. Any other value
            // is taken as relative and gets the base URL prefix, e.g. "a/1.jpg" becomes base URL +
            // "a/1.jpg".
            if( findMainPageData.getAvatar().contains("http")){
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_self_pic, findMainPageData.getAvatar());
            }else{
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_self_pic,  BaseApplication.newInstance().getImage_url()+findMainPageData.getAvatar());
            }
        }else{
            // Clearing the controller matters on a recycled row: without it, the avatar of the
            // item last shown in this view would stay visible.
            holder.simpleDraweeView_self_pic.setController(null);
        }

        // The name prefers nick, then nickname, and stays an empty string when StringUtil.isEmpty
        // holds for both. The text below follows the same order, with describe first and then
        // content.
        String name= "";
        if(!StringUtil.isEmpty(findMainPageData.getNick())){
            name= findMainPageData.getNick();
        }else if(!StringUtil.isEmpty(findMainPageData.getNickname())){
            name=findMainPageData.getNickname();
        }
        String text= "";
        if(!StringUtil.isEmpty(findMainPageData.getDescribe())){
            text= findMainPageData.getDescribe();
        }else if(!StringUtil.isEmpty(findMainPageData.getContent())){
            text=findMainPageData.getContent();
        }
        holder.textView_name.setText(name);
        holder.textView_find_tag.setText(findMainPageData.getType());
        holder.textView_title_introduce.setText(text);

        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so a tap always uses the uid of the item now shown.
        holder.simpleDraweeView_self_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入品牌详情
                String uid=""+findMainPageData.getUid();
                // The uid is built by string concatenation, so it travels as a String extra under
                // the key "uid".
                Intent intent=new Intent(context, BrandDetailActivity.class);
                LogUtil.i("msg","uid "+uid);
                intent.putExtra("uid",uid);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the five child views of one row so that recycled rows skip the lookups.
     */
    class ViewHolder{
        SimpleDraweeView simpleDraweeView_friend_pic,simpleDraweeView_self_pic;
        TextView textView_name,textView_find_tag,textView_title_introduce;

        public ViewHolder(View convertView) {
            simpleDraweeView_friend_pic =(SimpleDraweeView)convertView.findViewById(R.id.simpleDraweeView_friend_pic);
            simpleDraweeView_self_pic =(SimpleDraweeView)convertView.findViewById(R.id.simpleDraweeView_self_pic);
            textView_name =(TextView)convertView.findViewById(R.id.textView_name);
            textView_find_tag =(TextView)convertView.findViewById(R.id.textView_find_tag);
            textView_title_introduce =(TextView)convertView.findViewById(R.id.textView_title_introduce);
        }
    }
}
