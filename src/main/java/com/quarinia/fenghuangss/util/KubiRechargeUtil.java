/*
 * Both payment paths follow the same steps: a server call returns signed parameters, those are
 * handed to the payment SDK, and only the SDK's result moves things on. A kubi top-up runs
 * addOrder, then requestAlipay or weChatPay and sendWeChatPay; an order payment enters at
 * orderAlipay. WeChat reports its result to another screen, so the pay type is stored in
 * SharePreferenceUtil before the request goes out, while Alipay's result is read here and becomes
 * an EventBus event. The singleton holds the screen and pay type from the latest getInstence call,
 * so each use goes through getInstence first.
 */
package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.quarinia.fenghuangss.bean.AliPayBean;
import com.quarinia.fenghuangss.bean.KubiRechargeEvent;
import com.quarinia.fenghuangss.bean.PayOrderBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.WeiXinPayBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 酷币充值：在服务器创建充值订单（createKuOrder），再按支付方式付款。
 * 1 微信支付：从服务器取得调起参数（KuWeChatPay）交给微信，支付结果由微信回调通知钱包页；
 * 2 支付宝支付：从服务器取得订单参数（kuAlipay）交给支付宝。充值订单在服务器确认支付前保持未支付。
 * 订单（课程、图书、条目、活动、套餐）的支付宝支付也在这里（orderAlipay）。
 */
public class KubiRechargeUtil {
    /**
     * Used both to create the WeChat API object and to register the app before each payment
     * request.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 记录在SharePreferenceUtil中的微信支付类型：酷币充值（钱包页收到结果后重置为0）
     */
    private static final int WEIXIN_PAY_TYPE_KUBI = 2;

    /**
     * One instance for the process; getInstence overwrites its activity and payType on every call,
     * so a callback still pending uses the screen passed last.
     */
    private static KubiRechargeUtil instance;
    private Activity activity;
    private int payType;//1微信支付 2支付宝支付

    private KubiRechargeUtil() {
    }

    /**
     * The shared instance takes the calling screen and the chosen pay type on every call.
     */
    public static KubiRechargeUtil getInstence(Activity activity, int payType) {
        // Created lazily on first use.
        if (instance == null) {
            instance = new KubiRechargeUtil();
        }
        instance.activity = activity;
        instance.payType = payType;
        return instance;
    }

    /**
     * 创建充值订单并支付
     *
     * @param price 充值金额
     * @param uid   用户id
     */
    public void addOrder(String price, String uid) {
        // The recharge order is created first; the id in its data is what both pay paths send back
        // to the server.
        HttpResponseUtils.getInstace(activity, null).postJson(HttpPath.createKuOrder,
                HttpPostParams.getInstance().addKubiOrder(uid, price), PayOrderBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        PayOrderBean orderBean = (PayOrderBean) response;
                        // A status other than 0, or no data block, counts as failure and shows the
                        // server's message; nothing is paid.
                        if (orderBean.getStatus() != 0 || orderBean.getData() == null) {
                            Toast.makeText(activity, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only 2 selects Alipay; 1 and any other value go to WeChat.
                        if (payType == 2) {
                            // A successful top-up via Alipay posts KubiRechargeEvent(true) through
                            // EventBus.
                            requestAlipay(activity, HttpPath.kuAlipay,
                                    HttpPostParams.getInstance().kubiAliPay(orderBean.getData().getId() + "", uid),
                                    new KubiRechargeEvent(true), "支付宝支付失败，充值未完成");
                        } else {
                            // The numeric order id is sent as text, e.g. id 57 becomes "57".
                            weChatPay(orderBean.getData().getId() + "");
                        }
                    }
                });
    }

    /**
     * 充值订单微信支付
     */
    private void weChatPay(final String orderId) {
        // The device IP from getIpAddress goes with the order id, as the WeChat unified order
        // needs a terminal IP.
        HttpResponseUtils.getInstace(activity, null).postJson(HttpPath.KuWeChatPay,
                HttpPostParams.getInstance().kubiWeiXinPay(orderId, getIpAddress()), WeiXinPayBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        WeiXinPayBean payBean = (WeiXinPayBean) response;
                        // Without data there is nothing to hand to WeChat, so the server's message
                        // is shown instead.
                        if (payBean.getData() == null) {
                            Toast.makeText(activity, payBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendWeChatPay(orderId, payBean.getData());
                    }
                });
    }

