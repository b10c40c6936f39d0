/*
 * RecyclerView adapter for a brand's history timeline. Each CompanyProgressData becomes a row
 * showing a year-month date, an introduction and its pictures. The last row gets a "now" marker
 * icon and every earlier row gets a "before" icon. Pictures arrive as one comma-separated string.
 * A single path is shown in one image view, while several are shown in a nested three-column grid
 * backed by CompanyPictureAdapter. Tapping a row's history area reports its position to an
 * optional OnBrandHistoryUpdateListener.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyProgressData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyGridLayoutManager;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 文件描述：品牌经历
 */

public class BrandExperienceAdapter extends RecyclerView.Adapter<BrandExperienceAdapter.MyHolder> {
    private Context context;
    private List<CompanyProgressData> data;
    /**
     * Passed to each nested CompanyPictureAdapter created for multi-picture rows.
     */
    private Activity activity;

    public BrandExperienceAdapter(Context context, List<CompanyProgressData> data, Activity activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.brand_experience_item, null);
        MyHolder myHolder = new MyHolder(view);

        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder myHolder, int pos) {
        // A final copy, so the click listener below captures the position this row was bound with.
        final int position = pos;

        CompanyProgressData companyProgressData = data.get(position);

        LogUtil.i("msg", "时间:" + companyProgressData.getstartTime());
        LogUtil.i("msg","介绍:"+companyProgressData.getIntroduce());
        LogUtil.i("msg","图片:"+companyProgressData.getimages());

        // Only the item at the end of the list gets the "now" icon, so the order of `data` decides
        // which entry counts as current.
        if (position == data.size() - 1) {
            myHolder.imageView_progress.setImageResource(R.mipmap.company_now);
        } else {
            myHolder.imageView_progress.setImageResource(R.mipmap.company_before);
        }

        myHolder.textView_introduce.setText(companyProgressData.getIntroduce());

        LogUtil.i("msg","历程时间 " + companyProgressData.getstartTime());

        // `startTime` holds a number of seconds as text. Parsing it as a double and casting to int
        // drops any fraction, so "1500000000.9" becomes 1500000000. Text that is not a number
        // throws NumberFormatException, and values above Integer.MAX_VALUE saturate to it.
        double res = Double.valueOf(companyProgressData.getstartTime());

        int time = (int)res;

        myHolder.textView_time.setText(getTime(Long.valueOf(time)));

        // The split happens before the emptiness check. An empty string still splits into a
        // one-element array, which is why emptiness is tested separately below.
        String[] images = companyProgressData.getimages().split(",");

        LogUtil.i("msg","图片数组长度:"+images.length);

        // With no pictures, both picture views are hidden so a recycled row does not keep its old
        // images.
        if (TextUtils.isEmpty(companyProgressData.getimages())) {
            myHolder.simpleDraweeView_pic.setVisibility(View.GONE);
            myHolder.recyclerView_pic.setVisibility(View.GONE);
        } else {
            if (images.length == 1) {
                myHolder.simpleDraweeView_pic.setVisibility(View.VISIBLE);
                myHolder.recyclerView_pic.setVisibility(View.GONE);
                // Passes the whole string, which for a one-element split is the same as
                // `images[0]`.
                ImageLoader.getInstance().disPlayImage(myHolder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + companyProgressData.getimages());
            } else if (images.length > 1) {
                myHolder.recyclerView_pic.setVisibility(View.VISIBLE);
                myHolder.simpleDraweeView_pic.setVisibility(View.GONE);
                // A new picture adapter and grid layout manager are made on every bind, replacing
                // whatever the recycled row held. The adapter is created with `true` as its second
                // argument.
                CompanyPictureAdapter pictureAdapter = new CompanyPictureAdapter(context, true, activity);
                myHolder.recyclerView_pic.setAdapter(pictureAdapter);
                myHolder.recyclerView_pic.setLayoutManager(new FullyGridLayoutManager(context, 3));
                pictureAdapter.addData(Arrays.asList(images));
                pictureAdapter.notifyDataSetChanged();
            }
        }

        // The listener is set again on each bind so it reports this row's current position.
        myHolder.linearLayout_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBrandHistoryUpdateListener != null) {
                    onBrandHistoryUpdateListener.updateBrandHistory(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textView_time;//时间
        RecyclerView recyclerView_pic;//多图
        TextView textView_introduce;//描述
        ImageView imageView_progress;//当前表示
        SimpleDraweeView simpleDraweeView_pic;
        LinearLayout linearLayout_history;


        public MyHolder(View itemView) {
            super(itemView);
            linearLayout_history = (LinearLayout) itemView.findViewById(R.id.linearLayout_history);
            textView_time = (TextView) itemView.findViewById(R.id.textView_time);
            recyclerView_pic = (RecyclerView) itemView.findViewById(R.id.recyclerView_pic);
            textView_introduce = (TextView) itemView.findViewById(R.id.textView_introduce);
            imageView_progress = (ImageView) itemView.findViewById(R.id.imageView_progress);
            simpleDraweeView_pic = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_pic);
        }
    }

    /**
     * Converts seconds to milliseconds and formats the result as "yyyy-MM" in the device's default
     * time zone; for example, 1500000000 becomes 1500000000000 ms. A new formatter is built on
     * each call.
     */
    private String getTime(long time) {
        Date date = new Date(time * 1000);//因为给的是10位的时间戳，所以要乘以1000
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String format = simpleDateFormat.format(date);
        LogUtil.i("msg","时间:" + format);
        return format;
    }

    /**
     * Optional; history taps do nothing while it is null.
     */
    OnBrandHistoryUpdateListener onBrandHistoryUpdateListener;

    public void setOnBrandHistoryUpdateListener(OnBrandHistoryUpdateListener onBrandHistoryUpdateListener) {
        this.onBrandHistoryUpdateListener = onBrandHistoryUpdateListener;
    }

    /**
     * Receives the adapter position of the row whose history area was tapped.
     */
    public interface OnBrandHistoryUpdateListener {
        void updateBrandHistory(int position);
    }
}
