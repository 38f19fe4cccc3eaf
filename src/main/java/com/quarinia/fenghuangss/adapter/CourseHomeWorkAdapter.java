/*
 * Lists course tasks by title only, one TextView per row, with setList replacing the data and
 * getList returning the same list reference the adapter holds.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseTaskDAO;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class CourseHomeWorkAdapter extends BaseAdapter {
   private LayoutInflater inflater;
   private Context mContext;
   /**
    * Null until setList is called; getCount then gives 0.
    */
   private List<CourseTaskDAO.CoruseTaskBean> item;

    public CourseHomeWorkAdapter(Context mContext){
       this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return item != null?item.size():0;
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    public void setList(List<CourseTaskDAO.CoruseTaskBean> item){
        this.item = item;
        notifyDataSetChanged();
    }

    public List<CourseTaskDAO.CoruseTaskBean> getList(){
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_homework_list,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.course_homework_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseTaskDAO.CoruseTaskBean bean = item.get(position);
        if (!StringUtils.isEmpty(bean.getTitle())){

            // Titles longer than 15 characters are cut to their first 15 plus "...", so a
            // 20-character title shows 15 characters and three dots; a title of 15 or fewer shows
            // in full. A blank title leaves the recycled row's text.
            holder.title.setText(bean.getTitle().length()>15?bean.getTitle().substring(0,15)+"...":bean.getTitle());
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class  ViewHolder{
        private TextView title;
    }
}
