/*
 * ListView adapter that draws two kinds of row from one list of CompanyHotData. Items with a title
 * become header rows, and items without one become brand rows. A brand row shows a logo, a name,
 * an introduction, a favorite button and pictures, and tapping the logo opens BrandDetailActivity
 * with the brand's uid. The constructor reads a stored id and the current user's uid once. Rows
 * whose id matches the stored id hide the favorite label, and rows whose uid matches the user hide
 * the whole favorite button. Favorite taps are passed by position to an optional
 * OnCollectListener, and the adapter only draws whatever state is_favorite holds at bind time.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CompanyHotData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyGridLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.View.MyRecyclerView;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter.RecyclerViewAdapter;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 文件描述：品牌界面适配器
 */

public class BrandListViewAdapter extends BaseAdapter {
    /**
     * Optional; favorite taps do nothing while it is null.
     */
    OnCollectListener onCollectListener;
    private Context context;
    private List<CompanyHotData> data;
    /**
     * The part after the first colon of the stored "brand_percent" value, compared against each
     * item's id.
     */
    private String id;
    /**
     * The current user's uid, read once at construction, so a later change is seen only by a newly
     * built adapter.
     */
    private String uid;
    /**
     * When true, brand rows show `company_name`; when false, they show `name`.
     */
    private boolean isSingleCompany;
    private Activity activity;

    public BrandListViewAdapter(Context context, List<CompanyHotData> data, boolean isSingleCompany, Activity activity) {
        this.context = context;
        this.data = data;
        this.isSingleCompany = isSingleCompany;
        this.activity = activity;
        // The stored value is split on colons, so "a:12" gives id "12". With no stored value or no
        // colon, `parts` has one element and id becomes "".
        SharedPreferences sp = context.getSharedPreferences("brand_percent", Context.MODE_PRIVATE);
        String brand_percent = sp.getString("brand_percent", "");
        String[] parts = brand_percent.split(":");
        id = parts.length > 1 ? parts[1] : "";
        uid = BaseApplication.newInstance().getUid();
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let ListView keep separate recycle pools, so a convertView handed back
        // for a row always carries that row's holder type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null title makes a brand row; an empty-string title still counts as a header.
        if (data.get(position).getTitle() == null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Appends to the list given to the constructor; the caller must call `notifyDataSetChanged` to
     * show the new rows.
     */
    public void addData(List<CompanyHotData> data) {
        this.data.addAll(data);
    }

    public List<CompanyHotData> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public CompanyHotData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.i("msg","pos " + position);
        int type = getItemViewType(position);

        final CompanyHotData companyHotData = (CompanyHotData) data.get(position);

        LogUtil.i("msg","企业品牌数据:" + (companyHotData == null));

        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;

        // Holders are created once per inflated view and kept in its tag. The type split above
        // guarantees the cast on reuse matches the holder that was stored.
        if (convertView == null) {
            if (type == 0) {//分类
                convertView = View.inflate(context, R.layout.brand_listview_item1, null);
                viewHolder1 = new ViewHolder1(convertView);
                convertView.setTag(viewHolder1);
            } else {//内容
                convertView = View.inflate(context, R.layout.brand_listview_item2, null);
                viewHolder2 = new ViewHolder2(convertView);
                convertView.setTag(viewHolder2);
            }
        } else {
            if (type == 0) {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
        }

        if (type == 0) {
            viewHolder1.textView_title.setText(companyHotData.getTitle());
        } else {
            // The listener is re-created on each bind so it captures this row's item rather than
            // the one the recycled view last showed.
            viewHolder2.simpleDraweeView_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uids = companyHotData.getUid();
                    Intent intent = new Intent(context, BrandDetailActivity.class);
                    LogUtil.i("msg","uid "+ uids);
                    intent.putExtra("uid", uids);
                    context.startActivity(intent);
                }
            });

            // Only the last row of the list drops its divider.
            if (position == data.size() - 1) {
                viewHolder2.view_divide.setVisibility(View.GONE);
            } else {
                viewHolder2.view_divide.setVisibility(View.VISIBLE);
            }

            if (!isSingleCompany) {
                viewHolder2.textView_company.setText(companyHotData.getName());
            } else {
                viewHolder2.textView_company.setText(companyHotData.getCompany_name());
            }

            viewHolder2.textView_introduce.setText(companyHotData.getIntroduce());

            // Compares the stored id with the item id as a string. On a match, only the favorite
            // text view is hidden; the button itself stays.
            if (id.equals("" + companyHotData.getId())) {
                viewHolder2.textView_collect.setVisibility(View.GONE);
            } else {
                viewHolder2.textView_collect.setVisibility(View.VISIBLE);
            }

            String url = companyHotData.getAvatar();

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().disPlayImage(viewHolder2.simpleDraweeView_company, BaseApplication.newInstance().getImage_url() + url);
            } else {
                viewHolder2.simpleDraweeView_company.setImageURI((Uri) null);
            }

            // The user's own brand hides the whole favorite button.
            if (uid.equals(companyHotData.getUid())) {
                LogUtil.i("msg","自己的uid" + uid);
                LogUtil.i("msg","品牌的uid" + companyHotData.getUid());
                viewHolder2.linearLayout_collect.setVisibility(View.GONE);
            } else {
                viewHolder2.linearLayout_collect.setVisibility(View.VISIBLE);
            }

