/*
 * Drives one purchase from choosing a payment way to payment. Intent extras fill the header, and
 * the coin balance is fetched in the background on entry. The pay button creates the server order
 * only the first time and stores its id in orderId. pay() then dispatches on payType to coin,
 * Alipay or WeChat payment, and every later tap goes straight to pay() with the same id. Only coin
 * payment ends the screen itself, by posting PaySuccessEvent and finishing once the server reports
 * status 0.
 */
package com.quarinia.fenghuangss.home.course.buycourse;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.PayOrderBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.WeiXinPayBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.KubiRechargeUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 购买课程、图书、智库条目或套餐时选择支付方式。
 * 调用者传入"picUrl"、"cname"、"price"、"cid"和"ordertype"（OrderTypeEnum的序号）。
 * 确认支付时先在服务器下单（套餐用addTaoCanOrder，其他用addOrder），再按所选方式支付：
 * 微信支付把服务器返回的参数交给微信（支付结果由微信回调页处理）；酷币支付由服务器扣除余额；
 * 支付宝支付把服务器返回的订单参数交给支付宝（KubiRechargeUtil.orderAlipay）。订单在服务器确认支付前保持未支付状态。
 */
public class PaySelectWaysActivityCourse extends BaseActivity implements View.OnClickListener {
    /**
     * These values are only compared with payType inside this class. The default of PAY_WECHAT
     * matches the WeChat button that initViews checks.
     */
    private static final int PAY_WECHAT = 1; // 微信支付
    private static final int PAY_ALIPAY = 2; // 支付宝支付
    private static final int PAY_KUBI = 3; // 酷币支付

    private SharePreferenceUtil preferenceUtil;
    private ImageView picImg;
    private TextView nameText, priceText, kubiCountText, payText;
    private RadioButton weChatBtn, aliBtn, kubiBtn;
    private LinearLayout weChatParent, aliParent, kubiParent;

