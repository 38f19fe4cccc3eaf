/*
 * Builds the student/parent home screen: a pull-to-refresh list of recommended courses whose
 * header holds an auto-scrolling advert pager, a subject grid and a purchased-course section.
 * onRefresh fires four JSON requests. Each callback stores its result in a field and, on the UI
 * thread, sends a what code (0 to 3) to the handler only when the data is non-empty. The handler
 * then calls the matching set or add method to rebuild that part of the screen. The refresh flag
 * decides whether onResume reloads everything. The left title button opens a role popup that
 * writes a temporary user type to preferences, and several requests send that type.
 */
package com.quarinia.fenghuangss.home.parent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.GridViewAdapter;
import com.quarinia.fenghuangss.adapter.MyParentBuyAdapter;
import com.quarinia.fenghuangss.adapter.ParentCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.bean.ParentDataBean;
import com.quarinia.fenghuangss.bean.ParentRecommendCourseDao;
import com.quarinia.fenghuangss.bean.ParentSubject;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.home.fragment.MessageUtils;
import com.quarinia.fenghuangss.home.fragment.ViewPageradapter;
import com.quarinia.fenghuangss.home.message.MessageActivity;
import com.quarinia.fenghuangss.home.parent.MyParentCourseActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.survey.SurveyDetailActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.MyGridView;
import com.quarinia.fenghuangss.view.customview.MyListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.quarinia.fenghuangss.view.customview.viewpager.AutoScrollViewPager;
import com.quarinia.fenghuangss.widget.TitleButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registers itself as the pull-to-refresh listener and as the click listener for both the
 * title-bar left button and the "all courses" row.
 */
