/*
 * Confirmation screen shown after an order is paid. It shows the amount and order number from the
 * intent extras, passes the intent to the WeChat SDK's result handler, and posts a PaySuccessEvent
 * so a listening event screen can mark itself signed up. The ordertype extra decides which order
 * list the view-order button opens, and the home button returns to HomeActivity. The stored
 * from-order-list flag is read on create and cleared on stop.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.personal.MyNewBookShelfActivity;
import com.quarinia.fenghuangss.home.personal.PerMyCourseActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MeetingBaseActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MyMeetingOrdersActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述:微信支付完成回调接收界面
 * 其他支付类型
 */
public class PaySuccessActivity extends MeetingBaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    /**
     * IWXAPI 是第三方app和微信通信的openApi接口
     */
    private IWXAPI api;
    private TextView tv_money_number, tv_ordernumber, tv_welcome;
    private ImageView see_order, tohome;

    private String orderno = "";
    private String ordertype = "";
    private String orderprice = "";

    private SharePreferenceUtil preferenceUtil;

    /**
     * 来自订单列表
     */
    private boolean fromOrderList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_successful);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        tv_money_number = (TextView) findViewById(R.id.tv_money_number);
        tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
        tv_welcome = (TextView) findViewById(R.id.tv_welcome);
        see_order = (ImageView) findViewById(R.id.see_order);
        see_order.setOnClickListener(this);
        tohome = (ImageView) findViewById(R.id.tohome);
        tohome.setOnClickListener(this);

        // handleIntent passes any payment result carried by the launch intent to onResp.
        // onNewIntent repeats this when the activity is reused.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // ib_back and tv_title_meeting are inherited from MeetingBaseActivity. Here the back
        // button is hidden and the title is blanked.
        ib_back.setVisibility(View.GONE);
        tv_title_meeting.setText("");

        orderno = getIntent().getStringExtra("orderno");
        ordertype = getIntent().getStringExtra("ordertype");
        orderprice = getIntent().getStringExtra("orderprice");

        // orderprice is a decimal string; for "12.5" the label shows 12.50.
        tv_money_number.setText("" + doubleToString(Double.parseDouble(orderprice)));
        tv_ordernumber.setText("" + orderno);
        fromOrderList = preferenceUtil.getfromOrderList();

        // Sent with post, not postSticky, so it reaches only subscribers registered at this
        // moment, such as an EventActivity still in the back stack.
        EventBus.getDefault().post(new PaySuccessEvent(true));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private String doubleToString(double value) {
        // The 0.00 pattern always gives two decimals and a leading zero: 0.5 becomes 0.50, and 3
        // becomes 3.00.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 微信支付结果返回
        Log.e("TAG", "onPayFinish, errCode = " + resp.errCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tohome) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("homeFlag", 0);
            startActivity(intent);
            finish();
        } else if (v == see_order) {
            // Types 1, 4 and 5 open the meeting order list with the type passed along. Type 2
            // opens courses, and type 3 opens the bookshelf. Any other type leaves this screen
            // open.
            if ("1".equals(ordertype) || "4".equals(ordertype) || "5".equals(ordertype)) {
                Intent intent = new Intent();
                intent.putExtra("orderType", ordertype);
                intent.setClass(this, MyMeetingOrdersActivity.class);
                startActivity(intent);
                finish();
            } else if ("2".equals(ordertype)) {
                startActivity(new Intent(this, PerMyCourseActivity.class));
                finish();
            } else if ("3".equals(ordertype)) {
                startActivity(new Intent(this, MyNewBookShelfActivity.class));
                finish();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag whenever the screen stops, so it reads false the next time unless it is
        // set again.
        preferenceUtil.setfromOrderList(false);
    }

}
