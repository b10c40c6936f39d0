/*
 * Fills listview_item rows from lead_page ExerciseData items, using the same view-holder recycling
 * as the other list adapter. The adapter keeps the list given to its constructor, and addData
 * appends to that same list. Company name, introduction and company image come from each item.
 * Comment and like counts start from fixed text and go up by one per tap in the row itself. Each
 * tap is also reported by position to an optional OnExerciseListener.
 */
package com.pridaria.chart.wubapp.ui.main_page.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.lead_page.entity.ExerciseData;

import java.util.List;

/**
 * 演示LISTVIEW
 */

public class MainPageAdapter extends BaseAdapter{
    private Context context;
    private List<ExerciseData> data;
    private boolean isExerciseBefore;

    /**
     * Keeps the given list itself rather than a copy, so appends made by the caller or by addData
     * are seen by both sides.
     */
    public MainPageAdapter(List<ExerciseData> data, Context context,boolean isExerciseBefore){
        this.data = data;
        this.context = context;
        this.isExerciseBefore = isExerciseBefore;
    }

    public List<ExerciseData> getData() {
        return data;
    }

    public void addData(List<ExerciseData> data){
        this.data.addAll(data);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows here.
        return data == null ? 0 : data.size();
    }

    @Override
    public ExerciseData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, as in the other adapter.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ExerciseData exerciseData = data.get(position);

        final ViewHolder holder;
        //初始化view
        if (convertView == null){
            convertView = View.inflate(context, R.layout.listview_item,null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else{
            // The tag set when the row was first inflated gives back the cached views.
            holder = (ViewHolder) convertView.getTag();
        }

        if (isExerciseBefore){
            holder.textView_state.setVisibility(View.VISIBLE);
        } else {
            holder.textView_state.setVisibility(View.GONE);
        }

        // Only the company name is set among the header texts; title and time views are not
        // touched here.
        holder.textView_company.setText(exerciseData.getCompany_name());

        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_exercise_pic,exerciseData.getCompany_img());
        // The main picture and the avatar are both loaded from the same company_img value, passed
        // as given with no base URL prefix.
        ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_company,exerciseData.getCompany_img());

        // Resetting to the normal heart clears a pressed icon left on a recycled row.
        holder.imageView_like.setImageResource(R.mipmap.love_normal);

        // Every bind resets both counts to "1000", so taps counted below last only until the row
        // is bound again.
        holder.textView_comment_num.setText("1000");
        holder.textView_like_num.setText("1000");
        holder.textView_introduce.setText(exerciseData.getExercise_introduce());
        // Only the rotate animation is applied to the logo; its text is not set in this adapter.
        holder.textView_exercise_logo.setAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate));

        final ViewHolder finalHolder = holder;
        //设置评论的监听
        holder.imageView_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the count back from the view, since the item holds no comment count.
                String str = finalHolder.textView_comment_num.getText().toString();
                // Parses the shown text and adds one, for example "1000" becomes "1001";
                // Integer.valueOf throws NumberFormatException if the text is not an integer. The
                // view changes before the listener is told.
                finalHolder.textView_comment_num.setText(""+(Integer.valueOf(str) + 1));

                // The listener is optional; with none set, only the on-screen count changes.
                if (onExerciseListener != null){
                    onExerciseListener.setCommentNum(position);
                }
            }
        });

        //设置赞的监听
        holder.imageView_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = finalHolder.textView_like_num.getText().toString();
                finalHolder.textView_like_num.setText(""+(Integer.valueOf(str) + 1));
                // A tap both raises the count and switches to the pressed heart; a later tap adds
                // one more, because the current icon is not checked.
                finalHolder.imageView_like.setImageResource(R.mipmap.love_press);

                if (onExerciseListener != null){
                    onExerciseListener.setLikeNum(position);
                }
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
     * Looks up the same layout ids as the other adapter's holder, without the time and title
     * views.
     */
    class ViewHolder {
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

        public ViewHolder(View view) {
            textView_state = (TextView) view.findViewById(R.id.textView_state);
            textView_comment_num = (TextView) view.findViewById(R.id.textView_comment_num);
            textView_like_num = (TextView) view.findViewById(R.id.textView_like_num);
            imageView_like = (ImageView) view.findViewById(R.id.imageView_like);
            imageView_comment = (ImageView) view.findViewById(R.id.imageView_comment);
            textView_exercise_logo = (TextView) view.findViewById(R.id.textView_exercise_logo);
            textView_company = (TextView) view.findViewById(R.id.textView_company);
            textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
            simpleDraweeView_company = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_company);
            simpleDraweeView_exercise_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_exercise_pic);
        }
    }
}
