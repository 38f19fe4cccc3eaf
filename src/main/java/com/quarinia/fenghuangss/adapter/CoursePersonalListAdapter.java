/*
 * Shows the user's own resource courses in the same row layout as the course list, reusing the
 * price field for the creation date and clearing the author. Rows for courses with subscribeId 0
 * show an add button. Tapping it posts an addSubscribe request through HttpResponseUtils with the
 * user id, course id and the COURSE collection type, and on status 0 it hides the button and marks
 * the item subscribed. Tapping the row itself opens CourseDetailActivity1 with the course id and
 * name, with no login check.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.personal.MyResourceCourseActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

/**
 * 类作用:我的个人资源课程列表     慧教学的adapter
 */
public class CoursePersonalListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private MyResourceCourseActivity mContext;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Single instance from MyProgressDialog.getInstance, handed to HttpResponseUtils for the
     * subscribe request.
     */
    private MyProgressDialog progressDialog;
    private List<CourseInfoMyCourseDAO> list;

    public CoursePersonalListAdapter(MyResourceCourseActivity context) {
        this.mContext = context;
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setList(List<CourseInfoMyCourseDAO> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the held list in place, so the caller's list object is emptied as well.
     */
    public void clearList() {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_new_list_item_layout, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.course_list_item_img);
            holder.add = (ImageView) convertView.findViewById(R.id.course_list_item_add);
            holder.title = (TextView) convertView.findViewById(R.id.course_list_item_title);
            // The price view holds the creation date in this adapter; the volume view is never
            // bound.
            holder.time = (TextView) convertView.findViewById(R.id.course_list_item_price);
            holder.author = (TextView) convertView.findViewById(R.id.course_list_item_author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseInfoMyCourseDAO item = list.get(position);
        // 未订阅的课程显示订阅按钮
        if (item.getSubscribeId() == 0) {
            holder.add.setVisibility(View.VISIBLE);

        } else {
            holder.add.setVisibility(View.GONE);
        }
        if (item != null) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.imageView, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            if (!StringUtils.isEmpty(item.getcName())) {
                holder.title.setText(item.getcName());
            }
            // Cleared on each bind so a recycled row shows no leftover author text.
            holder.author.setText("");
            // Shows only the part before the first space of ctime, for example "2020-01-02 10:00"
            // gives "2020-01-02". A null ctime leaves the time unset.
            String ctime = item.getCtime() == null ? "" : item.getCtime().split(" ")[0];
            if (!StringUtils.isEmpty(ctime)) {
                holder.time.setText(ctime);
            }
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item again by position when the click happens.
                CourseInfoMyCourseDAO item = list.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, CourseDetailActivity1.class);
                intent.putExtra("id", item.getcId() + "");
                intent.putExtra("title", item.getcName());
                mContext.startActivity(intent);
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type argument is the COURSE index converted to a string, and the response is
                // parsed as BaseModel.
                HttpResponseUtils.getInstace(mContext, progressDialog).postJson(HttpPath.addSubscribe, HttpPostParams.getInstance().addSubscribe(preferenceUtil.getUID(), item.getcId() + "", CollectionTypeEnum.COURSE.getIndex().toString()), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // With a null response nothing changes and the button stays visible.
                        if (response == null) {
                            return;
                        }
                        BaseModel model = (BaseModel) response;
                        // The server's message is shown whatever the status is.
                        Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        if (model.getStatus() == 0) {
                            holder.add.setVisibility(View.GONE);
                            // Setting subscribeId to 1 keeps the button hidden when this row binds
                            // again, since the check above only tests for 0.
                            item.setSubscribeId(1);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        ImageView add;
        TextView title;
        TextView time;
        TextView author;
    }
}
