/*
 * Lets the user pick a VIP membership package and go on to payment, closing itself once a payment
 * succeeds. On create it registers with EventBus, builds the list with a confirm footer, and
 * requests the package list for the stored home period. A tap on a row records the chosen package
 * in dataBean, which the confirm button turns into payment extras for the pay screen. A sticky
 * PaySuccessEvent received on the main thread finishes the activity, and the EventBus registration
 * is removed in onDestroy.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.OpenVIPAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.VIPTaoCanBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**会员购买*/
public class OpenVIPActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout back;
    private TextView title, confirm;
    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private OpenVIPAdapter adapter;
    private VIPTaoCanBean vipTaoCanBean;
    private List<VIPTaoCanBean.DataBean> beanList = new ArrayList<>();
    private VIPTaoCanBean.DataBean dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        // Registration here pairs with unregister in onDestroy; without it the payment-success
        // event would not reach this screen.
        EventBus.getDefault().register(this);
        initView();
        getVIPTaoList();
    }

    private void initView() {
        preferenceUtil=SharePreferenceUtil.getInstance(OpenVIPActivity.this);
        back= (RelativeLayout) findViewById(R.id.include_comm_back);
        title= (TextView) findViewById(R.id.include_comm_title);
        title.setText("购买会员");
        listView= (ListView) findViewById(R.id.activity_open_vip_list);
        back.setOnClickListener(this);
        adapter=new OpenVIPAdapter(OpenVIPActivity.this);
        // The footer is added before the adapter is set in the response callback, which older
        // ListView versions require.
        addListFootView();
        listView.setOnItemClickListener(this);
    }

    private void addListFootView() {
        View view=View.inflate(OpenVIPActivity.this, R.layout.open_vip_list_foot_layout,null);
        confirm= (TextView) view.findViewById(R.id.open_vip_foot_confirm);
        confirm.setOnClickListener(this);
        listView.addFooterView(view);
    }

    /*
    * 获取vip套餐列表
    **/
    private void getVIPTaoList(){
        // The package request reuses the subject-list parameter builder with the home period id
        // and passes no progress dialog, so no loading indicator is shown.
        HttpResponseUtils.getInstace(OpenVIPActivity.this, null).postJson(HttpPath.getVIPList, HttpPostParams.getInstance().getSubjectList(preferenceUtil.getHomeVersionPeriod()), VIPTaoCanBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if(response==null){
                    return;
                }
                vipTaoCanBean= (VIPTaoCanBean) response;
                if(vipTaoCanBean.getData()!=null){
                    // The adapter is attached only when data is present, so the list shows just
                    // the footer until then.
                    beanList=vipTaoCanBean.getData();
                    adapter.setBeanList(beanList);
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                finish();
                break;
            case R.id.open_vip_foot_confirm://确定
                // Confirm does nothing until a row has been tapped and dataBean set.
                if(dataBean==null){
                    return;
                }
                Intent intent=new Intent(OpenVIPActivity.this, PaySelectWaysActivityCourse.class);
                intent.putExtra("picUrl","");
                intent.putExtra("cname",dataBean.getPname());
                intent.putExtra("price",dataBean.getPrice());
                intent.putExtra("cid",dataBean.getId());
                // The order type goes out as a string holding the package-type index, and picUrl
                // is sent as an empty string.
                intent.putExtra("ordertype",""+OrderTypeEnum.TAOCAN.getIndex());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Clamps the index so a tap on the footer row selects the last package, e.g. with 3
            // packages the footer is at position 3 and maps to 2; with no packages the index
            // becomes -1 and the get throws into the empty catch.
            position=position>=beanList.size()?(beanList.size()-1):position;
            adapter.setSelectPosition(position);
            if(beanList!=null){
                dataBean=beanList.get(position);
            }
        }catch (Exception e){

        }
    }

    /**支付成功回调*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent msg) {
        // Only a non-null event reporting success closes the screen; because the subscription is
        // sticky, a success event posted before registration is delivered when registering too.
        try {
            if (msg != null && msg.isSuccess()) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**EventBus 取消注册*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
