/*
 * Sign-up and checkout screen for one meeting, built from a MeetingListDao passed in the launching
 * intent. A header (attendee count and fee), a row per product with its own quantity stepper, and
 * a footer (invoice options) all live in one ListView. The attendee stepper and the product
 * steppers each update shared running totals, and setVipTotalPrice redraws every price label from
 * them. The product steppers also rebuild productstr. The pay button checks login and the form,
 * then passes everything as string extras to PaySelectWaysActivity. The screen is registered with
 * EventBus from onCreate until onDestroy, and a successful PaySuccessEvent closes it.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MeetingSignUpActivity extends MeetingBaseActivity {

    private TextView tv_vipfee_single;
    private Button btn_vip_add_people;
    private Button btn_vip_sub_people;
    private Button btn_signup_pay;
    private TextView tv_vipfee_total;
    private TextView tv_vip_number;
    private MeetingListDao meetingListDao;
    private EditText et_signup_name;
    private EditText et_signup_number;
    private RadioButton rb_trainfee;
    private RadioButton rb_train_foodhotel_fee;
    private TextView tv_train_foodhotel_fee_var;
    private RadioButton rb_pick_bill;
    private RadioButton rb_mail_bill;
    private ListView lv_hotel;
    private TextView btn_gender_woman_number;
    private MyListViewAdapter myListViewAdapter;
    private TextView tv_trainfee_var;
    private TextView tv_foodhotel_fee;
    private TextView tv_signup_money;
    private RelativeLayout mail_info;
    private EditText tv_bill_title_var;
    private EditText tv_bill_number;
    private EditText tv_mail_addr_var;
    private EditText tv_mail_number_var;
    /**
     * Attendee count times the meeting's unit price, recomputed by setVipTotalPrice.
     */
    private double currVipTotalPrice;
    /**
     * Sum of the unit prices of all product units currently chosen. It changes by one unit price
     * per stepper click rather than being recomputed from the items.
     */
    private double currGoodsTotalPrice;
    private double currGoodsSinglePrice;
    private BigDecimal bigDecimal;
    private BigDecimal bigGoodsDecimal;
    private UserInfoDAO userInfoDAO;
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;
    private int posttype = 1;//发票领取方式 1：自取 2：邮寄
    private int itype = 2;//发票内容 2：培训费 1：培训费及食宿费
    /**
     * Chosen products as "id_count" pairs joined by "|", rebuilt by setProductInfo and sent as the
     * productstr extra.
     */
    private String productstr = "";
    /**
     * Parallel to productCountList: index j holds a product id and its chosen count. A product is
     * added the first time its stepper is pressed and is never removed, even at count zero.
     */
    private ArrayList<Integer> productIdList = new ArrayList<>();
    private ArrayList<Integer> productCountList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign_up);
        // Registration here pairs with the unregister in onDestroy. Because the subscriber is
        // sticky, a PaySuccessEvent posted before this point is still delivered.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Attendee count shown in the header, kept at 1 or more by the minus button.
     */
    private int currVipNumber = 1;
    private int currHotelTotalPrice ;
    /**
     * Scratch value holding the count of whichever product row was clicked last. setProductInfo
     * reads it, so it must be set before that call.
     */
    private int currWomanNumber = 0;

    private void initView() {
        userInfoDAO = new UserInfoDAO();
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        // Header and footer are separate layouts attached to lv_hotel, so they scroll together
        // with the product rows.
        View layoutHeaderView = View.inflate(this, R.layout.act_signup_listheader, null);
        View layoutFooterView = View.inflate(this, R.layout.act_signup_listfooter, null);

        getTv_title_meeting().setText("报名");

        et_signup_name = (EditText) layoutHeaderView.findViewById(R.id.et_signup_name);
        et_signup_number = (EditText) layoutHeaderView.findViewById(R.id.et_signup_number);
        tv_vipfee_single = (TextView) layoutHeaderView.findViewById(R.id.tv_vipfee_single);
        btn_vip_add_people = (Button) layoutHeaderView.findViewById(R.id.vip_add_people);
        tv_vip_number = (TextView) layoutHeaderView.findViewById(R.id.tv_vip_number);
        tv_vip_number.setText(currVipNumber + "");

        btn_vip_sub_people = (Button) layoutHeaderView.findViewById(R.id.vip_sub_people);
        tv_vipfee_total = (TextView) layoutHeaderView.findViewById(R.id.tv_vipfee_total);

        tv_bill_title_var = (EditText) layoutFooterView.findViewById(R.id.tv_bill_title_var);
        tv_bill_number = (EditText) layoutFooterView.findViewById(R.id.tv_bill_title_number);
        tv_trainfee_var = (TextView) layoutFooterView.findViewById(R.id.tv_trainfee_var);
        tv_train_foodhotel_fee_var = (TextView) layoutFooterView.findViewById(R.id.tv_train_foodhotel_fee_var);
        tv_foodhotel_fee = (TextView) layoutFooterView.findViewById(R.id.tv_foodhotel_fee_var);
        tv_mail_number_var = (EditText) layoutFooterView.findViewById(R.id.tv_mail_number_var);
        rb_trainfee = (RadioButton) layoutFooterView.findViewById(R.id.rb_trainfee);
        rb_train_foodhotel_fee = (RadioButton) layoutFooterView.findViewById(R.id.rb_train_foodhotel_fee);
        mail_info = (RelativeLayout) layoutFooterView.findViewById(R.id.mail_info);
        tv_mail_addr_var = (EditText) layoutFooterView.findViewById(R.id.tv_mail_addr_var);
        rb_pick_bill = (RadioButton) layoutFooterView.findViewById(R.id.rb_pick_bill);
        rb_mail_bill = (RadioButton) layoutFooterView.findViewById(R.id.rb_mail_bill);
        // These two views belong to the activity layout itself, not to the header or footer.
        btn_signup_pay = (Button) findViewById(R.id.btn_signup_pay);
        lv_hotel = (ListView) findViewById(R.id.lv_hotel);
        lv_hotel.addHeaderView(layoutHeaderView);
        lv_hotel.addFooterView(layoutFooterView);
        // Defaults match the initial field values: pick-up invoice (posttype 1), training fee only
        // (itype 2), and mailing fields hidden.
        rb_pick_bill.setChecked(true);
        rb_trainfee.setChecked(true);
        mail_info.setVisibility(View.GONE);

        // The adapter is attached only when the extra is present, and getCount reads the same
        // object's product list.
        meetingListDao = (MeetingListDao) getIntent().getSerializableExtra("meetingListDao");
        if (meetingListDao!=null) {
            Log.e("ssssssssssss","size=="+meetingListDao.getData().getProducts().size());
            myListViewAdapter = new MyListViewAdapter();
            lv_hotel.setAdapter(myListViewAdapter);
        }
        tv_vipfee_single.setText(meetingListDao.getData().getPrice() + "");

        // tv_signup_money must be found before setVipTotalPrice runs, because that method writes
        // to it. The text set here is replaced at once by the rounded total.
        tv_signup_money = (TextView) findViewById(R.id.tv_signup_money);
        double fv = currVipTotalPrice + currGoodsTotalPrice;
        tv_signup_money.setText("￥" + fv);

        setVipTotalPrice();

        setListener();
        // Pre-fills name and mobile from the server. The reply arrives asynchronously and
        // overwrites anything typed before it comes back.
        getPersonalInfo();

    }

    private void setListener() {
        btn_vip_add_people.setOnClickListener(this);
        btn_vip_sub_people.setOnClickListener(this);

        rb_trainfee.setOnClickListener(this);
        rb_train_foodhotel_fee.setOnClickListener(this);
        rb_pick_bill.setOnClickListener(this);
        rb_mail_bill.setOnClickListener(this);
        btn_signup_pay.setOnClickListener(this);
    }

    /**
     * Dispatches by comparing the clicked view to each field. Each pair of radio buttons is kept
     * exclusive by hand, clearing the other button and setting the matching code.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_vip_add_people) {
            currVipNumber += 1;
            tv_vip_number.setText(currVipNumber + "");
            setVipTotalPrice();
        } else if (v == btn_vip_sub_people) {
            // The attendee count never drops below 1. Pressing minus at 1 just redraws the same
            // values.
            if (currVipNumber > 1) {
                currVipNumber -= 1;
            }
            tv_vip_number.setText(currVipNumber + "");
            setVipTotalPrice();
        } else if (v == rb_trainfee) {
            rb_train_foodhotel_fee.setChecked(false);
            itype = 2;
        } else if (v == rb_train_foodhotel_fee) {
            rb_trainfee.setChecked(false);
            itype = 1;
        } else if (v == rb_pick_bill) {
            rb_mail_bill.setChecked(false);
            mail_info.setVisibility(View.GONE);
            posttype = 1;
        } else if (v == rb_mail_bill) {
            rb_pick_bill.setChecked(false);
            mail_info.setVisibility(View.VISIBLE);
            posttype = 2;
        } else if (v == btn_signup_pay) {
            // login runs first, so the form is validated only for a logged-in user. If login
            // fails, the login screen opens and nothing else happens.
            if (login() && isInputIllegal()) {
                Intent intent = new Intent(this, PaySelectWaysActivity.class);
                intent.putExtra("uid", SharePreferenceUtil.getInstance(this).getUID());
                intent.putExtra("actId", "" + meetingListDao.getData().getId());
                intent.putExtra("actName", "" + meetingListDao.getData().getName());
                // The count is read back from the label text, which always mirrors currVipNumber.
                // All extras are passed as strings.
                intent.putExtra("actCount", tv_vip_number.getText().toString());
                intent.putExtra("mobile", et_signup_number.getText().toString());
                intent.putExtra("realname", et_signup_name.getText().toString());
                // Mailing address and postcode are sent even when posttype is 1 (self pick-up), in
                // which case they are whatever the hidden fields contain.
                intent.putExtra("iaddress", tv_mail_addr_var.getText().toString());
                intent.putExtra("ipostNo", tv_mail_number_var.getText().toString());
                intent.putExtra("iposttype", posttype + "");
                intent.putExtra("itype", itype + "");
                intent.putExtra("ititle", tv_bill_title_var.getText().toString());
                intent.putExtra("invoiceNumber", tv_bill_number.getText().toString());
                intent.putExtra("productstr", productstr);


                startActivity(intent);
            }
        }
    }

    /**
     * Recomputes the attendee total and redraws all price labels. Example: price 100, 3 attendees,
     * goods 50.5 gives 300.0 in the attendee labels, "￥50.50" for goods, and "￥350.50" in both
     * tv_signup_money and tv_trainfee_var.
     */
    private void setVipTotalPrice() {
        double v = meetingListDao.getData().getPrice();
        currVipTotalPrice = v * currVipNumber;
        tv_vipfee_total.setText(currVipTotalPrice + "");
        tv_train_foodhotel_fee_var.setText("￥" + currVipTotalPrice);
        double fv = currVipTotalPrice + currGoodsTotalPrice;
        // BigDecimal(double) keeps the binary error of the sum, and setScale(2, HALF_UP) trims it
        // to cents. For example, 0.1 + 0.2 (0.30000000000000004) shows as 0.30.
        bigDecimal =new BigDecimal( fv );
        bigDecimal= bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        bigGoodsDecimal  = new BigDecimal(currGoodsTotalPrice);
        bigGoodsDecimal  = bigGoodsDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        tv_foodhotel_fee.setText("￥"+ bigGoodsDecimal);
        tv_signup_money.setText("￥"+bigDecimal);
        tv_trainfee_var.setText("￥"+ bigDecimal);
    }

    /**
     * Returns true only when every check passes, showing a toast for the first failing field and
     * stopping there. Mailing fields are not checked even when mailing is chosen.
     */
    public boolean isInputIllegal() {


        if (TextUtils.isEmpty(et_signup_name.getText().toString())) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isMobileNO(et_signup_number.getText().toString())) {
            Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(tv_bill_title_var.getText().toString())) {
            Toast.makeText(this, "发票抬头不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(tv_bill_number.getText().toString())) {
            Toast.makeText(this, "发票税号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;
    }

    public boolean isMobileNO(String mobileNums) {

        // Empty or null input is rejected before matching.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else {
            // matches() needs the whole string to fit: exactly 11 digits, starting with 1 and then
            // a digit from 3 to 9. For example, "13800000000" passes and "12800000000" fails.
            String telRegex = "[1][3456789]\\d{9}";
            return mobileNums.matches(telRegex);
        }
    }

    /**
     * 设置商品信息 itemPosition位置
     * String productstr = "";//購買的商品id以id_count形式以竖線隔開
     */
    private void setProductInfo(int itemPosition) {
        if (!productIdList.contains(meetingListDao.getData().getProducts().get(itemPosition).getId())) {
            Log.e("meetingListDao",meetingListDao.toString());
            productIdList.add(meetingListDao.getData().getProducts().get(itemPosition).getId());
            productCountList.add(currWomanNumber);
        } else {
            // An already recorded product keeps its slot and only its count is replaced.
            for (int j = 0; j < productIdList.size(); j++) {
               if (productIdList.get(j) == meetingListDao.getData().getProducts().get(itemPosition).getId()) {
                   productCountList.set(j, currWomanNumber);
               }
            }
        }
        productstr ="";
        for (int j = 0; j < productIdList.size(); j++) {
            productstr += productIdList.get(j) + "_" + productCountList.get(j)+"|";
        }
        // Drops the trailing "|". Example: ids 5 and 7 with counts 2 and 0 give "5_2|7_0". At
        // least one entry exists here, so the string is never empty at this point.
        productstr = productstr.substring(0,productstr.length()-1);

    }

    /**
     * Caches one product row's views on the row via setTag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        private TextView tv_hotelcost_single;
        private TextView tv_hotelcost_total;
        private Button btn_gender_woman_sub;
        private Button btn_gender_woman_add;
        private TextView btn_gender_woman_number;
        private TextView productItmePrice;
        private RelativeLayout rl_hotel;
        private TextView hotel_bed;
        private TextView tv_hotel_addr_var;
    }

    private class MyListViewAdapter extends BaseAdapter {

        /**
         * Holder of the row bound most recently. The click handlers rely on it pointing at their
         * own row.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            // One list row per product. The header and footer added to lv_hotel are extra to this
            // count.
            return meetingListDao.getData().getProducts().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(MeetingSignUpActivity.this, R.layout.meeting_hotel_listview, null);
                viewHolder.tv_hotelcost_single = (TextView) convertView.findViewById(R.id.tv_hotelcost_single);
                viewHolder.tv_hotelcost_total = (TextView) convertView.findViewById(R.id.tv_hotelcost_total);
                viewHolder.btn_gender_woman_sub = (Button) convertView.findViewById(R.id.btn_gender_woman_sub);
                viewHolder.btn_gender_woman_add = (Button) convertView.findViewById(R.id.btn_gender_woman_add);
                viewHolder.btn_gender_woman_number = (TextView) convertView.findViewById(R.id.btn_gender_woman_number);
                viewHolder.rl_hotel = (RelativeLayout) convertView.findViewById(R.id.rl_hotel);
                viewHolder.hotel_bed = (TextView) convertView.findViewById(R.id.hotel_bed);
                viewHolder.tv_hotel_addr_var = (TextView) convertView.findViewById(R.id.tv_hotel_addr_var);
                // productItmePrice and tv_hotelcost_total point to the same view, so the row's
                // total label is reached through either field.
                viewHolder.productItmePrice = (TextView) convertView.findViewById(R.id.tv_hotelcost_total);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Count and total are stored on the product bean itself, so a recycled row redraws its
            // own quantities from the item and not from the view.
            final MeetingListDao.DataBean.ProductsBean item = meetingListDao.getData().getProducts().get(position);
            viewHolder.tv_hotelcost_single.setText("￥"+item.getProductprice());
            item.setProductprice(item.getProductprice());
            viewHolder.hotel_bed.setText(item.getProductname());
            viewHolder.tv_hotel_addr_var.setText(item.getProductdesc());
            viewHolder.btn_gender_woman_number.setText(item.getBedCount() + "");//初始化需购买的数量
            viewHolder.productItmePrice.setText("￥"+item.getTotalMoney());//初始化总价

            final View finalConvertView = convertView;
            viewHolder.btn_gender_woman_add.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TextView numberView = (TextView) myListViewAdapter.getView(position, finalConvertView, parent).findViewById(R.id.btn_gender_woman_number);

                    // The new count starts from the bean, not from the label. Example: count 2 at
                    // price 80 becomes 3 with a total of 240.0, and the goods total grows by 80.
                    currWomanNumber = item.getBedCount();
                    currWomanNumber++;
                    item.setBedCount(currWomanNumber);
                    currGoodsSinglePrice = item.getProductprice();

                    item.setTotalMoney((double) currWomanNumber * currGoodsSinglePrice);
                    viewHolder.productItmePrice.setText("￥"+item.getTotalMoney());

                    numberView.setText(currWomanNumber + "");
                    currGoodsTotalPrice += currGoodsSinglePrice;

                    double d = currVipTotalPrice + currGoodsTotalPrice;
                    // This unrounded text is immediately replaced by setVipTotalPrice, which
                    // writes the 2-decimal total.
                    tv_signup_money.setText("￥" + d);
                    setVipTotalPrice();
                    // Runs after the bean and currWomanNumber are updated, so productstr records
                    // the new count.
                    setProductInfo(position);
                }
            });
            viewHolder.btn_gender_woman_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView numberView = (TextView) myListViewAdapter.getView(position, finalConvertView, parent).findViewById(R.id.btn_gender_woman_number);
                    currWomanNumber = item.getBedCount();
                    // At zero nothing changes except the label redraw. setProductInfo still runs,
                    // so the product can be recorded with count 0.
                    if (currWomanNumber > 0) {
                        currGoodsSinglePrice = item.getProductprice();
                        currWomanNumber--;
                        item.setBedCount(currWomanNumber);
                        item.setTotalMoney((double)currWomanNumber * currGoodsSinglePrice);//总价
                        viewHolder.productItmePrice.setText("￥"+item.getTotalMoney());
                        currGoodsTotalPrice -= currGoodsSinglePrice;
                        double d = currVipTotalPrice + currGoodsTotalPrice;
                        tv_signup_money.setText("￥" + d);
                    }
                    numberView.setText(currWomanNumber + "");
                    setVipTotalPrice();
                    setProductInfo(position);
                }
            });

            return convertView;
        }

    }

    /**
     * Treats an empty stored UID as logged out. It starts LoginActivity with "login" set to true
     * and returns false, and any login result does not resume the payment.
     */
    public boolean login() {
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     *  获取个人资料
     */
    public void getPersonalInfo() {
        // The dialog is closed only in the success callback, which is the one response path shown
        // here.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog).
                postJson(HttpPath.findUserInfo, HttpPostParams.
                        getInstance().findUserInfo(preferenceUtil.getGUID(),
                        preferenceUtil.getUID()), UserInfoAboutDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                // A null response is ignored, leaving the form fields as they are.
                                if (response == null) {
                                    return;
                                }
                                UserInfoAboutDAO infoDao = (UserInfoAboutDAO) response;
                                // Kept in userInfoDAO, which replaces the empty instance made in
                                // initView.
                                userInfoDAO = infoDao.getData();
                                et_signup_name.setText(userInfoDAO.getRealName());
                                et_signup_number.setText(userInfoDAO.getMobile());
                            }
                        });

    }

    /**
     * 支付成功后关闭报名页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent paySuccessEvent) {
        try {
            // Only a non-null event marked successful closes the screen. Other events are ignored.
            if (paySuccessEvent != null && paySuccessEvent.isSuccess()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery for this destroyed instance, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
