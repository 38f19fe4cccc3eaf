/*
 * Pay-result dialog that is centred, title-less and animated, and appears as soon as it is
 * constructed. The constructor needs an Activity, because the context is cast to one. setPayState
 * switches the text and buttons between the success and failure forms. Neither an outside touch
 * nor an ordinary back press closes it. Each of its three buttons first calls the matching
 * listener, if one is set, and then dismisses.
 */
package com.quarinia.fenghuangss.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 支付结果提示框
 */
public class ModularPayResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Activity context;
    private LayoutInflater inflater;
    private View contentView;
    private TextView resultTitle, resultInfo, failText, successText, paymentText;
    private LinearLayout failParent;
    private boolean isSuccess;

    /**
     * There are two listener types with the same single method, one for each outcome, so the retry
     * and confirm handlers can be set independently.
     */
    public interface onPaymentFailClickListener {
        void payClick();
    }

    public interface onPaymentSuccessClickListener {
        void payClick();
    }

    private onPaymentFailClickListener failClickListener;
    private onPaymentSuccessClickListener successClickListener;

    public void setPaymentFailClickListener(onPaymentFailClickListener failClickListener) {
        this.failClickListener = failClickListener;
    }

    public void setPaymentSuccessClickListener(onPaymentSuccessClickListener successClickListener) {
        this.successClickListener = successClickListener;
    }

    public ModularPayResultDialog(Context context) {
        super(context);
        // The cast fails for anything other than an Activity, and intiWindown relies on the
        // Activity's getWindowManager().
        this.context = (Activity) context;
        initViews();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);// 修改背景为透明
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.modular_pay_result_layout, null);
        resultTitle = contentView.findViewById(R.id.pay_result_text);
        resultInfo = contentView.findViewById(R.id.pay_result_info);
        failParent = contentView.findViewById(R.id.pay_fail_parent);
        failText = contentView.findViewById(R.id.pay_fail_got_text);
        successText = contentView.findViewById(R.id.pay_ok_text);
        paymentText = contentView.findViewById(R.id.pay_fail_payment_text);
        failText.setOnClickListener(this);
        successText.setOnClickListener(this);
        paymentText.setOnClickListener(this);
        setOnKeyListener(this);
        intiWindown();
        setContentView(contentView);
    }

    /**
     * Until this is called, the texts and button visibility are whatever the inflated layout
     * defines. Success hides the failure button row and shows the confirm button; failure does the
     * reverse.
     */
    public void setPayState(boolean isSuccess) {
        if (isSuccess) {
            resultTitle.setText("支付成功");
            resultInfo.setText("恭喜您购买成功，订单购买内容可在【我的】-【我的订单】查阅");
            failParent.setVisibility(View.GONE);
            successText.setVisibility(View.VISIBLE);
        } else {
            resultTitle.setText("支付失败");
            resultInfo.setText("您的订单未支付成功，请尽快前往支付，【我的】-【我的订单】");
            failParent.setVisibility(View.VISIBLE);
            successText.setVisibility(View.GONE);
        }
    }

    private void intiWindown() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        //更改窗体设置参数
        onWindowAttributesChanged(lp);
        // An outside touch does not cancel, so the user has to pick a button.
        setCanceledOnTouchOutside(false);
        // show() runs inside the constructor. The width is then set to the display width in pixels
        // on the window already shown.
        show();
        // 除背景图其他区域边缘处理
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        if (contentView != null) {
            dialogWindow.setContentView(contentView);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_fail_got_text://先去逛逛
                dismiss();
                break;
            // Retry: the listener runs before dismiss(), so it acts while the dialog is still
            // showing.
            case R.id.pay_fail_payment_text://重新支付
                if (failClickListener != null) {
                    failClickListener.payClick();
                }
                dismiss();
                break;
            // Confirm follows the same order as retry: the success listener first, then dismiss().
            case R.id.pay_ok_text://确定
                if (successClickListener != null) {
                    successClickListener.payClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Returning true consumes the event. Back-key events with a repeat count of zero, which
     * includes an ordinary press and release, are consumed so the dialog stays open. Other keys
     * and repeated back events fall through to the default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        //拦截回退键，不关闭弹出框
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
    }
}
