/*
 * Binds training course records to rows that show a cover image, time, course name, pushName,
 * orgName, score and participant count. setDataBean replaces the list and refreshes. getView
 * reuses cached child views through a ViewHolder stored in the row's tag and fills each field from
 * the record at that position.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.TrainListBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/***
 *  培训列表列表
 */
public class MyTrainListAdapter extends BaseAdapter
{
    private List<TrainListBean.DataBean> beanList;
    private LayoutInflater inflater;
    private Context mContext;

    public MyTrainListAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null is accepted here and makes getCount return 0 until another list is set. The list is
     * kept by reference.
     */
    public void setDataBean(List<TrainListBean.DataBean> beanList)
    {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Assumes a list has been set; positions come from the ListView within the range given by
        // getCount.
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // Inflation and the seven view lookups happen only for a new row; recycled rows get the
        // views back from the tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_train_list_item_layout, parent, false);
            viewHolder.icon = convertView.findViewById(R.id.my_train_item_icon);
            viewHolder.time = convertView.findViewById(R.id.my_train_item_time);
            viewHolder.courseTitle = convertView.findViewById(R.id.my_train_item_course_name);
            viewHolder.pushName = convertView.findViewById(R.id.my_train_item_push_name);
            viewHolder.orgName = convertView.findViewById(R.id.my_train_item_org_name);
            viewHolder.score = convertView.findViewById(R.id.my_train_item_score);
            viewHolder.userNum = convertView.findViewById(R.id.my_train_item_users);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TrainListBean.DataBean tItem = beanList.get(position);
        if (tItem != null)
        {
            if (!StringUtils.isEmpty(tItem.getCourseImage()))
            {
                // The image URL is the HttpPath.PicPath prefix followed by the record's image
                // path. The loader options use image_default_head while loading or when loading
                // fails. When the path is empty, no load is started.
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + tItem.getCourseImage(), viewHolder.icon,
                    ImageLoadOptions.getOptions(R.drawable.image_default_head));
            }

            if (!StringUtils.isEmpty(tItem.getCourseName()))
            {
                viewHolder.courseTitle.setText(tItem.getCourseName());
            }

            // Marks the title as selected on every bind, which a TextView configured for marquee
            // needs before it scrolls its text.
            viewHolder.courseTitle.setSelected(true);
            if (!StringUtils.isEmpty(tItem.getCtime()))
            {
                viewHolder.time.setText(tItem.getCtime());
            }

            if (!StringUtils.isEmpty(tItem.getPushName()))
            {
                viewHolder.pushName.setText(tItem.getPushName());
            }

            if (!StringUtils.isEmpty(tItem.getOrgName()))
            {
                viewHolder.orgName.setText(tItem.getOrgName());
            }
            // The score and participant count are written on every bind, even when zero. String
            // concatenation turns whatever getScore and getUserCount return into text and appends
            // a fixed suffix.
            viewHolder.score.setText(tItem.getScore() + "分");
            viewHolder.userNum.setText(tItem.getUserCount() + "人参加");


        }
        return convertView;
    }

    class ViewHolder
    {
        private RoundedImageView icon;
        private TextView time;
        private TextView courseTitle;
        private TextView pushName;
        private TextView orgName;
        private TextView score; //学时
        private TextView userNum; //参加人数
    }
}
