/*
 * Renders a list of file path strings as rows that show a numbered display name, a size in KB or M
 * and an icon picked by file type. Each row also has a right-hand panel with a fixed width, and a
 * click on it is passed to an optional listener along with the row position. setList must be
 * called before the list asks for getCount, because getCount reads the list directly.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.FileSizeUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class CourseFileDownLoadAdapter extends BaseAdapter {
    private List<String> list;//课程文件下载
    private String bean;
    private Context contextActivity;
    private LayoutInflater inflater;
    /**
     * Width given to every row's right panel, supplied by the constructor.
     */
    private int mRightWidth = 0;

    // 右侧菜单项对象对象
    private OnDeleteClickListener mListener = null;


    public CourseFileDownLoadAdapter(Context contextActivity, int rightWidth) {
        this.contextActivity = contextActivity;
        this.mRightWidth = rightWidth;
        inflater = LayoutInflater.from(contextActivity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused as is, and every field below is rebound for the current
        // position.
        if (view == null) {
            view = inflater.inflate(R.layout.item_course_detail_file, null);
        }

        TextView tv_course_file_name = ViewHolder.get(view, R.id.tv_course_file_name);
        TextView tv_course_file_capacity = ViewHolder.get(view, R.id.tv_course_file_capacity);
        ImageView iv_course_file_type_img = ViewHolder.get(view, R.id.tv_course_file_type_img);
        bean = list.get(position);
        if (!StringUtils.isEmpty(bean)) {
            String fileUrl = bean;
            // Keeps the text after the last "/" and then the text after the last "_". For example,
            // "a/b/123_notes.pdf" becomes "notes.pdf". With no "_", lastIndexOf gives -1, so the
            // slice starts at 0 and the whole name is kept.
            fileUrl = fileUrl.substring(fileUrl.lastIndexOf("/")+1);
            fileUrl = fileUrl.substring(fileUrl.lastIndexOf("_") + 1);
            tv_course_file_name.setText((position + 1) + ". " + fileUrl);
            double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(bean, FileSizeUtil.SIZETYPE_B);
            // 1048576 is 1024*1024. For example, 512000 bytes shows as "500.00KB" and 2621440
            // bytes shows as "2.50M", both rounded half-up to two decimals.
            if (fileOrFilesSize < 1048576.0) {
                tv_course_file_capacity.setText(new BigDecimal(fileOrFilesSize / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB");
            } else {
                tv_course_file_capacity.setText(new BigDecimal(fileOrFilesSize / 1048576.0).setScale(2, BigDecimal.ROUND_HALF_UP) + "M");
            }

            // The whole path is tested, not just the extension, and the first match wins. Because
            // "pptx" contains "ppt", any path containing "ppt" gets the ppt icon before the pdf,
            // txt or doc checks run.
            if (bean.contains("ppt") || bean.contains("pptx")) {
                iv_course_file_type_img.setImageResource(R.mipmap.course_file_type_pdf_ppt);
            } else if (bean.contains("pdf")) {
                iv_course_file_type_img.setImageResource(R.mipmap.course_file_type_pdf);
            } else if (bean.contains("txt")) {
                iv_course_file_type_img.setImageResource(R.mipmap.course_file_type_pdf_txt);
            } else if (bean.contains("doc")||bean.contains("docx")) {
                iv_course_file_type_img.setImageResource(R.mipmap.course_file_type_pdf_word);
            } else {
                iv_course_file_type_img.setImageResource(R.mipmap.course_file_type_ohter);
            }
        }

        // 设置item中的布局的实际宽度
        RelativeLayout item_right = ViewHolder.get(view, R.id.item_right);

        // Reapplied on every bind because recycled views may come from another row.
        item_right.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A new listener is made on each bind so the captured position matches the row currently
        // shown.
        item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null)
                    mListener.onRightItemClick(v, position);
            }
        });
        return view;
    }

    public void setOnRightItemClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }

    /**
     * Only the reference is stored; the view is not refreshed here.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

}
