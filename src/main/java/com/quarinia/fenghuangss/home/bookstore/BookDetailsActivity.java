/*
 * Shows one book's detail page and lets the user buy it, read it, share it, favourite it or read
 * it through a package. On start it asks for storage permission and binds the views, then fetches
 * the user's free-read count, and only when that reply arrives does it fetch the book details, so
 * the count is set before setDetailsView chooses which buttons to show. Clicks are sorted by view
 * id and then by the main button's label text, which setDetailsView, addOrder and the payment
 * dialog callback all write. onResume re-reads the favourite state until isOnResume is cleared. A
 * sticky payment-success event refetches the details, and onDestroy unregisters from the event bus
 * and unbinds the book collection.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.BookDetailsCataLogAdapter;
import com.quarinia.fenghuangss.adapter.base.OrgTaoCanOptionBean;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.BookDetailsBean;
import com.quarinia.fenghuangss.bean.CommFreePowerBean;
import com.quarinia.fenghuangss.bean.CourseOrderBean;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.bean.NodeData;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.DownloadResourcesUtil;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.SingleClick;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PackagePaymentDialog;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 图书详细介绍页
 */

public class BookDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Helper for every request in this class; it is created in initView, so no request may run
     * before initView.
     */
    private HttpResponseUtils httpResponseUtils;
    /**
     * Application context taken when the field is initialised; it is only used to get the
     * preference store.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SharePreferenceUtil preferenceUtil;
    private LinearLayout collLayout,shareLayout;
    private TextView collectionText,collect,shareText;
    private TextView buyText,freeBuyText;
    private ImageView bookImg;
    private TextView bookName,bookAuthor,bookAuthorFlag,bookPrice,discountPrice,bookSize,bookWordNum,bookPubDate,bookPubSide,bookIntroduce;
    private Button incroduceBtn,catalogBtn;
    private ListView cataListView;

    /**
     * Replaced in initView by the "bookId" extra (null if the extra is absent), and sent with the
     * details, favourite and order requests.
     */
    private String bookId = "";
    /**
     * Taken from the "bookName" extra; used as the page title, the package dialog title and the
     * order name.
     */
    private String title = "";

    private ScrollView scrollView;
    private View incroduceView,catalogView;
    /**
     * Catalogue nodes; setDetailsView replaces the list with the book's own nodes when there are
     * any.
     */
    private List<NodeData> list;

    private BookDetailsBean bookDetailsBean;
    /**
     * The loaded book, null until a details reply carries data; the click handlers read it.
     */
    private BookDataBean item;
    private BookDetailsCataLogAdapter adapter;
    private OrgTaoCanOptionBean orgOptionBean;
    private List<OrgTaoCanBean> orgBeanList;

    /**
     * Created on the first package click that finds org package options, and reused on later
     * clicks with the data set at creation.
     */
    private PackagePaymentDialog payDialog;
    private IsCollectionInfoDAO collectionInfoDAO;
    /**
     * Set after the first catalogue load, so the scroll to the top happens only once even if the
     * details are reloaded after a payment.
     */
    private boolean isScroll = false;
    /**
     * Local favourite state, read by the favourite click to choose between removing and adding.
     */
    private boolean isCollect = false;
    /**
     * Cleared by buy, read and share. Nothing here sets it back to true, so once any of those
     * runs, later resumes skip the favourite check.
     */
    private boolean isOnResume = true;

    /**
     * Passed to the ebook download when reading starts, and unbound in onDestroy.
     */
    private final BookCollectionShadow myCollection = new BookCollectionShadow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription is sticky, so a payment event posted before this activity registered is
        // still delivered once registration happens.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before the permission check and initView, because initView looks
        // up every view by id.
        setContentView(R.layout.activity_book_details);
        BookDetailsActivity.verifyStoragePermissions(this);
        initView();
        // Starts the request chain: free count, then book details, then (for a positive count) the
        // org package list.
        getFreeCounts();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The favourite check needs a logged-in user id and is skipped once the user has left the
        // page to buy, read or share.
        if(!StringUtils.isEmpty(preferenceUtil.getUID()) && isOnResume){
            isCollection();
        }
    }
    private void initView(){

        // These helpers are created here rather than at field init, so initView must run before
        // any request method.
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        httpResponseUtils = HttpResponseUtils.getInstace(this, null);
        orgBeanList = new ArrayList<OrgTaoCanBean>();

        // The book id and name both come from the launching intent.
        bookId = getIntent().getStringExtra("bookId");
        title = getIntent().getStringExtra("bookName");
        if(!StringUtils.isEmpty(title)){
            setTitle(title);
        }
        list = new ArrayList<NodeData>();

        // The left title image is the back button; onLeftImageViewClick maps its click to
        // onBackPressed.
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        scrollView = (ScrollView) findViewById(R.id.book_details_scroll);

        collLayout =(LinearLayout) findViewById(R.id.book_details_collection_layout);
        shareLayout =(LinearLayout) findViewById(R.id.book_details_share_layout);

        collectionText = (TextView) findViewById(R.id.book_details_collection);
        collect = (TextView) findViewById(R.id.collect_text);
        shareText = (TextView) findViewById(R.id.book_details_share);
        buyText = (TextView) findViewById(R.id.book_details_buy);
        freeBuyText = (TextView) findViewById(R.id.book_setmeal_buy);
        bookImg = (ImageView) findViewById(R.id.book_details_img);

        bookName = (TextView) findViewById(R.id.book_details_title);
        bookAuthor = (TextView) findViewById(R.id.book_details_author);
        bookAuthorFlag = (TextView) findViewById(R.id.book_details_author_flag);
        bookPrice = (TextView) findViewById(R.id.book_details_price);
        discountPrice = (TextView) findViewById(R.id.book_details_discount_price);
        bookSize = (TextView) findViewById(R.id.book_details_filesize);
        bookWordNum = (TextView) findViewById(R.id.book_details_wrodsize);
        bookPubDate = (TextView) findViewById(R.id.book_details_pubdate);
        bookPubSide = (TextView) findViewById(R.id.book_details_publishingside);
        bookIntroduce = (TextView) findViewById(R.id.book_details_introduce);

        incroduceBtn = (Button) findViewById(R.id.book_details_introduce_);
        incroduceView = findViewById(R.id.introduce_view);
        catalogBtn = (Button) findViewById(R.id.book_details_catalog);
        catalogView = findViewById(R.id.catalog_view);
        cataListView = (ListView) findViewById(R.id.book_details_catalog_listview);

        // All six clickable views use this activity as their listener and are told apart by id in
        // onClick.
        collLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        buyText.setOnClickListener(this);
        freeBuyText.setOnClickListener(this);
        incroduceBtn.setOnClickListener(this);
        catalogBtn.setOnClickListener(this);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    /**
     * Stays 0 until the free-count reply sets it. setDetailsView has separate branches for below
     * zero, above zero and exactly zero.
     */
    private int freeBookCount;//判断用户免费阅读书次数，大于0走选择套餐的接口,小于零可购买套餐

    /**
     * Asks for the user's free-power data and uses only its book count.
     */
    private void getFreeCounts(){
        httpResponseUtils.postJson(HttpPath.getFreeCounts,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),CommFreePowerBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if(response == null){
                            return;
                        }
                        CommFreePowerBean commFreePowerBean = (CommFreePowerBean)response;
                        // With no data, the count keeps its earlier value, but the details are
                        // still fetched so the page fills either way.
                        if(commFreePowerBean.getData() != null){
                            freeBookCount = commFreePowerBean.getData().getBookCount();
                        }
                        // Called from inside the reply so that freeBookCount is already known when
                        // the detail buttons are chosen.
                        getBookDetailsData();
                    }
                });
    }
    /**
     * 获取图书详情
     */
    private void getBookDetailsData(){
        // Posts the book id and user id; the reply decides both the displayed fields and the
        // bought state.
        httpResponseUtils.postJson(HttpPath.getBookDetails,
                HttpPostParams.getInstance().getBookDetails(bookId, preferenceUtil.getUID()),
                BookDetailsBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        // Kept in a field so the listener can read it; when the reply has no data,
                        // item stays unchanged and the views are not touched.
                        bookDetailsBean = (BookDetailsBean) response;
                        if(bookDetailsBean.getData() != null){
                            item = bookDetailsBean.getData();

                            // The view updates are posted to the UI thread from the reply
                            // listener.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDetailsView(item);
                                }
                            });
                        }
                    }

                });
    }
    /**
     * Fills every text field that has a value (fields whose value is empty keep their layout
     * text), then chooses the main button label and the package button's visibility from isbuy,
     * price and freeBookCount.
     */
    private void setDetailsView(BookDataBean item){

        if(item != null){
            //设置图书图片
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getCoverPhoto(), bookImg,
                    ImageLoadOptions.getOptions(R.drawable.image_default_head));
            //设置图书名称
            if(!StringUtils.isEmpty(item.getBookName())){
                // Each optional field is set only when non-empty, so its layout default stays
                // otherwise.
                bookName.setText(item.getBookName());
            }
            //设置作者
            if(!StringUtils.isEmpty(item.getAuthor())){
                // The author label is shown only alongside a non-empty author name.
                bookAuthorFlag.setVisibility(View.VISIBLE);
                bookAuthor.setText(item.getAuthor());
            }
            //设置文件大小
            if(!StringUtils.isEmpty(item.getFileSize())){
                bookSize.setText(item.getFileSize());
            }
            //设置图书售价
            bookPrice.setText("¥  " + doubleToString(item.getDiscountPrice()));
            //设置图书原价
            discountPrice.setText(""+doubleToString(item.getPrice()));
            // The original price is drawn struck through, next to the discounted selling price
            // above it.
            discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            //设置字数
            if(!StringUtils.isEmpty(item.getWordNum())){
                bookWordNum.setText(item.getWordNum());
            }
            //设置出版日期
            if(!StringUtils.isEmpty(item.getPubDate()) && !StringUtils.isEmpty(item.getPubDate().split(" ")[0])){
                bookPubDate.setText(item.getPubDate().split(" ")[0]);
            }
            //设置出版社
            if(item.getPublishHouse() != null && !StringUtils.isEmpty(item.getPublishHouse().getCodeName())){
                bookPubSide.setText(item.getPublishHouse().getCodeName());
            }
            //设置简介
            if(!StringUtils.isEmpty(item.getIntro())){
                bookIntroduce.setText(item.getIntro());
            }
            // Label rules: not bought and price 0 gives "开始阅读"; not bought and priced gives
            // "立即购买"; bought gives "开始阅读". onClick compares against these exact strings.
            if(item.getIsbuy() == 0){
                if(item.getPrice() == 0){
                    buyText.setText("开始阅读");
                    buyText.setBackground(getResources().getDrawable(R.mipmap.book_read));
                }else{
                    buyText.setText("立即购买");
                    buyText.setBackground(getResources().getDrawable(R.mipmap.book_buy_now));
                }
            }else{
                buyText.setText("开始阅读");
                buyText.setBackground(getResources().getDrawable(R.mipmap.book_read));
            }
            // Package-button rules. Negative count: show it only if the book has its own package
            // option. Positive count: load the org packages and show it only if the book is not
            // bought. Zero: show it only if the book is not bought and its price is 0.
            if(freeBookCount < 0){
                if(item.getTaocanOption() != null){
                    freeBuyText.setVisibility(View.VISIBLE);
                }else{
                    freeBuyText.setVisibility(View.GONE);
                }
            }else if(freeBookCount > 0){
                // Fetched in the background; until its reply lands, orgBeanList stays empty and a
                // package click falls through to addOrder with an empty oid.
                getOrgList();
                if(item.getIsbuy() == 0){
                    freeBuyText.setVisibility(View.VISIBLE);
                }else{
                    freeBuyText.setVisibility(View.GONE);
                }
            }else if(freeBookCount == 0){
                if(item.getIsbuy() == 0){
                    if(item.getPrice() == 0){
                        freeBuyText.setVisibility(View.VISIBLE);
                    }else{
                        freeBuyText.setVisibility(View.GONE);
                    }
                }else{
                    freeBuyText.setVisibility(View.GONE);
                }
            }

        }
        // A new adapter is built on every details load, so the catalogue after a payment refetch
        // reflects the latest node list.
        if(item.getNodes() != null && item.getNodes().size() > 0){
            list = item.getNodes();
            adapter = new BookDetailsCataLogAdapter(this);
            adapter.setList(list);
            cataListView.setAdapter(adapter);

            if(!isScroll){//首次加载目录后滚动到顶部

                // Setting the list adapter can move the scroll position, so the page is brought
                // back to the top on the first load.
                scrollView.smoothScrollTo(0, 0);
                isScroll = true;
            }
        }

    }
    /**
     * Loads the org package options for book orders into orgBeanList, which the package click uses
     * to decide whether to show the payment dialog.
     */
    private void getOrgList(){
        httpResponseUtils.postJson(HttpPath.orgTaoCanOption,
                HttpPostParams.getInstance().freeAddOrder(preferenceUtil.getUID(), OrderTypeEnum.BOOK.getIndex() + ""),
                OrgTaoCanOptionBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        orgOptionBean = (OrgTaoCanOptionBean) response;
                        if (orgOptionBean.getData() != null) {
                            // A reply without data leaves the earlier list, which is empty at
                            // start.
                            orgBeanList = orgOptionBean.getData();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // Every buy, share, favourite and package action first passes login(), which opens the
        // login screen and stops here when there is no user id.
        switch (v.getId()){
            case R.id.book_details_buy:

                if(login()){
                    // The action is chosen by the button's current text, so any change to the
                    // labels written elsewhere must match these strings.
                    if(buyText.getText().toString().trim().equals("立即购买")){//点击“立即购买”按钮，跳转到选择支付方式页面
                        if(item != null){
                            Intent intent = new Intent(this, PaySelectWaysActivityCourse.class);
                            // The payment screen gets the cover path (or an empty string), name,
                            // discounted price, id and the book order type.
                            intent.putExtra("picUrl", !StringUtils.isEmpty(item.getCoverPhoto()) ? item.getCoverPhoto() : "");
                            intent.putExtra("cname", item.getBookName());
                            intent.putExtra("price", item.getDiscountPrice());
                            intent.putExtra("cid", item.getId());
                            intent.putExtra("ordertype", OrderTypeEnum.BOOK.getIndex() + "");
                            startActivity(intent);
                        }
                        // Cleared even when item is null, so later resumes skip the favourite
                        // check.
                        isOnResume = false;
                    }else if(buyText.getText().toString().trim().equals("开始阅读")){//点击“开始阅读”按钮
                        // Reading downloads or opens the ebook through the shared book collection.
                        DownloadResourcesUtil.downloadEbook(this, item, myCollection);
                        isOnResume = false;
                    }
                }
                break;
            case R.id.book_details_share_layout:
                if(login()){
                    if(item == null){
                        return;
                    }
                    bookShare();

                }
                break;
            case R.id.book_details_collection_layout:
                if(login()){
                    // The flag flips when the request is sent, while the icon and label change
                    // only when the reply reports status 0.
                    if(isCollect){
                        deleteCollect();
                        isCollect = false;
                    }else{
                        AddBookCollection();
                        isCollect = true;
                    }

                }
                break;
            case R.id.book_details_introduce_://点击“图书简介”按钮
                showIncroduceOrCataLog(0);
                break;
            case R.id.book_details_catalog://点击“图书目录”按钮
                showIncroduceOrCataLog(1);
                break;
            // Order of choices: the book's own package option orders with its oid; otherwise
            // available org packages open the payment dialog; otherwise an order is placed with an
            // empty oid.
            case R.id.book_setmeal_buy://点击“套餐阅读”按钮
                if(login()){

                    // SingleClick decides whether this click counts as a repeat; a repeat only
                    // shows a toast.
                    if(SingleClick.isSingle()){//防止重复提交
                        Toast.makeText(this,"重复操作",Toast.LENGTH_SHORT).show();
                    }else{
                        if(item.getTaocanOption() != null){
                            addOrder(item.getTaocanOption().getOid()+"");
                        }else{
                            if(orgBeanList.size() > 0){
                                // The dialog is built once, so its title, price, id and package
                                // list stay as they were on the first click.
                                if (payDialog == null) {
                                    payDialog = new PackagePaymentDialog(BookDetailsActivity.this);
                                    if(orgBeanList != null) {
                                        payDialog.setData(title,
                                                item.getDiscountPrice() + "",
                                                item.getId(), orgBeanList,
                                                OrderTypeEnum.BOOK.getIndex());
                                    }
                                }
                                // The listener is set on every click. On success it switches the
                                // page to the bought state without refetching.
                                payDialog.setOnAddOrderSuccessListener(new PackagePaymentDialog.OnAddOrderSuccessListener() {
                                    @Override
                                    public void PaymentSuccess(boolean isSuccess) {
                                        if(isSuccess){
                                            freeBuyText.setVisibility(View.GONE);
                                            buyText.setText("开始阅读");
                                            buyText.setBackground(getResources().getDrawable(R.mipmap.book_read));
                                        }
                                    }
                                });
                                payDialog.show();
                            }else{
                                addOrder("");
                            }
                        }
                    }
                }
                break;
        }
    }
    /**
     * Places a book order for the discounted price with the given package oid (empty when none). A
     * reply with status 0 hides the package button and switches the main button to reading.
     */
    private void addOrder(String oid){
        httpResponseUtils.postJson(HttpPath.addOrder,
                HttpPostParams.getInstance().addOrder(null,
                        item.getDiscountPrice() + "", item.getId() + "",
                        title, null, null, null, null, preferenceUtil.getUID(),
                        null, "2", OrderTypeEnum.BOOK.getIndex() + "", oid),
                CourseOrderBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }

                        CourseOrderBean courseOrderBean = (CourseOrderBean) response;
                        if (courseOrderBean != null ) {
                            // Only status 0 changes the page; any other status leaves the buttons
                            // as they are, with no message.
                            if(courseOrderBean.getStatus() == 0){
                                freeBuyText.setVisibility(View.GONE);
                                buyText.setText("开始阅读");
                                buyText.setBackground(getResources().getDrawable(R.mipmap.book_read));
                            }
                        }
                    }
                });
    }

    /**
     * 切换显示图书简介或者目录
     * flag等于1显示目录，等于0显示图书简介
     */
    private void showIncroduceOrCataLog(int flag){

        // Only 0 selects the introduction; any other value, not just 1, shows the catalogue.
        if(flag == 0){

            incroduceBtn.setTextColor(getResources().getColor(R.color.textcolor_type));
            incroduceBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.book_incrodu_click), null, null, null);
            incroduceView.setVisibility(View.VISIBLE);
            bookIntroduce.setVisibility(View.VISIBLE);
            catalogBtn.setTextColor(getResources().getColor(R.color.black_norml));
            catalogBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.book_catalog_norml), null, null, null);
            // The tab underline is made INVISIBLE so it keeps its space, while the content is GONE
            // so only one panel takes room.
            catalogView.setVisibility(View.INVISIBLE);
            cataListView.setVisibility(View.GONE);
        }else{
            catalogBtn.setTextColor(getResources().getColor(R.color.textcolor_type));
            catalogBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.book_catalog_click), null, null, null);
            catalogView.setVisibility(View.VISIBLE);
            cataListView.setVisibility(View.VISIBLE);

            incroduceBtn.setTextColor(getResources().getColor(R.color.black_norml));
            incroduceBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.book_incrodu_norml), null, null, null);
            incroduceView.setVisibility(View.INVISIBLE);
            bookIntroduce.setVisibility(View.GONE);
        }
    }

    /**
     * 图书分享
     */
    private void bookShare() {
        // Falls back to a fixed title when the book name is empty, and passes the cover URL twice
        // along with the book id and the type "6".
        OneKeyShareUtil.showShare(this, !StringUtils.isEmpty(item.getBookName()) ? item.getBookName()
                : "超级教研室", "",getResources().getString(R.string.introduceInfo),
                HttpPath.PicPath + item.getCoverPhoto(),
                HttpPath.PicPath + item.getCoverPhoto(), false, null,
                String.valueOf(item.getId()), "6","");

        // Leaving to the share sheet stops later resumes from re-checking the favourite state.
        isOnResume = false;
    }

    /**
     * 判断图书是否收藏
     */
    public void isCollection() {
        // A failure to show the progress dialog is only logged, so the favourite request is still
        // sent.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpResponseUtils.postJson(HttpPath.mobel_findIsCollection,
                HttpPostParams.getInstance().mobel_findIsCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        bookId, CollectionTypeEnum.BOOK.getIndex().toString()), IsCollectionInfoDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {

                        // The dialog is closed before the null check, so a failed request does not
                        // leave it showing.
                        cancelProDialog();
                        if (response == null) {
                            return;
                        }

                        collectionInfoDAO = (IsCollectionInfoDAO) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(collectionInfoDAO != null&&collectionInfoDAO.getData()!=null){
                                    // Only a value of 1 counts as favourited; any other value
                                    // resets the flag, icon and label to not-favourited.
                                    if (collectionInfoDAO.getData().getIscollection() ==1) {
                                        isCollect = true;
                                        collectionText.setBackgroundResource(R.mipmap.book_details_collection_ok);
                                        collect.setText("已收藏");
                                    } else {
                                        isCollect = false;
                                        collectionText.setBackgroundResource(R.mipmap.book_details_collection);
                                        collect.setText("收藏");
                                    }
                                }
                            }
                        });
                    }

                });
    }

    /**
     * 取消收藏
     */
    private void deleteCollect() {
        // Removes the favourite. Status 0 restores the plain icon and label, and the server
        // message is shown whatever the status.
        httpResponseUtils.postJson(HttpPath.mobel_deleteCollection,HttpPostParams.getInstance()
                        .mobel_deleteCollection(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                String.valueOf(bookId),
                                CollectionTypeEnum.BOOK.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {

                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        if (baseModel.getStatus() == 0) {
                            collectionText.setBackgroundResource(R.mipmap.book_details_collection);
                            collect.setText("收藏");
                        }
                        showToast(baseModel.getMsg());
                    }
                });
    }

    /**
     * 添加收藏
     */
    private void AddBookCollection() {
        // Adds the favourite. Status 0 shows the favourited icon and label, and the server message
        // is always toasted.
        httpResponseUtils.postJson(HttpPath.mobel_AddCollection, HttpPostParams.getInstance().mobel_AddCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        String.valueOf(bookId), CollectionTypeEnum.BOOK.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        if (baseModel.getStatus() == 0) {
                            collectionText.setBackgroundResource(R.mipmap.book_details_collection_ok);
                            collect.setText("已收藏");
                        }
                        showToast(baseModel.getMsg());
                    }
                });
    }
    @Override
    public boolean login() {
        // An empty user id counts as logged out: the login screen opens with the "login" extra and
        // the caller's action is dropped.
        if (TextUtils.isEmpty(preferenceUtil.getUID())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            return false;
        }
        return true;
    }

    //读写权限

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The storage permissions requested together, with request code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    public static void verifyStoragePermissions(Activity activity) {

        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Only the write permission is checked; when it is missing, read and write are requested
        // together. The request result is not handled here.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

    }

    /**
     *保留两位小数
     */
    private String doubleToString(double num){
        // Always keeps two decimals, for example 12.5 becomes "12.50" and 0 becomes "0.00".
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * 订阅EventBus，支付后回调
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent messageEvent) {
        try {
            // A successful payment reloads the details, so the main button and package button
            // reflect the new bought state.
            if (messageEvent !=null&&messageEvent.isSuccess()) {
                getBookDetailsData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate. After it, the book collection
        // is unbound.
        EventBus.getDefault().unregister(this);
        myCollection.unbind();
    }

}
