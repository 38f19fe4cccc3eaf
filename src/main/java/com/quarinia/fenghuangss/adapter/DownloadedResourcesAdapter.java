/*
 * Lists downloaded files, given as full paths, in swipeable rows whose hidden delete button asks
 * for confirmation before reporting the row to a listener. fillValues derives everything it shows
 * from the path alone. The name segment after the seventh slash is parsed for a display name and,
 * when it carries "@#"-separated fields, also for subject, period and grade. The extension picks
 * the icon and FileSizeUtil supplies the size. The adapter does not remove entries itself: the
 * OnDeleteClickListener set through setOnRightItemClickListener receives the clicked view and
 * position, and any removal and new setList call are left to it.
 */
package com.quarinia.fenghuangss.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.FileSizeUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 在线课程 --》已下载资源适配器
 */
public class DownloadedResourcesAdapter extends BaseSwipeAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> list;

    public DownloadedResourcesAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the reference as given. Null is allowed and yields an empty list.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getSwipeLayoutResourceId(int index) {

        // The same swipe layout id serves every position.
        return R.id.comm_res_item_layout_swipe;
    }

    @Override
    public View generateView(int index, ViewGroup parent) {

        return inflater.inflate(R.layout.comm_recources_item_layout, parent, false);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // BaseSwipeAdapter calls this to bind a row. Views are looked up with findViewById on
        // every call rather than through a holder.
        final String path = list.get(position);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        convertView.findViewById(R.id.comm_res_item_swipe_layout_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // One dialog is created lazily and shared by all rows. Each click gives it a
                // freshly inflated content view whose buttons capture this row's swipe layout and
                // position.
                if (clearResDialod == null) {
                    clearResDialod = new Dialog(mContext, R.style.Theme_dialog);
                }
                View view = View.inflate(mContext, R.layout.dialog_course_bookmarks, null);
                TextView tv_cancel = (TextView) view.findViewById(R.id.tv_bookmarks_cancel);
                TextView tv_ok = (TextView) view.findViewById(R.id.tv_bookmarks_ok);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_show_content);
                tv_content.setText("您是否要删除该文件?");
                tv_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View cancelView) {
                        clearResDialod.cancel();
                        swipeLayout.close();
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View okView) {
                        // Confirming closes the row and the dialog before the callback, so the
                        // listener runs with the dialog already dismissed. Without a listener,
                        // confirming does nothing more.
                        swipeLayout.close();
                        clearResDialod.cancel();
                        if (mListener != null) {
                            mListener.onRightItemClick(v, position);
                        }
                    }
                });
                clearResDialod.setContentView(view);
                clearResDialod.show();
            }
        });
        ImageView typeImg = (ImageView) convertView.findViewById(R.id.comm_resources_item_type);
        ImageView downImg = (ImageView) convertView.findViewById(R.id.comm_res_item_swipe_layout_down);//主界面右侧划动的下载按钮
        ImageView deleteImg = (ImageView) convertView.findViewById(R.id.comm_res_item_swipe_layout_delete);//主界面右侧划动的删除按钮
        TextView fileName = (TextView) convertView.findViewById(R.id.comm_resources_item_title); //item 第一行 标题
        TextView fileSize = (TextView) convertView.findViewById(R.id.comm_resources_item_size); //item 第一行 文件大小
        TextView subject = (TextView) convertView.findViewById(R.id.comm_resources_item_subject);// item 第二行 学科
        TextView peroid = (TextView) convertView.findViewById(R.id.comm_resources_item_peroid);//   item 第二行 年段
        TextView grade = (TextView) convertView.findViewById(R.id.comm_resources_item_grade);//    item 第二行 年级
        TextView downsNum = (TextView) convertView.findViewById(R.id.comm_resources_item_downloads);//item 第三行 下载量
        TextView time = (TextView) convertView.findViewById(R.id.comm_resources_item_time);//    item 第三行 上传时间

        // Rows for downloaded files hide the download count, download button and upload time, and
        // show the delete button.
        downsNum.setVisibility(View.GONE);
        downImg.setVisibility(View.GONE);

        time.setVisibility(View.GONE);
        deleteImg.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(path)) {
            String resourceName = "";
            // The path is split on "/". A path with exactly 8 parts, such as /a/b/c/d/e/f/x.mp4
            // (the leading slash yields an empty first part), uses its last segment. Longer paths
            // join parts 7 onward without separators, so /a/b/c/d/e/f/g/x.mp4 gives gx.mp4.
            // Shorter paths leave the name empty.
            String[] split = path.split("/");
            if (split.length == 8) {
                resourceName = path.substring(path.lastIndexOf("/") + 1);
            } else if (split.length > 8) {
                for (int i = 7; i < split.length; i++) {
                    resourceName += split[i];
                }
            }
            String resName = "";
            String subjectStr = "";
            String periodStr = "";
            String gradeStr = "";

            if (!StringUtils.isEmpty(resourceName)) {
                // Names containing "_" drop the text before the first underscore: 12_notes.pdf
                // shows notes.pdf. For 1_a_b.pdf the display is ab.pdf, because the remaining
                // pieces are joined without underscores. When there are exactly two underscore
                // parts and the name also splits into five "@#" parts, the fifth "@#" part is
                // shown instead.
                if (resourceName.contains("_")){
                    String[] split1 = resourceName.split("_");
                    if (split1.length == 2 && resourceName.split("@#").length != 5){
                        resName = resourceName.split("_")[1];
                    }else if(split1.length > 2 && resourceName.split("@#").length != 5){
                        for(int i = 1; i < split1.length; i++) {
                            resName += split1[i];
                        }
                    }else if(split1.length == 2 && resourceName.split("@#").length == 5){
                        String[] split2 = resourceName.split("@#");
                        resName = split2[4];
                    }
                }else{
                    // Without an underscore, a name such as x@#math@#p1@#g2@#file.mp4 splits into
                    // five parts. Part 0 is skipped, parts 1 to 3 become subject, period and
                    // grade, and part 4 is the display name. Fewer than five parts leave all four
                    // values empty.
                    String[] splitStrs = resourceName.split("@#");
                    if (splitStrs.length == 5) {//选中了年段、年级、学科

                        resName = splitStrs[4];
                        subjectStr = splitStrs[1];
                        periodStr = splitStrs[2];
                        gradeStr = splitStrs[3];
                    } else if (splitStrs.length > 5) {
                        for (int i = 1; i < splitStrs.length; i++) {
                            resName += splitStrs[4];
                        }
                        subjectStr = splitStrs[1];
                        periodStr = splitStrs[2];
                        gradeStr = splitStrs[3];
                    }
                }
            }
            fileName.setText(resName);

            // The extension is the text after the last dot. If there is no dot, the whole name is
            // compared, and only "mp4" gets the video icon.
            String tail = resourceName.substring(resourceName.lastIndexOf(".") + 1);
            if ("mp4".equals(tail)) {
                typeImg.setImageResource(R.mipmap.comm_resources_video);
            } else {
                typeImg.setImageResource(R.mipmap.comm_resources_course);

            }

            // Values below 1024*1024 are shown in KB and larger ones in M, rounded half-up to one
            // decimal. For example, 1536 shows 1.5KB and 3670016 shows 3.5M.
            double size = FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_B);
            if (size < 1024 * 1024) {
                size = size / 1024.0;
                BigDecimal bigDecimal = new BigDecimal(size);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                fileSize.setText(bigDecimal + "KB");
            } else {
                size = size / (1024.0 * 1024.0);
                BigDecimal bigDecimal = new BigDecimal(size);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                fileSize.setText(bigDecimal + "M");
            }

            // The " | " separators are added only after a non-empty subject or period. The second
            // line then reads, for example, "math | p1 | g2", and shows nothing when the name held
            // no fields.
            if (!StringUtils.isEmpty(subjectStr)) {
                subject.setText(subjectStr + " | ");
            } else {
                subject.setText(subjectStr);
            }
            if (!StringUtils.isEmpty(periodStr)) {
                peroid.setText(periodStr + " | ");
            } else {
                peroid.setText(periodStr);
            }
            grade.setText(gradeStr);

        }
    }

    class ViewHolder {
        private ImageView fileType;     //文件类型
        private TextView fileName;      //文件名
        private TextView downsNum;      //第三行 下载量
        private TextView fileSize;      //第一行 大小
        private TextView subject;       //第二行 学科
        private TextView peroid;        //第二行 年段
        private TextView grade;         //第二行 年级
        private TextView time;          //第三行 上传时间
        private ImageView down;         //右侧滑动的下载按钮
        private ImageView detele;       //右侧滑动的删除按钮

    }

    private Dialog clearResDialod;

    /**
     * Null until setOnRightItemClickListener is called. The confirm button checks it before
     * calling back.
     */
    private OnDeleteClickListener mListener = null;

    //设置右侧删除按钮确认后的回调监听
    public void setOnRightItemClickListener(OnDeleteClickListener listener) {
        mListener = listener;

    }

}