            // "1" draws a filled red button with the collected star, and "0" draws an outlined one
            // with dark text. Any other value leaves the style the recycled row already had.
            if (companyHotData.getIs_favorite().equals("1")) {

                viewHolder2.linearLayout_collect.setBackgroundResource(R.drawable.four_corners_red_solid_shape);
                viewHolder2.imageView_star.setBackgroundResource(R.mipmap.star_collect);
                viewHolder2.textView_collect.setText("已收藏");
                viewHolder2.textView_collect.setTextColor(0xFFFFFFFF);

            } else if (companyHotData.getIs_favorite().equals("0")) {
                viewHolder2.linearLayout_collect.setBackgroundResource(R.drawable.four_corner_stroke_grew_shape);
                viewHolder2.imageView_star.setBackgroundResource(R.mipmap.star_uncollect);
                viewHolder2.textView_collect.setText("收藏");
                viewHolder2.textView_collect.setTextColor(Color.parseColor("#333333"));

            }

            viewHolder2.linearLayout_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at tap time, so it reflects any change made to `data` since
                    // the bind.
                    LogUtil.i("msg", "是否收藏：" + data.get(position).getIs_favorite());
                    if (onCollectListener != null) {
                        onCollectListener.setCollect(position);
                    }
                }
            });

            // A null or empty picture string hides the whole picture block.
            if (!TextUtils.isEmpty(companyHotData.getImg())) {
                // `trim` removes only leading and trailing spaces of the whole string, so "
                // a.jpg,b.jpg " gives the two paths "a.jpg" and "b.jpg".
                String[] urls = companyHotData.getImg().trim().split(",");

                final List<String> list = Arrays.asList(urls);

                final String img_url = BaseApplication.newInstance().getImage_url();

                // A single path is shown large, and tapping it opens PhotoPreview on the first
                // photo.
                if (list.size() == 1) {
                    viewHolder2.relativeLayout_picture.setVisibility(View.VISIBLE);
                    viewHolder2.recyclerView_pic.setVisibility(View.GONE);
                    viewHolder2.simpleDraweeView_one_picture.setVisibility(View.VISIBLE);

                    viewHolder2.simpleDraweeView_one_picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> selectedPhotos = new ArrayList<>();
                            // Builds full URLs at tap time from the base URL captured during the
                            // bind.
                            for (String str:list){
                                    selectedPhotos.add(img_url+str);
                            }

                            PhotoPreview.builder()
                                    .setPhotos(selectedPhotos)
                                    .setCurrentItem(0)
                                    .start(activity);
                        }
                    });

                    ImageLoader.getInstance().disPlayImage(viewHolder2.simpleDraweeView_one_picture, img_url + urls[0]);

                } else {
                    // Several paths go into a three-column grid. Its RecyclerViewAdapter receives
                    // the relative paths, and a new one is made on each bind.
                    viewHolder2.relativeLayout_picture.setVisibility(View.VISIBLE);
                    viewHolder2.simpleDraweeView_one_picture.setVisibility(View.GONE);
                    viewHolder2.recyclerView_pic.setVisibility(View.VISIBLE);
                    viewHolder2.recyclerView_pic.setLayoutManager(new FullyGridLayoutManager(context, 3));
                    viewHolder2.recyclerView_pic.setAdapter(new RecyclerViewAdapter(list, context,activity));
                }
            } else {
                viewHolder2.relativeLayout_picture.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setOnCollectListener(OnCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    /**
     * Receives the position of the tapped row in `data`.
     */
    public interface OnCollectListener {
        void setCollect(int position);
    }

    /**
     * Holder for header rows; it holds only the title.
     */
    class ViewHolder1 {
        TextView textView_title;

        public ViewHolder1(View view) {
            textView_title = (TextView) view.findViewById(R.id.textView_title);
        }
    }

    /**
     * Holder for brand rows, kept in the view tag of each brand_listview_item2 view.
     */
    class ViewHolder2 {
        RelativeLayout relativeLayout_picture;
        LinearLayout linearLayout_collect;
        ImageView imageView_star;
        SimpleDraweeView simpleDraweeView_company;
        TextView textView_company;
        TextView textView_collect;
        TextView textView_introduce;
        SimpleDraweeView simpleDraweeView_one_picture;
        MyRecyclerView recyclerView_pic;
        View view_divide;

        public ViewHolder2(View view) {
            relativeLayout_picture = (RelativeLayout) view.findViewById(R.id.relativeLayout_picture);
            linearLayout_collect = (LinearLayout) view.findViewById(R.id.linearLayout_collect);
            imageView_star = (ImageView) view.findViewById(R.id.imageView_star);
            simpleDraweeView_company = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_company);
            textView_company = (TextView) view.findViewById(R.id.textView_company);
            textView_collect = (TextView) view.findViewById(R.id.textView_collect);
            textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
            simpleDraweeView_one_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one_picture);
            recyclerView_pic = (MyRecyclerView) view.findViewById(R.id.recyclerView_pic);
            view_divide = view.findViewById(R.id.view_divide);
        }
    }
}
