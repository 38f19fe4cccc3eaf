/*
 * Shows a community topic and its comment list. onCreate sends two separate POST requests. One
 * fetches the topic details, which fill the header and WebView. The other fetches the first page
 * of comments for TopicCommentAdapter. The fields orderType, self and page hold the current
 * comment query. Changing the sort or filter, posting a reply, or pulling to refresh resets or
 * advances page and calls getCommentList again. That call replaces the list on page 1 and appends
 * to it on later pages. A sliding bottom panel, tracked by isShow, opens the reply dialog. The
 * follow and like buttons send their own requests and update the views when the server answers
 * with status 0.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.TopicCommentAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommTopicDetailsBean;
import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.bean.TopicCommentListBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.TopicCommentDialog;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 话题详情界面
 *
 */
public class CommTopicDetailsActivity extends BaseActivity2 implements View.OnClickListener,PullListView.OnRefreshListener {
    private RelativeLayout back;
    private ImageView emptyImg;
    private RoundedImageView header;//用户头像
    private TextView title,name,isFoloow, totalCount,commentType,order;//标题/用户姓名/是否关注/总评论条数/评论类型/评论排序
    private TextView commentText, priaseText;//底部 评论/点赞
    private CommTopicDetailsBean detailsBean;//话题详情
    private WebView webView;//显示话题内容
    private String postId = "",postName ="";//从社区广场话题列表传进来的话题id
    private RelativeLayout parentLayout,commentLayout,commentClose;//评论输入框的父布局/整个评论布局/布局消失图标
    private Animation showAnim,hideAnim;//评论移位动画
    private boolean isShow = true;//输入框是否显示
    private View blackView;
    //请求评论列表
    private TopicCommentListBean commentListBean;//评论列表
    private int page = 1;//评论列表的页数
    /**
     * Switches between 0 and 1 along with isReverse. It starts at 0, and the first tap on the
     * order button sets it to 1.
     */
    private int orderType = 0;//评论列表的排序方式
    /**
     * Read from the "joinFlag" extra and set to 0 when the extra is absent.
     */
    private int joinFlag;
    /**
     * Switches along with isAll. It is 0 while all comments are shown and 1 after the first tap on
     * the type button.
     */
    private int self = 0;//所有评论和我的评论
    private PullListView commentListView;//评论列表
    /**
     * On page 1 this points at the list the server returned. Later pages are appended to that same
     * list with addAll before it is handed back to the adapter.
     */
    private List<TopicCommentListBean.DataBean> commentList;//评论列表数据
    private TopicCommentAdapter commentAdapter;//评论列表适配器
    private TopicCommentDialog commentDialog;//话题评论的输入框
    /**
     * These flags mirror orderType and self. onClick reads them to decide which way each toggle
     * goes next.
     */
    private boolean isReverse = true,isAll = true;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Taken from the author's isAttent value in setDetailsViews, then flipped by the follow
     * callbacks only when the server replies with status 0. It decides whether the next tap
     * unfollows or follows.
     */
    private boolean isAttent = true;//是否关注
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_topic_details);
        // initViews must run before the two requests, because they read postId and preferenceUtil,
        // which it sets. Both requests use the same progress dialog, and each callback cancels it.
        initViews();
        getTopicDetails();
        // The first comment load uses the field defaults: sort 0, all comments, page 1.
        getCommentList(orderType,self,page);
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // postId is used for every request on this screen and is also given to the comment
        // adapter.
        postId = getIntent().getStringExtra("postId");
        postName = getIntent().getStringExtra("postName");
        joinFlag = getIntent().getIntExtra("joinFlag",0);
        commentList = new ArrayList<>();
        blackView = findViewById(R.id.topic_details_comment_gone_view);
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        header = (RoundedImageView) findViewById(R.id.topic_details_head);
        title = (TextView) findViewById(R.id.include_comm_left_title);
        // The title bar text appears only when a non-empty "postName" extra was passed. Otherwise
        // it keeps its layout visibility.
        if(!StringUtils.isEmpty(postName)) {
            title.setVisibility(View.VISIBLE);
            title.setText(postName);
        }
        name = (TextView) findViewById(R.id.topic_details_name);
        isFoloow = (TextView) findViewById(R.id.topic_details_isfollow);
        isFoloow.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.topic_details_webview);
        priaseText = (TextView) findViewById(R.id.topic_details_praise);
        commentText = (TextView) findViewById(R.id.topic_details_comment);

        back.setOnClickListener(this);
        priaseText.setOnClickListener(this);
        commentText.setOnClickListener(this);

        parentLayout = (RelativeLayout) findViewById(R.id.topic_details_comment_layout);
        commentLayout = (RelativeLayout) findViewById(R.id.topic_details_comment_bottom);
        commentClose = (RelativeLayout) findViewById(R.id.topic_details_comment_closed);
        totalCount = (TextView) findViewById(R.id.topic_details_comm_total_count);
        commentType = (TextView) findViewById(R.id.topic_details_type);
        order = (TextView) findViewById(R.id.topic_details_order);
        commentListView = (PullListView) findViewById(R.id.topic_details_comment_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        commentListView.setonRefreshListener(this);//下拉刷新
        commentAdapter = new TopicCommentAdapter(this,postId);
        commentListView.setAdapter(commentAdapter);

        commentClose.setOnClickListener(this);
        commentType.setOnClickListener(this);
        order.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    /**
     * 获取话题详情
     */
    private void getTopicDetails() {
        if(progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The request sends the topic id and the stored user id. The response is parsed into
        // CommTopicDetailsBean and passed to the listener.
        HttpResponseUtils.getInstace(this,progressDialog).postJson(HttpPath.getTopicDetails, HttpPostParams.getInstance().getTopicDetails(postId,preferenceUtil.getUID()), CommTopicDetailsBean.class,new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                // A null response leaves the header and WebView empty, and the progress dialog has
                // already been cancelled.
                if(response == null) {
                    return;
                }
                detailsBean = (CommTopicDetailsBean) response;
                // setDetailsViews reads getData() without checking it, so it is called only when
                // data is present.
                if(detailsBean.getData() != null) {
                    setDetailsViews();
                }
            }
        });
    }

    /**
     * 获取话题评论列表
     * @param orderType
     * @param self
     * @param page
     */
    private void getCommentList(final int orderType, int self, final int page) {
        // The orderType and page parameters are final because the anonymous listener reads them.
        // They shadow the fields of the same name, so the callback uses the values passed in.
        if(progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The numeric query values are sent as strings.
        HttpResponseUtils.getInstace(this,progressDialog).postJson(HttpPath.getTopicCommentList, HttpPostParams.getInstance().getTopicCommentList(preferenceUtil.getUID(),postId,orderType+"",self+"",page+""), TopicCommentListBean.class,new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // The refresh spinner is stopped before the null check, so a pull gesture ends
                // even when the response is null.
                if(commentListView!=null){
                    commentListView.onRefreshComplete();
                }
                cancelProDialog();
                if(response == null) {
                    return;
                }
                commentListBean = (TopicCommentListBean) response;
                if(commentListBean.getData() != null) {
                    // A first-page load replaces the adapter's contents, and an empty first page
                    // clears the list. For example, a pull-up from page 2 requests page 3. If page
                    // 3 is empty, a toast appears and the list stays as it was.
                    if(page <= 1) {
                        commentList = commentListBean.getData();
                        if(commentList != null) {
                            if(commentList.size() > 0) {
                                commentAdapter.clear();
                                commentAdapter.setCommentList(commentList);
                            }else {
                                commentAdapter.clear();
                            }
                        }
                    }else {
                        if(commentListBean.getData().size()>0){
                            commentList.addAll(commentListBean.getData());
                            commentAdapter.setCommentList(commentList);
                        }else {
                            showToast("没有更多数据");
                        }
                    }
                    // The empty-state image is attached after every load that returns data, so it
                    // shows whenever the adapter ends up with no rows.
                    commentListView.setEmptyView(emptyImg);
                }
            }
        });
    }

    /**
     * 话题详情界面的数据设置和点赞、关注
     */
    private void setDetailsViews() {
        // The caller has already checked that this data is non-null. getUser() is dereferenced
        // below without a check.
        CommTopicDetailsBean.DataBean data = detailsBean.getData();
        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        if(!StringUtils.isEmpty(data.getContent())&&webView!=null){
            // The same image-width style as the notice screen is added in front of the topic HTML
            // so pictures fit the view.
            webView.loadDataWithBaseURL("", "<style>img {max-width: 100%;vertical-align:middle;}</style>" + data.getContent(), "text/html", "UTF-8", null);
        }
        if(!StringUtils.isEmpty(data.getUser().getHead())){
            ImageLoader.getInstance().displayImage(HttpPath.PicPath+data.getUser().getHead(),header, ImageLoadOptions.getOptions(R.drawable.login_head));
        }
        if(!StringUtils.isEmpty(data.getUser().getName())){
            name.setText(data.getUser().getName());
        }
        // The follow button is hidden when the topic's author id equals the stored UID, so users
        // cannot follow themselves.
        if(preferenceUtil.getUID().equals(data.getUser().getId())){
            isFoloow.setVisibility(View.GONE);
        }else {
            isFoloow.setVisibility(View.VISIBLE);
        }
        // An isAttent value of 0 means "not following". Any other value is treated as "following"
        // and sets the flag to true.
        if(data.getUser().getIsAttent() == 0){
            isFoloow.setText("+关注");
            isFoloow.setTextColor(getResources().getColor(R.color.comm_details_introduce));
            isAttent = false;
        }else {
            isFoloow.setText("已关注");
            isFoloow.setTextColor(getResources().getColor(R.color.base_color_text_9));
            isAttent = true;
        }
        // A non-zero isPraise switches the like label to the filled icon. When it is zero, the
        // icon from the layout is kept.
        if(data.getIsPraise() != 0){
            priaseText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.topic_details_ok_zan),null,null,null);
        }

        priaseText.setText("赞同 "+data.getPraiseCount());
        commentText.setText("评论 "+data.getReplyCount());
        // The reply count is shown in two places: the bottom bar and the header above the list.
        totalCount.setText("全部"+data.getReplyCount()+"条评论");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_comm_back:
                finish();
                break;
            case R.id.topic_details_comment:
                // isShow is true while the panel is hidden, so each tap opens or closes the panel
                // and flips the flag.
                if(isShow){
                    showCommentLayout();
                    isShow = false;
                }else {
                    hideCommentLayout();
                    isShow = true;
                }
                break;
            case R.id.topic_details_comment_bottom:
                // A new dialog is created on every tap. When the topic details have loaded, the
                // author's name is set as the reply target.
                commentDialog = new TopicCommentDialog(this, R.style.choose_dialog);
                if(detailsBean != null && detailsBean.getData() != null && !StringUtils.isEmpty(detailsBean.getData().getUser().getName())){
                    commentDialog.setForTarget(detailsBean.getData().getUser().getName());
                }
                commentDialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
                    @Override
                    public void sendBack(String commentText) {
                        // Floor 0 posts the reply to the topic itself, using the postId this
                        // screen was opened with.
                        replyToTopic(commentText,postId,0);
                    }
                });
                commentDialog.show();
                break;
            case R.id.topic_details_comment_closed:
                hideCommentLayout();
                isShow = true;
                break;
            case R.id.topic_details_isfollow:
                // Following needs the author id from the loaded details, so taps before the
                // details arrive do nothing.
                if(detailsBean == null || detailsBean.getData() == null) {
                    break;
                }
                // The current isAttent value decides the call: true sends removeFans and false
                // sends addFans. Both send the author id and the stored UID.
                if(isAttent){
                    HttpResponseUtils.getInstace(AppContext,null).postJson(HttpPath.removeFans, HttpPostParams.getInstance().setFans(detailsBean.getData().getUser().getId()+"",preferenceUtil.getUID()), BaseData.class,new PostCommentResponseListener() {
                        @Override
                        public void requestCompleted(Object response) throws JSONException {
                            if(response == null) {
                                return;
                            }
                            BaseData data = (BaseData) response;
                            if(data != null) {
                                if(data.getStatus() == 0) {
                                    isFoloow.setText("+关注");
                                    isFoloow.setTextColor(getResources().getColor(R.color.comm_details_introduce));
                                    isAttent = false;
                                }
                            }
                        }
                    });
                }else {
                    HttpResponseUtils.getInstace(AppContext,null).postJson(HttpPath.addFans, HttpPostParams.getInstance().setFans(detailsBean.getData().getUser().getId()+"",preferenceUtil.getUID()), BaseData.class,new PostCommentResponseListener() {
                        @Override
                        public void requestCompleted(Object response) throws JSONException {
                            if(response == null) {
                                return;
                            }
                            BaseData data = (BaseData) response;
                            if(data != null) {
                                if(data.getStatus() == 0) {
                                    isFoloow.setText("已关注");
                                    isFoloow.setTextColor(getResources().getColor(R.color.base_color_text_9));
                                    isAttent = true;
                                }
                            }
                        }
                    });
                }
                // The event carries the author id and whatever isAttent holds when this line runs.
                EventBus.getDefault().post(new FollowMsgEvent(detailsBean.getData().getUser().getId(), isAttent));
                break;
            case R.id.topic_details_order:
                // Starting from the defaults, the first tap sets orderType to 1 and shows the
                // topic_order icon. The second tap restores 0 and the reverse icon.
                if(isReverse) {
                    orderType = 1;
                    isReverse = false;
                    order.setBackgroundResource(R.mipmap.topic_order);
                }else {
                    orderType = 0;
                    isReverse = true;
                    order.setBackgroundResource(R.mipmap.topic_reverse_order);
                }
                // page is reset to 1 so the new order replaces the list instead of being appended
                // to it.
                page = 1;
                getCommentList(orderType, self,1);
                break;
            case R.id.topic_details_praise:
                // The like request is sent only when the loaded details report isPraise 0. There
                // is no unlike path, because setTopicPraise is always passed 1.
                if(detailsBean != null && detailsBean.getData() != null && detailsBean.getData().getIsPraise() == 0){
                    //点赞
                    setTopicPraise(1);
                }
                break;
            case R.id.topic_details_type:
                // The first tap sets self to 1 and colours the label. The next tap goes back to 0
                // and restores the topic_type colour. Both reload page 1.
                if(isAll) {
                    self = 1;
                    isAll = false;
                    commentType.setTextColor(getResources().getColor(R.color.comm_details_introduce));
                }else {
                    self = 0;
                    isAll = true;
                    commentType.setTextColor(getResources().getColor(R.color.topic_type));
                }
                page = 1;
                getCommentList(orderType, self,1);
                break;
        }
    }

    /**
     * 回复话题
     * @param commentText
     */
    public void replyToTopic(String commentText, String topicId,int floor) {
        // The progress dialog is shown here and cancelled in the callback before the response is
        // checked.
        if(progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this,progressDialog).postJson(HttpPath.replyTopic, HttpPostParams.getInstance().setTopicReply(commentText,preferenceUtil.getUID(),topicId,floor+""), BaseData.class,new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if(response == null) {
                    return;
                }
                BaseData data = (BaseData) response;
                if(data != null) {
                    // After a successful reply, page 1 is reloaded with the current sort and
                    // filter so the new comment appears.
                    if(data.getStatus() == 0) {
                        page = 1;
                        getCommentList(orderType, self,1);
                    }
                }
            }
        });
    }

    /**
     * 显示评论布局的动画
     */
    private void showCommentLayout(){
        // The animation is loaded fresh on each call. The dim overlay appears only when the
        // slide-in ends. The panel is made visible straight after the animation starts.
        showAnim = AnimationUtils.loadAnimation(this, R.anim.topic_comment_show);
        parentLayout.startAnimation(showAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                blackView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏评论布局的动画
     */
    private void hideCommentLayout(){
        // Unlike showing, hiding makes both the panel and the dim overlay GONE right away, without
        // waiting for the animation to end.
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.topic_comment_hide);
        parentLayout.startAnimation(hideAnim);
        parentLayout.setVisibility(View.GONE);
        blackView.setVisibility(View.GONE);
    }

    /**
     * 话题 点赞/取消点赞
     */
    private void setTopicPraise(int isPraise) {
        // No progress dialog is passed, so the like request runs without a spinner.
        HttpResponseUtils.getInstace(this,null).postJson(HttpPath.setPostPraise, HttpPostParams.getInstance().setTopicPraise(postId,isPraise+"",preferenceUtil.getUID()), BaseData.class,new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if(response == null) {
                    return;
                }
                BaseData data = (BaseData) response;
                if(data != null) {
                    if(data.getStatus() == 0) {
                        // The count is not fetched again. The loaded praise count plus one is
                        // shown, so a count of 5 becomes "赞同 6". This relies on detailsBean
                        // already being loaded.
                        priaseText.setText("赞同 "+(detailsBean.getData().getPraiseCount()+1));
                        // The label stops taking taps after a successful like. The filled icon
                        // matches what setDetailsViews shows for a topic that is already liked.
                        priaseText.setClickable(false);
                        priaseText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.topic_details_ok_zan),null,null,null);
                    }else {
                        // When the status is not 0, the label stays tappable and the server's
                        // message appears as a toast.
                        priaseText.setClickable(true);
                        showToast(data.getMsg());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This follows the same WebView teardown as the notice screen: blank the page, clear
        // history, detach, destroy, then set the field to null.
        if (webView != null) {
            webView.loadDataWithBaseURL(null,"", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open comment panel first and resets isShow so the next comment tap opens
        // it again. Only a second press leaves the screen.
        if( parentLayout.getVisibility()==View.VISIBLE){
            hideCommentLayout();
            isShow = true;
        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRefresh(boolean isUp) {
        // A pull-down (isUp true) reloads page 1. A pull-up moves on to the next page, so page 1
        // becomes 2, and the result is appended.
        if(isUp){
            page = 1;
        }else {
            page++;
        }
        getCommentList(orderType, self,page);

    }
}
