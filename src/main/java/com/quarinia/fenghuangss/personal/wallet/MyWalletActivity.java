/*
 * Shows the coin balance and lets the user pick a recharge amount and a payment method, then
 * starts an order through KubiRechargeUtil. Two requests run at start: one reads the balance and
 * one reads the list of prices that fills the grid. Picking a grid item sets kubiPrice, and the
 * pay button places an order only when that price is above zero. The outcome comes back as a
 * sticky KubiRechargeEvent on the EventBus, which triggers a fresh balance read and a toast.
 * Registration in onCreate and unregistration in onDestroy bound the time in which results can
 * arrive.
 */
package com.quarinia.fenghuangss.personal.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.KubiPriceAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.KubiPriceBean;
import com.quarinia.fenghuangss.bean.KubiRechargeEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.KubiRechargeUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private KubiPriceAdapter kubiPriceAdapter;
    private TextView KubiCount;//酷币余额
    private GridView gridView;//充值价格选择
    private SharePreferenceUtil preferenceUtil;
    private RadioButton weChatBtn, aliBtn;
    private LinearLayout weChatParent, aliParent;
    /**
     * This value is passed to KubiRechargeUtil with the order, and the two method rows in onClick
     * switch it.
     */
    private int kubiPayType = 1;//1微信支付 2支付宝支付
    private TextView PayText;//确认充值
    /**
     * Stays 0 until a price is picked, and onClick refuses to place an order while it is 0.
     */
    private double kubiPrice;//充值价格
    private KubiPriceBean kubiPriceBean;
    /**
     * Starts empty and is replaced by the server's list, so grid positions index into the same
     * list the adapter was given.
     */
    private List<KubiPriceBean.DataBean> priceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, the
        // last posted KubiRechargeEvent is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        initViews();
        getKuBiCount();
        getKubiPriceList();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setTitle("我的钱包");
        setRight("购买记录");
        kubiPriceAdapter = new KubiPriceAdapter(this);
        KubiCount = (TextView) findViewById(R.id.my_wallet_kubi_count);
        PayText = (TextView) findViewById(R.id.my_wallet_pay_text);
        gridView = (GridView) findViewById(R.id.my_wallet_grid);
        weChatParent = (LinearLayout) findViewById(R.id.kubi_recharge_wechat_parent);
        aliParent = (LinearLayout) findViewById(R.id.kubi_recharge_ali_parent);
        weChatBtn = (RadioButton) findViewById(R.id.pay_select_wechat_btn);
        aliBtn = (RadioButton) findViewById(R.id.pay_select_alipay_btn);
        PayText.setOnClickListener(this);
        weChatParent.setOnClickListener(this);
        aliParent.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before the null check, so an item with no data is still
                // marked selected while the price and button text keep their earlier values. A
                // price of 30.0 shows 确认充值  ¥30.0.
                kubiPriceAdapter.setSelectPosition(position);
                if (priceList.get(position) != null) {
                    kubiPrice = priceList.get(position).getPrice();
                    PayText.setText("确认充值  ¥" + kubiPrice);
                }
            }
        });
    }

    /**
     * 获取酷币余额
     */
    private void getKuBiCount() {
        HttpResponseUtils.getInstace(this, null)
                .postJson(HttpPath.getKuAccount,
                        HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                        BaseData.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                // Status 0 counts as success; any other status, or a null reply,
                                // leaves the shown balance unchanged.
                                if (response == null) return;
                                BaseData baseData = (BaseData) response;
                                if (baseData.getStatus() == 0) {
                                    if (KubiCount != null)
                                        KubiCount.setText("" + baseData.getData().getAccount());
                                }
                            }
                        });
    }

    /**
     * 获取充值酷币金额列表
     */
    private void getKubiPriceList() {
        HttpResponseUtils.getInstace(this, null)
                .postJson(HttpPath.getRechargePriceList,
                        HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                        KubiPriceBean.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                if (response == null) return;
                                kubiPriceBean = (KubiPriceBean) response;
                                // The list and adapter are swapped on the UI thread. The adapter
                                // is set on the grid only here, so the grid stays empty until
                                // prices arrive.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (kubiPriceBean.getData() != null) {
                                            priceList = kubiPriceBean.getData();
                                            kubiPriceAdapter.setPriceList(priceList);
                                            gridView.setAdapter(kubiPriceAdapter);
                                        }
                                    }
                                });
                            }
                        });
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(new Intent(this, TransactionRecordActivity.class));
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //微信
            case R.id.kubi_recharge_wechat_parent:
                kubiPayType = 1;
                weChatBtn.setChecked(true);
                aliBtn.setChecked(false);
                break;
            //支付宝
            case R.id.kubi_recharge_ali_parent:
                kubiPayType = 2;
                weChatBtn.setChecked(false);
                aliBtn.setChecked(true);
                break;
            //确认充值
            case R.id.my_wallet_pay_text:
                // The price is sent as the string form of a double, so 30 becomes "30.0", together
                // with the method held in kubiPayType.
                if (kubiPrice > 0) {
                    KubiRechargeUtil.getInstence(this, kubiPayType)
                            .addOrder(kubiPrice + "", preferenceUtil.getUID());
                } else {
                    showToast("请选择充值金额");
                }
                break;
        }
    }

    /**
     * 接收充值结果事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(KubiRechargeEvent event) {
        // Delivered on the main thread. On success the balance is reloaded from the server, not
        // increased locally by the amount paid.
        if (event != null) {
            try {
                if (event.isSuccess()) {
                    getKuBiCount();
                    showToast("充值成功");
                } else {
                    showToast("充值失败");
                }
                // The stored WeChat pay-type value is reset to 0 after every result, and again
                // when the activity is destroyed.
                preferenceUtil.setWeixinPayType(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferenceUtil.setWeixinPayType(0);
        EventBus.getDefault().unregister(this);
    }
}
