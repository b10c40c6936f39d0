/*
 * Binds a letter-sorted contact list in one of four modes, chosen by the page value given at
 * construction: 1 shows nickname, avatar, gender, city and type tag, 2 incoming friend invitations
 * with an accept button, 3 friend selection with a check icon, and 4 candidates with an add
 * button. getView reuses rows through a ViewHolder kept in the tag, fills them for the mode, and
 * shows a letter header on the first row of each initial using the SectionIndexer methods. Accept
 * and add taps are passed back by row position to the OnFriendsAcceptListener set by the owner.
 * updateListView swaps in a new list and refreshes.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.BaseApplication;
import com.pridaria.chart.wubapp.ImageUtils.ImageLoader;
import com.pridaria.chart.wubapp.R;
import com.pridaria.chart.wubapp.ui.main_page.fragment.Brand.Company_brand.activity.BrandDetailActivity;
import com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part.SortModel;
import com.pridaria.chart.wubapp.utils.commom.LogUtil;
import com.pridaria.chart.wubapp.utils.commom.StringUtil;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Rows in display order; the section methods assume the rows are already grouped by sort
     * letter and that every sortLetters value is non-empty.
     */
    private List<SortModel> list = null;
    private Context mContext;
    /**
     * Assigned only in the constructor, so an instance renders a single mode and a recycled row
     * never has to undo another mode's visibility changes.
     */
    private int page;
    public SortAdapter(Context mContext, List<SortModel> list, int page) {
        this.mContext = mContext;
        this.list = list;
        this.page = page; // 判断进入哪个fragment的adapter
    }

    public List<SortModel> getList() {
        return list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // Keeps the caller's list itself, not a copy, and then redraws the rows from it.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public SortModel getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Ids are the positions, so they shift when the list changes.
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so layout_ attributes on the item's root are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            viewHolder.textView_accept = (TextView) view.findViewById(R.id.textView_accept);
            viewHolder.textView_name = (TextView) view.findViewById(R.id.textView_name);
            viewHolder.textView_title = (TextView) view.findViewById(R.id.textView_title);
            viewHolder.relativeLayout_accept_status = (RelativeLayout) view.findViewById(R.id.relativeLayout_accept_status);
            viewHolder.imageView_gender = (ImageView)view.findViewById(R.id.imageView_gender);
            viewHolder.textView_tag = (TextView) view.findViewById(R.id.textView_tag);
            viewHolder.text_location = (TextView) view.findViewById(R.id.text_location);
            viewHolder.imageView_friends_choose = (ImageView) view.findViewById(R.id.imageView_friends_choose);
            viewHolder.simpleDraweeView_picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_picture);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Page 1 fills every field itself and hides the accept block and the selection icon.
        if (page == 1) {
            viewHolder.textView_name.setText(mContent.getNick());
            viewHolder.relativeLayout_accept_status.setVisibility(View.GONE);
            viewHolder.imageView_friends_choose.setVisibility(View.GONE);

            String img = mContent.getAvatar();
            // Page 1 skips the avatar load when the path is empty, as page 3 does.
            if (!StringUtil.isEmpty(img)) {
                if (img.contains("http://") || img.contains("https://")) {
                    ImageLoader.getInstance().disPlayImage( viewHolder.simpleDraweeView_picture, img);
                } else {
                    ImageLoader.getInstance().disPlayImage( viewHolder.simpleDraweeView_picture, BaseApplication.newInstance().getImage_url() + img);
                }
            } else {
                viewHolder.simpleDraweeView_picture.setImageURI((Uri) null);
            }
            LogUtil.i("msg", "gender " + mContent.getGender());
            // A null gender or "M" shows the man icon and "F" the women icon; any other value
            // keeps whatever icon the recycled view had.
            if (mContent.getGender() == null) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.man);
            } else if (mContent.getGender().equals("F")) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.women);
            } else if (mContent.getGender().equals("M")) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.man);
            }

            // A missing city shows the placeholder "暂无".
            if (mContent.getCity_name() == null) {
                viewHolder.text_location.setText("暂无");
            } else {
                viewHolder.text_location.setText(mContent.getCity_name());
            }

            // A missing type falls back to the "军人" tag; each known type sets both the text and
            // the background, and other values leave the recycled tag unchanged.
            if (mContent.getType() == null) {
                viewHolder.textView_tag.setText("军人");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (mContent.getType().equals("军人")) {
                viewHolder.textView_tag.setText("军人");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (mContent.getType().equals("军迷")) {
                viewHolder.textView_tag.setText("军迷");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else if (mContent.getType().equals("军嫂")) {
                viewHolder.textView_tag.setText("军嫂");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }

            // Tapping the avatar opens BrandDetailActivity with the uid turned into a String under
            // "uid"; modes 2 and 3 attach the same listener, and mode 4 attaches none.
            viewHolder.simpleDraweeView_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uids = "" + mContent.getUid();
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    LogUtil.i("msg", "uid " + uids);
                    intent.putExtra("uid", uids);
                    mContext.startActivity(intent);
                }
            });
        } else if (page == 2) { // 进入 接受好友邀请
            viewHolder.simpleDraweeView_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uids = "" + mContent.getUid();
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    LogUtil.i("msg", "uid " + uids);
                    intent.putExtra("uid", uids);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.textView_name.setText(mContent.getNick());
            showAvatar(viewHolder.simpleDraweeView_picture, mContent.getAvatar());
            viewHolder.imageView_friends_choose.setVisibility(View.GONE);
            viewHolder.imageView_gender.setVisibility(View.GONE);
            viewHolder.textView_tag.setVisibility(View.GONE);
            viewHolder.relativeLayout_accept_status.setVisibility(View.VISIBLE);
            // In this mode the location line carries the invitation's notes, in grey.
            viewHolder.text_location.setText(mContent.getNotes());
            viewHolder.text_location.setTextColor(Color.parseColor("#999999"));

            // A null isFriends means the invitation is still open and shows a red "接 受"; "1"
            // switches the button to a grey "已添加".
            if (mContent.getIsFriends() == null) {
                viewHolder.textView_accept.setText("接 受");
                viewHolder.textView_accept.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.textView_accept.setBackgroundResource(R.drawable.four_corners_red_solid_shape);
            } else if (mContent.getIsFriends().equals("1")) {
                viewHolder.textView_accept.setText("已添加");
                viewHolder.textView_accept.setTextColor(Color.parseColor("#999999"));
                viewHolder.textView_accept.setBackgroundResource(R.drawable.four_corner_stroke_grew_shape);
            }
            viewHolder.textView_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is reported only while isFriends is still null, so an accepted row
                    // ignores taps; the listener receives only the position and has to look the
                    // row up itself, e.g. via getItem.
                    if (mContent.getIsFriends()==null) { // 是否已为好友状态判断
                        if (onFriendsAcceptListener != null) {
                            onFriendsAcceptListener.acceptFriendsInvite(position);
                        }
                    }
                }
            });
        } else if (page == 3) { // 选择好友
            viewHolder.simpleDraweeView_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uids = "" + mContent.getUid();
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    LogUtil.i("msg", "uid " + uids);
                    intent.putExtra("uid", uids);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.relativeLayout_accept_status.setVisibility(View.GONE);
            viewHolder.imageView_friends_choose.setVisibility(View.VISIBLE);

            // A null or "0" flag shows the unselected icon and "1" the selected one; this adapter
            // only draws the flag and nothing here changes it.
            if (mContent.getIsChoose() == null || mContent.getIsChoose().equals("0")) {
                viewHolder.imageView_friends_choose.setImageResource(R.mipmap.friends_unselect);
            } else if (mContent.getIsChoose().equals("1")) {
                viewHolder.imageView_friends_choose.setImageResource(R.mipmap.friends_select);
            }

            viewHolder.textView_name.setText(mContent.getNick()); // 名字
            showAvatar(viewHolder.simpleDraweeView_picture, mContent.getAvatar());

            LogUtil.i("msg", "gender " + mContent.getGender());
            if (mContent.getGender() == null) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.man);
            } else if (mContent.getGender().equals("F")) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.women);
            } else if (mContent.getGender().equals("M")) {
                viewHolder.imageView_gender.setImageResource(R.mipmap.man);
            }

            if (mContent.getCity_name() == null) {
                viewHolder.text_location.setText("暂无");
            } else {
                viewHolder.text_location.setText(mContent.getCity_name());
            }

            if (mContent.getType() == null) {
                viewHolder.textView_tag.setText("军人");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (mContent.getType().equals("军人")) {
                viewHolder.textView_tag.setText("军人");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier);
            } else if (mContent.getType().equals("军迷")) {
                viewHolder.textView_tag.setText("军迷");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_fans);
            } else if (mContent.getType().equals("军嫂")) {
                viewHolder.textView_tag.setText("军嫂");
                viewHolder.textView_tag.setBackgroundResource(R.mipmap.soldier_wife);
            }
        } else if (page == 4) { // 添加好友
            viewHolder.textView_name.setText(mContent.getNick());
            showAvatar(viewHolder.simpleDraweeView_picture, mContent.getAvatar());
            // A missing city shows "暂无", as in modes 1 and 3.
            viewHolder.text_location.setText(mContent.getCity_name() == null ? "暂无" : mContent.getCity_name());
            viewHolder.imageView_friends_choose.setVisibility(View.GONE);
            viewHolder.imageView_gender.setVisibility(View.GONE);
            viewHolder.textView_tag.setVisibility(View.GONE);
            viewHolder.relativeLayout_accept_status.setVisibility(View.VISIBLE);
            viewHolder.text_location.setTextColor(Color.parseColor("#999999"));
            // Only the label is set in this mode; the button's background and colour are not set
            // here.
            viewHolder.textView_accept.setText("添 加");
            viewHolder.textView_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same gate as in mode 2: a row whose isFriends is set ignores taps.
                    if (mContent.getIsFriends()==null) { // 是否已为好友状态判断
                        if (onFriendsAcceptListener != null) {
                            onFriendsAcceptListener.acceptFriendsInvite(position);
                        }
                    }
                }
            });
        }
        // 同一首字母的第一项显示分组标题
        int section = getSectionForPosition(position);
        // A row shows the header when it is the first row whose initial matches its own. Example:
        // with initials A, A, B, rows 0 and 1 have section 65 and getPositionForSection(65)
        // returns 0, so rows 0 and 2 show the headers "A" and "B" and row 1 hides its header. The
        // scan runs once per bound row, so the cost grows with the length of the list.
        if (position == getPositionForSection(section)) {
            viewHolder.textView_title.setVisibility(View.VISIBLE);
            viewHolder.textView_title.setText(mContent.getSortLetters());
        } else {
            viewHolder.textView_title.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Avatar loader shared by modes 2–4: an empty path clears the image so a recycled row shows no
     * stale picture, an absolute http or https address loads as it is, and any other value gets
     * the image base URL prefixed.
     */
    private void showAvatar(SimpleDraweeView view, String img) {
        if (StringUtil.isEmpty(img)) {
            view.setImageURI((Uri) null);
        } else if (img.contains("http://") || img.contains("https://")) {
            ImageLoader.getInstance().disPlayImage(view, img);
        } else {
            ImageLoader.getInstance().disPlayImage(view, BaseApplication.newInstance().getImage_url() + img);
        }
    }

    /**
     * Static, so it holds no reference to the adapter; its fields are filled once in getView when
     * a row is inflated.
     */
    final static class ViewHolder {
        TextView textView_title, textView_name, textView_accept, text_location, textView_tag;
        ImageView imageView_gender;
        RelativeLayout relativeLayout_accept_status;
        SimpleDraweeView simpleDraweeView_picture;
        ImageView imageView_friends_choose;
    }

    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, e.g. "A" gives 65; charAt(0)
        // requires a non-empty string.
        return list.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan from the top that returns the first row whose upper-cased initial equals the
        // section code, or -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        // No section array is supplied; the headers rely only on the two methods above.
        return null;
    }

    /**
     * Callback for the accept and add taps in modes 2 and 4, given the tapped row's position.
     */
    public interface OnFriendsAcceptListener {
        void acceptFriendsInvite(int position);
    }

    /**
     * Stays null until setOnFriendsAcceptListener is called, and while it is null those taps do
     * nothing.
     */
    OnFriendsAcceptListener onFriendsAcceptListener;

    public void setOnFriendsAcceptListener(OnFriendsAcceptListener onFriendsAcceptListener) {
        this.onFriendsAcceptListener = onFriendsAcceptListener;
    }
}
