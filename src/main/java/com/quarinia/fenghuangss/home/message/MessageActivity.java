/*
 * Shows the locally stored messages in a swipe-to-reveal list, newest first. initView reads the
 * saved MessageInfoListDAO through MessageUtils, sorts its data with MessageComparator and hands
 * it to MessageAdapter. A tap on a row's revealed area removes that message and writes the
 * shortened list back. The right header icon asks for confirmation, then clears both the store and
 * the screen. The activity and the adapter share one list object, so every change goes through
 * that field and is followed by setList to redraw.
 */
package com.quarinia.fenghuangss.home.message;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.home.fragment.MessageUtils;
import com.quarinia.fenghuangss.util.DialogTipShow;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private SwipeListView swipeListView;
    private MessageAdapter adapter;
    private MessageUtils messageUtils;
    /**
     * Starts empty so that sorting and binding still work when nothing has been saved; it is
     * replaced by the stored data when some exists.
     */
    private List<MessageInfoDAO> list = new ArrayList<>();
    private RelativeLayout rootLayout;
    private LandingPageView landingPageView;
    private Dialog dialog;
    private ImageView emptyImg;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.swipe_listview);

        setTitle("消息中心");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.delete));

        initView();
    }

    private void initView() {

        messageUtils = new MessageUtils(this);

        progressDialog = MyProgressDialog.getInstance(this);

        rootLayout = (RelativeLayout) findViewById(R.id.swipe_listview_rooot);
        swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
        // If readObject returns null, list stays the empty ArrayList from the field initializer
        // and the empty view is shown.
        MessageInfoListDAO messageInfoListDAO = messageUtils.readObject();
        if (messageInfoListDAO != null) {
            list = messageInfoListDAO.getData();
        }
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        landingPageView = new LandingPageView(this);
        landingPageView.setTitle1("暂无消息");

        // The adapter gets the list's own swipe width, so each row's hidden area matches how far
        // SwipeListView slides the row.
        adapter = new MessageAdapter(this, swipeListView.getRightViewWidth());
        // The list is sorted before it reaches the adapter. A message whose ctime is one hour
        // later is placed ahead of the older one.
        Collections.sort(list, new MessageComparator());
        adapter.setList(list);
        swipeListView.setAdapter(adapter);

        // The landing page has to be initialized on the root layout before it is registered as the
        // list's empty view.
        landingPageView.mustCallInitWay(rootLayout);
        swipeListView.setEmptyView(landingPageView);

        adapter.setOnRightItemClickListener(new MessageAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // position is an index into this same list because the adapter holds the same
                // object, so removing by position deletes the tapped row.
                list.remove(position);
                adapter.setList(list);
                MessageInfoListDAO listDAO = new MessageInfoListDAO();
                listDAO.setData(list);
                // Writes the remaining messages back, so the deletion is still there the next time
                // the screen opens.
                messageUtils.writeObject(listDAO);
                // Closes the swiped row. Otherwise the next row, which shifts into this position,
                // would be drawn with its action area open.
                swipeListView.hiddenRight();
            }
        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        // The back icon takes the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onRightImageViewClick(View view) {
        super.onRightImageViewClick(view);
        dialog = DialogTipShow.showDialog(this, "您确定清空消息记录？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored messages first, then clears the shared list in place so the
                // adapter, which holds that list, shows nothing. The dialog field is assigned
                // before any click can happen, so it can be dismissed here.
                messageUtils.clearMessage();
                list.clear();
                adapter.setList(list);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
