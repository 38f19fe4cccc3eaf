/*
 * Bottom dialog for paying for a book or course with a package. It shows the item's title, the
 * selected package, its organisation name and the remaining count, and it places the order. Like
 * MyPackageListDialog, it shows itself from the constructor. setData stores the order fields and
 * preselects the first package, and tapping the package row opens a MyPackageListDialog whose
 * choice replaces the selected package ids and labels. Tapping the confirm button posts the order;
 * when the response status is 0 it tells the OnAddOrderSuccessListener and closes.
 */
package com.quarinia.fenghuangss.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseOrderBean;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 套餐支付dialog
 */
public class PackagePaymentDialog extends Dialog implements View.OnClickListener {

    // 全局变量
    private Activity context;
    private View contentView;
    private LayoutInflater inflater;
    private TextView bookName, taoCanName, remainderCount, orgName, determine, whither;
    private RelativeLayout taoCanParent;
    private SharePreferenceUtil preferenceUtil;
    private MyPackageListDialog listDialog;
    private List<OrgTaoCanBean> orgBeanList;

    // 全局变量表层的参数
    private String orderType = "";
    /**
     * Every field starts empty until setData runs, and ids are kept as strings: a pid of 12
     * becomes "12".
     */
    private String taocanId = "";
    private String orgId = "";
    private String price = "";
    private String pid = "";
    private String title = "";
    private String oid = "";


    public PackagePaymentDialog(Activity context) {
        super(context);
        this.context = context;
        // addOrder reads the user id from here and sends it with the order.
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        initView();
    }

    // 界面的初始化
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.package_pay_dia_layout, null);
        bookName = (TextView) contentView.findViewById(R.id.free_pay_book_name);  //书名
        taoCanName = (TextView) contentView.findViewById(R.id.ree_pay_taocan_info_title);//套餐名
        remainderCount = (TextView) contentView.findViewById(R.id.ree_pay_taocan_info_remainder);//剩余次数
        orgName = (TextView) contentView.findViewById(R.id.ree_pay_taocan_info_mechanism_name);//机构名
        whither = (TextView) contentView.findViewById(R.id.free_pay_whither);//购买后查看位置提示
        determine = (TextView) contentView.findViewById(R.id.free_pay_determine);//确定下单按钮
        taoCanParent = (RelativeLayout) contentView.findViewById(R.id.free_pay_taocan_info);
        // Tapping the package row opens the package list, and tapping determine places the order.
        taoCanParent.setOnClickListener(this);
        determine.setOnClickListener(this);

        // intiWindown calls show, so the dialog is already visible before setContentView below and
        // before setData fills the labels.
        intiWindown();
        setContentView(contentView);
    }

    // 对话框窗体的转换
    private void intiWindown() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The full display width is applied only after show, once the window exists.
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        if (contentView != null) {
            this.getWindow().setContentView(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_pay_determine:  //确定下单
                addOrder();
                break;
            case R.id.free_pay_taocan_info:  //弹出其他套餐
                // The list dialog is built once, on the first tap, with whatever list setData had
                // stored by then, so later setData calls do not reach it. Its constructor already
                // shows it, and show below is also called on every tap.
                if (listDialog == null) {
                    listDialog = new MyPackageListDialog(context);
                    listDialog.setData(orgBeanList);
                }
                // The listener is set again on every tap, and each new one replaces the one
                // before.
                listDialog.setOnChoiceItemListener(new MyPackageListDialog.onChoiceItemListener() {
                    @Override
                    public void getPackId(OrgTaoCanBean orgTaoCanBean) {
                        taocanId = orgTaoCanBean.getTaocanId() + "";
                        orgId = orgTaoCanBean.getOrgId() + "";
                        // Storing oid here means the next addOrder sends the chosen package's oid.
                        oid = orgTaoCanBean.getOid() + "";
                        // An empty name keeps the previous label instead of blanking it, while the
                        // remaining count is always rewritten: a free count of 3 shows (剩余3次).
                        if (!StringUtils.isEmpty(orgTaoCanBean.getTaocanName())) {
                            taoCanName.setText(orgTaoCanBean.getTaocanName());
                        }
                        if (!StringUtils.isEmpty(orgTaoCanBean.getOrgName())) {
                            orgName.setText(orgTaoCanBean.getOrgName());
                        }
                        remainderCount.setText("(剩余" + orgTaoCanBean.getFreeCount() + "次)");
                    }
                });
                listDialog.show();
                break;
        }
    }

    //下单
    private void addOrder() {
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(context, null);
        // Sends the price, pid, title, stored user id, orderType and oid, plus a fixed "2", with
        // the other slots null.
        httpResponseUtils.postJson(HttpPath.addOrder, HttpPostParams.getInstance().addOrder(
                null, price, pid, title, null, null, null, null, preferenceUtil.getUID(), null, "2", orderType,oid),
                CourseOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) throws JSONException {
                        // A null response, or any status other than 0, leaves the dialog open and
                        // the listener uncalled.
                        if (o == null) {
                            return;
                        }
                        CourseOrderBean orderBean = (CourseOrderBean) o;
                        if (orderBean != null) {
                            // Only status 0 counts as success, and the dialog closes after the
                            // listener runs.
                            if (orderBean.getStatus() == 0) {
                                //下单成功
                                if (orderSuccessListener != null) {
                                    orderSuccessListener.PaymentSuccess(true);
                                }
                                dismiss();
                            }
                        }
                    }
                });
    }


    /**
     * orgTaoCanBean must not be null, since its size is read below; an empty list leaves the
     * previous package labels and ids in place.
     */
    public void setData(String title, String price, int pid, List<OrgTaoCanBean> orgTaoCanBean, int orderType) {
        orgBeanList = orgTaoCanBean;
        this.title = title;
        this.price = price;
        this.pid = pid + "";
        if (!StringUtils.isEmpty(title)) {
            bookName.setText(title);
        } else {
            bookName.setText("");
        }
        // Only BOOK and Course change the hint, so any other orderType keeps whatever text the
        // layout or an earlier call set.
        if (OrderTypeEnum.BOOK.getIndex() == orderType) {
            whither.setText("2.购买后可在个人中心-我的书架查看。");
        } else if (OrderTypeEnum.Course.getIndex() == orderType) {
            whither.setText("2.购买后可在个人中心-我的课程查看。");
        }
        // Stored as text, so an orderType of 1 is sent as "1".
        this.orderType = orderType + "";
        // The first entry is preselected and stays the choice until the user picks another from
        // the list dialog.
        if (orgTaoCanBean.size() > 0) {
            if (!StringUtils.isEmpty(orgTaoCanBean.get(0).getTaocanName())) {
                taoCanName.setText(orgTaoCanBean.get(0).getTaocanName());
            }
            if (!StringUtils.isEmpty(orgTaoCanBean.get(0).getOrgName())) {
                orgName.setText(orgTaoCanBean.get(0).getOrgName());
            }
            remainderCount.setText("(剩余" + orgTaoCanBean.get(0).getFreeCount() + "次)");
            taocanId = orgTaoCanBean.get(0).getTaocanId() + "";
            orgId = orgTaoCanBean.get(0).getOrgId() + "";
            oid = orgTaoCanBean.get(0).getOid() + "";
        }
    }

    //接口回调
    private OnAddOrderSuccessListener orderSuccessListener;

    public void setOnAddOrderSuccessListener(OnAddOrderSuccessListener orderSuccessListener) {
        this.orderSuccessListener = orderSuccessListener;
    }

    public interface OnAddOrderSuccessListener {
        void PaymentSuccess(boolean isSucees);
    }
}
