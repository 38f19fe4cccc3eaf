/*
 * Shows course types, each cell with an image loaded through Universal Image Loader from
 * HttpPath.PicPath plus the item's imgUrl, and a codeName title. setTypeDatas swaps the data and
 * refreshes, and getView reuses cells through a ViewHolder kept in the view tag.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程适配器
 */
public class CourseFragmentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WisdomBigTypeDao.DataBean> typeDatas;

    public CourseFragmentAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTypeDatas(List<WisdomBigTypeDao.DataBean> typeDatas) {
        this.typeDatas = typeDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no data set, the view shows no cells.
        return typeDatas != null ? typeDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return typeDatas.get(position);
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
            convertView = inflater.inflate(R.layout.course2_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.course2_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.course2_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled cell exactly as it was.
        WisdomBigTypeDao.DataBean typeDao = typeDatas.get(position);
        if (typeDao != null) {
            // With a null imgUrl no load starts, so a recycled cell keeps its earlier image.
            if (typeDao.getImgUrl() != null) {
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + typeDao.getImgUrl(), holder.imageView, ImageLoadOptions.getOptions(R.mipmap.course_type_default));
            }
            // A blank codeName keeps the recycled cell's earlier title.
            if (!StringUtils.isEmpty(typeDao.getCodeName())) {
                holder.title.setText(typeDao.getCodeName());
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private ImageView imageView;
    }
}
