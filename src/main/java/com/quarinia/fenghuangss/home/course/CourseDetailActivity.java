/*
 * Shows the detail page of one course. It reads the course id and other extras from the launching
 * intent, fetches the user's free-course allowance, and then fetches the course detail. A message
 * handler passes that detail to the detail, comment and unit fragments and to the header views.
 * The purchase buttons are laid out from the course's bought flag, price and status and from the
 * allowance, and they lead to a payment screen, a package dialog or a direct order. As the page
 * scrolls, the tab bar moves between the scroll content and a fixed top bar. Collection calls,
 * order results and a sticky payment-success event all rewrite the buttons, and some of them
 * reload the detail.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.OrgTaoCanOptionBean;
import com.quarinia.fenghuangss.baseui.BaseActivity1;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CommFreePowerBean;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.CourseOrderBean;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter1;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailUnitFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.ObservableScrollView;
import com.quarinia.fenghuangss.view.customview.PackagePaymentDialog;
import com.quarinia.fenghuangss.view.customview.WidgetController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class CourseDetailActivity extends BaseActivity1 implements View.OnClickListener {

	private SharePreferenceUtil preferenceUtil;
	private PackagePaymentDialog payDialog;
	private ImageView back2;
	private ImageButton ib_collect, course_share;
	public ImageButton ib_comment;
	private ImageView course_icon, iv_default_video;
	public RelativeLayout courseNewRela, rl_video, sourceHeader;
	public ImageView iv_video;
	private TextView textTitle, textAutor;
	private TextView btn_give, freeBuy, autorFlag;
	private TextView course_title, course_num, tv_course_autor, course_title_one, course_title_two, course_title_three;
	private LinearLayout ll_source_selected, all_Scroll_linear,bottom_linear, ll_file;
	private TextView tv_coursename, tv_coursetime;
	/**
	 * Four tab buttons and their underline views, indexed 0 detail, 1 comment, 2 unit list and 3
	 * attachment, and filled in initView. Index 3 only gets a page once showFileFragment appends
	 * one.
	 */
	private Button[] btns;
	private View[] views;
	/**
	 * Pages backing the tabs, in the same order as btns: detail, comment and unit are added in
	 * initView, and showFileFragment appends the attachment page as index 3.
	 */
	private List<Fragment> fragments;
	private ObservableScrollView scrollView;

	private CourseDetailDetailFragment courseDetailDetailFragment;
	private CourseDetailNewCommentFragment courseDetailNewCommentFragment;
	private CourseDetailUnitFragment courseDetailUnitFragment;
	private CourseFileFragment courseInfo;

	private RelativeLayout cource_top_View, new_cours_relative;
	private LinearLayout top_View;
	/**
	 * Scroll offset in pixels at which the tab bar is pinned. It stays 0 until handler message 0
	 * sets it, so before the detail arrives the listener's test scrollY >= -statusBarHeight holds
	 * for every scroll position.
	 */
	private int top;
	private boolean isCollect;
	private BaseModel baseModel;
	private IsCollectionInfoDAO collectionInfoDAO;
	/**
	 * Static, so the most recently loaded response is held at class level and seen by every
	 * instance. The handler, the share click, addSubscription and the payment event all read it.
	 */
	private static CourseDetailDAO courseDetailDAO;
	private CourseDetailBean courseDetailBean;
	/**
	 * The response sets this before the detail request is sent. If the request fails or has no
	 * data, the field default of 0 is used for the button layout.
	 */
	private int freeCourseCount;// 0:没有权限；>0:有权限；大于0时需要判断是否购买了；-1：没有免费权限
	private OrgTaoCanOptionBean orgOptionBean;
	/**
	 * Package options that getOrgList loads only when freeCourseCount > 0. It starts empty, so a
	 * click on book_setmeal_buy with no package option places a plain order while the list is
	 * still empty.
	 */
	private List<OrgTaoCanBean> orgBeanList;

	private Bitmap loadImageSync;
	private FragmentTabWitchLineAdapter1 fragmentTabWitchLineAdapter;

	/**
	 * Application context, used for preferences and most HTTP calls. contextActivity is used for
	 * the progress dialog and the share sheet.
	 */
	private Context context = BaseApplication.getInstance().getApplicationContext();
	private Context contextActivity;
	/**
	 * The detail request is skipped when id equals "0".
	 */
	private String id = "", isSync = "";
	private String from = "";// from来自哪里的标识
	private String viewtype = "";
	private String cname = "";
	private VideoViewManager videoViewManager;
	/**
	 * Passed to the unit fragment's setData. It becomes true after a purchase, so the reload that
	 * follows tells the unit list to refresh.
	 */
	private boolean UnitIsFresh = false;// 用于是否刷新目录
	private int cId;
	/**
	 * Taken from the intent extra "ccid", with -1 when the extra is absent, and exposed through
	 * getCcid.
	 */
	private int ccid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// The layout has to be set before initView looks up views. btns, views and fragments are
		// allocated here before initView fills them by index.
		setContentView(R.layout.activity_course_detail1);
		contextActivity=this;
		id = getIntent().getStringExtra("id");
		isSync = getIntent().getStringExtra("isSync");
		viewtype = getIntent().getStringExtra("courseType");
		from = getIntent().getStringExtra("from");
		ccid = getIntent().getIntExtra("ccid", -1);
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(contextActivity);
		btns = new Button[4];
		views = new View[4];
		fragments = new ArrayList<Fragment>();
		initView();
		// Starts the load chain: the allowance response triggers getCourseDetailData, so the
		// detail is never requested directly from here.
		getFreeCounts();
		// The collection state is only queried for a logged-in user, meaning one with a non-empty
		// UID.
		if (!TextUtils.isEmpty(preferenceUtil.getUID()))
			judgeIsCollect();
	}

	private void initView() {
		orgBeanList = new ArrayList<>();
		scrollView = (ObservableScrollView) findViewById(R.id.detail_activity_Scro);
		cource_top_View = (RelativeLayout) findViewById(R.id.cource_top_View);
		new_cours_relative = (RelativeLayout) findViewById(R.id.new_cours_relative);
		top_View = (LinearLayout) findViewById(R.id.top_View);
		bottom_linear=(LinearLayout) findViewById(R.id.bottom_linear);
		// Pushes the fixed top bar down by the status-bar height so that a pinned tab bar sits
		// just under the status bar.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) top_View.getLayoutParams();
		lp.setMargins(0, getStatusBarHeight(), 0, 0);// 通过自定义坐标来放置你的控件
		top_View.setLayoutParams(lp);
		ll_source_selected = (LinearLayout) findViewById(R.id.ll_source_selected);
		all_Scroll_linear = (LinearLayout) findViewById(R.id.all_Scroll_linear);
		scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// Example: with top = 282 px and a 48 px status bar the threshold is 234, so
				// scrollY 240 pins the tab bar and scrollY 200 puts it back into the content.
				if (scrollY >= (top - getStatusBarHeight())) {// 固定住
					// The parent checks keep each move to one per crossing. Adding a view that
					// already has a parent throws IllegalStateException, so the view is removed
					// from its old parent first.
					if (ll_source_selected.getParent() != top_View) {
						all_Scroll_linear.removeView(ll_source_selected);
						top_View.addView(ll_source_selected);
					}
				} else {
					if (ll_source_selected.getParent() != all_Scroll_linear) {
						top_View.removeView(ll_source_selected);
						// Re-inserted at index 1 of the scroll content, which is the same slot
						// goTop restores.
						all_Scroll_linear.addView(ll_source_selected, 1);
					}
				}
			}
		});

		course_icon = (ImageView) findViewById(R.id.iv_course_icon);
		course_title = (TextView) findViewById(R.id.tv_course_title);
		course_num = (TextView) findViewById(R.id.tv_course_num);
		tv_course_autor = (TextView) findViewById(R.id.tv_course_autor);
		course_title_one = (TextView) findViewById(R.id.tv_course_title_one);
		course_title_two = (TextView) findViewById(R.id.tv_course_title_two);
		course_title_three = (TextView) findViewById(R.id.tv_course_title_three);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		tv_coursename = (TextView) findViewById(R.id.tv_coursename);
		tv_coursetime = (TextView) findViewById(R.id.tv_coursetime);
		iv_default_video = (ImageView) findViewById(R.id.iv_default_video);

		back2 = (ImageView) findViewById(R.id.ib_back1);
		back2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ib_collect = (ImageButton) findViewById(R.id.ib_collect);
		ib_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// login() opens the login screen and returns false when no UID is stored, so a
				// guest never sends a collection request.
				if (!login()) {
					return;
				}
				// The flag and the empty icon change before the delete request answers. Handler
				// message 1 sets the empty icon again only when the response status is 0.
				if (isCollect) {
					deleteCollect();
					isCollect = false;
					ib_collect.setImageDrawable(getResources().getDrawable(R.drawable.collect_detail_no));
				} else {
					// The flag turns true at once, but the filled icon is set only when a non-null
					// response arrives, whatever its status. The message from the response is
					// shown as a toast.
					isCollect = true;
					HttpResponseUtils.getInstace(context, null)
							.postJson(HttpPath.mobel_AddCollection,
									HttpPostParams.getInstance().mobel_AddCollection(preferenceUtil.getGUID(),
											preferenceUtil.getUID(), String.valueOf(id),
											CollectionTypeEnum.COURSE.getIndex().toString()),
									BaseModel.class, new PostCommentResponseListener() {
										@Override
										public void requestCompleted(Object response) throws JSONException {
											if (response == null) {
												return;
											}

											BaseModel model = (BaseModel) response;
											showToast(model.getMsg());
											ib_collect.setImageDrawable(
													getResources().getDrawable(R.drawable.collect_detail));
										}
									});
				}
			}
		});

		course_share = (ImageButton) findViewById(R.id.ib_share);
		course_share.setOnClickListener(this);
		ib_comment = (ImageButton) findViewById(R.id.ib_comment);
		// Hidden here; the public getter getIb_comment lets other code reach it.
		ib_comment.setVisibility(View.GONE);

		courseNewRela = (RelativeLayout) findViewById(R.id.new_cours_relative);
		textTitle = (TextView) courseNewRela.findViewById(R.id.new_tv_course_title);
		textAutor = (TextView) courseNewRela.findViewById(R.id.new_tv_course_autor);
		autorFlag = (TextView) courseNewRela.findViewById(R.id.new_tv_course_autor_flag);
		sourceHeader = (RelativeLayout) findViewById(R.id.rl_source_header);
		rl_video = (RelativeLayout) findViewById(R.id.coursedetail_topvideo_rl_root);
		iv_video = (ImageView) findViewById(R.id.coursedetail_topvideo_iv);
		rl_video.setVisibility(View.GONE);
		sourceHeader.setVisibility(View.GONE);
		courseNewRela.setVisibility(View.VISIBLE);

		btn_give = (TextView) findViewById(R.id.btn_give);
		freeBuy = (TextView) findViewById(R.id.book_setmeal_buy);
		freeBuy.setOnClickListener(this);
		btn_give.setOnClickListener(this);

		// The manager is given the video container, which is hidden above; onDestroy releases its
		// video view.
		videoViewManager = new VideoViewManager(rl_video, this);

		course_share.setOnClickListener(this);

		// Index order matters: 0 detail, 1 comment, 2 catalogue, 3 attachment. These match the
		// order of entries in fragments.
		btns[2] = (Button) findViewById(R.id.btn_danyuan);
		btns[0] = (Button) findViewById(R.id.btn_hot);
		btns[1] = (Button) findViewById(R.id.btn_all);
		btns[3] = (Button) findViewById(R.id.btn_file);
		btns[2].setText("目录");
		btns[0].setText("详情");
		btns[1].setText("评论");
		btns[3].setText("附件");
		views[2] = findViewById(R.id.line_danyuan);
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
		views[3] = findViewById(R.id.line_file);

		courseDetailDetailFragment = new CourseDetailDetailFragment();
		// A freshly constructed fragment is not added to any manager, so each check passes and all
		// three pages are appended in tab order.
		if (!courseDetailDetailFragment.isAdded()) {
			fragments.add(courseDetailDetailFragment);
		}

		courseDetailNewCommentFragment = new CourseDetailNewCommentFragment();
		if (!courseDetailNewCommentFragment.isAdded()) {
			fragments.add(courseDetailNewCommentFragment);
		}
		courseDetailUnitFragment = new CourseDetailUnitFragment();
		// The unit page receives the course id under the key "id" as an argument. It receives the
		// loaded detail later through setData.
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		courseDetailUnitFragment.setArguments(bundle);
		if (!courseDetailUnitFragment.isAdded()) {
			fragments.add(courseDetailUnitFragment);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Shows or hides the course name and time together; the handler fills both texts once the
	 * detail arrives.
	 */
	public void setCourseTitleVisible(int visible) {
		tv_coursename.setVisibility(visible);
		tv_coursetime.setVisibility(visible);
	}

	// 当手机切换横竖屏时，会调用该方法
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches are empty, so only the superclass handling runs.
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

	}

	/**
	 * 获取是否有免费计划权限
	 */
	private void getFreeCounts(){
		// The course detail is loaded only from this callback. If the response or its data is
		// null, the detail is still requested with the default count.
		HttpResponseUtils.getInstace(this, null).postJson(HttpPath.getFreeCounts, HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
				CommFreePowerBean.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						if (response == null) {
							getCourseDetailData();
							return;
						}

						CommFreePowerBean bean = (CommFreePowerBean)response;
						// The allowance keeps its default of 0 unless the response carries data.
						if(bean.getData()!=null){
							freeCourseCount = bean.getData().getCourseCount();
						}
						getCourseDetailData();

					}
				});

	}

	/**
	 * 获取课程详情数据
	 */
	private void getCourseDetailData() {
		// Returning here also skips the progress dialog, so an id of "0" leaves the page without
		// detail and without a spinner.
		if ("0".equals(id))
			return;
		try {
			// A failure to show the dialog is printed and ignored, so the request is still sent.
			if (progressDialog != null)
				progressDialog.progressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is also handed to HttpResponseUtils. The callback still cancels it itself
		// before looking at the response.
		HttpResponseUtils.getInstace(context, progressDialog)
				.postJson(HttpPath.mobel_findCourseInfo,
						HttpPostParams.getInstance().mobel_findCourseInfo(preferenceUtil.getGUID(),
								preferenceUtil.getUID(), String.valueOf(id)),
						CourseDetailDAO.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								try {
									if (progressDialog != null)
										progressDialog.cancleProgress();
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (response == null) {
									return;
								}

								// The response is stored before the message is posted, because the
								// handler reads it from this field and not from the message.
								courseDetailDAO = (CourseDetailDAO) response;

								// The UI work goes through message 0 instead of running inline.
								// The handler is created in a field initializer, so it runs on the
								// looper of the thread that built the activity. Once onDestroy has
								// cleared the handler, nothing is posted.
								if (courseDetailDAO != null && courseDetailDAO.getData() != null && handler != null)
									handler.sendEmptyMessage(0);

							}
						});
	}

	/**
	 * 接收消息的handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (courseDetailDAO != null) {

					// Every fragment gets the whole response object, and the unit page also gets
					// the refresh flag set by a purchase.
					courseDetailDetailFragment.setData(courseDetailDAO);
					courseDetailDetailFragment.setIsSync(isSync);
					courseDetailNewCommentFragment.setData(courseDetailDAO);
					courseDetailUnitFragment.setData(courseDetailDAO, UnitIsFresh);

					// Only the first element of the data list is used as the course bean.
					// fillData, isAddCourse and the click handlers all read this field.
					courseDetailBean = courseDetailDAO.getData().get(0);
					// When the new header is hidden, the pin threshold is the measured height of
					// the old top view. Otherwise it is a fixed 141 dp converted to pixels, for
					// example 423 px at density 3.0.
					if (courseNewRela.getVisibility() == View.GONE)
						top = WidgetController.getHeight(cource_top_View);
					else
						top = dip2px(CourseDetailActivity.this, 141);

					// cId must be set before isAddCourse, because isAddCourse may call
					// showFileFragment, which passes cId to the attachment page.
					cId = courseDetailBean.getcId();
					cname=courseDetailBean.getcName();
					tv_coursename.setText(courseDetailBean.getcName());
					tv_coursetime.setText(courseDetailBean.getCtime());

					// isAddCourse runs before fillData and rebuilds the tab adapter, so an
					// attachment page added by a free or bought course is included.
					isAddCourse(courseDetailDAO);
					fillData(courseDetailDAO);
					((BaseFragment) fragments.get(2)).setExtra(courseDetailBean);
				}
				break;
			case 1:
				// baseModel is set by the deleteCollect callback just before it posts this
				// message. A status of 0 counts as success.
				if (baseModel.getStatus() == 0) {
					showToast("取消收藏成功");
					ib_collect.setImageDrawable(getResources().getDrawable(R.drawable.collect_detail_no));
				}
				break;
			default:
				break;
			}

			return true;
		}
	});

	/**
	 * 填充数据方法
	 */
	@SuppressWarnings("deprecation")
	protected void fillData(CourseDetailDAO courseDetailDAO2) {
		// Only the parameter is tested for null; every field below comes from courseDetailBean,
		// which the handler sets before calling this.
		if (courseDetailDAO2 == null) {
			return;
		}
		if (!StringUtils.isEmpty(courseDetailBean.getcName())){
			setTitle(courseDetailBean.getcName());

		}
		if (!StringUtils.isEmpty(courseDetailBean.getImage())) {
			ImageLoader.getInstance().displayImage(HttpPath.PicPath + courseDetailBean.getImage(), course_icon,
					ImageLoadOptions.getOptions(R.drawable.image_top_default));
		}
		if (!StringUtils.isEmpty(courseDetailBean.getcName())) {
			course_title.setText(courseDetailBean.getcName());
			textTitle.setText(courseDetailBean.getcName());
		}
		if (!StringUtils.isEmpty(courseDetailBean.getAuthor())) {
			tv_course_autor.setText(courseDetailBean.getAuthor());
			textAutor.setText(courseDetailBean.getAuthor());
			autorFlag.setVisibility(View.VISIBLE);
		} else {
			autorFlag.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(courseDetailBean.getReadCount() + "")) {
			// The count gets the suffix 人, so a read count of 12 shows as "12人".
			course_num.setText(courseDetailBean.getReadCount() + "人");
		}
		if (!StringUtils.isEmpty(courseDetailBean.getLable())) {
			// Example: "a,b" fills two labels and hides the third. "a,b,c,d" fills the first three
			// labels. "a," splits to length 1, because String.split drops trailing empty strings,
			// so only the first label stays visible. With three or more parts, visibility is left
			// as it was.
			if (courseDetailBean.getLable().contains(",")) {
				String[] array = courseDetailBean.getLable().split(",");
				if (array.length == 1) {
					course_title_one.setText(array[0]);
					course_title_two.setVisibility(View.GONE);
					course_title_three.setVisibility(View.GONE);
				} else if (array.length == 2) {
					course_title_one.setText(array[0]);
					course_title_two.setText(array[1]);
					course_title_three.setVisibility(View.GONE);
				} else {
					course_title_one.setText(array[0]);
					course_title_two.setText(array[1]);
					course_title_three.setText(array[2]);
				}
			} else {
				course_title_one.setText(courseDetailBean.getLable());
				course_title_two.setVisibility(View.GONE);
				course_title_three.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false and opens the login screen when no UID is stored. Callers return at once on
	 * false.
	 */
	public boolean login() {
		if (TextUtils.isEmpty(preferenceUtil.getUID())) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * 设置课程是否已添加
	 */
	protected void isAddCourse(CourseDetailDAO courseDetailDAO) {
		if (courseDetailDAO == null) {
			return;
		}
		// The first pass sets only the text and background of btn_give. A free or bought course
		// also gets the attachment tab. Visibility is decided in the second pass below.
		if (courseDetailBean.getIsbuy() == 0) {
			if (courseDetailBean.getPrice() == 0)// 价格为0，赠送
			{
				btn_give.setText("赠阅");
				btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
				showFileFragment(courseDetailDAO);
			} else {
				btn_give.setText("￥" + courseDetailBean.getPrice());
				btn_give.setBackground(getResources().getDrawable(R.mipmap.book_buy_now));
			}
		} else {
			btn_give.setText("已购买");
			btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
			showFileFragment(courseDetailDAO);
		}
		// Status 0 overrides the labels: btn_give stays shown but gets a flat color and is not
		// clickable, and the subscribe button is hidden. onClick also refuses btn_give for status
		// 0.
		if (courseDetailBean.getStatus() == 0) {
			freeBuy.setVisibility(View.GONE);
			btn_give.setVisibility(View.VISIBLE);
			btn_give.setBackgroundColor(getResources().getColor(R.color.text_coursetype));
			btn_give.setClickable(false);
		} else {
			btn_give.setClickable(true);
			// A negative allowance shows only the subscribe button when the course carries a
			// package option, and only btn_give when it does not.
			if(freeCourseCount<0){//-1没有权限 驳回
				if(courseDetailBean.getTaocanOption()!=null){//套餐计划
					btn_give.setVisibility(View.GONE);
					freeBuy.setVisibility(View.VISIBLE);
				}else{//免费权限
					btn_give.setVisibility(View.VISIBLE);
					freeBuy.setVisibility(View.GONE);
				}
			}else if(freeCourseCount>0){//有权限
				getOrgList();
				if (courseDetailBean.getIsbuy() == 0) {//未购买
					if(courseDetailBean.getPrice() == 0){//可以一键订阅隐藏掉赠阅，显示一键订阅
						btn_give.setVisibility(View.GONE);
						freeBuy.setVisibility(View.VISIBLE);
					}else{//订阅
						btn_give.setVisibility(View.VISIBLE);
						freeBuy.setVisibility(View.VISIBLE);
					}
				}else{//已购买
					btn_give.setVisibility(View.VISIBLE);
					freeBuy.setVisibility(View.GONE);
				}
			}else if(freeCourseCount==0){
				if (courseDetailBean.getIsbuy() == 0) {//未购买
					if(courseDetailBean.getPrice() == 0){//可以一键订阅隐藏掉赠阅，显示一键订阅
						btn_give.setVisibility(View.GONE);
						freeBuy.setVisibility(View.VISIBLE);
					}else{//订阅
						btn_give.setVisibility(View.VISIBLE);
						freeBuy.setVisibility(View.GONE);
					}
				}else{//已购买
					btn_give.setVisibility(View.VISIBLE);
					freeBuy.setVisibility(View.GONE);
				}

			}
		}
		try {
			// Every tab button is reset to unselected, white and grey text. Then the adapter is
			// rebuilt over the current fragments list, which may now include the attachment page.
			// The bought flag is passed to the adapter.
			for (int i = 0; i < btns.length; i++) {
				btns[i].setSelected(false);
				btns[i].setBackgroundColor(Color.WHITE);
				btns[i].setTextColor(getResources().getColor(R.color.text_coursetype));
			}
			fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter1(this, fragments, R.id.container, btns, 2, 1,
					courseDetailBean.getIsbuy());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refused for a guest, a course not yet loaded, status 0, or a button already labelled
		// 已购买. Otherwise the payment screen gets the name, price, course id and the course order
		// type.
		case R.id.btn_give:
			if (!login())
				return;
			if(courseDetailBean==null||courseDetailBean.getStatus()==0||btn_give.getText().toString().equals("已购买"))//无效或者已购买
				return;
			Intent payIntent = new Intent(this, PaySelectWaysActivityCourse.class);
			payIntent.putExtra("cname", courseDetailBean.getcName());
			payIntent.putExtra("price", courseDetailBean.getPrice());
			payIntent.putExtra("cid", cId);
			payIntent.putExtra("orderType", OrderTypeEnum.Course.getIndex() + "");
			startActivity(payIntent);
			break;
		case R.id.ib_share:
			if (!login())
				return;
			if(courseDetailDAO==null)
				return;
			if(courseDetailBean==null)
				return;
			// The course image URL is used for both image arguments, and the course id is passed
			// as a string.
			OneKeyShareUtil.showShare(contextActivity,courseDetailBean.getcName(),"",courseDetailBean.getIntroduce(), HttpPath.PicPath + courseDetailBean.getImage(),
					HttpPath.PicPath + courseDetailBean.getImage(), false, null,String.valueOf(courseDetailBean.getcId()), "3","");
			break;
		case R.id.book_setmeal_buy:
			if (!login())
				return;
			// A course with a package option is ordered directly with that option's oid.
			// Otherwise, a non-empty package list opens the package dialog, and an empty one
			// places a plain order with an empty package argument.
			if (courseDetailBean.getTaocanOption() != null) {//一键订阅
				addOrder(courseDetailBean.getTaocanOption().getOid() + "");
			} else {//普通下单模式

				if (orgBeanList.size() > 0) {//套餐订阅
					// The dialog and its data are set up once and then reused. The success
					// listener is replaced on every click, and a successful payment updates the
					// buttons through addSubscription.
					if (payDialog == null) {
						payDialog = new PackagePaymentDialog(this);
						if (orgBeanList != null)
							payDialog.setData(courseDetailBean.getcName(), courseDetailBean.getPrice() + "", courseDetailBean.getcId(), orgBeanList, OrderTypeEnum.Course.getIndex());
					}
					payDialog.setOnAddOrderSuccessListener(new PackagePaymentDialog.OnAddOrderSuccessListener() {

						@Override
						public void PaymentSuccess(boolean success) {
							if (success) {
								addSubscription();
							}
						}
					});
					payDialog.show();
				} else {//普通订阅
					addOrder("");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 *  获取可订阅的套餐
	 */
	private void getOrgList(){
		// The package list is requested with the UID and the course order type, and the list is
		// replaced only when the response carries data. Clicks made before the reply see the
		// earlier list.
		HttpResponseUtils.getInstace(this, null)
				.postJson(HttpPath.orgTaoCanOption,HttpPostParams.getInstance().freeAddOrder(preferenceUtil.getUID(),OrderTypeEnum.Course.getIndex()+""),
						OrgTaoCanOptionBean.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (response == null) {
									return;
								}
								orgOptionBean = (OrgTaoCanOptionBean) response;
								if(orgOptionBean.getData()!=null)
									orgBeanList = orgOptionBean.getData();
							}
						});
	}

	/**
	 * 删除收藏
	 */
	public void deleteCollect() {
		// The response is saved to baseModel and reported through handler message 1, which updates
		// the icon when the status is 0.
		HttpResponseUtils.getInstace(context, null)
				.postJson(HttpPath.mobel_deleteCollection,
						HttpPostParams.getInstance().mobel_deleteCollection(preferenceUtil.getGUID(),
								preferenceUtil.getUID(), String.valueOf(id),
								CollectionTypeEnum.COURSE.getIndex().toString()),
						BaseModel.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (response == null) {
									return;
								}
								baseModel = (BaseModel) response;
								if (handler != null)
									handler.sendEmptyMessage(1);
							}
						});
	}

	/**
	 * 提交订单
	 */
	private void addOrder(String inspectionClassifyName) {
		// The argument is either a package oid or "". A status of 0 in the reply is treated as a
		// completed subscription and goes to addSubscription.
		HttpResponseUtils.getInstace(context, null)
				.postJson(HttpPath.addOrder,
						HttpPostParams.getInstance().addOrder(null, courseDetailBean.getPrice() + "",
								courseDetailBean.getcId()+"", courseDetailBean.getcName(), null, null,
								null, null, preferenceUtil.getUID(),null, "2",OrderTypeEnum.Course.getIndex()+"",inspectionClassifyName),
						CourseOrderBean.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) {
								if (response == null) {
									return;
								}
								CourseOrderBean baseBean = (CourseOrderBean) response;
								if (baseBean != null && baseBean.getStatus() == 0) {//订阅成功
									addSubscription();
								}
							}
						});
	}

	/**
	 * 添加订阅成功
	 */
	private void addSubscription() {
		// The buttons switch to the bought state at once and the attachment page is added. A
		// course with a package option, or with price 0, stops here. Any other course reloads the
		// detail with the unit refresh flag set.
		freeBuy.setVisibility(View.GONE);
		btn_give.setVisibility(View.VISIBLE);
		btn_give.setText("已购买");
		btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
		showFileFragment(courseDetailDAO);
		UnitIsFresh=true;
		if(courseDetailBean.getTaocanOption()!=null||courseDetailBean.getPrice()==0)
			return;
		getCourseDetailData();
	}

	/**
	 * 附件添加
	 * @param courseDetailDAO2
	 */
	private void showFileFragment(CourseDetailDAO courseDetailDAO2) {
		// The fragment is created once and appended only if fragments does not hold it yet, so
		// repeated calls add no more entries.
		if (courseInfo == null)
			courseInfo = new CourseFileFragment();
		// cId is 0 until the handler assigns it. All callers run after the detail has loaded, so
		// the attachment page gets the real course id.
		courseInfo.setCid(cId+"");
		ll_file.setVisibility(View.VISIBLE);
		if (!fragments.contains(courseInfo)) {
			fragments.add(courseInfo);
		}
	}

	/**
	 * 判断是否收藏了
	 */
	public void judgeIsCollect() {
		// Shows the progress dialog, asks the server whether this course is in the user's
		// collection, and cancels the dialog when the reply arrives.
		try {
			if (progressDialog != null)
				progressDialog.progressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponseUtils.getInstace(context, progressDialog)
				.postJson(HttpPath.mobel_findIsCollection,
						HttpPostParams.getInstance().mobel_findIsCollection(preferenceUtil.getGUID(),
								preferenceUtil.getUID(), id, CollectionTypeEnum.COURSE.getIndex().toString()),
						IsCollectionInfoDAO.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (progressDialog != null)
									progressDialog.cancleProgress();
								if (response == null) {
									return;
								}

								collectionInfoDAO = (IsCollectionInfoDAO) response;
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// A value of 1 marks the course as collected. Any other
										// value clears the flag. The icon and flag change on the
										// UI thread through runOnUiThread.
										if (collectionInfoDAO.getData().getIscollection() == 1) {
											isCollect = true;
											ib_collect.setImageDrawable(
													getResources().getDrawable(R.drawable.collect_detail));
										} else {
											isCollect = false;
											ib_collect.setImageDrawable(
													getResources().getDrawable(R.drawable.collect_detail_no));
										}

									}
								});
							}
						});
	}

	public CourseDetailUnitFragment getCourseDetailUnitFragment(){
		return courseDetailUnitFragment;
	}

	public String getFrom(){
		return from;
	}

	public int getCcid(){
		return ccid;
	}

	/**
	 * 提交单元学习进度
	 * @param courseUnitName
	 * @param cuid
	 */
	public void sendRequestSavePregress(String courseUnitName, String cuid) {
	
		// 上传学习最新数据进度
		HttpResponseUtils.getInstace(context, null)
				.postJson(HttpPath.mobel_saveReadProgress,
						HttpPostParams.getInstance().mobel_saveReadProgress(preferenceUtil.getGUID(),
								preferenceUtil.getUID(), String.valueOf("1"), courseUnitName, cuid, "", "1"),
						CourseListBookProgressDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (response == null) {
									return;
								}
							}

						});
	}

	/**
	 * 滑动到顶部
	 */
	public void goTop() {
		// The tab bar goes back into the scroll content at index 1 straight away, without waiting
		// for the scroll listener, so it is not left pinned at the top.
		scrollView.smoothScrollTo(0, 0);
		if (ll_source_selected.getParent() != all_Scroll_linear) {
			top_View.removeView(ll_source_selected);
			all_Scroll_linear.addView(ll_source_selected, 1);
		}
	}

	/**
	 * 视频课程去除视频布局
	 */
	public void setTopLayoutVisbi() {
		// Puts back the same header state that initView sets: video and old header hidden, new
		// header shown.
		rl_video.setVisibility(View.GONE);
		sourceHeader.setVisibility(View.GONE);
		courseNewRela.setVisibility(View.VISIBLE);
	}

	/**
	 * 操作底部布局
	 */
	public void setBottomLayoutVisibility(int visibility){
		bottom_linear.setVisibility(visibility);
	}

	public ImageButton getIb_comment() {
		return ib_comment;
	}

	public ImageView getIv_default_video() {
		return iv_default_video;
	}

	/**
	 * Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 141 dp at
	 * density 1.5 gives 211.5 + 0.5 = 212.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
		// found. The pin threshold and the top margin then ignore the status bar.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 接收支付成功事件
	 * @param payChangeBean
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void receiveEventBus(PaySuccessEvent payChangeBean) {
		if (payChangeBean == null) {
			return;
		}
		try {
			// Unlike addSubscription, this always reloads the detail after moving the buttons to
			// the bought state. Any exception is printed and ignored.
			if(payChangeBean.isSuccess()){
				freeBuy.setVisibility(View.GONE);
				btn_give.setText("已购买");
				btn_give.setBackground(getResources().getDrawable(R.mipmap.book_read));
				showFileFragment(courseDetailDAO);
				UnitIsFresh=true;
				getCourseDetailData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops event deliveries to a finished page. The bitmap is recycled only if
		// it exists and is not already recycled.
		EventBus.getDefault().unregister(this);
		if (loadImageSync != null && !loadImageSync.isRecycled()) {
			loadImageSync.recycle();
			loadImageSync = null;
		}
		if (videoViewManager!=null)
			videoViewManager.getVideoView().release();
		// Clearing the handler makes the null checks in later request callbacks skip posting to a
		// destroyed page.
		if(handler!=null)
		handler=null;

	}

}
