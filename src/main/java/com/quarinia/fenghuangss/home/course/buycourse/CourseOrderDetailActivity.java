/*
 * Shows one non-activity order, either course, book, package or entry, built entirely from the
 * serialized MyordersDao.DataBean in the intent, so it makes no request just to display. Status 1
 * shows the pay and cancel buttons. Pay forwards the same order object to PaySelectWaysActivity,
 * and cancel posts to the server and then updates this screen in place. A nested adapter lists the
 * order's products, labelling each row by the order type.
 */
package com.quarinia.fenghuangss.home.course.buycourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CancelOrderBean;
import com.quarinia.fenghuangss.bean.MyordersDao;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.PaySelectWaysActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 课程、图书、套餐、条目订单的详情（活动订单见OrderDetailActivity）。
 * 订单由"orderDetail"（MyordersDao.DataBean）传入；待支付（状态1）的订单可以去支付或取消。
 */
public class CourseOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Never reassigned after onCreate. initView and the adapter dereference it without checks, so
     * callers must always supply "orderDetail".
     */
    private MyordersDao.DataBean orderDetail;
    private String uid;
    private SharePreferenceUtil preferenceUtil;

    private TextView statusText;
    private TextView goPayText;
    private TextView cancelText;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_order_detail);
        setTitle("订单详情");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        orderDetail = (MyordersDao.DataBean) getIntent().getSerializableExtra("orderDetail");
        // Taken from the intent when given and otherwise from the stored login, so the cancel
        // request always carries a user id.
        uid = getIntent().getStringExtra("uid");
        if (StringUtils.isEmpty(uid)) {
            uid = preferenceUtil.getUID();
        }
        initView();
    }

    private void initView() {
        TextView orderNumberText = (TextView) findViewById(R.id.course_order_number);
        TextView typeText = (TextView) findViewById(R.id.course_order_type);
        TextView timeText = (TextView) findViewById(R.id.course_order_time);
        TextView amountText = (TextView) findViewById(R.id.course_order_amount);
        ListView listView = (ListView) findViewById(R.id.course_order_list);
        statusText = (TextView) findViewById(R.id.course_order_status);
        goPayText = (TextView) findViewById(R.id.course_order_gotopay);
        cancelText = (TextView) findViewById(R.id.course_order_cancel);

        orderNumberText.setText("订单编号：" + orderDetail.getOrderno());
        // getName can return null for an unknown type, and the line then reads just "订单类型："
        // instead of showing "null".
        String typeName = OrderTypeEnum.getName(orderDetail.getOrderType());
        typeText.setText("订单类型：" + (typeName != null ? typeName : ""));
        timeText.setText("下单时间：" + orderDetail.getCtime());
        amountText.setText("订单金额：¥" + orderDetail.getAmount());
        statusText.setText(orderDetail.getOrderstatusname());
        listView.setAdapter(new OrderProductAdapter());

        // Listeners are set even when the buttons end up hidden; a GONE view cannot be tapped, so
        // onClick only fires for payable orders.
        goPayText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // 订单状态 1 为待支付，可付款或取消
        if (orderDetail.getOrderstatus() == 1) {
            goPayText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        } else {
            goPayText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            // Status 3 replaces the server's status name with a fixed "已取消" label, the same text
            // shown after a local cancel.
            if (orderDetail.getOrderstatus() == 3) {
                statusText.setText("已取消");
            }
        }
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_order_gotopay:
                // The whole order bean is forwarded under the same "orderDetail" key, so the
                // payment screen gets the id, type and amount without another request.
                Intent intent = new Intent(this, PaySelectWaysActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetail", orderDetail);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.course_order_cancel:
                cancelOrder();
                break;
        }
    }

    /**
     * 取消订单：套餐订单（类型4）走套餐取消接口
     */
    private void cancelOrder() {
        // Id and type are turned into text because the request builders take strings. For example,
        // type 4 becomes "4", which selects the package endpoint below.
        String orderId = orderDetail.getId() + "";
        String orderType = orderDetail.getOrderType() + "";
        // Package orders (type 4) send only the order id and uid to cancelTaoCanOrder. Every other
        // type goes to cancelOrder, which also gets the type and the stored GUID. The second
        // argument is null, so no progress dialog is passed.
        HttpResponseUtils.getInstace(this, null).postJson(
                orderType.equals("4") ? HttpPath.cancelTaoCanOrder : HttpPath.cancelOrder,
                orderType.equals("4") ? HttpPostParams.getInstance().cancelTaoCanOrder(orderId, uid) :
                        HttpPostParams.getInstance().cancelOrder(orderId, uid, orderType, preferenceUtil.getGUID()),
                CancelOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // A null response leaves the status and both buttons unchanged, so the
                        // user can tap cancel again.
                        if (response == null) {
                            return;
                        }
                        CancelOrderBean cancelOrderBean = (CancelOrderBean) response;
                        // The server's message is toasted and the screen is switched to the
                        // cancelled state for any non-null response. The status field of the bean
                        // is not examined.
                        showToast(cancelOrderBean.getMsg());
                        statusText.setText("已取消");
                        goPayText.setVisibility(View.GONE);
                        cancelText.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 订单中的商品：名称和价格
     */
    private class OrderProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing detail list counts as zero rows, so the ListView never calls getItem or
            // getView and the unchecked get() calls below are not reached.
            return orderDetail.getOrderdetails() == null ? 0 : orderDetail.getOrderdetails().size();
        }

        @Override
        public Object getItem(int position) {
            return orderDetail.getOrderdetails().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when the ListView has no recycled view to reuse. Both
                // text fields are rewritten on every call, so a reused row never keeps old text.
                convertView = View.inflate(CourseOrderDetailActivity.this, R.layout.item_buycourse, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView coursename = (TextView) convertView.findViewById(R.id.coursename);
            int orderType = orderDetail.getOrderType();
            // The row label follows the order's type rather than the product's: 2 gives "课程名称", 3
            // "图书名称", 4 "套餐名称", and any other value "条目名称".
            if (orderType == 2) {
                name.setText("课程名称");
            } else if (orderType == 3) {
                name.setText("图书名称");
            } else if (orderType == 4) {
                name.setText("套餐名称");
            } else {
                name.setText("条目名称");
            }
            MyordersDao.DataBean.OrderdetailsBean item = orderDetail.getOrderdetails().get(position);
            // When StringUtils.isEmpty reports the name empty, an empty string is used so the row
            // still shows the price. For example, price 9.9 gives "  ¥9.9".
            String pname = StringUtils.isEmpty(item.getPname()) ? "" : item.getPname();
            coursename.setText(pname + "  ¥" + item.getPrice());
            return convertView;
        }
    }
}
