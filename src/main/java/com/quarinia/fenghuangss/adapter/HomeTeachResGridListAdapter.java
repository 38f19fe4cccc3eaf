/*
 * Shows teaching resource entries as grid cells with an image and an optional title, and opens
 * SpecialModularDetailsActivity with the tapped entry. setBeanList stores the caller's list by
 * reference and redraws. clear empties that same list, so the caller's copy is emptied too.
 * getView reuses cells through a ViewHolder in the view tag, and builds image URLs from
 * HttpPath.PicPath plus the entry's picture path.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.TeachResBean;
import com.quarinia.fenghuangss.home.modular.SpecialModularDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页教学资源
 */

public class HomeTeachResGridListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setBeanList is called.
     */
    private List<TeachResBean.DataBean> beanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public HomeTeachResGridListAdapter(Context mContext){
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setBeanList(List<TeachResBean.DataBean> beanList){
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void clear(){
        // The null check lets clear do nothing when setBeanList was given null.
        if (beanList != null){
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returns size() in every case; an empty list yields 0.
        return beanList.size() > 0 ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh cell looks up its icon and title once and caches them in its tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_teach_res_list_grid_item,parent,false);
            holder.icon = (RoundedImageView) convertView.findViewById(R.id.home_teach_res_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.home_teach_res_item_title);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        final TeachResBean.DataBean dataBean = beanList.get(position);
        if (dataBean != null){
            if (!StringUtils.isEmpty(dataBean.getPicurl())){
                try {
                    // teach_res_normal_bg is passed to ImageLoadOptions.getOptions and is also set
                    // directly when the picture path is empty. Load exceptions are printed, and
                    // binding continues.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + dataBean.getPicurl(), holder.icon,
                            ImageLoadOptions.getOptions(R.drawable.teach_res_normal_bg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else holder.icon.setImageResource(R.drawable.teach_res_normal_bg);
            // An empty name hides the title with GONE, so the layout closes the gap. A later entry
            // with a name makes the title visible again, which matters because cells are recycled.
            if (!StringUtils.isEmpty(dataBean.getName())){
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(dataBean.getName());
            }else holder.title.setVisibility(View.GONE);

            // The listener is recreated on each bind so it captures this row's dataBean; it is
            // attached only for non-null entries.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The entry goes as a Serializable extra under modelarValue, the same key
                    // HomeSpecialBannerGridAdapter uses when it opens this activity.
                    bundle.putSerializable("modelarValue", dataBean);
                    intent.putExtras(bundle);
                    intent.setClass(mContext,SpecialModularDetailsActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        private RoundedImageView icon;
        private TextView title;
    }
}
