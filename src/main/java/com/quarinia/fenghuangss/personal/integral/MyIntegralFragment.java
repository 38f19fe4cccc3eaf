/*
 * Shows the user's usable and lifetime points and offers a button that opens the home screen.
 * After the views are bound, one request posts the stored GUID and UID to the my-points endpoint.
 * Its callback hides the progress dialog and writes the first entry of the returned data into the
 * two text views. There is no paging or refresh, so the figures load once per localOnCreate.
 */
package com.quarinia.fenghuangss.personal.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.MyIntegralInfoDAO;
import com.quarinia.fenghuangss.bean.MyIntegralListDAO;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class MyIntegralFragment extends BaseFragment {

    private Context context = BaseApplication.getInstance().getApplicationContext();
    private TextView tv_useAble;
    private TextView tv_history;
    private Button btn_exchang;
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_integral);
        initView();
        // Runs after initView because the request reads preferenceUtil and the callback writes
        // into the text views, all of which initView sets.
        getIntegral();
    }


    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        tv_useAble = (TextView) findViewById(R.id.tv_useAble);
        tv_history = (TextView) findViewById(R.id.tv_history);
        btn_exchang = (Button) findViewById(R.id.btn_exchange);
        btn_exchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // setFlags replaces any flags on the intent, so CLEAR_TASK is the only flag the
                // HomeActivity intent carries.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    public void getIntegral() {

        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(
                HttpPath.center_findMyIntegral,
                HttpPostParams.getInstance().center_findMyIntegral(preferenceUtil.getGUID(), preferenceUtil.getUID()),
                MyIntegralListDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response)
                            throws JSONException {
                        // The dialog is dismissed before the null check, so a request that returns
                        // nothing does not leave it showing.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) {
                            return;
                        }
                        MyIntegralListDAO myIntegralListDAO = (MyIntegralListDAO) response;
                        // Only the first entry of the returned list is read. Its integral value
                        // goes to the usable label and its total to the history label, e.g. 120
                        // and 500 show as 可用积分：120 and 历史积分：500.
                        MyIntegralInfoDAO myIntegralInfoDAO = myIntegralListDAO.getData().get(0);
                        tv_useAble.setText("可用积分：" + myIntegralInfoDAO.getIntegral());
                        tv_history.setText("历史积分：" + myIntegralInfoDAO.getTotalIntegral());
                    }
                });
    }

}
