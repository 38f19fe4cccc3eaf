/*
 * Title-less dialog offering two ways to open a document, shown as soon as it is constructed.
 * initView inflates the layout, wires both choices to onClick, starts an entrance animation on the
 * center panel and calls show. A tap passes the tapped view's id to the OnOfficeModeClickListener
 * and closes the dialog, so the caller tells the two choices apart by comparing that id with
 * open_other and open_local.
 */
package com.quarinia.fenghuangss.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 打开文档方式dialog
 */
public class OpenOfficeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    private TextView openOther,openLocal;
    private LinearLayout office_center_layout;
    private Animation animation;

    public OpenOfficeDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Loaded before show so the animation can start on the center panel as the dialog appears.
        animation = AnimationUtils.loadAnimation(context,R.anim.office_choice_anim);
        this.getWindow().getDecorView()
                .setBackgroundColor(Color.TRANSPARENT);
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.office_style_dialog, null);
        office_center_layout = (LinearLayout)contentView.findViewById(R.id.office_center_layout);
        openOther = (TextView)contentView.findViewById(R.id.open_other);
        openLocal = (TextView)contentView.findViewById(R.id.open_local);
        openOther.setOnClickListener(this);
        openLocal.setOnClickListener(this);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        if(animation!=null) {
            office_center_layout.startAnimation(animation);
        }
        this.show();
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a check, so setOnOfficeModeClickListener must run before
        // the user can tap; since the constructor already shows the dialog, that means right after
        // construction.
        officeModeClickListener.onOfficeModeClick(view.getId());
        this.dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // 设置监听时停止并释放动画
        if (animation !=null) {
            animation.cancel();
            animation=null;
        }
    }


    private OnOfficeModeClickListener officeModeClickListener;
    //dialog点击回调接口
    public interface OnOfficeModeClickListener {
        void onOfficeModeClick(int action);
    }

    public void setOnOfficeModeClickListener(OnOfficeModeClickListener officeModeClickListener)
    {
        this.officeModeClickListener = officeModeClickListener;
    }
}
