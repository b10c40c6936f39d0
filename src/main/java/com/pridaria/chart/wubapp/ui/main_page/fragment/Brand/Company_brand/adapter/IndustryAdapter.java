/*
 * Fills a ListView with company info rows of two kinds, chosen per item by its type field. Type-0
 * rows show a tag and its content, styled either as an industry chip or as a plain label. When a
 * plain label reads as the company or personal avatar, the row shows a remote image in place of
 * the arrow icon. Type-1 rows show a heading and an optional detail line. Each kind has its own
 * layout and holder class, and the two are kept apart through ListView view-type recycling.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.IndustryData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {

    private Context context;
    private List<IndustryData> data;
    /**
     * When true, type-0 rows take the chip style with a visible arrow; when false, they are plain
     * left-aligned labels that may show an avatar image.
     */
    private boolean isIndustry;

    public IndustryAdapter(Context context, List<IndustryData> data, boolean isIndustry) {
        this.context = context;
        this.data = data;
        this.isIndustry = isIndustry;

    }


    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public IndustryData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }


    @Override
    public int getViewTypeCount() {


        // Must match the two values getItemViewType can return, so ListView keeps a separate
        // recycle pool for each layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // A null or "0" type maps to 0 and anything else to 1; for example "2" yields 1 and uses
        // industry_item2.
        return data.get(position).getType() == null || data.get(position).getType().equals("0") ? 0 : 1;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndustryData industryData = data.get(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder2 holder2 = null;

        // Reused views only ever come from the same type's pool, so the tag cast below matches the
        // holder class stored when that layout was inflated.
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.industry_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else if (type == 1) {
                convertView = View.inflate(context, R.layout.industry_item2, null);
                holder2 = new ViewHolder2(convertView);
                convertView.setTag(holder2);
            }

        } else {
            if (type == 0) {
                holder = (ViewHolder) convertView.getTag();
            } else if (type == 1) {
                holder2 = (ViewHolder2) convertView.getTag();
            }

        }

        if (type == 0) {
            // The industry branch does not touch simpleDraweeView_pic, so its visibility is left
            // as it was.
            if (isIndustry) {
                holder.textView_tag.setBackgroundResource(R.drawable.four_corners_grew_solid_shape);
                holder.textView_tag.setGravity(Gravity.CENTER);
                holder.imageView.setVisibility(View.VISIBLE);

            } else {
                holder.textView_tag.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.textView_tag.setGravity(Gravity.LEFT);
                // Requires a non-null company tag in this mode. Only the two avatar labels swap
                // the arrow for the image view; every other tag hides the image and shows the
                // arrow.
                if (industryData.getCompany_tag().equals("企业头像") || industryData.getCompany_tag().equals("个人头像")) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.simpleDraweeView_pic.setVisibility(View.VISIBLE);
                    // The image is loaded only when a path is present, and the full URL is the
                    // application's image base URL followed by that path.
                    if (!TextUtils.isEmpty(industryData.getImg_url())) {
                        LogUtil.i("msg", "设置了图" + industryData.getImg_url());
                        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_pic, BaseApplication.newInstance().getImage_url() + industryData.getImg_url());
                        LogUtil.i("msg", "图片基本地址:" + BaseApplication.newInstance().getImage_url());
                        LogUtil.i("msg", "图片完整地址：" + BaseApplication.newInstance().getImage_url() + industryData.getImg_url());

                    }

                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.simpleDraweeView_pic.setVisibility(View.GONE);


                }
            }
            // Both type-0 styles set the same two texts after the style choice.
            holder.textView_content.setText(industryData.getGetCompany_content());
            holder.textView_tag.setText(industryData.getCompany_tag());


        } else if (type == 1) {
            holder2.textView_need.setText(industryData.getCompany_tag());
            // TextUtils.isEmpty covers both null and "", so missing detail text hides the view
            // instead of showing an empty line.
            if (TextUtils.isEmpty(industryData.getGetCompany_content())) {
                holder2.textView_detail.setVisibility(View.GONE);
            } else {
                holder2.textView_detail.setVisibility(View.VISIBLE);
                holder2.textView_detail.setText(industryData.getGetCompany_content());

            }

        }


        return convertView;
    }

    /**
     * Holder for industry_item rows; it caches the four child views so getView can skip repeated
     * findViewById lookups.
     */
    class ViewHolder {
        SimpleDraweeView simpleDraweeView_pic;
        TextView textView_tag;
        TextView textView_content;
        ImageView imageView;

        public ViewHolder(View view) {
            simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            textView_tag = (TextView) view.findViewById(R.id.textView_tag);
            textView_content = (TextView) view.findViewById(R.id.textView_content);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    /**
     * Holder for industry_item2 rows, which have only a heading and a detail text.
     */
    class ViewHolder2 {
        TextView textView_need;
        TextView textView_detail;

        public ViewHolder2(View view) {
            textView_need = (TextView) view.findViewById(R.id.textView_need);
            textView_detail = (TextView) view.findViewById(R.id.textView_detail);

        }
    }
}
