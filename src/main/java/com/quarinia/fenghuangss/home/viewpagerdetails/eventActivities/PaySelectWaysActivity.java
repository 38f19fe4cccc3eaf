/*
 * Lets the user pay an order by WeChat or Alipay. The order either already exists or is an event
 * sign-up whose order is created on the first confirm. onCreate fills orderId, orderType and
 * orderName from the "orderDetail" extra, or leaves orderId empty and keeps the sign-up extras for
 * later. onClick then either calls addActivityOrder, whose reply sets orderId and calls pay, or
 * calls pay directly. pay picks the channel from payType: Alipay goes to
 * KubiRechargeUtil.orderAlipay, while weChatPay first fetches the call parameters from the server
 * and hands them to sendWeChatPay.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MyordersDao;
import com.quarinia.fenghuangss.bean.PayOrderBean;
import com.quarinia.fenghuangss.bean.WeiXinPayBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.KubiRechargeUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 订单支付方式选择。两种入口：
 * 活动报名（MeetingSignUpActivity）带报名信息，确认支付时先用addActivityOrder生成活动订单；
 * 订单列表/订单详情带"orderDetail"（MyordersDao.DataBean），直接为这个未支付订单付款。
 * 微信支付把服务器返回的参数交给微信，结果由微信回调页（PaySuccessActivity）处理；
 * 支付宝支付把服务器返回的订单参数交给支付宝（KubiRechargeUtil.orderAlipay）。
 */
public class PaySelectWaysActivity extends MeetingBaseActivity {
    private static final int PAY_WECHAT = 1; // 微信支付
    private static final int PAY_ALIPAY = 2; // 支付宝支付

    private SharePreferenceUtil preferenceUtil;
    private TextView nameText, priceText, payText;
    private RadioButton weChatBtn, aliBtn;
    private LinearLayout weChatParent, aliParent;
    /**
     * Starts as PAY_WECHAT, matching the button that initViews checks; only setPayType changes it,
     * and it updates both buttons in step.
     */
    private int payType = PAY_WECHAT;

