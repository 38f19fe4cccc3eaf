/*
 * Bottom dialog that lists packages and reports the one tapped. Building it already shows it: the
 * constructor inflates the layout, places the window at the bottom with a slide animation at full
 * screen width, and calls show. setData fills the list through the adapter and wires item clicks,
 * which mark the chosen row, pass the package to the onChoiceItemListener and close the dialog.
 * The back button only closes it.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyPackageDialogAdapter;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  套餐列表，切换
 */
public class MyPackageListDialog extends Dialog implements View.OnClickListener {

    //全局变量

    private Activity context;
    private View contentView;
    private LayoutInflater inflater;
    private ImageView back;
    private ListView listView;

    private MyPackageDialogAdapter adapter;
    private List<OrgTaoCanBean> list;

    public MyPackageListDialog(Activity context) {
        super(context);
        this.context = context;
        list = new ArrayList<OrgTaoCanBean>();
        adapter = new MyPackageDialogAdapter(context);
        initView();
    }

    //界面初始化
    private void initView() {
        // requestWindowFeature must be called before any content is set, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView()
                .setBackgroundColor(Color.TRANSPARENT);
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout size is not applied; the window width
        // set in intiWindown decides the width.
        contentView = inflater.inflate(R.layout.package_pay_taocan_list_layout, null);
        back = (ImageView) contentView.findViewById(R.id.taocan_list_back);
        back.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.taocan_list_view);

        intiWindown();
        setContentView(contentView);
    }

    //dialog窗体转换
    private void intiWindown() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The attributes are applied before show, so the window opens at the bottom with
        // wrap-content size.
        onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        this.show();
        // The full display width is applied only after show, once the window exists;
        // Display.getWidth gives that width in pixels.
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        // The content view is set on the window again here, and initView sets it once more after
        // this returns.
        if (contentView != null) {
            this.getWindow().setContentView(contentView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taocan_list_back) {
            dismiss();
        }
    }


    public void setData(List<OrgTaoCanBean> list) {
        this.list = list;
        // A null or empty list leaves the list view without an adapter, so no rows appear, but the
        // click listener is attached either way.
        if (list != null && list.size() > 0) {
            adapter.setList(list);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the list passed to this call, so position maps directly onto the rows
                // the adapter was given.
                OrgTaoCanBean orgTaoCanBean = list.get(position);
                // The adapter learns the chosen row before the listener runs and the dialog
                // closes.
                adapter.setPosition(position);
                if (listener != null) {
                    listener.getPackId(orgTaoCanBean);
                }
                dismiss();
            }
        });
    }

    //接口回调
    private onChoiceItemListener listener;

    public void setOnChoiceItemListener(onChoiceItemListener listener) {
        this.listener = listener;
    }

    public interface onChoiceItemListener {
        void getPackId(OrgTaoCanBean packId);

    }
}
