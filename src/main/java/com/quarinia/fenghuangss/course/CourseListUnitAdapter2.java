/*
 * Binds course directory entries to list rows on a course detail screen, and turns a row tap into
 * opening a book-style page or playing a video. The constructor casts its context to
 * CourseDetailActivityFromSync, so the adapter can only be built from that activity. setList
 * supplies both the entries and the detail bean that the tap check reads. setIsBuy, setCid and
 * setCName store values that getView and the tap handler read later, so they should be set before
 * rows are shown or tapped. Connector lines are hidden at the list's ends, and a study marker is
 * drawn only when isBuy is positive.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.home.course.VideoViewManager;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 功能描述：课程列表Adapter
 */

public class CourseListUnitAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private CourseListInfoHolder holder;

    private List<CourseDirectoryInfoDAO> list;
    private CourseDirectoryInfoDAO item;
    private CourseDetailActivityFromSync contextActivity;
    private Intent intent2;
    private String cName;
    private int cId;
    private CourseDetailBean courseDetailBean;

    private boolean flag = true;

    private int isBuy;


    public CourseListUnitAdapter2(Context context, CourseDetailBean courseDetailBean) {
        // Throws ClassCastException if the context is any other kind of activity.
        this.contextActivity = (CourseDetailActivityFromSync) context;
        inflater = LayoutInflater.from(context);
        this.courseDetailBean = courseDetailBean;
    }

    public void setList(List<CourseDirectoryInfoDAO> list, CourseDetailBean courseDetailBean) {
        this.list = list;
        this.courseDetailBean = courseDetailBean;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for rows before setList has run.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object or id; callers read entries from the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row inflates the layout once and caches its views in a holder kept in the tag; a
        // recycled row reads that holder back.
        if (convertView == null) {
            convertView = View.inflate(contextActivity, R.layout.item_course_list, null);
            holder = new CourseListInfoHolder();
            holder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
            holder.iv_topline = (ImageView) convertView.findViewById(R.id.iv_topline);
            holder.iv_bottomline = (ImageView) convertView.findViewById(R.id.iv_bottomline);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (CourseListInfoHolder) convertView.getTag();
        }

        // The listener is replaced on every bind because a recycled row may have served another
        // position; the final position is captured for the tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(";allsa", "000000000");
                Log.e(";allsa", courseDetailBean.getIsSync() + ";;" + courseDetailBean.getIsbuy());
                // Nothing happens unless contextActivity.login() returns true.
                if(contextActivity.login()) {
                    // Taps are ignored only when isSync is "2" and isbuy is 0: isSync "2" with
                    // isbuy 0 does nothing, while isSync "1" or isbuy 1 goes on. The + "" turns
                    // isbuy into text before the comparison.
                    if (!("2".equals(courseDetailBean.getIsSync()) && "0".equals(courseDetailBean.getIsbuy() + ""))) {
                        Log.e(";allsa", "222222222");
                        // Type "1" opens CourseListBookActivity. The entry is passed as a
                        // Serializable extra, so its class must implement Serializable or the cast
                        // fails.
                        if ("1".equals(list.get(position).getType())) {
                            intent2 = new Intent(contextActivity, CourseListBookActivity.class);
                            intent2.putExtra("cId", cId);
                            intent2.putExtra("cName", cName);
                            intent2.putExtra("pushid", list.get(position).getPushId());
                            intent2.putExtra("CourseListItem", (Serializable) list.get(position));
                            intent2.putExtra("CourseDetailBean", courseDetailBean);
                            Log.e("aaaaaa", "CourseListBookActivity");
                            contextActivity.startActivity(intent2);
                        } else {
                            Log.e(";allsa", "333333333333");
                            // Any other type hands the entry's URL to the shared video manager,
                            // and is skipped when no manager instance exists.
                            VideoViewManager videoViewManager = VideoViewManager.getInstance();

                            if (videoViewManager != null)
                                videoViewManager.startWith(list.get(position).getUrl());

                        }
                    } else {
                        Log.e(";allsa", "1111111111");
                    }
                }
            }
        });


        // Both branches for each line are needed because a recycled row may carry the other
        // visibility. In a one-entry list, position 0 is both first and last, so both lines are
        // hidden.
        item = list.get(position);
        // A null item name shows no title; trim drops spaces around the name.
        holder.tv_title.setText(item.getCcName() == null ? "" : item.getCcName().trim());
        //如果是第一个
        if (position == 0) {
            holder.iv_topline.setVisibility(View.INVISIBLE);
        }
        //如果不是第一个
        if (position != 0) {
            holder.iv_topline.setVisibility(View.VISIBLE);
        }

        //如果是最后一个
        if (position == list.size() - 1) {
            holder.iv_bottomline.setVisibility(View.INVISIBLE);
        }
        //如果不是最后一个
        if (position != list.size() - 1) {
            holder.iv_bottomline.setVisibility(View.VISIBLE);
        }

        //已购买时按类型和学习状态显示标记
        if (isBuy > 0) {
            // Type "1": status "0" hides the marker, "1" shows looking, "2" shows looked_d, and
            // other values leave it unchanged. Other types: status "2" hides it, and every other
            // status shows looked_d.
            if ("1".equals(item.getType())) {
                if ("0".equals(item.getStatus())) {
                    holder.iv_look.setVisibility(View.INVISIBLE);
                } else if ("1".equals(item.getStatus())) {
                    holder.iv_look.setVisibility(View.VISIBLE);
                    holder.iv_look.setBackgroundResource(R.drawable.looking);
                } else if ("2".equals(item.getStatus())) {
                    holder.iv_look.setVisibility(View.VISIBLE);
                    holder.iv_look.setBackgroundResource(R.drawable.looked_d);
                }
            } else {
                if ("2".equals(item.getStatus())) {
                    holder.iv_look.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_look.setVisibility(View.VISIBLE);
                    holder.iv_look.setBackgroundResource(R.drawable.looked_d);
                }
            }
        }
        return convertView;
    }

    public void setCid(int cId) {
        this.cId = cId;
    }

    public void setCName(String name) {
        this.cName = name;
    }


    /**
     * Row view cache stored in each row's tag.
     */
    private static class CourseListInfoHolder {
        TextView tv_title;
        ImageView iv_look, iv_topline, iv_bottomline;
    }


}
