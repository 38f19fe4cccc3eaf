/*
 * Fills grid cells for online courses, each showing a cover image and a course name from
 * OnLineCourseDao.DataBean. Images load through Universal Image Loader from HttpPath.PicPath plus
 * the bean's relative image path, with image_default_head as the fallback.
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
import com.quarinia.fenghuangss.bean.OnLineCourseDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * FileName :OnlineCourseAdapter
 * 线课程适配器
 */

public class OnlineCourseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Stays null until setList is called; getCount reports 0 in that case, so getView is not
     * reached.
     */
    private List<OnLineCourseDao.DataBean> list;
    public OnlineCourseAdapter(Context context){
        mContext=context;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setList(List<OnLineCourseDao.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.home_header_online_grid_layout,viewGroup,false);
            holder.img=view.findViewById(R.id.online_img);
            holder.title=view.findViewById(R.id.online_title);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        OnLineCourseDao.DataBean bean=list.get(i);
        if (bean!=null){
            // An empty image path sets the default picture directly, so a recycled cell does not
            // keep the previous course's image.
            if (!StringUtils.isEmpty(bean.getImage())){
                try {
                    // The full URL is the PicPath prefix joined to getImage(); any exception from
                    // the loader is printed and the cell keeps its current image.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath+bean.getImage(),holder.img,
                            ImageLoadOptions.getOptions(R.drawable.image_default_head));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                holder.img.setImageResource(R.drawable.image_default_head);
            }
            if (!StringUtils.isEmpty(bean.getCName())){
                holder.title.setText(bean.getCName());
            }
        }
        return view;
    }

    class ViewHolder{
        ImageView img;
        TextView title;
    }
}