    private MyordersDao.DataBean orderDetail;
    private String uid = "";
    /**
     * Empty until an order exists: it is set in onCreate for an existing order, or from the
     * addActivityOrder reply. onClick uses its emptiness to decide whether the order must be
     * created first.
     */
    private String orderId = "";
    /**
     * weChatPay compares it with the TAOCAN index to pick the endpoint; for a sign-up it holds the
     * Activity index.
     */
    private String orderType = "";
    private String orderName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select_ways);
        tv_title_meeting.setText("选择支付方式");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        uid = preferenceUtil.getUID();
        initViews();
        // A non-null orderDetail marks the order-list entry; without it, the sign-up extras are
        // read instead.
        orderDetail = (MyordersDao.DataBean) getIntent().getSerializableExtra("orderDetail");
        if (orderDetail != null) {
            // 来自订单列表：订单已存在
            orderId = orderDetail.getId() + "";
            orderType = orderDetail.getOrderType() + "";
            // The order number is shown as the name when the order has none.
            orderName = !StringUtils.isEmpty(orderDetail.getOrderName()) ? orderDetail.getOrderName() : orderDetail.getOrderno();
            setOrderAmount(orderDetail.getAmount());
            // Only the existing-order path sets this preference flag.
            preferenceUtil.setfromOrderList(true);
        } else {
            // 来自活动报名：确认支付时再生成订单
            orderType = OrderTypeEnum.Activity.getIndex() + "";
            orderName = getIntent().getStringExtra("actName");
            // Before the order exists there is no amount, so the price line shows the head count;
            // setOrderAmount overwrites it once addActivityOrder succeeds.
            priceText.setText("报名人数：" + getIntent().getStringExtra("actCount"));
        }
        nameText.setText(orderName);
    }

    private void initViews() {
        ImageView picImg = (ImageView) findViewById(R.id.pay_select_pic);
        picImg.setVisibility(View.GONE);
        // Coin payment is offered only for purchases (PaySelectWaysActivityCourse).
        findViewById(R.id.pay_select_kubi_parent).setVisibility(View.GONE);
        nameText = (TextView) findViewById(R.id.pay_select_name);
        priceText = (TextView) findViewById(R.id.pay_select_price);
        payText = (TextView) findViewById(R.id.pay_select_ok);
        weChatParent = (LinearLayout) findViewById(R.id.pay_select_wechat_parent);
        aliParent = (LinearLayout) findViewById(R.id.pay_select_alipay_parent);
        weChatBtn = (RadioButton) findViewById(R.id.pay_select_wechat_btn);
        aliBtn = (RadioButton) findViewById(R.id.pay_select_alipay_btn);
        weChatBtn.setChecked(true);
        // The row and the radio button of each method get the same listener, so a tap on either
        // selects the same method.
        weChatParent.setOnClickListener(this);
        aliParent.setOnClickListener(this);
        weChatBtn.setOnClickListener(this);
        aliBtn.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    private void setOrderAmount(double amount) {
        // The double is concatenated as is, e.g. 99.0 shows "¥ 99.0" and the button "确认支付  ¥99.0".
        priceText.setText("¥ " + amount);
        payText.setText("确认支付  ¥" + amount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == weChatParent || v == weChatBtn) {
            setPayType(PAY_WECHAT);
        } else if (v == aliParent || v == aliBtn) {
            setPayType(PAY_ALIPAY);
        } else if (v == payText) {
            // A failed or empty reply leaves orderId empty, so the next tap tries to create the
            // order again.
            if (StringUtils.isEmpty(orderId)) {
                addActivityOrder();
            } else {
                pay();
            }
        }
    }

    private void pay() {
        if (payType == PAY_ALIPAY) {
            KubiRechargeUtil.orderAlipay(this, orderId, orderType);
        } else {
            weChatPay();
        }
    }

    private void setPayType(int type) {
        payType = type;
        // Both buttons are set explicitly, so exactly one stays checked whichever view was tapped.
        weChatBtn.setChecked(type == PAY_WECHAT);
        aliBtn.setChecked(type == PAY_ALIPAY);
    }

    /**
     * 生成活动报名订单
     */
    private void addActivityOrder() {
        // The sign-up details come as intent extras. The user id sent here is the extra "uid", not
        // the uid field read from preferences.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.addActivityOrder,
                HttpPostParams.getInstance().addActivityOrder(getIntent().getStringExtra("uid"),
                        getIntent().getStringExtra("actId"), getIntent().getStringExtra("actCount"),
                        getIntent().getStringExtra("mobile"), getIntent().getStringExtra("realname"),
                        getIntent().getStringExtra("iaddress"), getIntent().getStringExtra("ipostNo"),
                        getIntent().getStringExtra("iposttype"), getIntent().getStringExtra("itype"),
                        getIntent().getStringExtra("ititle"), getIntent().getStringExtra("productstr"),
                        getIntent().getStringExtra("actName"), "2",
                        getIntent().getStringExtra("invoiceNumber"), orderType),
                PayOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        PayOrderBean orderBean = (PayOrderBean) response;
                        // A non-zero status or missing data stops here with the server message and
                        // leaves orderId unchanged.
                        if (orderBean.getStatus() != 0 || orderBean.getData() == null) {
                            Toast.makeText(PaySelectWaysActivity.this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The sign-up is kept as one order; paying again reuses it.
                        orderId = orderBean.getData().getId() + "";
                        // Replaces the head count shown so far with the real amount before paying.
                        setOrderAmount(orderBean.getData().getAmount());
                        pay();
                    }
                });
    }

    /**
     * 微信支付：从服务器取得调起参数后交给微信
     */
    private void weChatPay() {
        // orderType is a string, so the enum index is turned into one for the comparison.
        boolean isTaoCan = (OrderTypeEnum.TAOCAN.getIndex() + "").equals(orderType);
        // Package orders use their own endpoint and send the order name; all other orders send the
        // user id. Both send the device IP from KubiRechargeUtil.
        HttpResponseUtils.getInstace(this, null).postJson(
                isTaoCan ? HttpPath.TaoCanWeiXinPay : HttpPath.WeiXinPay,
                isTaoCan ? HttpPostParams.getInstance().WeiXinPay1(orderId, orderName, KubiRechargeUtil.getIpAddress())
                        : HttpPostParams.getInstance().WeiXinPay(orderId, uid, KubiRechargeUtil.getIpAddress()),
                WeiXinPayBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        WeiXinPayBean payBean = (WeiXinPayBean) response;
                        // Only the data part is checked here. Without it the server message is
                        // shown and nothing is handed to WeChat.
                        if (payBean.getData() == null) {
                            Toast.makeText(PaySelectWaysActivity.this, payBean.getMsg(), Toast.LENGTH_SHORT).show();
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
            Log.e("TAG", "微信支付调起失败，orderId==" + orderId);
            Toast.makeText(this, "微信支付失败，订单未支付，可在【我的订单】中继续支付", Toast.LENGTH_SHORT).show();
        }
    }
}