    private String picUrl = "";
    private String cname = "";
    private String price = "";
    private String cid = "";
    private String orderType = "";
    private int payType = PAY_WECHAT;
    /**
     * Set once the server has created the order, so paying again (another way, or after a failed
     * attempt) reuses the same order instead of creating a new one.
     */
    private String orderId = "";

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_select_ways);
        setTitle("选择支付方式");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        getIntentData();
        initViews();
        getKuBiCount();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // Price and id arrive as numbers from some screens and as text from others, so both are
        // read as text.
        picUrl = extras.getString("picUrl", "");
        cname = extras.getString("cname", "");
        // String.valueOf of a missing extra yields the text "null", which would then be shown and
        // sent as the price or id.
        price = String.valueOf(extras.get("price"));
        cid = String.valueOf(extras.get("cid"));
        // getString without a default returns null when the key is absent, and the isEmpty check
        // below then falls back to the other key.
        orderType = extras.getString("ordertype");
        // The legacy course detail screen names this extra "orderType".
        if (StringUtils.isEmpty(orderType)) {
            orderType = extras.getString("orderType", "");
        }
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        picImg = (ImageView) findViewById(R.id.pay_select_pic);
        nameText = (TextView) findViewById(R.id.pay_select_name);
        priceText = (TextView) findViewById(R.id.pay_select_price);
        kubiCountText = (TextView) findViewById(R.id.pay_select_kubi_count);
        payText = (TextView) findViewById(R.id.pay_select_ok);
        weChatParent = (LinearLayout) findViewById(R.id.pay_select_wechat_parent);
        aliParent = (LinearLayout) findViewById(R.id.pay_select_alipay_parent);
        kubiParent = (LinearLayout) findViewById(R.id.pay_select_kubi_parent);
        weChatBtn = (RadioButton) findViewById(R.id.pay_select_wechat_btn);
        aliBtn = (RadioButton) findViewById(R.id.pay_select_alipay_btn);
        kubiBtn = (RadioButton) findViewById(R.id.pay_select_kubi_btn);

        if (!StringUtils.isEmpty(picUrl)) {
            // Stored picture paths are relative, so the server's picture base path is prefixed.
            // With no picture the image view is removed from the layout instead of showing the
            // default.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + picUrl, picImg,
                    ImageLoadOptions.getOptions(R.drawable.image_default_head));
        } else {
            picImg.setVisibility(View.GONE);
        }
        nameText.setText(cname);
        // An empty type is looked up as 0. A non-empty value must be numeric text or parseInt
        // throws.
        String typeName = OrderTypeEnum.getName(StringUtils.isEmpty(orderType) ? 0 : Integer.parseInt(orderType));
        // If the type has no name, only cname is shown. Otherwise the name is prefixed, e.g. a
        // name "X" and cname "Y" give "X：Y".
        if (typeName != null) {
            nameText.setText(typeName + "：" + cname);
        }
        priceText.setText("¥ " + price);
        payText.setText("确认支付  ¥" + price);
        weChatBtn.setChecked(true);

        // Both each row and its radio button are wired, so tapping anywhere on a row selects that
        // payment way.
        weChatParent.setOnClickListener(this);
        aliParent.setOnClickListener(this);
        kubiParent.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);
        aliBtn.setOnClickListener(this);
        kubiBtn.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_select_wechat_parent:
            case R.id.pay_select_wechat_btn:
                setPayType(PAY_WECHAT);
                break;
            case R.id.pay_select_alipay_parent:
            case R.id.pay_select_alipay_btn:
                setPayType(PAY_ALIPAY);
                break;
            case R.id.pay_select_kubi_parent:
            case R.id.pay_select_kubi_btn:
                setPayType(PAY_KUBI);
                break;
            case R.id.pay_select_ok:
                // An empty orderId means no order exists yet. After the first success, further
                // taps only repeat the payment step.
                if (StringUtils.isEmpty(orderId)) {
                    addOrder();
                } else {
                    pay();
                }
                break;
        }
    }

    /**
     * Each button is set from the same comparison, which keeps exactly one of the three checked
     * and in step with payType.
     */
    private void setPayType(int type) {
        payType = type;
        weChatBtn.setChecked(type == PAY_WECHAT);
        aliBtn.setChecked(type == PAY_ALIPAY);
        kubiBtn.setChecked(type == PAY_KUBI);
    }

    /**
     * 获取酷币余额
     */
    private void getKuBiCount() {
        // No progress dialog is passed, so this lookup never blocks the screen. The label is only
        // filled when status is 0 and data is present, otherwise it keeps its layout text.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.getKuAccount,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                BaseData.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) return;
                        BaseData baseData = (BaseData) response;
                        if (baseData.getStatus() == 0 && baseData.getData() != null) {
                            kubiCountText.setText("余额：" + baseData.getData().getAccount() + " 酷币");
                        }
                    }
                });
    }

    /**
     * 下单：套餐走套餐订单接口，课程、图书、条目走普通订单接口
     */
    private void addOrder() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The enum's index is turned into text and compared with orderType as text, so only an
        // exact textual match counts as a package.
        boolean isTaoCan = (OrderTypeEnum.TAOCAN.getIndex() + "").equals(orderType);
        // Package orders send only the user id and package id. Other orders also send the price,
        // name and type, with "2" as a fixed argument.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(
                isTaoCan ? HttpPath.addTaoCanOrder : HttpPath.addOrder,
                isTaoCan ? HttpPostParams.getInstance().addTaoCan(preferenceUtil.getUID(), cid)
                        : HttpPostParams.getInstance().addOrder(null, price, cid, cname, null, null, null, null,
                        preferenceUtil.getUID(), null, "2", orderType, ""),
                PayOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // The dialog is dismissed before any check so it closes on every outcome,
                        // including a null response.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) {
                            return;
                        }
                        PayOrderBean orderBean = (PayOrderBean) response;
                        // On a non-zero status or missing data the server message is shown and
                        // orderId stays empty, so the next tap tries to create the order again.
                        if (orderBean.getStatus() != 0 || orderBean.getData() == null) {
                            showToast(orderBean.getMsg());
                            return;
                        }
                        // orderId is stored before paying, so a failed or cancelled payment can be
                        // retried without creating a second order.
                        orderId = orderBean.getData().getId() + "";
                        pay();
                    }
                });
    }

    private void pay() {
        // Any payType other than coin or Alipay falls to WeChat, which is also the default.
        if (payType == PAY_KUBI) {
            kubiPay();
        } else if (payType == PAY_ALIPAY) {
            // Alipay is handed to KubiRechargeUtil with the order id and type; this class shows no
            // dialog and handles no result for it.
            KubiRechargeUtil.orderAlipay(this, orderId, orderType);
        } else {
            weChatPay();
        }
    }

    /**
     * 微信支付：从服务器取得调起参数后交给微信
     */
    private void weChatPay() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        boolean isTaoCan = (OrderTypeEnum.TAOCAN.getIndex() + "").equals(orderType);
        // The package variant sends the package name where the normal variant sends the user id;
        // both send the device IP from KubiRechargeUtil.getIpAddress.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(
                isTaoCan ? HttpPath.TaoCanWeiXinPay : HttpPath.WeiXinPay,
                isTaoCan ? HttpPostParams.getInstance().WeiXinPay1(orderId, cname, KubiRechargeUtil.getIpAddress())
                        : HttpPostParams.getInstance().WeiXinPay(orderId, preferenceUtil.getUID(), KubiRechargeUtil.getIpAddress()),
                WeiXinPayBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) {
                            return;
                        }
                        WeiXinPayBean payBean = (WeiXinPayBean) response;
                        // Only the presence of data is checked here. Without it the server message
                        // is toasted and the order stays unpaid for a later retry.
                        if (payBean.getData() == null) {
                            showToast(payBean.getMsg());
                            return;
                        }
                        sendWeChatPay(payBean.getData());
                    }
                });
    }

    /**
     * 调起微信支付。结果由微信回调页通知，这里只处理没能调起的情况：订单保持未支付，
     * 可在【我的订单】中继续支付
     */
    private void sendWeChatPay(WeiXinPayBean.DataBean data) {
        // 1: 订单支付（酷币充值见KubiRechargeUtil）
        if (!KubiRechargeUtil.sendWeChatPayReq(this, data, 1)) {
            // orderId is logged so a launch that failed can be matched to its unpaid order.
            Log.e("TAG", "微信支付调起失败，orderId==" + orderId);
            showToast("微信支付失败，订单未支付，可在【我的订单】中继续支付");
        }
    }

    /**
     * 酷币支付：由服务器从酷币余额扣款，服务器确认后才算支付成功
     */
    private void kubiPay() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.KubiPay,
                HttpPostParams.getInstance().KubiPay(orderId, preferenceUtil.getUID()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // A refused payment (e.g. too few coins) is reported by HttpResponseUtils
                        // and arrives here as null; the order stays unpaid.
                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        // The server message is shown whether or not the payment succeeded.
                        showToast(baseModel.getMsg());
                        // Only status 0 counts as paid. The success event is posted before
                        // finish() so subscribers can react while this screen closes; on any other
                        // status the user stays here to choose another way.
                        if (baseModel.getStatus() == 0) {
                            EventBus.getDefault().post(new PaySuccessEvent(true));
                            finish();
                        }
                    }
                });
    }
}
