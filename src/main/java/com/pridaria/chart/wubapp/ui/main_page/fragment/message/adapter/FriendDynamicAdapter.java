/*
 * Backs a list of friends' posts: each row shows the author's name, avatar, gender icon, type
 * badge and city, plus the post text, address, time, like state and count, its pictures, and a
 * nested list of comments. Rows come in through addData, and getView binds one post per position
 * into a reused holder, so every widget is set on each bind. Comments and their replies are
 * flattened by getCommentInfos into one list for the inner CommentsAdapter. Clicks are not handled
 * here but passed to four optional listeners, with the row position and, for comment lines, the
 * index in that flattened list. Relative image and avatar paths get BaseApplication's image URL as
 * prefix.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.FullyGridLayoutManager;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.Comments;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.DynamicListData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.dynamic_part.entity.Sub;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;
import com.pridaria.chart.wubapp.view.SelfListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class FriendDynamicAdapter extends BaseAdapter {

    /**
     * Used to inflate both row layouts and to build the picture grid's layout manager and adapter.
     */
    private Context context;
    /**
     * Created empty in both constructors and only grown by addData; position p of the list view is
     * element p.
     */
    private List<DynamicListData> data;
    /**
     * Passed to PhotoPreview and the picture-grid adapter; only the two-argument constructor sets
     * it, so with the other one it stays null.
     */
    private Activity activity;
    /**
     * Flattened comment list of whichever row getView bound last, not of any fixed position; it is
     * overwritten on every bind.
     */
    public List<Sub> list2;
    /**
     * Also replaced on every bind, since each row's comment list view gets its own new instance.
     */
    private CommentsAdapter commentsAdapter;
    /**
     * The four callbacks may each be null; every click handler checks first, so an unset listener
     * makes that click do nothing.
     */
    OnCommentsListener onCommentsListener;
    OnDynamicListener onDynamicListener;
    OnCommentDeleteListener onCommentDeleteListener;
    OnFirstCommentListener onFirstCommentListener;

    public FriendDynamicAdapter(Context context,Activity activity){
        data = new ArrayList<>();
        this.context = context;
        this.activity = activity;
    }

    /**
     * Starts with no rows, as the two-argument constructor does.
     */
    public FriendDynamicAdapter(Context context){
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends rather than replaces, and does not notify the list view, so new rows appear only
     * after notifyDataSetChanged is called.
     */
    public void addData(List<DynamicListData> list){
        data.addAll(list);
    }

    //二级评论的对象
    public List<Sub> getList2(){
        return list2;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change what the rows show.
     */
    public List<DynamicListData> getData(){
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public DynamicListData getItem(int position) {
        //适配器中每个position表示第几项Item的position.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every field bound below comes from this one entry.
        final DynamicListData dynamicListData = data.get(position);
        final String imgs = dynamicListData.getImgs();

        // A recycled convertView still shows its last row, which is why the branches below set
        // each widget on every path.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.dynamic_listview_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Builds a new flattened comment list for this row. Example: comments A (replies a1, a2)
        // and B give [A, a1, a2, B].
        list2 =  getCommentInfos(data.get(position).getComments());
        commentsAdapter = new CommentsAdapter(list2);
        holder.listView_comments.setAdapter(commentsAdapter);
        // listPosition indexes that flattened list, so it can point at a reply as well as a
        // top-level comment; position is captured per bind, so a recycled view reports its current
        // row.
        holder.listView_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int listPosition, long id) {
                if (onCommentsListener != null){
                    //第几个评论的条目
                    onCommentsListener.setComments(position,listPosition);
                }
            }
        });

        LogUtil.i("msg","评论数据源大小 "+ list2.size());
        // Runs after the new adapter is attached, so it works on this row's comments.
        ListViewUtil.measureListViewHeight(holder.listView_comments);

        //设置图片选择器
        if (StringUtil.isEmpty(imgs)){
            holder.relativeLayout_pic.setVisibility(View.GONE);
        }else {
            holder.relativeLayout_pic.setVisibility(View.VISIBLE);
            // Image paths are comma-separated. Example: "a.jpg,b.jpg" gives two entries and takes
            // the grid branch, while "a.jpg" takes the single-picture branch.
            final String [] image = imgs.split(",");
            final List<String> list = Arrays.asList(image);//放上大图里面的数据
            //如果数组的长度为1
            if (image.length == 1){
                // Each branch hides one child and shows the other, since a recycled row may still
                // show the other layout.
                holder.recyclerView_pic.setVisibility(View.GONE);
                holder.simpleDraweeView_one_picture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_one_picture, BaseApplication.newInstance().getImage_url()+image[0]);

                //第一张图单机查看大图
                holder.simpleDraweeView_one_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets every path of the post with the image URL prefixed,
                        // opened at index 0.
                        ArrayList<String> selectedPhotos = new ArrayList<>();
                        for (String str: list){
                            selectedPhotos.add(BaseApplication.newInstance().getImage_url()+str);
                        }
                        PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(0).start(activity);
                    }
                });
            }else if (image.length >=2){
                holder.simpleDraweeView_one_picture.setVisibility(View.GONE);
                holder.recyclerView_pic.setVisibility(View.VISIBLE);

                // Three columns; a new layout manager and adapter are attached on every bind of
                // this row.
                holder.recyclerView_pic.setLayoutManager(new FullyGridLayoutManager(context,3));
                holder.recyclerView_pic.setAdapter(new RecyclerViewAdapter(list,context,activity));
            }
        }

        String city = dynamicListData.getCity();
        String gender = dynamicListData.getGender();
        String type = dynamicListData.getType();
        // Name, city, type and content fall back to 暂无 when empty, and the address to 未知, so a
        // recycled row never keeps old text.
        String name = dynamicListData.getNick();
        //设置姓名
        if (StringUtil.isEmpty(name)){
            holder.textView_friend_name.setText("暂无");
        }else {
            holder.textView_friend_name.setText(name);
        }

        //城市
        if (StringUtil.isEmpty(city)){
            holder.textView_friend_location.setText("暂无");
        }else {
            holder.textView_friend_location.setText(city);
        }

        //设置性别
        if (StringUtil.isEmpty(gender)){
            // An empty gender shows the man icon; only "F" and "M" are matched, so any other value
            // leaves the icon from the row's previous use.
            holder.imageView_gender.setImageResource(R.mipmap.man);
        }else {
            if (gender.equals("F")){
                holder.imageView_gender.setImageResource(R.mipmap.women);
            }else if (gender.equals("M")){
                holder.imageView_gender.setImageResource(R.mipmap.man);
            }
        }

        //设置职业
        if (StringUtil.isEmpty(type)){
            holder.textView_friend_profession.setText("暂无");
            holder.textView_friend_profession.setBackgroundResource(R.mipmap.soldier);
        }else{
            if (type.equals("军人")){
                holder.textView_friend_profession.setText(type);
                holder.textView_friend_profession.setBackgroundResource(R.mipmap.soldier);
            }else if (type.equals("军迷")){
                holder.textView_friend_profession.setText(type);
                holder.textView_friend_profession.setBackgroundResource(R.mipmap.soldier_fans);
            }else if (type.equals("军嫂")){
                holder.textView_friend_profession.setText(type);
                holder.textView_friend_profession.setBackgroundResource(R.mipmap.soldier_wife);
            }else {
                // Any type other than the three listed shows its own text on the same background
                // as the empty case.
                holder.textView_friend_profession.setText(type);
                holder.textView_friend_profession.setBackgroundResource(R.mipmap.soldier);
            }
        }

        //设置个人介绍
        String introduce = dynamicListData.getContent();
        if (StringUtil.isEmpty(introduce)){
            holder.textView_introduce.setText("暂无");
        }else {
            holder.textView_introduce.setText(introduce);
        }

        //设置好友图片
        String img_url = dynamicListData.getAvatar();
        if (!StringUtil.isEmpty(img_url)){
            // A value containing a scheme is loaded as is; anything else is treated as a path
            // under the application's image URL.
            if (img_url.contains("http://") || img_url.contains("https://")){
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_friend_pic,img_url);
            }else {
                ImageLoader.getInstance().disPlayImage(holder.simpleDraweeView_friend_pic,BaseApplication.newInstance().getImage_url()+img_url);
            }
        }else {
            // Clearing the image keeps a recycled row from showing another friend's avatar.
            holder.simpleDraweeView_friend_pic.setImageURI((Uri) null);
        }

        //设置定位
        String address = dynamicListData.getAddress();
        if (StringUtil.isEmpty(address)){
            holder.textView_address.setText("未知");
        }else {
            holder.textView_address.setText(address);
        }

        //设置时间
        String time = getTime(dynamicListData.getCreate_time());
        LogUtil.i("msg","时间 "+time);
        holder.textView_time.setText(time);

        //  是否点赞的判断
        if (dynamicListData.getIs_like().equals("0")){
            //没有点赞的情况下
            holder.imageView_zan.setImageResource(R.mipmap.love_normal);
        }else {
            //点过赞的情况下
            holder.imageView_zan.setImageResource(R.mipmap.love_press);
        }
        //设置点赞数
        holder.textView_zan_count.setText(dynamicListData.getLikes());
        //设置点赞点击事件
        holder.imageView_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports the row position; the icon and count change only when the
                // row is bound again from updated data.
                if (onDynamicListener != null){
                    onDynamicListener.setLikeNum(position);
                }
            }
        });

        //设置评论的点击事件
        holder.imageView_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the row, with no comment index, unlike a click on a comment line.
                if (onFirstCommentListener != null){
                    onFirstCommentListener.comments(position);
                }
            }
        });

        String uid = dynamicListData.getUid();
        // The delete label is shown only when the post's uid equals the uid held by
        // BaseApplication; a GONE view gets no clicks, so the listener below fires only on those
        // rows.
        if (uid.equals(BaseApplication.newInstance().getUid())){
            holder.textView_delete.setVisibility(View.VISIBLE);
        }else {
            holder.textView_delete.setVisibility(View.GONE);
        }
        holder.textView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentDeleteListener != null){
                    // The argument is the row position, not a comment index.
                    onCommentDeleteListener.deleteComment(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    class ViewHolder {
        ImageView imageView_zan,imageView_gender,imageView_comment;
        SimpleDraweeView simpleDraweeView_friend_pic,simpleDraweeView_one_picture;
        TextView textView_time,textView_address,textView_friend_name,textView_zan_count;
        TextView textView_friend_profession,textView_friend_location,textView_introduce,textView_delete;
        RelativeLayout relativeLayout_pic;
        LinearLayout linearLayout_location;
        RecyclerView recyclerView_pic;
        SelfListView listView_comments;

        public ViewHolder(View view){
            imageView_zan = (ImageView) view.findViewById(R.id.imageView_zan);
            imageView_comment = (ImageView) view.findViewById(R.id.imageView_comment);
            textView_zan_count = (TextView) view.findViewById(R.id.textView_zan_count);
            textView_time = (TextView) view.findViewById(R.id.textView_time);
            textView_address = (TextView) view.findViewById(R.id.textView_address);
            textView_friend_profession = (TextView) view.findViewById(R.id.textView_friend_profession);
            textView_friend_location = (TextView) view.findViewById(R.id.textView_friend_location);
            textView_friend_name = (TextView) view.findViewById(R.id.textView_friend_name);
            relativeLayout_pic = (RelativeLayout) view.findViewById(R.id.relativeLayout_pic);
            linearLayout_location = (LinearLayout) view.findViewById(R.id.linearLayout_location);
            textView_delete = (TextView) view.findViewById(R.id.textView_delete);
            imageView_gender = (ImageView) view.findViewById(R.id.imageView_gender);
            simpleDraweeView_friend_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_friend_pic);
            textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
            recyclerView_pic = (RecyclerView) view.findViewById(R.id.recyclerView_pic);
            listView_comments = (SelfListView) view.findViewById(R.id.listView_comments);
            simpleDraweeView_one_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one_picture);
        }
   }

    /**
     *  点赞的监听器
     */
    public void setOnDynamicListener(OnDynamicListener onDynamicListener){
        this.onDynamicListener = onDynamicListener;
    }

    /**
     * Called with the row position when the heart icon is tapped.
     */
    public interface OnDynamicListener{
        void setLikeNum(int position);
    }

    /**
     *   设置component事件的监听器
     */
    public void setOnCommentsListener(OnCommentsListener onCommentsListener) {
        this.onCommentsListener = onCommentsListener;
    }
    /**
     *  一级评论的监听器
     */
    public interface OnCommentsListener {
        /**
         * position is the row; listPosition indexes that row's flattened comment list as built by
         * getCommentInfos.
         */
        void setComments(int position,int listPosition);
    }

    public void setOnCommentDeleteListener(OnCommentDeleteListener onCommentDeleteListener){
        this.onCommentDeleteListener = onCommentDeleteListener;
    }

    public interface OnCommentDeleteListener{
        void deleteComment(int position);
    }

    public void setOnFirstCommentListener(OnFirstCommentListener onFirstCommentListener){
        this.onFirstCommentListener = onFirstCommentListener;
    }

    // 重要的一级目录评论的接口回调
    public interface OnFirstCommentListener{
        /**
         * Called with the row position when the comment icon is tapped.
         */
        void comments(int position);
    }

    /**
     * 设置二级评论内容
     */
    class CommentsAdapter extends BaseAdapter {
        /**
         * Holds the list given to the constructor, not a copy; getCount treats null as empty.
         */
        public List<Sub> list;

        public CommentsAdapter(List<Sub> list) {
            this.list = list;
        }

        public List<Sub> getList(){
            return list;
        }

        @Override
        public int getCount() {
            //返回长度，给条目长度赋值
            return list == null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         *
         * @param position 当前位置
         * @param convertView 时最常用的一个，为优化条目的参数
         * @param parent 父容器
         * @return 当前条目这个view
         */

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // position indexes the flattened list, so sub may be a top-level comment or a reply.
            Sub sub = list.get(position);
            if (convertView == null){
                //将布局转换为View对象
                convertView = View.inflate(context, R.layout.comments_item,null);
                // Inside this class ViewHolder resolves to this nested holder, not the outer row
                // holder, so the cast below matches what was stored in the tag.
                viewHolder = new CommentsAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //设置头像
            String url = sub.getAvatar();
            // Same rules as the row avatar: empty clears the image, a value with a scheme loads as
            // is, anything else gets the image URL prefix.
            if (StringUtil.isEmpty(url)) {
                viewHolder.simpleDraweeView_pic.setImageURI((Uri) null);
            } else if (url.contains("http://") || url.contains("https://")){
                ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_pic,url);
            }else {
                ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_pic,BaseApplication.newInstance().getImage_url()+url);
            }
            LogUtil.i("msg","评论 "+sub.getContent());
            //设置姓名
            LogUtil.i("msg","评论位置 "+ position+"");
            int reply_id = sub.getReply_id();
            LogUtil.i("msg","reply_id "+reply_id);
            String name = sub.getNick();
            String content = sub.getContent();
            String reply_nick = sub.getReply_nick();
            // reply_id 0 renders as "name: content"; any other value as "name回复reply_nick:
            // content". With reply_id 0 an empty name leaves the text blank.
            if (reply_id == 0){
                //设置姓名,给文本上色
                if (StringUtil.isEmpty(name)){
                    viewHolder.textView_name.setText("");
                }else {

                    int nameStart = 0;
                    int nameEnd = name.length();
                    // The 2 is the length of ": ". Example: name "Li" and content "hi" give "Li:
                    // hi" with nameEnd 2 and contentEnd 6.
                    int contentEnd = nameEnd + 2 + content.length();
                    String allText = name + ": " + content;
                    setText2(viewHolder.textView_name, nameStart, nameEnd, contentEnd, allText);
                }
            }else {
                //设置姓名,给文本上色
                int nameStart = 0;
                int nameEnd = name.length();
                // Each start equals the previous end, and both fixed pieces, "回复" and ": ", are 2
                // chars long. Example: name "Li", reply_nick "Wang", content "hi" give nameEnd 2,
                // replyNickStart 4, replyNickEnd 8 and contentEnd 12, the full length of
                // "Li回复Wang: hi".
                int nickStart = nameEnd;
                int nickEnd = nickStart + 2;
                int replyNickStart = nickEnd;
                int replyNickEnd = replyNickStart + reply_nick.length();
                int replyStart = replyNickEnd;
                int replyEnd = replyStart + 2;
                int contentStart = replyEnd;
                int contentEnd = contentStart + content.length();
                String allText = name + "回复" + reply_nick + ": " + content;
                setText(viewHolder.textView_name,nameStart,nameEnd,replyNickStart,replyNickEnd,contentEnd,allText);

            }

            return convertView;
        }

        class ViewHolder {
            TextView textView_name;
            SimpleDraweeView simpleDraweeView_pic;
            public ViewHolder(View view){
                textView_name = (TextView) view.findViewById(R.id.textView_name);
                simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            }
        }
    }

    /**
     *  把一级评论和它的二级评论展开成一个列表
     */
    private List<Sub> getCommentInfos(List<Comments> list){
        // Each top-level comment is copied into a Sub with its own fields and null as the last
        // argument, then followed directly by its replies in their given order; a null reply list
        // adds nothing after the comment.
        List<Sub> sub = new ArrayList<>();
        // An empty comment list gives an empty result, so the row's comment list shows no lines.
        for (int i = 0; i < list.size(); i++){
            List<Sub> subList = list.get(i).getSub();
            sub.add(new Sub(list.get(i).getId(),
                    list.get(i).getMoments_id(),list.get(i).getUid(),
                    list.get(i).getReply_id(),list.get(i).getContent(),
                    list.get(i).getTime(),list.get(i).getStatus(),
                    list.get(i).getType(),list.get(i).getReply_uid(),
                    list.get(i).getNick(),list.get(i).getAvatar(),
                    null));
            //如果有二级评论，就添加到一级评论后面
            if (subList != null){
                sub.addAll(subList);
            }
        }
        return sub;
    }

    /**
     *  4个文本颜色不同
     */
    private void setText(TextView textView,int start,int nameEnd,int replyNickStart,int replyNickEnd,int contentEnd,String allText){
        // Colors the name and reply_nick with #3974D4 and the text between and after them with
        // #333333; the offsets count chars of allText, so they must match the order in which the
        // caller joined it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(allText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3974D4"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3974D4"));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ssb.setSpan(foregroundColorSpan,start,nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers "回复" between the two nicknames; in the example above that is offsets 2 to 4.
        ssb.setSpan(foregroundColorSpan1,nameEnd,replyNickStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(foregroundColorSpan2,replyNickStart,replyNickEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan3,replyNickEnd,contentEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     *  两个文本颜色不同
     */
    private void setText2(TextView textView,int start,int nameEnd,int contentEnd,String allText){
        // The name gets #3974D4, and everything from its end to contentEnd, that is ": " and the
        // content, gets #333333.
        SpannableStringBuilder ssb = new SpannableStringBuilder(allText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3974D4"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#3974D4"));
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#333333"));
        ssb.setSpan(foregroundColorSpan,start,nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan1,nameEnd,contentEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }


    /**
     *  获取当地的时间
     */
    private String getTime(long time){
        //传入的单位是秒
        Date date = new Date(time*1000L);
        LogUtil.i("msg","毫秒 "+ time*1000L);
        // Shows month, day, 24-hour hour and minute in the default time zone, with no year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        String time_str = simpleDateFormat.format(date);
        LogUtil.i("msg","时间:"+time_str);
        return time_str;
    }
}
