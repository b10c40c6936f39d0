/*
 * Adapts a list of ContactEntity into rows of the item_contact layout, each showing the contact's
 * photo and one line of name and number. Rows are inflated once and then reused: the ViewHolder
 * stored as the row's tag caches the child views, so getView only rebinds data. getCount and
 * getItem treat a null or empty list as having no rows, which keeps the ListView from asking
 * getView for a row of a null list.
 */
package com.pridaria.chart.wubapp.ui.main_page.fragment.message.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridaria.chart.wubapp.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    private ArrayList<ContactEntity> mContacts;
    private Context context;

    public MyAdapter(ArrayList<ContactEntity> mContacts,
                     Context context) {
        this.mContacts = mContacts;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null and empty both give 0, so callers need not supply an empty list.
        if (mContacts != null && mContacts.size() > 0) {
            return mContacts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no contacts; when contacts exist, a position outside the
        // list throws from ArrayList.get.
        if (mContacts != null && mContacts.size() > 0) {
            return mContacts.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id does not follow a contact when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ContactEntity contact = mContacts.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply layout parameters from
            // the root of item_contact.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The photo is cleared when the contact has no photo.
        if (contact.getPhoto() != null) {
            holder.sdv_pic.setImageBitmap(contact.getPhoto());
        } else {
            // Clearing is needed because a reused row would otherwise still show the bitmap of the
            // contact it last displayed.
            holder.sdv_pic.setImageDrawable(null);
        }
        // Name and number are joined by one space, e.g. name "A" and number "123" give "A 123"; a
        // null part prints as "null".
        holder.tv_nameAndPhoneNumber.setText(contact.getName() + " " + contact.getNumber());
        return convertView;
    }

    /**
     * Looks up the four child views once per inflated row, and getView here writes only the
     * picture and the name-and-number text.
     */
    class ViewHolder{
        SimpleDraweeView sdv_pic;
        TextView tv_nameAndPhoneNumber,tv_remind,tv_addState;
        public ViewHolder(View view) {
            sdv_pic = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
            tv_nameAndPhoneNumber = (TextView) view.findViewById(R.id.tv_nameAndPhoneNumber);
            tv_remind = (TextView) view.findViewById(R.id.tv_remind);
            tv_addState = (TextView) view.findViewById(R.id.tv_addState);
        }
    }
}
