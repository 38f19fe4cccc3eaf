/*
 * Shows a centred, title-less dialog describing one organisation record: an image from the server
 * picture path, its name, its description and the date part of its creation time, plus a close
 * icon that dismisses it. All the work runs in the constructor. initView inflates the layout and
 * finds the views, setIntroduceInfo fills them from the bean, and intiWindown sizes the window and
 * calls show(). Creating an instance therefore displays it at once, and the window is widened to
 * the display width only after it is shown.
 */
package com.quarinia.fenghuangss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区详情对话框
 */
public class CommDetailsDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private View contentView;
    private ImageView close;
    private RoundedImageView header;
    private TextView title, content, date;
    private OrgBean dataBean;

    public CommDetailsDialog(Activity context, OrgBean bean) {
        super(context);
        this.context = context;
        this.dataBean = bean;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);// 修改背景为透明
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.comm_details_introduce_layout, null);
        close = contentView.findViewById(R.id.comm_details_introduce_close);
        header = contentView.findViewById(R.id.introduce_header_img);
        title = contentView.findViewById(R.id.comm_details_introduce_title);
        content = contentView.findViewById(R.id.introduce_content);
        date = contentView.findViewById(R.id.introduce_date);
        close.setOnClickListener(this);
        setIntroduceInfo();
        intiWindown();
        setContentView(contentView);
    }

    /**
     * A null bean leaves the layout's defaults. Each field is written only when its value is
     * non-empty, so blank values keep whatever the layout already shows.
     */
    private void setIntroduceInfo() {
        if (dataBean != null) {
            if (!StringUtils.isEmpty(dataBean.getImgUrl())) {
                // The image URL is the server picture path prefix plus the bean's relative path;
                // default_comm_head is passed to the load options.
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + dataBean.getImgUrl(), header,
                        ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
            }
            if (!StringUtils.isEmpty(dataBean.getName())) {
                title.setText(dataBean.getName());
            }
            if (!StringUtils.isEmpty(dataBean.getInfo())) {
                content.setText(dataBean.getInfo());
            }
            if (!StringUtils.isEmpty(dataBean.getCtime())) {
                // Keeps only the text before the first space, so "abc def" shows "abc"; a value
                // with no space is shown whole.
                String timeStr[] = dataBean.getCtime().split(" ");
                date.setText(timeStr[0]);
            }
        }
    }

    private void intiWindown() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;//设置dialogWindow的X,Y坐标偏移
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        //更改窗体设置参数
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        // show() runs inside the constructor. The width change below is applied afterwards to the
        // window that is already displayed, through setAttributes.
        show();
        // 除背景图其他区域边缘处理
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Replaces the WRAP_CONTENT width set above with the display width in pixels.
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        if (contentView != null) {
            dialogWindow.setContentView(contentView);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this listener, so any click routed here closes
        // the dialog.
        dismiss();
    }
}