    /**
     * 调起微信支付。结果由微信回调通知，这里只处理没能调起的情况：充值未完成
     */
    private void sendWeChatPay(String orderId, WeiXinPayBean.DataBean data) {
        // A false result means WeChat never opened and no callback will come, so the stored pay
        // type is reset to 0 here, as the wallet screen would otherwise do after a result.
        if (!sendWeChatPayReq(activity, data, WEIXIN_PAY_TYPE_KUBI)) {
            Log.e("TAG", "微信支付调起失败，kubi orderId==" + orderId);
            SharePreferenceUtil.getInstance(activity).setWeixinPayType(0);
            Toast.makeText(activity, "微信支付失败，充值未完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 把服务器给的调起参数交给微信，先记下微信支付类型（1 订单支付，2 酷币充值）供回调页区分；
     * 返回微信是否已调起
     */
    public static boolean sendWeChatPayReq(Context context, WeiXinPayBean.DataBean data, int weixinPayType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        api.registerApp(WECHAT_APP_ID);
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // Stored before sendReq so the type is already in place when the WeChat result screen
        // reads it; on a false return the caller must reset it.
        SharePreferenceUtil.getInstance(context).setWeixinPayType(weixinPayType);
        // True only means the request was handed to WeChat, not that the payment succeeded.
        return api.sendReq(req);
    }

    /**
     * 订单支付宝支付：套餐订单走套餐接口。订单保持未支付，可在【我的订单】中继续支付
     */
    public static void orderAlipay(Activity activity, String orderId, String orderType) {
        // orderType is compared as text with TAOCAN's index turned into a string, so the two must
        // match exactly.
        boolean isTaoCan = (OrderTypeEnum.TAOCAN.getIndex() + "").equals(orderType);
        // Only the endpoint differs between package and other orders; the parameters,
        // PaySuccessEvent and not-paid message are the same.
        requestAlipay(activity, isTaoCan ? HttpPath.getTaoCanAlipayAppParam : HttpPath.getAlipayAppParam,
                HttpPostParams.getInstance().getAlipayAppParam(orderId, orderType), new PaySuccessEvent(true),
                "支付宝支付失败，订单未支付，可在【我的订单】中继续支付");
    }

    /**
     * 从服务器取得加签后的订单参数交给支付宝
     */
    private static void requestAlipay(final Activity activity, String url, Map<String, String> params,
                                      final Object paidEvent, final String notPaidMsg) {
        HttpResponseUtils.getInstace(activity, null).postJson(url, params, AliPayBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        AliPayBean payBean = (AliPayBean) response;
                        // No signed order string means there is nothing to hand to Alipay, so the
                        // server's message is shown.
                        if (StringUtils.isEmpty(payBean.getData())) {
                            Toast.makeText(activity, payBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendAlipayReq(activity, payBean.getData(), paidEvent, notPaidMsg);
                    }
                });
    }

    /**
     * 调起支付宝（支付宝要求在子线程调起）。支付宝报告支付成功（9000）时发出paidEvent，
     * 否则提示notPaidMsg：订单保持未支付
     */
    private static void sendAlipayReq(final Activity activity, final String orderInfo, final Object paidEvent,
                                      final String notPaidMsg) {
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The result is handled back on the UI thread, where the toast and the EventBus
                // post happen.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as paid; any other code, or no status at
                        // all, takes the not-paid branch.
                        if ("9000".equals(result.get("resultStatus"))) {
                            EventBus.getDefault().post(paidEvent);
                        } else {
                            Log.e("TAG", "支付宝支付未完成：" + result);
                            Toast.makeText(activity, notPaidMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 微信统一下单需要的终端IP
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Walks every interface and returns the first non-loopback IPv4 address found; IPv6
            // addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces falls through to the loopback default.
            e.printStackTrace();
        }
        // When no usable address is found, the loopback address is sent, so the request always
        // carries some IP.
        return "127.0.0.1";
    }
}
