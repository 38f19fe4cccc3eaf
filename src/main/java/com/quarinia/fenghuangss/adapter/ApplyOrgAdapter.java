/*
 * Lists communities the user may join. Each row shows an avatar, name, teacher count, creation day
 * and a pending-review badge. Data arrives by reference through setList, and clear empties that
 * same list. A tap on a row starts CommunityDetailsActivity with the row's OrgBean, so the join
 * request itself is made on that screen.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.home.mycommunity.CommunityDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 可申请加入的社区列表
 * A tap opens the community's detail page, where the user can apply to join.
 */
public class ApplyOrgAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty; setList may replace it with null, and getCount and clear both treat null as
     * empty.
     */
    private List<OrgBean> list = new ArrayList<>();

    public ApplyOrgAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference, so clear() empties the caller's list too.
     */
    public void setList(List<OrgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // With a null list there is nothing to empty and no redraw.
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // This is the row layout of the my-communities list; the holder kept in the tag lets
            // recycled rows skip the lookups below.
            convertView = inflater.inflate(R.layout.my_comm_list_item, parent, false);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.mycomm_item_head);
            holder.stateText = (TextView) convertView.findViewById(R.id.myComm_item_default);
            holder.title = (TextView) convertView.findViewById(R.id.myComm_item_name);
            holder.people = (TextView) convertView.findViewById(R.id.myComm_item_people_count);
            holder.date = (TextView) convertView.findViewById(R.id.myComm_item_date);
            holder.dialogFlag = (TextView) convertView.findViewById(R.id.myComm_item_dialog_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrgBean item = list.get(position);
        // The image path is appended to HttpPath.PicPath, with the default head as the option's
        // image resource. With no path, the default is set directly and replaces whatever the
        // recycled row showed.
        if (!StringUtils.isEmpty(item.getImgUrl())) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImgUrl(), holder.img,
                    ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
        } else {
            holder.img.setImageResource(R.mipmap.default_comm_head);
        }
        holder.title.setText(!StringUtils.isEmpty(item.getName()) ? item.getName() : "");
        // Count and suffix are joined, e.g. 12 becomes "12位老师".
        holder.people.setText(item.getUserNum() + "位老师");
        // Shows the part before the first space followed by 创建; an empty ctime blanks the field,
        // so a recycled row does not keep an old date.
        if (!StringUtils.isEmpty(item.getCtime())) {
            holder.date.setText(item.getCtime().split(" ")[0] + "创建");
        } else {
            holder.date.setText("");
        }
        // Join flag 2 means the application is waiting for review (as on the detail page); the
        // set-default trigger of "my communities" has no use here.
        holder.dialogFlag.setVisibility(View.GONE);
        if (item.getJoinFlag() == 2) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("待审核");
        } else {
            holder.stateText.setVisibility(View.GONE);
        }

        // A fresh listener on every bind captures this position's item, so a recycled row opens
        // the community it now shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OrgBean", item);
                intent.setClass(mContext, CommunityDetailsActivity.class);
                // NEW_TASK lets startActivity work even when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RoundedImageView img;
        private TextView stateText;
        private TextView title;
        private TextView people;
        private TextView date;
        private TextView dialogFlag;
    }
}
