/*
 * Binds a list of RecentDynamicData posts to ListView rows. Each row shows the author's avatar,
 * name and gender, the text, pictures, a type badge, the like count, the time and a nested list of
 * comments. Callers append posts with addData, refresh the list themselves, and get delete and
 * like taps through an OnChangeListener as positions into the same list that getData returns.
 * getView recycles rows through a ViewHolder. It then flattens each post's comments and their
 * replies into one list for the inner CommentsAdapter, which renders each entry either as plain
 * text or as a coloured reply line.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.CommentData;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.entity.RecentDynamicData;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;
import com.pridaria.chart.wubapp.utils.display.ListViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendDynamicAdapter2 extends BaseAdapter{

    private Context context;
    /**
     * Starts empty and is only appended to here. getData hands out this same list, so removals
     * made by a listener change what getCount sees.
     */
    private List<RecentDynamicData> data = new ArrayList<>();
    /**
     * Package-visible and may stay null, so each click handler checks it before calling.
     */
    OnChangeListener onChangeListener;
    /**
     * Read on every bind: 100 hides the location row and gender icon, and any other value shows
     * them.
     */
    private int whereFrom;
    /**
     * Rebuilt on every getView call, so it only holds the comments of the row bound most recently.
     * Each CommentsAdapter keeps its own reference to the list it was given.
     */
    private  List<CommentData> list;

    public FriendDynamicAdapter2(Context context,int whereFrom){
        this.context = context;
        this.whereFrom = whereFrom;
        this.list = new ArrayList<>();
    }

    /**
     * Appends without notifying the list view, so the caller must call notifyDataSetChanged
     * afterwards for the new rows to appear. A null argument makes addAll throw.
     */
    public void addData(List<RecentDynamicData> list){
        this.data.addAll(list);
    }

    /**
     * Returns the backing list itself rather than a copy, so edits made through it change the
     * adapter's rows.
     */
    public List<RecentDynamicData> getData(){
        return data;
    }
    
    @Override
    public int getCount() {
        return data == null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // position must be within data, or get throws IndexOutOfBoundsException.
        final RecentDynamicData recentDynamicData = data.get(position);
        // A row is inflated and its ViewHolder attached as the tag only when there is no view to
        // recycle. Otherwise every widget set below still shows the previous post until it is
        // overwritten.
        if (view == null) {
            view = View.inflate(context, R.layout.dynamic_listview_item2, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // each item shows only its own comments and their replies
        list = new ArrayList<>();
        if(recentDynamicData.getComments() != null) {
            List<CommentData> list1 = recentDynamicData.getComments();
            // The loop variable shadows the data field. Each top-level comment is followed by its
            // own replies, so comments A (replies a1, a2) and B give the order A, a1, a2, B. A
            // null sub list adds nothing.
            for(CommentData data:list1) {
                list.add(data);
                if(data.getSub() != null){
                    list.addAll(data.getSub());
                }
            }
        }
        // A new CommentsAdapter is built on each bind, so the nested list always shows this post's
        // flattened comments rather than the recycled row's.
        viewHolder.listView_comments.setAdapter(new CommentsAdapter(list));
        viewHolder.listView_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

            }
        });
        // Called after the adapter is set, so it works from this post's comment rows.
        ListViewUtil.measureListViewHeight(viewHolder.listView_comments);
        //动态图片
        if(TextUtils.isEmpty(recentDynamicData.getImgs())){
            viewHolder.relativeLayout_picture.setVisibility(View.GONE);
        }else{
            viewHolder.relativeLayout_picture.setVisibility(View.VISIBLE);
            // The image string is a comma-separated list of names. "a.jpg" takes the
            // single-picture branch, while "a.jpg,b.jpg" gives two entries laid out in the grid.
            String [] pictures = recentDynamicData.getImgs().split(",");
            if(pictures.length == 1){
                viewHolder.recyclerView_pic.setVisibility(View.GONE);
                viewHolder.simpleDraweeView_one_picture.setVisibility(View.VISIBLE);
                // Here the single picture gets the application's image base URL prefixed; the grid
                // adapter receives the bare names.
                ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_one_picture,
                        BaseApplication.newInstance().getImage_url()+pictures[0]);
            }else{
                viewHolder.simpleDraweeView_one_picture.setVisibility(View.GONE);
                viewHolder.recyclerView_pic.setVisibility(View.VISIBLE);
                // A new three-column GridLayoutManager and a new adapter are created on every
                // bind, replacing whatever the recycled row held.
                viewHolder.recyclerView_pic.setLayoutManager(new GridLayoutManager(context,3));
                viewHolder.recyclerView_pic.setAdapter(new RecyclerViewAdapter(Arrays.asList(pictures),context));
            }
        }

        if(whereFrom == 100){
            viewHolder.linearLayout_location.setVisibility(View.GONE);
            viewHolder.textView_delete.setVisibility(View.GONE);
            viewHolder.imageView_gender.setVisibility(View.GONE);
        }else {
            viewHolder.linearLayout_location.setVisibility(View.VISIBLE);
            viewHolder.textView_delete.setVisibility(View.VISIBLE);
            viewHolder.imageView_gender.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(recentDynamicData.getAvatar())){//头像
            ImageLoader.getInstance().disPlayImage(viewHolder.simpleDraweeView_friend_pic,
                    BaseApplication.newInstance().getImage_url()+recentDynamicData.getAvatar());
        }else{
            // Clearing the URI keeps a recycled row from showing the previous author's avatar.
            viewHolder.simpleDraweeView_friend_pic.setImageURI((Uri) null);
        }

        if(!TextUtils.isEmpty(recentDynamicData.getNick())){
            viewHolder.textView_friend_name.setText(recentDynamicData.getNick());//用户名称
        }else{
            viewHolder.textView_friend_name.setText("");
        }

        if(!TextUtils.isEmpty(recentDynamicData.getGender())){//用户性别
            // Only the exact string "F" picks the women icon; any other non-empty value picks the
            // man icon.
            if(recentDynamicData.getGender().equals("F")){
                viewHolder.imageView_gender.setBackgroundResource(R.mipmap.women);
            }else{
                viewHolder.imageView_gender.setBackgroundResource(R.mipmap.man);
            }
        }

        if(!TextUtils.isEmpty(recentDynamicData.getContent())){
            viewHolder.textView_introduce.setText(recentDynamicData.getContent());//动态文本内容
        }else{
            viewHolder.textView_introduce.setText("");
        }

        // This sets the delete button's visibility again after the whereFrom branch. In the end,
        // only posts whose uid equals the logged-in uid show the button, whatever whereFrom is.
        if(recentDynamicData.getUid().equals(BaseApplication.newInstance().getUid())){//用户标识
            viewHolder.textView_delete.setVisibility(View.VISIBLE);
            viewHolder.textView_delete.setOnClickListener(new View.OnClickListener() {//删除
                @Override
                public void onClick(View view) {
                    // position is captured at bind time. A new listener is set on every bind, so a
                    // recycled row reports its current position.
                    if(onChangeListener != null)
                        onChangeListener.OnDelete(position);
                }
            });
        }else{
            viewHolder.textView_delete.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(recentDynamicData.getAddress())){//动态地址
            viewHolder.textView_dynamic_address.setVisibility(View.VISIBLE);
            // The address fills both the header location text and the dynamic address line.
            viewHolder.textView_friend_location.setText(recentDynamicData.getAddress());
            viewHolder.textView_dynamic_address.setText(recentDynamicData.getAddress());
        }else{
            viewHolder.textView_dynamic_address.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(recentDynamicData.getType())){//动态类别
            viewHolder.textView_type.setText(recentDynamicData.getType());
            // Each of the two exact type strings chooses its own badge; any other non-empty type
            // falls back to the third badge.
            if(recentDynamicData.getType().equals("军人")){
                viewHolder.textView_type.setBackgroundResource(R.mipmap.soldier);
            }else if(recentDynamicData.getType().equals("军迷")){
                viewHolder.textView_type.setBackgroundResource(R.mipmap.soldier_fans);
            }else{
                viewHolder.textView_type.setBackgroundResource(R.mipmap.soldier_wife);
            }
        }else{
            viewHolder.textView_type.setText("");
            // Resource id 0 removes the background, so an untyped post shows no badge left over
            // from a recycled row.
            viewHolder.textView_type.setBackgroundResource(0);
        }

        if(!TextUtils.isEmpty(recentDynamicData.getLikes())){//点赞人数
            viewHolder.textView_like_num.setText(recentDynamicData.getLikes());
        }else{
            viewHolder.textView_like_num.setText("");
        }

        // The like button is clickable only when is_like is exactly "0". For any other value the
        // listener is cleared, so a recycled row cannot report a like.
        if(recentDynamicData.getIs_like().equals("0")){
            viewHolder.imageView_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onChangeListener != null)
                        onChangeListener.OnLike(position);
                }
            });
        }else{
            viewHolder.imageView_like.setOnClickListener(null);
        }
        // create_time must be a decimal number string. Long.valueOf throws NumberFormatException
        // for anything else, including null.
        viewHolder.textView_time.setText(StringUtil.longToString(Long.valueOf(recentDynamicData.getCreate_time()),"yyyy-MM-dd HH:mm"));//发布时间
        return view;
    }

    /**
     * Caches the row's widget lookups once per inflated view, so rebinding skips findViewById.
     */
    class ViewHolder{
        TextView textView_time;
        TextView textView_dynamic_address;
        TextView textView_like_num;
        ImageView imageView_comment;
        ImageView imageView_like;
        TextView textView_type;
        TextView textView_friend_location;
        TextView textView_friend_name;
        RelativeLayout relativeLayout_picture;
        LinearLayout linearLayout_location;
        TextView textView_delete;
        ImageView imageView_gender;
        SimpleDraweeView simpleDraweeView_friend_pic;
        TextView textView_introduce;
        RecyclerView recyclerView_pic;
        ListView listView_comments;
        LinearLayout linearLayout_two_picture;
        SimpleDraweeView simpleDraweeView_one_picture;
        SimpleDraweeView simpleDraweeView_first_picture;
        SimpleDraweeView simpleDraweeView_second_picture;
        public ViewHolder(View view){
            this.textView_time = (TextView) view.findViewById(R.id.textView_time);
            this.textView_dynamic_address = (TextView) view.findViewById(R.id.textView_dynamic_address);
            this.textView_like_num = (TextView) view.findViewById(R.id.textView_like_num);
            this.imageView_comment = (ImageView) view.findViewById(R.id.imageView_comment);
            this.imageView_like = (ImageView) view.findViewById(R.id.imageView_like);
            this.textView_type = (TextView) view.findViewById(R.id.textView_type);
            this.textView_friend_location = (TextView) view.findViewById(R.id.textView_friend_location);
            this.textView_friend_name = (TextView) view.findViewById(R.id.textView_friend_name);
            this.relativeLayout_picture = (RelativeLayout) view.findViewById(R.id.relativeLayout_picture);
            this.linearLayout_location = (LinearLayout) view.findViewById(R.id.linearLayout_location);
            this.textView_delete = (TextView) view.findViewById(R.id.textView_delete);
            this.imageView_gender = (ImageView) view.findViewById(R.id.imageView_gender);
            this.simpleDraweeView_friend_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_friend_pic);
            this.textView_introduce = (TextView) view.findViewById(R.id.textView_introduce);
            this.recyclerView_pic = (RecyclerView) view.findViewById(R.id.recyclerView_pic);
            this.listView_comments = (ListView) view.findViewById(R.id.listView_comments);
            this.linearLayout_two_picture = (LinearLayout) view.findViewById(R.id.linearLayout_two_picture);
            this.simpleDraweeView_one_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one_picture);
            this.simpleDraweeView_first_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_first_picture);
            this.simpleDraweeView_second_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_second_picture);
        }
    }

    /**
     * Inner class, so it can inflate rows with the outer adapter's context. It shows the flat list
     * it was given, treating top-level comments and replies alike.
     */
    class CommentsAdapter extends BaseAdapter{
        private List<CommentData> lists;
        public CommentsAdapter(List<CommentData> lists){
            this.lists = lists;
        }
        @Override
        public int getCount() {
            return lists == null?0:lists.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CommentData commentData = lists.get(i);
            ViewHolder2 viewHolder2 = null;
            if(view == null){
                view = View.inflate(context, R.layout.comments_item2,null);
                viewHolder2 = new ViewHolder2(view);
                view.setTag(viewHolder2);
            }else{
                viewHolder2 = (ViewHolder2) view.getTag();
            }
            if(!TextUtils.isEmpty(commentData.getAvatar())){//头像
                // The comment avatar is passed as is, without the image base URL that is added to
                // post avatars.
                ImageLoader.getInstance().disPlayImage(viewHolder2.simpleDraweeView_pic,
                        commentData.getAvatar());
            }

            // The coloured form needs non-empty content and nick and a non-null reply nickname.
            // Otherwise the raw content is shown.
            if(!TextUtils.isEmpty(commentData.getContent()) && commentData.getReply_nickname() != null && !TextUtils.isEmpty(commentData.getNick())){//评论内容
                String name = commentData.getNick();
                String replyName = commentData.getReply_nickname();
                String commentContent = commentData.getContent();
                // The separator between the two names is four characters (space, two characters,
                // space), and the span offsets below rely on that length.
                String content = name + " 回复 "+replyName +" "+commentContent;
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // Worked example: with nick "Ann" (3), reply name "Bo" (2) and content "hi" (2),
                // the text is 12 characters. [0,3) gets the first colour and [3,6) gets the second
                // colour over the space and two marker characters. Index 6 keeps the default
                // colour, [7,9) gets the first colour over "Bo", and [9,12) gets the second colour
                // over the space and "hi".
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#608BDA")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), name.length(), name.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#608BDA")), name.length()+4, name.length()+4+replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The end offset, name + 5 + reply + content lengths, equals the full text length,
                // so this span runs to the end of the content.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), name.length()+4+replyName.length(), name.length()+5+replyName.length()+commentContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder2.textView_say.setText(style);
            }else{
                viewHolder2.textView_say.setText(commentData.getContent());
            }
            // Same rule as the post time: time must be a numeric string, or Long.valueOf throws.
            viewHolder2.textView_time.setText(StringUtil.longToString(Long.valueOf(commentData.getTime()),"yyyy-MM-dd HH:mm"));//发布时间

            return view;
        }

        class ViewHolder2{
            TextView textView_time;
            TextView textView_say;
            SimpleDraweeView simpleDraweeView_pic;
            public ViewHolder2(View view){
                this.textView_time = (TextView) view.findViewById(R.id.textView_time);
                this.textView_say = (TextView) view.findViewById(R.id.textView_say);
                this.simpleDraweeView_pic = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_pic);
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns delete and like taps into no-ops.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Positions passed to both callbacks are indices into the list returned by getData, as
     * captured when the row was last bound.
     */
    public interface OnChangeListener{
        void OnDelete(int position);
        void OnLike(int position);
    }
}
