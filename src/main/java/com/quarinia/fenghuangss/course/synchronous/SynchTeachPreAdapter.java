/*
 * Shows courseware entries for SynchTeachPreActivity as numbered rows, each with its one-based
 * position and its name. setList swaps in the data and refreshes the view, and getView reuses
 * recycled rows through the SynchTeachViewHolder stored in each row's tag.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;

import java.util.List;

public class SynchTeachPreAdapter extends BaseAdapter {

    private List<CourseDirectoryInfoDAO> list;
    private SynchTeachPreActivity synchTeachPreActivity;

    public SynchTeachPreAdapter(SynchTeachPreActivity synchTeachPreActivity) {
        this.synchTeachPreActivity = synchTeachPreActivity;
    }

    /**
     * Keeps the given list itself rather than a copy and notifies the view; a null list makes
     * getCount return 0.
     */
    public void setList(List<CourseDirectoryInfoDAO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<CourseDirectoryInfoDAO> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        SynchTeachViewHolder synchTeachViewHolder;
        if(null==convertView){
            synchTeachViewHolder=new SynchTeachViewHolder();
            // Inflates from the activity and creates a holder only when there is no recycled view
            // to reuse.
            convertView=View.inflate(synchTeachPreActivity, R.layout.synchteach_item,null);
            synchTeachViewHolder.count_warelist=(TextView)convertView.findViewById(R.id.count_warelist);
            synchTeachViewHolder.text_warelist=(TextView)convertView.findViewById(R.id.text_warelist);
            convertView.setTag(synchTeachViewHolder);
        }else{
            synchTeachViewHolder=(SynchTeachViewHolder)convertView.getTag();
        }
        // Numbers start at 1, so position 0 shows "1".
        synchTeachViewHolder.count_warelist.setText(""+(position+1));
        synchTeachViewHolder.text_warelist.setText(list.get(position).getCcName());
        return convertView;
    }
    /**
     * Holds a row's number and name views so that findViewById runs only when the row is first
     * inflated.
     */
    public static class SynchTeachViewHolder {
        private TextView count_warelist;
        private TextView text_warelist;
    }
}
