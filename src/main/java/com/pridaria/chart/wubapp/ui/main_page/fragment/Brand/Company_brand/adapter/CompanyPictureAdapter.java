/*
 * Shows a grid of company pictures from relative image paths, capped at nine cells, and opens a
 * full-size gallery when one is tapped. Callers fill the list through addData and then refresh the
 * adapter themselves. Each bind sizes the cell from the value returned by
 * DisplayUtil.getDensity_Width, prepends the application's image base URL and loads the image
 * through ImageLoader. A tap rebuilds full URLs for the whole list and starts PhotoPreview on the
 * activity at the tapped position.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.display.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class CompanyPictureAdapter extends RecyclerView.Adapter<CompanyPictureAdapter.MyHolder> {

    private Context context;
    /**
     * Holds relative paths only; the image base URL is added at bind and click time, so the list
     * itself never holds full URLs.
     */
    private List<String> data;
    private boolean isDetail;//判断是不是企业详情的
    private Activity activity;

    public CompanyPictureAdapter(Context context, boolean isDetail, Activity activity) {
        this.context = context;
        data = new ArrayList<>();
        this.isDetail = isDetail;
        this.activity = activity;
    }

    /**
     * Appends to the existing list without notifying the adapter, so the caller must call a notify
     * method afterwards for the new pictures to appear.
     */
    public void addData(List<String> data) {
        this.data.addAll(data);

    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the adapter
     * directly.
     */
    public List<String> getData() {

        return data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.company_pic_item, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        String url = data.get(position);

        // The cast requires the image view's parent in company_pic_item to be a LinearLayout; any
        // other parent would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.simpleDraweeView_pic.getLayoutParams();
        // Cell sides use integer division; if getDensity_Width returned 1080, the detail layout
        // gets 1080/4-10 = 260 and the other layout 1080/3-50 = 310.
        if (isDetail) {
            layoutParams.width = DisplayUtil.getDensity_Width(context) / 4 - 10;
            layoutParams.height = DisplayUtil.getDensity_Width(context) / 4 - 10;
        } else {
            layoutParams.width = DisplayUtil.getDensity_Width(context) / 3 - 50;
            layoutParams.height = DisplayUtil.getDensity_Width(context) / 3 - 50;
        }

        holder.simpleDraweeView_pic.setLayoutParams(layoutParams);
        url = BaseApplication.newInstance().getImage_url() + url;


        LogUtil.i("msg", "图片地址 " + url);
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, url);
        holder.simpleDraweeView_pic.setOnClickListener(new View.OnClickListener() {//点击看大图
            @Override
            public void onClick(View v) {
                // Builds URLs from every entry in data, including any past the nine shown, so the
                // gallery can page beyond the visible grid while position still selects the tapped
                // picture.
                ArrayList<String> photos = new ArrayList<>();
                String str;
                for (String s : data) {
                    str = BaseApplication.newInstance().getImage_url() + s;
                    photos.add(str);


                }
                PhotoPreview.builder()
                        .setPhotos(photos)
                        .setCurrentItem(position)
                        .start(activity);
            }
        });

    }

    @Override
    public int getItemCount() {

        int currentSize = data.size();
        // At most nine cells are ever shown, whatever the list size; for 12 paths this returns 9.
        if (currentSize > 9) {

            currentSize = 9;
        }
        return currentSize;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView_pic;

        public MyHolder(View itemView) {
            super(itemView);
            simpleDraweeView_pic = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_pic);

        }
    }
}
