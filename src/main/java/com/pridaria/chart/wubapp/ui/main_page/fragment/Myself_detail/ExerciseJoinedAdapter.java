/*
 * Binds a list of joined-activity records to list rows, inflating one listview_item per record and
 * recycling rows through a ViewHolder stored in each row's tag. The owning screen appends pages
 * with addData or edits the list returned by getData, and must then call notifyDataSetChanged
 * itself, since neither method does. Taps on a row's heart icon are passed by position to an
 * optional OnExerciseListener, which decides what a like means. The adapter itself only redraws
 * the like state from each record's is_like field.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Myself_detail.entity.ExerciseJoinedData;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ExerciseJoinedAdapter extends BaseAdapter {

    /**
     * Starts empty and is never reassigned, so getData returns the live list. Changes made through
     * it show on the next notifyDataSetChanged.
     */
    private List<ExerciseJoinedData> data = new ArrayList<>();

    private Context context;
    /**
     * When true, each row shows textView_state. When false, that label is hidden with GONE and
     * takes no space.
     */
    private boolean isExerciseBefore;

    public List<ExerciseJoinedData> getData() {
        return data;
    }

    public void addData(List<ExerciseJoinedData> list) {
        // Appends after the existing rows, so successive pages pile up in order. An empty list
        // adds nothing, and a null list makes addAll throw.
        data.addAll(list);
    }

    public ExerciseJoinedAdapter(Context context, boolean isExerciseBefore) {
        this.context = context;
        this.isExerciseBefore = isExerciseBefore;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseJoinedData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position, which is also what the
        // listener receives.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExerciseJoinedData exerciseData = data.get(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are cached in a ViewHolder tag. Otherwise the cached holder is reused, which
        // is why every field below must be set again on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isExerciseBefore) {
            holder.textView_state.setVisibility(View.VISIBLE);
        } else {
            holder.textView_state.setVisibility(View.GONE);
        }

        // Resets the heart to the unliked icon first; the is_like check below then picks the final
        // icon.
        holder.imageView_like.setImageResource(R.mipmap.love_normal);
        // The comment-count label is filled from getViews. Appending "" turns each count into a
        // String; a bare int passed to setText would be looked up as a string resource id.
        holder.textView_comment_num.setText(exerciseData.getViews() + "");
        holder.textView_like_num.setText(exerciseData.getLikes() + "");
        holder.textView_exercise_name.setText(exerciseData.getName());
        holder.textView_company.setText(exerciseData.getNick());
        // The time value goes through Long.valueOf and is formatted by StringUtil.longToString
        // with the pattern yyyy_MM_dd HH:mm.
        holder.textView_time.setText(StringUtil.longToString(Long.valueOf(exerciseData.getTime()), "yyyy_MM_dd HH:mm"));
        holder.textView_exercise_logo.setText(exerciseData.getCategory());
        // A fresh rotate animation is loaded and attached to the category label on every bind.
        holder.textView_exercise_logo.setAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        holder.textView_introduce.setText(exerciseData.getIntroduce());
        // The picture and avatar values are appended to the image base URL from BaseApplication
        // before being loaded into their SimpleDraweeView.
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_exercise_pic, BaseApplication.newInstance().getImage_url() + exerciseData.getPicture());
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_company, BaseApplication.newInstance().getImage_url() + exerciseData.getAvatar());

        final ViewHolder finalHolder = holder;
        // An is_like of "0" shows the normal heart. Any other value, such as the "1" stored after
        // a successful like, shows the pressed heart.
        if (exerciseData.getIs_like().equals("0")) {
            finalHolder.imageView_like.setImageResource(R.mipmap.love_normal);
        } else {
            finalHolder.imageView_like.setImageResource(R.mipmap.love_press);
        }

        // The listener is set again on every bind, so the captured position belongs to the record
        // now shown in this recycled row. With no OnExerciseListener set, taps do nothing.
        holder.imageView_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExerciseListener != null) {
                    onExerciseListener.setLikeNum(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        private TextView textView_time;
        private TextView textView_state;
        private TextView textView_comment_num;
        private TextView textView_like_num;
        private ImageView imageView_like;
        private ImageView imageView_comment;
        private TextView textView_exercise_logo;
        private TextView textView_company;
        private TextView textView_introduce;
        private SimpleDraweeView simpleDraweeView_exercise_pic;
        private SimpleDraweeView simpleDraweeView_company;
        private TextView textView_exercise_name;

        public ViewHolder(View view) {
            textView_time = (TextView) view.findViewById(R.id.textView_time);
            textView_state = (TextView) view.findViewById(R.id.textView_state);
            textView_comment_num = (TextView) view.findViewById(R.id.textView_comment_num);
            textView_like_num = (TextView) view.findViewById(R.id.textView_like_num);
            imageView_like = (ImageView) view.findViewById(R.id.imageView_like);
            imageView_comment = (ImageView) view.findViewById(R.id.imageView_comment);
            textView_exercise_logo = (TextView) view.findViewById(R.id.textView_exercise_logo);
            textView_company = (TextView) view.findViewById(R.id.textView_company);
            textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
            simpleDraweeView_exercise_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_exercise_pic);
            simpleDraweeView_company = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_company);
            textView_exercise_name = (TextView) view.findViewById(R.id.textView_exercise_name);
        }
    }

    /**
     * Callbacks keyed by adapter position. Within this adapter, only setLikeNum is ever called,
     * and only from the heart icon.
     */
    public interface OnExerciseListener {
        void setLikeNum(int position);

        void setCommentNum(int position);
    }

    OnExerciseListener onExerciseListener;

    public void setOnExerciseListener(OnExerciseListener onExerciseListener) {
        this.onExerciseListener = onExerciseListener;
    }
}
