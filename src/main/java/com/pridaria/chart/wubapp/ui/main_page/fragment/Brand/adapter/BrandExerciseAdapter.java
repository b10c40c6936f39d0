/*
 * Binds ExerciseJoinerData rows to listview_item views. Each row shows a nick, a title (repeated
 * in a rotating logo text), an introduction, a formatted time, like and view counts, a picture and
 * an avatar. isExerciseBefore is fixed at construction and decides whether every row shows the
 * state text. Rows start empty and are appended through addData, and getData returns the backing
 * list itself. Taps on the like icon are passed on as a row position to an OnExerciseListener.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.ExerciseJoinerData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrandExerciseAdapter extends BaseAdapter {
    private List<ExerciseJoinerData> data;

    private Context context;

    /**
     * Set once in the constructor; it shows or hides textView_state for all rows alike.
     */
    private boolean isExerciseBefore;

    /**
     * Null until setOnExerciseListener is called; getView checks it before passing on like taps.
     */
    OnExerciseListener onExerciseListener;
    public BrandExerciseAdapter(Context context, boolean isExerciseBefore) {
        this.context = context;
        this.isExerciseBefore = isExerciseBefore;
        data = new ArrayList<>();
    }
    public List<ExerciseJoinerData> getData() {
        return data;
    }
    /**
     * Appends without clearing or notifying the view; a null argument makes addAll throw.
     */
    public void addData(List<ExerciseJoinerData> data) {
        this.data.addAll(data);
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseJoinerData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExerciseJoinerData exerciseData = data.get(position);
        ViewHolder viewHolder;
        // A fresh view is inflated and tagged with a new ViewHolder, while a recycled one reuses
        // its tag. Every child view is therefore rewritten below so no value leaks in from the row
        // the view last showed.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listview_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isExerciseBefore) {
            viewHolder.textView_state.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also gives up the text's space in the layout.
            viewHolder.textView_state.setVisibility(View.GONE);
        }
        viewHolder.imageView_like.setImageResource(R.mipmap.love_normal);
        viewHolder.textView_like_num.setText(String.valueOf(exerciseData.getLikes()));//点赞
        // The text fields below are set from non-empty values. An empty value clears the
        // reused view's text.
        if (!TextUtils.isEmpty(exerciseData.getNick())) {
            viewHolder.textView_company.setText(exerciseData.getNick());//公司名字
        } else {
            viewHolder.textView_company.setText("");
        }
        if (!TextUtils.isEmpty(exerciseData.getTitle())) {
            viewHolder.textView_exercise_name.setText(exerciseData.getTitle());//活动名字
            viewHolder.textView_exercise_logo.setText(exerciseData.getTitle());
            // The rotate animation is loaded from R.anim.rotate again on each bind of a row that
            // has a title; rows without a title skip this step.
            viewHolder.textView_exercise_logo.setAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));//旋转动画
        } else {
            viewHolder.textView_exercise_name.setText("");
            viewHolder.textView_exercise_logo.setText("");
        }
        if (!TextUtils.isEmpty(exerciseData.getIntroduce())) {
            viewHolder.textView_introduce.setText(exerciseData.getIntroduce());//介绍内容
        } else {
            viewHolder.textView_introduce.setText("");
        }
        // The time value is converted to a long, which getTime treats as seconds.
        viewHolder.textView_time.setText(getTime(Long.valueOf(exerciseData.getTime())));
        // Whether a picture loads depends on getImgs being non-empty, but the URL is built from
        // getPicture. Setting a null controller removes whatever image the recycled view held.
        if (!TextUtils.isEmpty(exerciseData.getImgs())) {
            ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_exercise_pic, BaseApplication.newInstance().getImage_url() + exerciseData.getPicture());//活动的图片
        } else {
            viewHolder.simpleDraweeView_exercise_pic.setController(null);
        }
        if (!TextUtils.isEmpty(exerciseData.getAvatar())) {
            ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_company, BaseApplication.newInstance().getImage_url() + exerciseData.getAvatar());//公司头像
        } else {
            viewHolder.simpleDraweeView_company.setController(null);
        }
        // String.valueOf always gives a non-empty string (for example "0" or "null"), so the view
        // count is written on every bind.
        if (!TextUtils.isEmpty(String.valueOf(exerciseData.getViews()))) {
            viewHolder.textView_comment_num.setText(String.valueOf(exerciseData.getViews()));//评论
        }

        final ViewHolder finalViewHolder = viewHolder;
        // An is_like of "0" shows the normal heart; any other value shows the pressed one.
        if (exerciseData.getIs_like().equals("0")) {
            finalViewHolder.imageView_like.setImageResource(R.mipmap.love_normal);
        } else {
            finalViewHolder.imageView_like.setImageResource(R.mipmap.love_press);
        }
        // The listener is replaced on each bind and captures this row's position. The tap changes
        // neither the icon nor the count here; they change only when the row's data changes and
        // the row is bound again.
        viewHolder.imageView_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExerciseListener != null) {
                    onExerciseListener.setLikeNum(position);
                }
            }
        });
        return convertView;
    }

    public void setOnExerciseListener(OnExerciseListener onExerciseListener) {
        this.onExerciseListener = onExerciseListener;
    }

    /**
     * Holds the child views of listview_item, looked up once per inflated view in the constructor.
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
     * Multiplies seconds by 1000 in long arithmetic to get epoch milliseconds, then formats them
     * as yyyy-MM-dd HH:mm in the default time zone. For example, 60 becomes 60000 ms, which is
     * "1970-01-01 00:01" under UTC. Both the millisecond value and the result are logged, and a
     * new formatter is built per call.
     */
    private String getTime(long timestamp){
        Date date=new Date(1000*timestamp);
        LogUtil.i("msg","毫秒 "+1000*timestamp);
        SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String re_StrTime = dateformat1.format(date);
        LogUtil.i("msg","时间:"+re_StrTime);
        return re_StrTime;
    }
    /**
     * setLikeNum is called from the like icon tap in getView; this adapter never calls
     * setCommentNum.
     */
    public interface OnExerciseListener {
        /**
         * @param position 点赞
         */
        void setLikeNum(int position);

        /**
         * @param position 评论
         */
        void setCommentNum(int position);
    }
}
