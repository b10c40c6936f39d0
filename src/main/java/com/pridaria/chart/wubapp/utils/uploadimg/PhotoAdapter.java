/*
 * RecyclerView adapter for a grid of picked photos plus one trailing add tile. Positions 0 to
 * size−1 show the paths in photoPaths, and position size shows the add icon. The view type decides
 * which ImageView class is created, and binding relies on that to cast.
 */
package com.pridaria.chart.wubapp.utils.uploadimg;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的格子, 最后一格(类型1)为添加图片
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    private final Context context;
    /**
     * The caller's list itself is kept. Changes the caller makes show after a notify call, and
     * getPhotoPaths hands back this same list.
     */
    private final ArrayList<String> photoPaths;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 photos, positions 0–2 are photos and position 3 is the add tile. With an empty
        // list, position 0 is the add tile.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // One more than the photos, so the add tile is always present.
        return photoPaths.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Square cells a fifth of the screen width wide. For 1080px, each cell is 216px.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 5;
        // Photo cells must be SimpleDraweeView, because onBindViewHolder casts them.
        ImageView view = viewType == TYPE_ADD ? new ImageView(context) : new SimpleDraweeView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ViewHolder is abstract, so an empty anonymous subclass is made.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            ((ImageView) holder.itemView).setImageResource(R.mipmap.add_pic);
            return;
        }
        String path = photoPaths.get(position);
        String uri = new File(path).exists() ? "file://" + path
                : path.startsWith("http") ? path : BaseApplication.newInstance().getImage_url() + path;
        ((SimpleDraweeView) holder.itemView).setImageURI(Uri.parse(uri));
    }
}
