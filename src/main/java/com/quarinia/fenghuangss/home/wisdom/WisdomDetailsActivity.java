/*
 * Shows one knowledge-base item and lets the user buy or collect it. getWisdomDetailsData posts
 * the item id, and its reply goes to setDetailsView. setDetailsView clears the previous content
 * and shows a buy button, a Baidu document preview or a WebView, then lists the group's other
 * items. isCollection then fetches the collected state. itemId and dataBean describe the item now
 * on screen; the buy and collect clicks read them and do nothing until dataBean is set. A
 * successful PaySuccessEvent reloads the details, and onDestroy unregisters from EventBus and
 * releases both viewers.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.ResourceDataBean;
import com.quarinia.fenghuangss.bean.WisdomDetailsDataBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.wisdom.view.WisdomDetailItemView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 智库条目详情：按"itemId"请求HttpPath.getItemDetail。
 * 需要购买的条目（showButton == 1）只显示购买按钮，进入PaySelectWaysActivityCourse；
 * 课件（itemType 2）用百度文档预览，其他类型把内容放进WebView显示。
 * 下方列出同组的其他条目（WisdomDetailItemView），点击后在本页重新加载。
 */
public class WisdomDetailsActivity extends BaseActivity implements View.OnClickListener {
    private SharePreferenceUtil preferenceUtil;
    /**
     * Replaced by getWisdomDetailsData on every load, including loads started from the items list.
     */
    private String itemId = "";
    /**
     * Null until the first reply arrives; the click handlers and the pay event both check it.
     */
    private ResourceDataBean dataBean;
    /**
     * Mirrors the collect label and is set only through setCollectState.
     */
    private boolean isCollect;

