/*
 * Fills a ListView with SortModel rows grouped under letter headers. Each row is inflated from
 * R.layout.item, and its child views are cached in a ViewHolder kept as the row's tag. The page
 * value fixed at construction picks which row widgets are shown, and in mode 4 the accept button
 * opens AddFriendsEnsureActivity. A row shows its header only when it is the first row whose sort
 * letters start with its character. updateListView replaces the whole list and redraws.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.friends_part;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pridaria.chart.wubapp.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer{
	/**
	 * The list must be non-null before the ListView asks for rows, because getCount, getItem and
	 * getView all dereference it.
	 */
	private List<SortModel> list = null;

	private Context mContext;

	private int page;				//页数，用于区分不同功能的Adapter

	public SortAdapter(Context mContext, List<SortModel> list, int page) {
		this.mContext = mContext;
		this.list = list;
		this.page = page;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<SortModel> list){
		// The caller's list reference is kept as it is, so later edits to that list appear only
		// after notifyDataSetChanged runs again.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		// A view is inflated and its children looked up only when there is no recycled row to
		// reuse. Otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.textView_accept = (TextView) convertView.findViewById(R.id.textView_accept);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.relativeLayout_accept_status = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_accept_status);
			viewHolder.imageView_gender = (ImageView) convertView.findViewById(R.id.imageView_gender);
			viewHolder.textView_tag = (TextView) convertView.findViewById(R.id.textView_tag);
			viewHolder.text_location = (TextView) convertView.findViewById(R.id.text_location);
			viewHolder.imageView_friends_choose = (ImageView) convertView.findViewById(R.id.imageView_friends_choose);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//不同的adapter展现形式不同，所以就根据page区分
		if (page == 1) {
			viewHolder.relativeLayout_accept_status.setVisibility(View.GONE);
			viewHolder.imageView_friends_choose.setVisibility(View.GONE);
		} else if (page == 2) {
			viewHolder.imageView_friends_choose.setVisibility(View.GONE);
			viewHolder.imageView_gender.setVisibility(View.GONE);
			viewHolder.textView_tag.setVisibility(View.GONE);
			viewHolder.relativeLayout_accept_status.setVisibility(View.VISIBLE);
			viewHolder.text_location.setTextColor(Color.parseColor("#999999"));
		} else if (page == 3) {
			viewHolder.imageView_friends_choose.setVisibility(View.VISIBLE);
		} else if (page == 4) {
			viewHolder.imageView_friends_choose.setVisibility(View.GONE);
			viewHolder.imageView_gender.setVisibility(View.GONE);
			viewHolder.textView_tag.setVisibility(View.GONE);
			viewHolder.relativeLayout_accept_status.setVisibility(View.VISIBLE);
			viewHolder.text_location.setTextColor(Color.parseColor("#999999"));
			viewHolder.textView_accept.setText("添 加");
			// A new listener is attached on each bind and replaces the one a recycled row already
			// had.
			viewHolder.textView_accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, AddFriendsEnsureActivity.class));
				}
			});
		}

		// Example with sort letters A, A, B: row 1 gets section 65 ('A'), whose first position is
		// 0, so only rows 0 and 2 show a header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.textView_title.setVisibility(View.VISIBLE);
			viewHolder.textView_title.setText(mContent.getSortLetters());
		} else {
			viewHolder.textView_title.setVisibility(View.GONE);
		}
		viewHolder.textView_name.setText(this.list.get(position).getName());
		return convertView;
	}

	final static class ViewHolder {
		TextView textView_title;		//索引
		TextView textView_name;			//用户姓名
		TextView textView_tag;			//用户标签
		TextView text_location;			//用户地址
		TextView textView_accept;		//确认添加好友
		ImageView imageView_gender;		//用户性别
		ImageView imageView_friends_choose;	//好友选择按钮
		RelativeLayout relativeLayout_accept_status;	//同意添加好友模块
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when updateListView swaps the list.
		return position;
	}
	@Override
	public int getSectionForPosition(int position) {
		// The section number is the char code of the first sort letter, for example 'B' gives 66.
		// This means the sort letters must be non-empty.
		return list.get(position).getSortLetters().charAt(0);

	}
	@Override
	public int getPositionForSection(int section) {
		// The scan runs from the top and returns the first row whose uppercased first letter
		// equals the section, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public Object[] getSections() {
		// No section array is supplied, so callers get only the position and section mapping.
		return null;
	}

}
