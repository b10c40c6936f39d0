/*
 * Binds a list of ExerciseData items into rows of the listview_item layout for a ListView. Each
 * row's child views are looked up once by ViewHolder, kept as the row's tag, and refilled by
 * getView whenever the row is shown or recycled. The list grows only through addData. The expired
 * flag, fixed at construction, decides whether every row shows the state label. Taps on the like
 * icon are reported by position to a listener set with setOnExerciseListener, while taps on the
 * brand avatar open BrandDetailActivity directly with the item's uid.
 */
package com.pridaria.chart.wubapp.ui.main_page.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.exercise.exercise_detail.entity.ExerciseData;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseAdapter extends BaseAdapter{
    //上下文
    private Context context;
    //数据集合
    private List<ExerciseData> data = new ArrayList<>();
    //活动是否过期
    private boolean isExerciseBefore;

    /**
     * The expired flag cannot be changed later; a different flag needs a new adapter.
     */
    public ExerciseAdapter(Context context,boolean isExerciseBefore){
        this.context = context;
        this.isExerciseBefore = isExerciseBefore;
    }

    public List<ExerciseData> getData() {
        return data;
    }

    public void addData(List<ExerciseData> data){
        // Appends to the held list without notifying the ListView, so new rows appear only after
        // the caller calls notifyDataSetChanged.
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        // data is created non-null and is not reassigned in this class, so this returns the list
        // size, and an empty list gives zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // position comes from the ListView and must lie in 0..getCount()-1, or get throws
        // IndexOutOfBoundsException.
        final ExerciseData exerciseData = data.get(position);

        final ViewHolder holder;
        //初始化view
        if (convertView == null){
            convertView = View.inflate(context, R.layout.listview_item,null);
            // A fresh row runs findViewById once per child here; storing the holder as the tag
            // lets recycled rows skip those lookups.
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The flag is the same for the whole adapter, so either every row shows the state label or
        // every row hides it.
        if (isExerciseBefore){//如果活动已结束，设置状态文字为可见
            holder.textView_state.setVisibility(View.VISIBLE);
        } else {//否则设置状态文字为不可见
            holder.textView_state.setVisibility(View.GONE);
        }

        holder.imageView_like.setImageResource(R.mipmap.love_normal);

        holder.textView_comment_num.setText(exerciseData.getComments());
        holder.textView_like_num.setText(exerciseData.getLikes());

        //设置活动标题
        holder.textView_exercise_name.setText("战队召集令: " + exerciseData.getName());
        //设置品牌名称
        holder.textView_company.setText(exerciseData.getNickname());
        //设置活动时间
        holder.textView_time.setText(getTime(Long.valueOf(exerciseData.getTime())));

        LogUtil.i("msg","当前活动时间:"+exerciseData.getTime());

        //设置logo文字
        holder.textView_exercise_logo.setText(exerciseData.getCategory());
        //播放Logo旋转动画
        holder.textView_exercise_logo.setAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate));
        //设置活动描述
        holder.textView_introduce.setText(exerciseData.getIntroduce());
        //加载活动配图
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_exercise_pic, BaseApplication.newInstance().getImage_url() + exerciseData.getPicture());
        //加载品牌头像
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_company, BaseApplication.newInstance().getImage_url() + exerciseData.getIcon_url());

        final ViewHolder finalHolder = holder;

        // Only the exact string "0" gives the unliked heart; any other value, such as "1", shows
        // the pressed heart, replacing the normal heart set earlier for this bind.
        if (exerciseData.getIs_likes().equals("0")){
            finalHolder.imageView_like.setImageResource(R.mipmap.love_normal);
        } else {
            finalHolder.imageView_like.setImageResource(R.mipmap.love_press);
        }

        //设置赞的监听
        holder.imageView_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind, so a recycled row reports its current
                // position and not the one it was first built for. Nothing in the row changes
                // here; the heart and count change only when the item's data changes and the row
                // is bound again.
                if (onExerciseListener != null){
                    onExerciseListener.setLikeNum(position);
                }
            }
        });

        //设置品牌头像的点击监听
        holder.simpleDraweeView_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击的头像的uid
                String uid = exerciseData.getUid();
                //新建意图对象
                Intent intent = new Intent(context, BrandDetailActivity.class);

                // uid is read from the item captured at bind time and passed to
                // BrandDetailActivity under the extra key "uid".
                LogUtil.i("msg","uid "+uid);

                //将uid放入intent对象
                intent.putExtra("uid",uid);
                //跳转
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    OnExerciseListener onExerciseListener;
    public interface OnExerciseListener{
        void setLikeNum(int position);
        void setCommentNum(int position);
    }

    public void setOnExerciseListener(OnExerciseListener onExerciseListener){
        this.onExerciseListener = onExerciseListener;
    }

    /**
     * Holds the child views of one listview_item row, filled once in the constructor; a field is
     * null if the layout has no view with that id.
     */
    class ViewHolder {
        //项目状态
        private TextView textView_state;
        //活动评论数
        private TextView textView_comment_num;
        //活动点赞数
        private TextView textView_like_num;
        //点赞图标
        private ImageView imageView_like;
        //评论图片
        private ImageView imageView_comment;
        //Logo文字
        private TextView textView_exercise_logo;
        //品牌名称
        private TextView textView_company;
        //活动说明
        private TextView textView_introduce;
        //活动配图
        private SimpleDraweeView simpleDraweeView_exercise_pic;
        //品牌头像
        private SimpleDraweeView simpleDraweeView_company;
        //活动时间
        private TextView textView_time;
        //活动标题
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
     * 将秒值转换成时间格式
     * @param time 时间秒值
     * @return 时间格式 yyyy-MM-dd HH:mm
     */
    private String getTime(long time){
        //获取毫秒值
        Date date = new Date(time * 1000);
        // The argument is taken as seconds, so 1500000000 becomes 1500000000000 ms before
        // formatting. The pattern keeps minutes but drops seconds, and the text follows the
        // device's default time zone and locale.
        LogUtil.i("msg","毫秒 "+1000 * time);
        //设置格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //格式化输出

        String str_time = simpleDateFormat.format(date);

        LogUtil.i("msg","时间:"+str_time);

        return str_time;
    }
}
