/*
 * Bottom popup listing an event's contacts by name and number. Tapping a row dismisses the popup
 * and dials that number with ACTION_CALL, and the cancel button only dismisses it. The same
 * contacts list backs both the adapter rows and the click handler, so a row's position indexes the
 * matching contact. The caller must hold CALL_PHONE for the call to go through, and it chooses
 * where the popup appears.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;

import java.util.List;

public class PhonePopWindow extends PopupWindow {
    private Activity context;
    private ListView lv_phone;
    private Button btn_cancel;
    private View mMenuView;

    public PhonePopWindow(final Activity context, final List<MeetingListDao.DataBean.ContactsBean> contacts) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the popup itself becomes the window content.
        mMenuView = inflater.inflate(R.layout.phone_pop, null);
        lv_phone = (ListView) mMenuView.findViewById(R.id.lv_phone);
        lv_phone.setAdapter(new MyPhoneListAdapter(contacts));
        lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhonePopWindow.this.dismiss();
                // ACTION_CALL dials at once without showing the dialer. A SecurityException from a
                // missing grant, or a missing handler, is caught and logged after the popup has
                // already closed.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + contacts.get(position).getTeleNum()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhonePopWindow.this.dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

    }

    /**
     * Rows read straight from the contacts list. The click handler also indexes contacts itself
     * instead of calling getItem or getItemId.
     */
    private class MyPhoneListAdapter extends BaseAdapter {
        private List<MeetingListDao.DataBean.ContactsBean> contacts;

        public MyPhoneListAdapter(List<MeetingListDao.DataBean.ContactsBean> contacts){
            this.contacts = contacts;
        }
        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row brings its holder in the tag, so its text views are not looked up
            // again.
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(context,R.layout.phonelist,null);
                holder.contacts_name = (TextView) convertView.findViewById(R.id.contacts_name);
                holder.contacts_number = (TextView)convertView.findViewById(R.id.contacts_number);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contacts_name.setText(contacts.get(position).getName());
            holder.contacts_number.setText(contacts.get(position).getTeleNum());
            return convertView;
        }
    }
    /**
     * Holds one row's two text views and is stored as that row's tag.
     */
    public static class ViewHolder {
        private TextView contacts_name, contacts_number;
    }

}
