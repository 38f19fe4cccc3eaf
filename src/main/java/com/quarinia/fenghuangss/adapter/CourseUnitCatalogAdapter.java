/*
 * Lists the catalog entries of a textbook unit as numbered rows and lets the user pick one. The
 * selected entry is tracked by its ccId in the ccid field, not by row index. setPosition sets it
 * from outside and a row click sets it from inside. On each getView, the title gets the highlight
 * colour when the row's ccId matches. A click also hands the entry's ccId, talk flag and homework
 * flag to the hosting CourseListBookNewActivity1 through fillDates, which ties the adapter to that
 * activity.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;

import java.util.List;

/**
 * 在线课程--》课本顶部悬浮Item内目录Adapter
 */
public class CourseUnitCatalogAdapter extends BaseAdapter {

    private CourseListBookNewActivity1 mContext;
    private LayoutInflater inflater;
    private List<CourseDirectoryInfoDAO> list;
    private int orderType;
    /**
     * Id of the highlighted entry, compared with getCcId in getView. It starts at 0, so no row is
     * marked unless an entry's id is 0.
     */
    private int ccid;

    public CourseUnitCatalogAdapter(CourseListBookNewActivity1 context, int orderType) {
        this.mContext = context;
        this.orderType = orderType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseDirectoryInfoDAO> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Despite its name, this method takes an entry's ccId, not a row index.
     */
    public void setPosition(int ccid) {
        this.ccid = ccid;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: the holder stored in the tag at first inflation is read back for
        // reused views. Because of this, the number and title colour set below replace what the
        // recycled row showed.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.courese_catalog_pop_item, parent, false);

            holder.num = (TextView) convertView.findViewById(R.id.course_catalog_item_num);
            holder.title = (TextView) convertView.findViewById(R.id.course_catalog_item_title);
            holder.line = convertView.findViewById(R.id.line_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseDirectoryInfoDAO bean = list.get(index);
        if (bean != null) {
            // Numbers are 1-based, so row index 0 shows "1".
            holder.num.setText(index+1+"");

            if (!StringUtils.isEmpty(bean.getCcName())) {
                // Entries of type "1" get a "拓展 " prefix. The image span covers its first two
                // characters, so the course_unit_expand icon stands before the name in place of
                // that label text.
                if (bean.getType().equals("1")){//拓展
                    SpannableString spanString = new SpannableString("拓展 " + bean.getCcName());
                    //拓展
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.course_unit_expand);
                    CenterImageSpan imageSpan = new CenterImageSpan(mContext,bitmap,CenterImageSpan.ALIGN_FONTCENTER);
                    spanString.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.title.setText(spanString);
                }else{
                    holder.title.setText(bean.getCcName());
                }
            }
        }


        if (ccid == bean.getCcId()) {
            holder.title.setTextColor(mContext.getResources().getColor(
                    R.color.wisdom_tank_fication_list));
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(
                    R.color.course_catalog_item));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local ccid is updated after the activity is notified, so the highlight moves
                // to the clicked row on the redraw without the caller having to call setPosition.
                mContext.fillDates(bean.getCcId(),bean.getIsAllowTalk(),bean.getHasWork());//填充内容区
                ccid = bean.getCcId();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView num;
        TextView title;
        View line;
    }
}
