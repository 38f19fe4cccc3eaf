/*
 * Fills the meeting profile page with the name, introduction, date range and address, and the
 * partner names grouped by type. Unlike the sibling fragments, setData writes straight into the
 * TextViews, so initView must already have run or those fields are still null.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;
import com.quarinia.fenghuangss.util.StringUtils;

public class MeetingProfileFragment extends BaseFragmentInner {
    private Activity activity;
    private TextView tv_firstline;
    private TextView tv_meetingdescrib;
    private TextView tv_date;
    private TextView tv_addr;
    private MeetingListDao data;
    private TextView tv_hostunit;
    private TextView tv_undertakeunit;
    private TextView tv_helpunit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.meetingprofile_fragment, null);
        tv_firstline = (TextView) view.findViewById(R.id.tv_firstline);
        tv_meetingdescrib = (TextView) view.findViewById(R.id.tv_meetingdescrib);
        tv_hostunit = (TextView) view.findViewById(R.id.tv_hostunit);
        tv_undertakeunit = (TextView) view.findViewById(R.id.tv_undertakeunit);
        tv_helpunit = (TextView) view.findViewById(R.id.tv_helpunit);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_addr = (TextView) view.findViewById(R.id.tv_addr);
        return view;
    }

    public void setData(MeetingListDao data) {
        this.data = data;
        // data itself must be non-null; only its inner data is checked.
        if (data.getData() != null) {
            if (!StringUtils.isEmpty(data.getData().getName()))
                tv_firstline.setText(data.getData().getName());
            if (!StringUtils.isEmpty(data.getData().getIntr()))
                tv_meetingdescrib.setText(data.getData().getIntr());
            // Keeps the first 10 characters of each time and joins them with " 至 " ("to"). Both
            // times must be non-null and at least 10 characters long, or substring throws.
            tv_date.setText(data.getData().getStartTime().substring(0, 10) + " 至 " + data.getData().getEndTime().substring(0, 10));
            if (!StringUtils.isEmpty(data.getData().getAddress()))
                tv_addr.setText(data.getData().getAddress());
            // The partner list must be non-null. Types 1, 2 and 3 go to tv_hostunit,
            // tv_undertakeunit and tv_helpunit, and other types are skipped.
            for (int i = 0; i < data.getData().getPartners().size(); i++) {
                if (data.getData().getPartners().get(i).getType() == 1) {
                    // The first name is set alone and later ones are added after a newline, so
                    // partners A then B show "A\nB". The labels are never cleared, so a second
                    // setData call appends the names again.
                    if (TextUtils.isEmpty(tv_hostunit.getText().toString())) {
                        tv_hostunit.setText(data.getData().getPartners().get(i).getName());
                    } else {
                        tv_hostunit.setText(tv_hostunit.getText().toString() + "\n" + data.getData().getPartners().get(i).getName());
                    }
                } else if (data.getData().getPartners().get(i).getType() == 2) {
                    if (TextUtils.isEmpty(tv_undertakeunit.getText().toString())) {
                        tv_undertakeunit.setText(data.getData().getPartners().get(i).getName());
                    } else {
                        tv_undertakeunit.setText(tv_undertakeunit.getText().toString() + "\n" + data.getData().getPartners().get(i).getName());
                    }
                } else if (data.getData().getPartners().get(i).getType() == 3) {
                    if (TextUtils.isEmpty(tv_helpunit.getText().toString())) {
                        tv_helpunit.setText(data.getData().getPartners().get(i).getName());
                    } else {
                        tv_helpunit.setText(tv_helpunit.getText().toString() + "\n" + data.getData().getPartners().get(i).getName());
                    }
                }
            }
        }
    }
}
