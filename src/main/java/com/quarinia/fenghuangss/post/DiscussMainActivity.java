/*
 * Shows a chapter's discussion list with paging, and a scrolling line made of all class notice
 * titles. It is opened with chapterId, cid and pushId extras and passes them on to the new-post
 * screen. List responses go through a Handler to a main-thread step that replaces or appends rows
 * depending on the current page. The loaded notices are handed on as an extra when the "more" area
 * is tapped. An EventBus subscription reloads page 1 when a post event arrives, and the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.quarinia.fenghuangss.post;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.DiscussMainAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.AllNoticesDao;
import com.quarinia.fenghuangss.bean.CoursePostMsgEvent;
import com.quarinia.fenghuangss.bean.DiscussListDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class DiscussMainActivity extends BaseActivity implements View.OnClickListener, PullListView.OnRefreshListener {
    private TextView titleName;
    private LinearLayout PostMore;
    private AllNoticesDao noticesDao;
    private DiscussMainAdapter adapter;
    private PullListView pullListView;
    private TextView time_show_imag;
    private LinearLayout timer_linear;
    private DiscussListDao discussListDao;
    private List<DiscussListDao.DataBean> itemList;
    private SharePreferenceUtil preferenceUtil;
    private ImageView emptyImg;
    private int page = 1;
    /**
     * chapterId, cid and pushId come from the launching intent; chapterId and pushId go into every
     * list request.
     */
    private String chapterId = "";
    private String cId = "";
    /**
     * Stays 0 when the intent has no pushId, and is sent as the string "0".
     */
    private long pushId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and unregistration in onDestroy, which bounds how long post
        // events can reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_discuss_main);
        initView();
    }

    private void initView() {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        setTitle("讨论专区");
        getRightButton().setVisibility(View.GONE);
        getRightImageView().setImageDrawable(getResources().getDrawable(R.mipmap.posting_me));

        titleName = (TextView) findViewById(R.id.post_title_name);
        // Marking the title view selected lets a TextView set to marquee scroll its text.
        titleName.setSelected(true);
        time_show_imag = (TextView) findViewById(R.id.time_show_imag);
        timer_linear = (LinearLayout) findViewById(R.id.timer_linear);
        time_show_imag.setOnClickListener(this);
        timer_linear.setOnClickListener(this);
        PostMore = (LinearLayout) findViewById(R.id.post_more);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        PostMore.setOnClickListener(this);
        chapterId = getIntent().getStringExtra("chapterId");
        cId = getIntent().getStringExtra("cid");
        pushId = getIntent().getLongExtra("pushId", 0);//推送id默认为0
        itemList = new ArrayList<>();
        adapter = new DiscussMainAdapter(this);
        pullListView = (PullListView) findViewById(R.id.post_pullListView);
        pullListView.setonRefreshListener(this);
        pullListView.setAdapter(adapter);
        // The first page and the notices are requested together when the view is built, and their
        // responses can arrive in either order.
        onRefresh(true);
        getAllNotice();

    }

    /**
     * 获取公告标题
     */
    private void getAllNotice() {
        HttpResponseUtils
                .getInstace(AppContext, null)
                .postJson(
                        HttpPath.findClassNoticeByCid,
                        HttpPostParams.getInstance().findClassNoticeByCid(preferenceUtil.getPostCid(), pushId + ""),
                        AllNoticesDao.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                if (object == null) {
                                    return;
                                }
                                noticesDao = (AllNoticesDao) object;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // All titles are joined, each followed by three spaces;
                                        // for notices "A" and "B" the line reads "A   B   ". No
                                        // data, or an empty list, shows the placeholder text.
                                        if (noticesDao != null && noticesDao.getData().size() > 0) {
                                            String titles = "";
                                            for (int i = 0; i < noticesDao.getData().size(); i++) {
                                                titles += noticesDao.getData().get(i).getTitle() + "   ";
                                            }
                                            titleName.setText(titles);
                                        } else {
                                            titleName.setText("暂 无 公 告");
                                        }

                                    }
                                });
                            }
                        });
    }

    /**
     * @param page 当前页
     * 获取讨论列表
     */
    private void getDiscussList(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils
                .getInstace(AppContext, progressDialog)
                .postJson(
                        HttpPath.getChapterPost,
                        HttpPostParams.getInstance().getChapterPost(chapterId, pushId + "", page + ""),
                        DiscussListDao.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog
                                            .cancleProgress();
                                }
                                if (pullListView != null) {
                                    pullListView.onRefreshComplete();
                                }
                                if (object == null) {
                                    return;
                                }
                                discussListDao = (DiscussListDao) object;
                                // The result is handed to the handler so the adapter changes on
                                // the main thread; once onDestroy has cleared the handler, late
                                // responses are dropped.
                                if (discussListDao != null && handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    ;

    @Override
    protected void onRightImageViewClick(View view) {
        super.onRightImageViewClick(view);
        Intent intent = new Intent();
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("cid", cId);
        // pushId is forwarded as a long, matching how it is read here.
        intent.putExtra("pushId", pushId);
        intent.setClass(this, MyNewPostActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.post_more) {
            Intent intent = new Intent();
            // If the notice request has not finished yet, this extra is null and the notices
            // screen shows only its empty view.
            intent.putExtra("noticesDao", noticesDao);
            intent.setClass(this, AllNoticesActivity.class);
            startActivity(intent);

        }
    }

    @Override
    public void onRefresh(boolean downRefresh) {
        if (downRefresh) {
            page = 1;
        } else {
            page++;
        }
        getDiscussList(page);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    ;

    /**
     * It is built as a field initializer, so it is bound to the main thread's looper and handles
     * what getDiscussList posts.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Page 1 replaces the rows, or clears them when the result is empty; a null
                    // data field leaves the current rows as they are.
                    if (page <= 1) {
                        if (discussListDao.getData() != null) {
                            itemList = discussListDao.getData();
                            if (itemList.size() > 0) {
                                adapter.clear();
                                adapter.setList(itemList);
                            } else {
                                adapter.clear();
                            }
                        }
                    } else {
                        // Later pages append to itemList. A null or empty page shows "没有更多数据", and
                        // page keeps its increased value.
                        if (discussListDao.getData() != null && discussListDao.getData().size() > 0) {
                            itemList.addAll(discussListDao
                                    .getData());
                            adapter.setList(itemList);
                        } else {
                            showToast("没有更多数据");
                        }
                    }
                    // The empty view is attached only after the first response, so the empty image
                    // does not flash while the first load is pending.
                    pullListView.setEmptyView(emptyImg);
                    break;
            }
            return true;
        }
    });

    /**
     * Because the subscription is sticky, the last event of this type posted before registration
     * is delivered when the activity registers. Delivery runs on the main thread, and only events
     * marked as posts trigger a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CoursePostMsgEvent coursePostMsgEvent) {
        if (coursePostMsgEvent == null) {
            return;
        }
        if (coursePostMsgEvent.isPost()) {
            // The page is reset so the handler treats the result as a fresh first page and
            // replaces the list.
            page = 1;
            getDiscussList(page);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the handler makes the null check in getDiscussList's callback skip responses
        // that arrive after destruction.
        if (handler != null) {
            handler = null;
        }
    }
}