public class ParentHomeFragment extends BaseFragment implements
		PullListView.OnRefreshListener, View.OnClickListener {
	private PullListView mListview;
	private ParentCourseAdapter parentCourseAdapter;
	private List<ParentDataBean> firstBeanList;
	private TitleButton leftButton;
	private PopupWindow popupWindow;
	private TextView tvTitle;
	private AutoScrollViewPager viewpager;
	private ViewPageradapter viewPageAdapter;
	private MyGridView gridView;
	private GridViewAdapter gridViewAdapter;
	private MessageUtils messageUtils;
	private MyListView buyListView;
	private LinearLayout myCourseBuy;
	private Activity homeActivity;
	private LinearLayout parent_myCourse_All;
	private MyOrderCourseDao myOrderCourseDao;
	private List<MyOrderCourseDao.MyOrderCourseBean> courseBeanList;
	private List<ParentSubject.DataBean> gridBeanList;
	private ParentSubject parentSubject;
	private CirclePageIndicator circlePageIndicator;
	private List<View> views;
	private List<AdvertInfoDAO> list;
	private AdvertListDAO advertListDAO;
	private SharePreferenceUtil preferenceUtil;
	private ParentRecommendCourseDao parentRecommendCourseDao;
	/**
	 * Starts true so the first onResume loads data. islogin and onRightClick set it true before
	 * opening login, so coming back reloads the screen. Opening messages sets it false.
	 */
	private boolean refresh = true;
	private long preTime;

	/**
	 * Maps each what code to one screen section. Each case makes a fresh list before the set
	 * method clears and fills it, so adapters never share a list with an earlier build.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				firstBeanList = new ArrayList<ParentDataBean>();
				setFirstList();
				break;
			case 1:
				// The advert list must be assigned before addHeadView, which returns early on
				// null. Both page-change listeners also read this field to look up titles.
				list = advertListDAO.getData();
				addHeadView();
				break;
			case 2:
				gridBeanList = new ArrayList<ParentSubject.DataBean>();
				setSubjectGrid();
				break;
			case 3:
				courseBeanList = new ArrayList<MyOrderCourseDao.MyOrderCourseBean>();
				setBuyCourse();
				break;
			}
			return true;
		}
	});

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_parent_home);
		setTitle(R.string.app_name);
		homeActivity = getActivity();
		// initView runs after homeActivity is set because it uses it for inflaters, preferences
		// and the course adapter.
		initView();
	}

	private void initView() {
		mListview = (PullListView) findViewById(R.id.parent_Course_Listview);
		mListview.setonRefreshListener(this);
		// The recommended list is fetched whole on each refresh, so only pull-down refresh is
		// enabled.
		mListview.setLoadMore(false);
		// All four fetches share this progress dialog. Each shows it before posting and cancels it
		// in its callback.
		progressDialog = MyProgressDialog.getInstance(getActivity());
		preferenceUtil = SharePreferenceUtil.getInstance(homeActivity);
		messageUtils = new MessageUtils(getActivity());

		parentCourseAdapter = new ParentCourseAdapter(homeActivity);
		View footerView = LayoutInflater.from(homeActivity).inflate(
				R.layout.parent_notice_footer, null);
		mListview.addFooterView(footerView);
		View headerView = LayoutInflater.from(homeActivity).inflate(
				R.layout.parent_notice_header, null);
		// The header and footer are added here, before setFirstList first attaches the adapter in
		// a later response.
		mListview.addHeaderView(headerView, null, true);
		tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
		viewpager = (AutoScrollViewPager) headerView
				.findViewById(R.id.top_pager);
		circlePageIndicator = (CirclePageIndicator) headerView
				.findViewById(R.id.top_pager_indicator);
		// Once addHeadView calls setViewPager, the indicator takes over the pager's page callback
		// and forwards it to this listener. That is why the same title logic appears on both.
		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The list stays null until the first advert response arrives. Pages are built one
				// per advert in list order, so selecting page 2 shows the title of list.get(2).
				if (null == list) {
					return;
				}
				AdvertInfoDAO info = list.get(arg0);
				if (null == info) {
					return;
				}
				tvTitle.setText(info.getTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// This listener on the pager is the one that runs before the indicator is attached to it.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (null == list) {
					return;
				}
				AdvertInfoDAO info = list.get(arg0);
				if (null == info) {
					return;
				}
				tvTitle.setText(info.getTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		gridView = (MyGridView) headerView
				.findViewById(R.id.parent_Course_GridView);
		myCourseBuy = (LinearLayout) headerView
				.findViewById(R.id.parent_Course_Buy);
		buyListView = (MyListView) headerView
				.findViewById(R.id.parent_first_myListView);

		parent_myCourse_All = (LinearLayout) headerView
				.findViewById(R.id.parent_myCourse_All);
		// A tap on this row reaches onClick, which opens the full purchased-course screen.
		parent_myCourse_All.setOnClickListener(this);
	}

	/**
	 * Click event of switching between teacher and parent
	 */
	private void showSwitchPop(View v) {
		// The arrow points down while the popup is open. The dismiss listener below restores the
		// up arrow.
		leftButton.setLeftImageDrawable(getResources().getDrawable(
				R.mipmap.home_down));
		View view = View.inflate(homeActivity, R.layout.home_switch_role1, null);
		TextView swichTeacher = (TextView) view
				.findViewById(R.id.switch_teacher);
		TextView swichParent = (TextView) view.findViewById(R.id.switch_parent);
		// The popup is focusable and gets a non-null background, and with setOutsideTouchable a
		// tap outside it dismisses it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		@SuppressWarnings("unused")
		int width = view.getMeasuredWidth();
		@SuppressWarnings("unused")
		int heith = view.getMeasuredHeight();

		int[] location = new int[2];
		v.getLocationOnScreen(location);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		swichTeacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Choosing the teacher role stores type "1", starts HomeActivity and finishes the
				// current activity, so the home screen is rebuilt for that role.
				preferenceUtil.setLinShiUser("1");
				Intent intent = new Intent(homeActivity, HomeActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
		swichParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Choosing the parent role stores "5", the same type getHeadAdver uses when none
				// is stored. The screen stays as it is without a reload.
				preferenceUtil.setLinShiUser("5");
			}
		});

		// Shown directly under the anchor with no offset. onClick passes the title bar as the
		// anchor.
		popupWindow.showAsDropDown(v, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				leftButton.setLeftImageDrawable(getResources().getDrawable(
						R.mipmap.home_up));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title bar is set up again on every resume, including the left button's label, arrow
		// and click listener.
		setLeft("学生/家长");

		getLeftImageView().setVisibility(View.GONE);
		leftButton = getLeftButton();
		leftButton.setLeftImageDrawable(getResources().getDrawable(
				R.mipmap.home_up));

		leftButton.setOnClickListener(this);
		// When a UID is stored, the message icon replaces the text button. Otherwise the
		// "register/login" text button is shown, and onRightClick handles it.
		if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
			getRightButton().setVisibility(View.GONE);
			getRightImageView().setVisibility(View.VISIBLE);
			getRightImageView().setImageDrawable(
					getResources().getDrawable(R.drawable.home_message_btn));
		} else {
			setRight("注册/登录\t");
			getRightButton().setVisibility(View.VISIBLE);
			getRightImageView().setVisibility(View.GONE);
		}
		if (refresh) {
			// The flag is cleared before onRefresh so that it is set only by the login paths that
			// need a reload on return.
			refresh = false;
			onRefresh(true);
		}

		// On a first resume while logged in, onRefresh has already requested purchased courses, so
		// a second request goes out here. Messages are only fetched on resume, never on
		// pull-to-refresh.
		if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(homeActivity)
				.getUID())) {
			getMyBuyCourse();
			getMessage();
		} else {
			myCourseBuy.setVisibility(View.GONE);
		}
	}

	private void getMessage() {
		// Passing a null dialog means no spinner is shown. The request sends the stored GUID and
		// UID.
		HttpResponseUtils
				.getInstace(getActivity(), null)
				.postJson(
						HttpPath.center_findMyNews,
						HttpPostParams.getInstance().center_findMyNews(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID()),
						MessageInfoListDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object object)
									throws JSONException {
								if (null == object) {
									return;
								}
								final MessageInfoListDAO listDAO = (MessageInfoListDAO) object;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Any returned message selects the right icon to mark
										// unread news and adds each message through messageUtils.
										// onRightImageViewClick clears the selection.
										if (listDAO.getData().size() > 0) {
											getRightImageView()
													.setSelected(true);
											for (MessageInfoDAO messageInfo : listDAO
													.getData()) {
												messageUtils
														.addMessage(messageInfo);
											}
										}
									}
								});
							}
						});
	}

	private void getFirstListData() {
		progressDialog.progressDialog();
		// The recommended courses depend on the stored temporary user type, so switching roles
		// changes what this request returns.
		HttpResponseUtils
				.getInstace(homeActivity, progressDialog)
				.postJson(
						HttpPath.getRecommendCourseByCtypes,
						HttpPostParams
								.getInstance()
								.getRecommendCourse(
										preferenceUtil.getLinShiUser()),
						ParentRecommendCourseDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object object)
									throws JSONException {
								progressDialog.cancleProgress();
								if (null == object) {
									return;
								}
								parentRecommendCourseDao = (ParentRecommendCourseDao) object;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// An empty result sends no message, so the list built
										// earlier stays on screen.
										if (null != parentRecommendCourseDao
												&& parentRecommendCourseDao
														.getData().size() > 0) {
											handler.sendEmptyMessage(0);
										}
									}
								});
							}
						});
	}

	private void getHeadAdver() {
		progressDialog.progressDialog();
		String usertype;
		// With no temporary user type stored, adverts are requested for type "5", the
		// parent/student default.
		if (preferenceUtil.getLinShiUser().isEmpty()) {
			usertype = "5";
		} else {
			usertype = preferenceUtil.getLinShiUser();
		}
		HttpResponseUtils
				.getInstace(homeActivity, progressDialog)
				.postJson(
						HttpPath.findAdvertAll,
						HttpPostParams.getInstance().findAdvertAll(usertype),
						AdvertListDAO.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object object)
									throws JSONException {
								progressDialog.cancleProgress();
								if (null == object) {
									return;
								}
								advertListDAO = (AdvertListDAO) object;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (advertListDAO != null
												&& advertListDAO.getData()
														.size() > 0) {
											handler.sendEmptyMessage(1);
										}
									}
								});
							}
						});
	}

	private void getHeadGridData() {
		progressDialog.progressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		// No parameters are sent for the subject request.
		HttpResponseUtils.getInstace(homeActivity, progressDialog).postJson(
				HttpPath.getRecommendSubjects, params, ParentSubject.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object object)
							throws JSONException {
						progressDialog.cancleProgress();
						// The pull-to-refresh spinner is stopped only here. The refresh indicator
						// therefore ends when the subject request completes, whatever state the
						// other three requests are in.
						mListview.onRefreshComplete();
						if (null == object) {
							return;
						}
						parentSubject = (ParentSubject) object;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (parentSubject != null
										&& parentSubject.getData().size() > 0) {
									handler.sendEmptyMessage(2);
								}
							}
						});
					}
				});
	}

	private void getMyBuyCourse() {
		progressDialog.progressDialog();

		// The request sends the UID and the temporary user type.
		HttpResponseUtils
				.getInstace(homeActivity, progressDialog)
				.postJson(
						HttpPath.getMyOrderCourse,
						HttpPostParams.getInstance().mobel_getMyOrderCourse(
								preferenceUtil.getUID(),
								preferenceUtil.getLinShiUser()),
						MyOrderCourseDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object object)
									throws JSONException {
								progressDialog.cancleProgress();
								if (null == object) {
									return;
								}
								myOrderCourseDao = (MyOrderCourseDao) object;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// This callback both rebuilds the section and controls its
										// visibility. A null or empty result hides the section,
										// and a non-empty one shows it and sends code 3.
										if (myOrderCourseDao.getData() != null
												&& myOrderCourseDao.getData()
														.size() > 0) {
											myCourseBuy
													.setVisibility(View.VISIBLE);
											handler.sendEmptyMessage(3);
										} else {
											myCourseBuy
													.setVisibility(View.GONE);
										}
									}
								});
							}
						});
	}

	/**
	 * The single course adapter is reused. Its list is replaced and it is set on the list view
	 * again on each successful load.
	 */
	private void setFirstList() {
		firstBeanList.clear();
		firstBeanList.addAll(parentRecommendCourseDao.getData());
		parentCourseAdapter.setList(firstBeanList);
		mListview.setAdapter(parentCourseAdapter);
		parentCourseAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the course list, the grid gets a new adapter on every rebuild.
	 */
	private void setSubjectGrid() {
		gridBeanList.clear();
		gridBeanList.addAll(parentSubject.getData());
		gridViewAdapter = new GridViewAdapter(gridBeanList, homeActivity);
		gridView.setAdapter(gridViewAdapter);
		gridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * The purchased-course list also gets a new adapter on every rebuild, bound to the fresh list
	 * that case 3 creates.
	 */
	private void setBuyCourse() {
		courseBeanList.clear();
		courseBeanList.addAll(myOrderCourseDao.getData());
		MyParentBuyAdapter adapter = new MyParentBuyAdapter(homeActivity,
				courseBeanList);
		buyListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds one pager page per advert and replaces the pager's adapter, so a refresh never keeps
	 * pages from an earlier response.
	 */
	private void addHeadView() {
		if (null == list) {
			return;
		}
		views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(homeActivity).inflate(
					R.layout.item_viewpager, null, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.pic_viewPager);
			// Each image URL is HttpPath.PicPath followed by the advert's image path. Glide caches
			// it on disk and shows the default advert background until it loads.
			String url = HttpPath.PicPath + list.get(i).getImage();
			// A final copy is kept per page so each click listener opens its own advert's target.
			final AdvertInfoDAO item = list.get(i);
			// onPageSelected does not fire for the first page, so page 0's title is set while
			// building.
			if (i == 0) {
				tvTitle.setText(item.getTitle());
			}
			Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.mipmap.advert_nomal_bg).into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The numeric target type picks the screen. Type 1 opens an article, 2 a
					// course detail, 3 a survey (only when logged in), and 5 an event with the id
					// sent as "actId". Any other type does nothing on tap.
					switch (Integer.valueOf(item.getTargetType())) {
					case 1:
						Intent intent = new Intent(homeActivity,
								InformationDetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("id", item.getTargetId());
						intent.putExtra("title", item.getTitle());
						startActivity(intent);
						break;
					case 2:
						Intent intent1 = new Intent(homeActivity,
								CourseDetailActivity1.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent1.putExtra("id", item.getTargetId());
						intent1.putExtra("title", item.getTitle());
						startActivity(intent1);
						break;
					case 3:
						if (islogin()) {
							Intent intent2 = new Intent(homeActivity,
									SurveyDetailActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent2.putExtra("id", item.getTargetId());
							intent2.putExtra("title", item.getTitle());
							startActivity(intent2);
						}
						break;
					case 5:
						Intent intent4 = new Intent(homeActivity,
								EventActivity.class);
						intent4.putExtra("actId", item.getTargetId());
						startActivity(intent4);
						break;
					}
				}
			});
			views.add(view);
		}
		// The pager keeps up to four pages on each side alive, advances every 3000 ms, and stops
		// auto-scrolling while touched.
		viewpager.setOffscreenPageLimit(4);
		viewPageAdapter = new ViewPageradapter(views);
		viewpager.setAdapter(viewPageAdapter);
		circlePageIndicator.setViewPager(viewpager);
		viewpager.startAutoScroll();
		viewpager.setStopScrollWhenTouch(true);
		viewpager.setInterval(3000);
	}

	/**
	 * With no stored UID, this opens login with the "login" extra and returns false. It also sets
	 * refresh so that returning reloads the screen. With a UID it returns true and does nothing
	 * else.
	 */
	public boolean islogin() {
		if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(homeActivity)
				.getUID())) {
			Intent intent = new Intent(homeActivity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("login", true);
			refresh = true;
			startActivity(intent);
			return false;
		}
		return true;
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		Intent intent = new Intent(homeActivity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		refresh = true;
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		// Opening the message screen clears the unread highlight that getMessage sets. refresh is
		// set false so coming back does not reload the screen.
		getRightImageView().setSelected(false);
		if (islogin()) {
			Intent intent = new Intent(homeActivity, MessageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			refresh = false;
		}
	}

	@Override
	public void onRefresh(boolean toRefresh) {
		// A false argument does nothing. A true one sends the course, advert and subject requests
		// in parallel. Purchased courses are requested only when a UID is stored, and otherwise
		// their section is hidden.
		if (toRefresh) {
			getFirstListData();
			getHeadAdver();
			getHeadGridData();
			if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(homeActivity)
					.getUID())) {
				getMyBuyCourse();
			} else {
				myCourseBuy.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The btn_left_base id is the title-bar left button registered in onResume. Its popup is
		// anchored to the whole title bar, not to the button.
		switch (v.getId()) {
		case R.id.btn_left_base:
			showSwitchPop(getTitleBarView());
			break;
		case R.id.parent_myCourse_All:
			startActivity(new Intent(homeActivity, MyParentCourseActivity.class));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
