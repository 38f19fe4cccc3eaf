/*
 * Shows one order passed in through the launching Intent and lets the user pay for it or cancel
 * it. localOnCreate reads the serialized order bean and the uid, caches the status, then initView
 * fills every label from the bean, sizes the product list to show all of its rows, and sets the
 * pay and cancel buttons' visibility from the status. The pay button hands the same bean to
 * PaySelectWaysActivity. The cancel button posts a cancel request and, on a non-null reply,
 * switches this screen to the cancelled state in place.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CancelOrderBean;
import com.quarinia.fenghuangss.bean.MyordersDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class OrderDetailActivity extends BaseActivity {
    private TextView tv_ordernumber;
    private TextView tv_ispay;
    private TextView tv_signup_name;
    private TextView tv_signup_phone;
    private TextView pay_vipfee;
    private TextView pay_vipfee_total;
    private TextView people_number;
    private ListView lv_product_detail;
    private TextView bill_title;
    private TextView bill_content;
    private TextView sendtype;
    private TextView pay_final_total;
    private ImageView btn_delete_order;

    private LinearLayout ll_wuliu;
    private TextView wuliu;
    private TextView wuliu_number;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Status copied once at creation: 1 shows both buttons, while 2 and 3 hide them. It is not
     * updated when cancelOrder succeeds, because that callback changes the views directly.
     */
    private int orderStatus;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_sign_up);
        setTitle("订单详情");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        // The Intent must carry the bean under "orderDetail", because orderStatus and initView
        // read it straight away.
        orderDetail = (MyordersDao.DataBean) getIntent().getSerializableExtra("orderDetail");
        uid = getIntent().getStringExtra("uid");
        orderStatus = orderDetail.getOrderstatus();
        initView();
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * The order being shown; read by initView, the adapter, both click handlers and cancelOrder.
     */
    private MyordersDao.DataBean orderDetail;
    /**
     * Sent with the cancel request to identify the user.
     */
    private String uid;
    private ImageView gotopay;

    private void initView() {
        tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
        // Appending "" makes the value a String, so setText takes it as text rather than as a
        // resource id even when the getter returns a number.
        tv_ordernumber.setText(orderDetail.getOrderno() + "");

        tv_ispay = (TextView) findViewById(R.id.tv_ispay);
        tv_ispay.setText(orderDetail.getOrderstatusname());

        tv_signup_name = (TextView) findViewById(R.id.tv_signup_name);
        tv_signup_name.setText(orderDetail.getUsername() + "");
        tv_signup_phone = (TextView) findViewById(R.id.tv_signup_phone);
        tv_signup_phone.setText(orderDetail.getMobile() + "");

        pay_vipfee = (TextView) findViewById(R.id.pay_vipfee);
        pay_vipfee.setText(orderDetail.getActPrice() + "");
        pay_vipfee_total = (TextView) findViewById(R.id.pay_vipfee_total);
        // Head count times unit price, so 3 people at 200 each show a total of 600.
        pay_vipfee_total.setText(orderDetail.getActpeoplenum() * orderDetail.getActPrice() + "");
        people_number = (TextView) findViewById(R.id.people_number);
        people_number.setText(orderDetail.getActpeoplenum() + "");

        lv_product_detail = (ListView) findViewById(R.id.lv_product_detail);
        lv_product_detail.setAdapter(new MyProductDetailAdapter());
        // Must run after setAdapter because it reads the adapter back; it makes the list as tall
        // as all of its rows together.
        setListViewHeightBasedOnChildren(lv_product_detail);

        bill_title = (TextView) findViewById(R.id.bill_title);
        bill_title.setText(orderDetail.getInvoicetitle());
        bill_content = (TextView) findViewById(R.id.bill_content);
        ll_wuliu = (LinearLayout) findViewById(R.id.ll_wuliu);
        wuliu = (TextView) findViewById(R.id.wuliu);
        wuliu.setText(orderDetail.getExpressname());

        wuliu_number = (TextView) findViewById(R.id.wuliu_number);
        wuliu_number.setText(orderDetail.getExpressno());

        // A null or empty express number hides the whole logistics row.
        if(TextUtils.isEmpty(orderDetail.getExpressno())){
            ll_wuliu.setVisibility(View.GONE);
        }else{
            ll_wuliu.setVisibility(View.VISIBLE);
        }

        gotopay = (ImageView) findViewById(R.id.gotopay);
        // Paying forwards the same bean under the same key to the payment-method screen.
        gotopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailActivity.this,PaySelectWaysActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderDetail",orderDetail);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Type 1 means training plus board fees and type 2 means training fees only; any other
        // value leaves the layout's default text.
        if(orderDetail.getInvoicetype() == 1){
            bill_content.setText("培训费，食宿费");
        }else if(orderDetail.getInvoicetype() == 2){
            bill_content.setText("培训费");
        }

        sendtype = (TextView) findViewById(R.id.sendtype);
        // 1 is self pick-up and 2 is mail; other values leave the layout default.
        if(orderDetail.getInvoicesendtype() == 1){
            sendtype.setText("自取");
        }else if(orderDetail.getInvoicesendtype() == 2){
            sendtype.setText("邮寄");
        }

        pay_final_total = (TextView) findViewById(R.id.pay_final_total);
        // The final total comes from the order's amount field and is not summed from the figures
        // above.
        pay_final_total.setText(orderDetail.getAmount()+"");

        btn_delete_order = (ImageView) findViewById(R.id.btn_delete_order);
        btn_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = orderDetail.getId()+"";
                cancelOrder(orderId);
            }
        });
        // Any status other than 1, 2 or 3 leaves both buttons as the layout declares them. Status
        // 3 also overrides the status name with the cancelled label.
        if (orderStatus == 1) {
            btn_delete_order.setVisibility(View.VISIBLE);
            gotopay.setVisibility(View.VISIBLE);
        } else if (orderStatus == 2) {
            btn_delete_order.setVisibility(View.INVISIBLE);
            gotopay.setVisibility(View.INVISIBLE);
        } else if (orderStatus == 3) {
            tv_ispay.setText("已取消");
            btn_delete_order.setVisibility(View.INVISIBLE);
            gotopay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Casts the adapter to MyProductDetailAdapter, so it only works on lists that use that
     * adapter. Each row is built with no recycled view and measured with unspecified size, and the
     * heights are summed.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        MyProductDetailAdapter listAdapter = (MyProductDetailAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount() ; i < len ; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there are count-1 of them. For example, 3 rows of
        // 80px with a 2px divider give 240 + 2*2 = 244.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Rows come straight from the order's detail list, so the list shows whatever the bean held
     * when it was built.
     */
    private class MyProductDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null detail list counts as zero rows, so the adapter's other methods are never
            // asked for a position.
            return orderDetail.getOrderdetails() == null ? 0 : orderDetail.getOrderdetails().size();
        }

        @Override
        public Object getItem(int i) {
            return orderDetail.getOrderdetails().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled row keeps its ViewHolder in the view tag, so only new rows are inflated and
         * looked up.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View v = null;
            if (view == null) {
                holder = new ViewHolder();
                v = View.inflate(OrderDetailActivity.this,R.layout.orderdetaillist, null);
                holder.productName = (TextView) v.findViewById(R.id.hotelfee);
                holder.productSinglePrice = (TextView) v.findViewById(R.id.pay_hotelfee);
                holder.productTotalPrice = (TextView) v.findViewById(R.id.pay_hotelfee_total);
                holder.productNumber = (TextView) v.findViewById(R.id.bed_number);
                holder.tv_hotelname = (TextView) v.findViewById(R.id.tv_hotelname);
                v.setTag(holder);
            } else {
                v = view;
                holder = (ViewHolder) view.getTag();
            }

            Log.e("sldjld","" + orderDetail.getOrderdetails().get(i).getPdesc());
            Log.e("sldjld",orderDetail.toString());
            holder.productName.setText(orderDetail.getOrderdetails().get(i).getPname());
            // The quantity is widened to double, so a count of 2 prints as "2.0". At a price of
            // 150.0 the row total shows 300.0.
            double price = orderDetail.getOrderdetails().get(i).getPrice();
            double pcount = orderDetail.getOrderdetails().get(i).getPcount();
            holder.productNumber.setText(pcount + "");
            holder.tv_hotelname.setText(orderDetail.getOrderdetails().get(i).getPdesc());
            holder.productSinglePrice.setText(price + "");
            holder.productTotalPrice.setText(price * pcount + "");
            return v;
        }
    }

    /**
     * Caches the row's TextViews in the view tag so that refilling a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        private TextView productName;
        private TextView productSinglePrice;
        private TextView productTotalPrice;
        private TextView productNumber;
        private TextView tv_hotelname;
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId) {
        // Kept only to read the GUID sent with the request.
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Posts the order id, uid, order type and GUID as JSON to the cancel path, and the reply
        // is parsed into CancelOrderBean.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.cancelOrder, HttpPostParams
                .getInstance().cancelOrder(orderId, uid, orderDetail.getOrderType() + "", preferenceUtil.getGUID()), CancelOrderBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // A null reply leaves the screen unchanged.
                if (response == null) {
                    return;
                }
                CancelOrderBean bean = (CancelOrderBean) response;

                // The server message is shown first. Any non-null reply then switches the screen
                // to the cancelled state without checking the message.
                Toast.makeText(OrderDetailActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                tv_ispay.setText("已取消");
                btn_delete_order.setVisibility(View.INVISIBLE);
                gotopay.setVisibility(View.INVISIBLE);
            }
        });
    }
}
