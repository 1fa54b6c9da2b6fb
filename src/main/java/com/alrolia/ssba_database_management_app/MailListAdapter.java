/*
 * Supplies the inbox ListView with one row per Mail, showing sender, subject, date and time, with
 * unread mails drawn in bold and their date and time in blue.
 */
package com.alrolia.ssba_database_management_app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MailListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The same list object the caller passed in; nothing is copied, so its size and order define
     * the rows.
     */
    private List<Mail> mMailList;

    public MailListAdapter(Context mContext, List<Mail> mMailList) {
        this.mContext = mContext;
        this.mMailList = mMailList;
    }

    @Override
    public int getCount() {
        return mMailList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids start at 0 while the Mail ids built by
        // InboxActivity start at 1.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // A fresh row is inflated on every call and convertview is ignored. A reused bold row
        // therefore never carries its style onto a read mail, and no style reset is needed.
        View v = View.inflate(mContext, R.layout.item_mail_list, null);
        TextView tvSenderName = (TextView)v.findViewById(R.id.tvSenderName);
        TextView tvSubject = (TextView)v.findViewById(R.id.tvSubject);
        TextView tvDate = (TextView)v.findViewById(R.id.tvDate);
        TextView tvTime = (TextView)v.findViewById(R.id.tvTime);

        /**
         * Get MailReadStatus
         */
        if (mMailList.get(position).getReadStatus().equals("Unread")) {
            // Only the exact, case-sensitive status "Unread" triggers bold text; any other value
            // keeps the layout's default style.
            tvSenderName.setTypeface(null, Typeface.BOLD);
            tvSubject.setTypeface(null, Typeface.BOLD);
            tvDate.setTypeface(null, Typeface.BOLD);
            tvTime.setTypeface(null, Typeface.BOLD);
            tvDate.setTextColor(Color.BLUE);
            tvTime.setTextColor(Color.BLUE);
        }

        tvSenderName.setText(mMailList.get(position).getSenderName());
        tvSubject.setText(mMailList.get(position).getSubject());
        tvDate.setText(mMailList.get(position).getDate());
        tvTime.setText(mMailList.get(position).getTime());

        return v;
    }
}