    private TextView titleText;
    private TextView collectText;
    private TextView buyText;
    private FrameLayout webLayout;
    /**
     * Null while no WebView exists. initWebView creates a fresh one for each item and clearWebView
     * destroys it.
     */
    private WebView webView;
    private BDocView mDocView;
    private LinearLayout itemsParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers a sticky PaySuccessEvent at once if one was posted; receiveEventBus
        // ignores it while dataBean is still null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wisdom_details);
        setTitle("详情");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initViews();
        itemId = getIntent().getStringExtra("itemId");
        getWisdomDetailsData(itemId);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        titleText = (TextView) findViewById(R.id.wisdom_details_title);
        collectText = (TextView) findViewById(R.id.wisdom_details_collect);
        buyText = (TextView) findViewById(R.id.wisdom_details_buy);
        webLayout = (FrameLayout) findViewById(R.id.wisdom_details_web_layout);
        mDocView = (BDocView) findViewById(R.id.wisdom_details_dv_doc);
        itemsParent = (LinearLayout) findViewById(R.id.wisdom_details_items_parent);
        collectText.setOnClickListener(this);
        buyText.setOnClickListener(this);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    /**
     * 获取条目详情；同组条目（WisdomDetailItemView）点击时也调用这里，在本页换成那个条目
     */
    public void getWisdomDetailsData(String id) {
        itemId = id;
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The user id and the home version period go with the request, so the server decides per
        // user whether the item must be bought first (showButton).
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getItemDetail,
                HttpPostParams.getInstance().getItemDetail(itemId, preferenceUtil.getUID(), preferenceUtil.getHomeVersionPeriod()),
                WisdomDetailsDataBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            // The dialog is closed before the null check, so it also goes away
                            // when the response is null.
                            progressDialog.cancleProgress();
                        }
                        if (response == null) return;
                        WisdomDetailsDataBean bean = (WisdomDetailsDataBean) response;
                        if (bean.getData() != null) {
                            setDetailsView(bean.getData());
                            // The collection state is fetched again for each loaded item, since
                            // itemId may have changed.
                            isCollection();
                        }
                    }
                });
    }

    private void setDetailsView(ResourceDataBean bean) {
        dataBean = bean;
        // itemTitle is preferred, with title as the fallback when it is empty.
        if (!StringUtils.isEmpty(bean.getItemTitle())) {
            titleText.setText(bean.getItemTitle());
        } else {
            titleText.setText(bean.getTitle());
        }

        // The content of the previous item is cleared first, so it never stays on screen under
        // the new one.
        clearWebView();
        // Both viewers are hidden here, and each branch below shows at most one of them.
        webLayout.setVisibility(View.GONE);
        mDocView.setVisibility(View.GONE);

        // showButton == 1: 需要购买，只显示购买按钮，不显示内容
        if (bean.getShowButton() == 1) {
            buyText.setVisibility(View.VISIBLE);
            buyText.setText("购买：¥ " + bean.getPrice());
        } else {
            // Bought or free content: the buy button is hidden and the item type picks the viewer.
            buyText.setVisibility(View.GONE);
            if (bean.getItemType() == 2) {
                // An uploadStatus other than 2 gives only a toast. With status 2 the document view
                // loads only when both the document id and the file URL are present; otherwise
                // nothing is shown. With no dot in the URL, lastIndexOf gives -1 and the whole URL
                // becomes the type.
                if (bean.getUploadStatus() != 2) {
                    showToast("暂不支持预览，请稍后再试！");
                } else if (!StringUtils.isEmpty(bean.getDocumentId()) && !StringUtils.isEmpty(bean.getFileUrl())) {
                    // The document type is the file extension, e.g. ".../a.pdf" gives "pdf".
                    initBDoc(bean.getDocumentId(), bean.getFileUrl().substring(bean.getFileUrl().lastIndexOf(".") + 1));
                }
            } else {
                initWebView(bean);
            }
        }
        // The items list is rebuilt even when the item must be bought first.
        setItemsView(bean.getItems());
    }

    /**
     * 同组的其他条目
     */
    private void setItemsView(List<ResourceDataBean.ItemsBean> items) {
        // Cleared first so a reload does not append to the old list; a null list leaves it empty.
        itemsParent.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The item being shown is not listed again.
            if (itemId.equals(items.get(i).getId() + "")) {
                continue;
            }
            // One view is built per remaining item, in the order the server sent them.
            WisdomDetailItemView itemView = new WisdomDetailItemView(this);
            itemView.setData(items.get(i));
            itemsParent.addView(itemView);
        }
    }

    //百度文档预览
    private void initBDoc(String docId, String type) {
        // Made visible here because setDetailsView hid it.
        mDocView.setVisibility(View.VISIBLE);
        Log.e("TAG", "百度在线预览docId::" + docId + "-----type::" + type);
        BDocInfo info = new BDocInfo("BCEDOC", docId, type, "TOKEN")
                .setLocalFileDir("")
                .setDocTitle("百度智能云文档服务")
                .setStartPage(1);
        // The listener only logs load results and page changes; a failed load shows no message to
        // the user.
        mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
            @Override
            public void onDocLoadComplete() {
                Log.e("test", "onDocLoadComplete");
            }

            @Override
            public void onDocLoadFailed(String errorDesc) {
                Log.e("test", "onDocLoadFailed errorDesc=" + errorDesc);
            }

            @Override
            public void onCurrentPageChanged(int nPage) {
                Log.e("test", "currentPage = " + nPage);
            }
        });
        mDocView.loadDoc(info);
    }

    /**
     * 加载webview：条目的HTML内容放进一个简单的页面，图片按屏幕宽度缩放
     */
    private void initWebView(ResourceDataBean bean) {
        // A null content becomes an empty body instead of the text "null".
        String content = bean.getContent() == null ? "" : bean.getContent();
        // The styles cap images, videos and tables at the screen width and force one font size and
        // line height on paragraphs and spans.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style> img {max-width: 100%;height: auto;vertical-align:middle;}"
                + "video {max-width: 100%;}"
                + "body{word-break:break-word;}"
                + "table{max-width: 100%!important;}"
                + "p,span{font-size:12pt !important;line-height:150% !important;}"
                + "</style></head><body>" + content + "</body></html>";
        webLayout.setVisibility(View.VISIBLE);
        // A new WebView is made for each item; the clearWebView call in setDetailsView has already
        // destroyed the previous one.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        // Relative links in the content resolve against HttpPath.PicPath.
        webView.loadDataWithBaseURL(HttpPath.PicPath, html, "text/html", "UTF-8", null);
        webLayout.addView(webView);
    }

    private void clearWebView() {
        if (webView != null) {
            // The page is blanked and its history cleared, then the view is taken out of the
            // layout before destroy. Setting webView to null makes a second call do nothing.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webLayout.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wisdom_details_buy:
                // Nothing happens until the details have loaded.
                if (dataBean != null) {
                    // The purchase screen gets the item's title, price and id.
                    Intent buyIntent = new Intent(this, PaySelectWaysActivityCourse.class);
                    buyIntent.putExtra("picUrl", "");
                    buyIntent.putExtra("cname", dataBean.getItemTitle());
                    buyIntent.putExtra("price", dataBean.getPrice());
                    buyIntent.putExtra("cid", itemId);
                    // The order type is sent as the string of the ENTRY index.
                    buyIntent.putExtra("ordertype", "" + OrderTypeEnum.ENTRY.getIndex());
                    startActivity(buyIntent);
                }
                break;
            case R.id.wisdom_details_collect:
                // Collecting needs loaded details and login() returning true; isCollect decides
                // between removing and adding.
                if (dataBean != null && login()) {
                    if (isCollect) {
                        deleteCollect();
                    } else {
                        addCollection();
                    }
                }
                break;
        }
    }

    /**
     * 判断条目是否收藏
     */
    private void isCollection() {
        // The item is identified by itemId with the ITEM collection type; guid and uid come from
        // preferences.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_findIsCollection,
                HttpPostParams.getInstance().mobel_findIsCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        itemId, CollectionTypeEnum.ITEM.getIndex().toString()), IsCollectionInfoDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        IsCollectionInfoDAO collectionInfoDAO = (IsCollectionInfoDAO) response;
                        if (collectionInfoDAO.getData() != null) {
                            // Any value other than 1 shows the item as not collected.
                            setCollectState(collectionInfoDAO.getData().getIscollection() == 1);
                        }
                    }
                });
    }

    private void setCollectState(boolean collected) {
        isCollect = collected;
        collectText.setText(collected ? "已收藏" : "收藏");
    }

    /**
     * 添加收藏
     */
    private void addCollection() {
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_AddCollection,
                HttpPostParams.getInstance().mobel_AddCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        itemId, CollectionTypeEnum.ITEM.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        // The label changes only on status 0, but the server message is shown
                        // either way.
                        if (baseModel.getStatus() == 0) {
                            setCollectState(true);
                        }
                        showToast(baseModel.getMsg());
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void deleteCollect() {
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_deleteCollection,
                HttpPostParams.getInstance().mobel_deleteCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        itemId, CollectionTypeEnum.ITEM.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        if (baseModel.getStatus() == 0) {
                            setCollectState(false);
                        }
                        showToast(baseModel.getMsg());
                    }
                });
    }

    /**
     * 支付成功后重新请求详情，显示购买后的内容
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent event) {
        // Only a successful event reloads, and only once an item has been shown. The reload uses
        // the current itemId, so content replaces the buy button when the reply no longer has
        // showButton 1.
        if (event != null && event.isSuccess() && dataBean != null) {
            getWisdomDetailsData(itemId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery; the WebView and the document view are then released.
        EventBus.getDefault().unregister(this);
        clearWebView();
        if (mDocView != null) {
            mDocView.destroy();
        }
    }
}
