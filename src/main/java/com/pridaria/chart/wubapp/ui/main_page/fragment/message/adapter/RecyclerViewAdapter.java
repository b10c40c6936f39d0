/*
 * Binds relative image paths to picture cells, each loaded from the app's image base address plus
 * its path. When an Activity is given, tapping a cell opens the picker library's preview of every
 * picture, starting at the tapped one; the two-argument constructor passes null, so taps do
 * nothing.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 动态中的多张图片(相对地址); 给了 Activity 时点击图片可大图浏览
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<String> paths;
    private Context context;
    private Activity activity;

    public RecyclerViewAdapter(List<String> paths, Context context, Activity activity) {
        this.paths = paths;
        this.context = context;
        this.activity = activity;
    }

    public RecyclerViewAdapter(List<String> paths, Context context) {
        this(paths, context, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent does not apply the layout params of the item XML's root.
        return new ViewHolder(View.inflate(context, R.layout.recycler_picture_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic,
                BaseApplication.newInstance().getImage_url() + paths.get(position));
        // A new listener is set on each bind, so the captured position matches the picture the
        // cell now shows.
        holder.simpleDraweeView_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                // Full addresses are rebuilt on each tap, e.g. paths [a, b, c] tapped at b preview
                // all three starting from index 1.
                ArrayList<String> photos = new ArrayList<>();
                for (String path : paths) {
                    photos.add(BaseApplication.newInstance().getImage_url() + path);
                }
                PhotoPreview.builder().setPhotos(photos).setCurrentItem(position).start(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView_pic;

        ViewHolder(View view) {
            super(view);
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
        }
    }
}
