/*
 * Shows a paged course list that can be narrowed either by four filter categories or by a keyword,
 * nested in a parent CourseFragment within a HomeActivity. On creation it requests the first page
 * with no filters, builds the role, grade, version and subject option lists from a string array
 * and a server code list, and checks the login. The inner PopupWindows class offers two panels: a
 * tabbed filter panel, whose picks update the shared code fields and the SPCache keys code1 to
 * code4, and a keyword panel that starts a keyword search. The page field and the isKeyWordSearch
 * flag decide what onRefresh requests on pull-down (page 1) or pull-up (next page). Each response
 * either replaces or extends the adapter's list.
 */
package com.quarinia.fenghuangss.home.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeDAO;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.home.FragmentTabChildWitchLineAdapter;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.CourseFragment;
import com.quarinia.fenghuangss.im.util.SPCache;
import com.quarinia.fenghuangss.login.CityAdapter;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the list's refresh and item-click listener, so pulling the list and tapping a course
 * both land in this class.
 */
public class CourseClassificationFragment extends BaseFragment implements  PullListView.OnRefreshListener, AdapterView.OnItemClickListener {

	 CityAdapter cityAdapter;

	 private boolean isFirstLoad = true;
		private PopWindowAdapter popWindowAdapter;
		private Activity contextActivity;
		private Resources resources;
		/**
		 * showPop applies imgs[0] to cb_drop and keeps both here.
		 */
		private int[] imgs;
		private ImageView cb_drop;
		/**
		 * Option lists for the filter tabs: role (tab one), grade (two), version (three) and
		 * subject (four). Each starts with a 不限 entry whose code is empty.
		 */
		private List<CourseCategaryTypeInfo> gradeList;
		private List<CourseCategaryTypeInfo> typeList;
		private List<CourseCategaryTypeInfo> roleList;
		private List<CourseCategaryTypeInfo> versionList;

		/**
		 * Current filter codes sent with each recommended-course request; an empty string means
		 * that category is not restricted. They are set by grid picks and by the profile in
		 * getPersonalInfo, and the reset button clears them.
		 */
		private String roleCode = "";		
		private String gradeCode = "";
		private String versionCode = "";
		private String subjectCode = "";
		private SharePreferenceUtil preferenceUtil;

		private CourseAdapter adapter;
		/**
		 * Rows of the current result, replaced on page 1 and extended on later pages before being
		 * handed to the adapter.
		 */
		private List<CourseInfoMyCourseDAO> list;

		private View keywork_search;

		private UserInfoAboutDAO userInfoListDAO;

		/**
		 * Page number of the last request; onRefresh sets it to 1 on pull-down and increments it
		 * on pull-up.
		 */
		private int page = 1;
		private SPCache spCache;
		/**
		 * Chooses which query onRefresh repeats: keywordSearch sets it true and getRecommendCourse
		 * sets it false.
		 */
		private boolean isKeyWordSearch = false;

		/**
		 * Last keyword searched, reused by onRefresh when paging through keyword results.
		 */
		private String keyword;

		/**
		 * Second button of the parent CourseFragment; the filter popup drops down below it.
		 */
		private Button button;

		private RadioButton categary_one;

		private RadioButton categary_two;

		private RadioButton categary_three;

		private RadioButton categary_four;

		/**
		 * Built lazily by setTabColor.
		 */
		private List<TextView> tabs;

		private PullListView pullListView;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_course_classification1);
		// The cast requires this fragment to be nested in a CourseFragment whose button array has
		// at least two entries.
		button=((CourseFragment)getParentFragment()).getBtns()[1];
		// The cast requires the host activity to be a HomeActivity.
		contextActivity = (HomeActivity) getActivity();
		resources = contextActivity.getResources();
		spCache = new SPCache();
		// initView must run before onRefresh, which uses the list view, adapter, preference helper
		// and progress dialog that it sets up.
		initView();
		// isKeyWordSearch is still false and all codes are empty, so this requests page 1 with no
		// filters.
		onRefresh(true);
		getRecommendType();
		// The returned value is ignored here; when no UID is stored, the call only opens the login
		// screen.
		login();
		
		
	}
	

	 /**
	  * Shows the first drop image and remembers the view and images. It then builds the filter
	  * popup, which displays itself on construction starting on the version tab.
	  */
	 public void showPop(ImageView cb_drop,int[] imgs){
		 cb_drop.setBackgroundResource(imgs[0]);
		  this.cb_drop=cb_drop;
		  this.imgs=imgs;
		   
		 new PopupWindows(contextActivity, versionList,popWindowAdapter,categary_three,1);
	  
	 }
	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		
		MyOnClickListener mOnClickListenter = new MyOnClickListener();
		popWindowAdapter = new PopWindowAdapter(contextActivity);
		keywork_search = findViewById(R.id.iv_keyword_search);
		keywork_search.setOnClickListener(mOnClickListenter);

		
		pullListView = (PullListView) findViewById(R.id.pull_listView);

		// Pull-down and pull-up call onRefresh; row taps call onItemClick.
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		list = new ArrayList<CourseInfoMyCourseDAO>();
		adapter = new CourseAdapter(getActivity(), 0);
		pullListView.setAdapter(adapter);
	}

	/**
	 * Fills the four option lists. Role entries come first from the role string array and then
	 * from the server, while grade, version and subject entries come only from the server.
	 */
	private void getRecommendType() {
		roleList = new ArrayList<CourseCategaryTypeInfo>();
		roleList.add(new CourseCategaryTypeInfo("","不限","ROLE"));
		gradeList = new ArrayList<CourseCategaryTypeInfo>();
		gradeList.add(new CourseCategaryTypeInfo("","不限","GRADE"));
		versionList = new ArrayList<CourseCategaryTypeInfo>();
		versionList.add(new CourseCategaryTypeInfo("","不限","VERSION"));
		typeList = new ArrayList<CourseCategaryTypeInfo>();
		typeList.add(new CourseCategaryTypeInfo("","不限","SUBJECT"));

		String[] strings = resources.getStringArray(R.array.role);
		// Maps array positions to codes: index 0 gets code 3, index 1 gets code 2, and every later
		// index gets code 1. For a three-item array the codes are 3, 2, 1. These entries have an
		// empty type.
		for (int i = 0; i < strings.length; i++) {	
			if(i==0){
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(3), strings[i],""));
			}else if(i==1){
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(2), strings[i],""));
			}else{
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(1), strings[i],""));
			}
		}

		progressDialog.progressDialog();
		// The response arrives later, so until it is handled the lists hold only their local
		// entries.
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.query_findCode,
				HttpPostParams.getInstance().query_findCode(),
				CourseCategaryTypeDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response) throws JSONException {				
						progressDialog.cancleProgress();
						if (response != null) {		                 
							CourseCategaryTypeDAO categaryTypeDAO = (CourseCategaryTypeDAO) response;
							List<CourseCategaryTypeInfo> data = categaryTypeDAO.getData();
							Log.e("HttpPostParams", ""
									+ HttpPostParams.getInstance().query_findCode());
						
								// Each server item goes to the list matching its type; items with
								// any other type are dropped.
								for (CourseCategaryTypeInfo categaryTypeInfo : data) {	
									
									if ("GRADE".equals(categaryTypeInfo.getType())) {
										gradeList.add(categaryTypeInfo);
									}else if ("VERSION".equals(categaryTypeInfo.getType())) {
										versionList.add(categaryTypeInfo);
									}else if ("SUBJECT".equals(categaryTypeInfo.getType())) {
										typeList.add(categaryTypeInfo);
									}else if ("ROLE".equals(categaryTypeInfo.getType())) {
										
										roleList.add(categaryTypeInfo);
									}				 
								}
						}
					}
				});
	}

	/**
	 * 获取推荐课程
	 */
	public void getRecommendCourse(final int page, String roleCode,
			String grade, String version, String subject) {
		// Cleared first so that later pull refreshes keep paging this filtered query rather than a
		// keyword search.
		isKeyWordSearch = false;
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findAllCourse,
						HttpPostParams.getInstance().classificationCourse(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(),
								page + "", roleCode, grade, version, subject),
						CourseHomeListDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								// Runs before the null check, so the refresh indicator stops even
								// when the response is null.
								pullListView.onRefreshComplete();
								if (response != null) {
									CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;
									Log.e("TAG", courseHomeListDAO.toString());
									Log.e("refreshlist1", "00000000000000000"+response.toString());

									// Tests the page argument, so the page 0 sent by the filter
									// popup's confirm button also takes this replace branch.
									if (page <= 1) {
										Log.e("refresh1111", "99999999999999"+courseHomeListDAO.toString());
										list = courseHomeListDAO.getData();
										if (list.size() > 0) {
											adapter.clearList();
											adapter.setList(list);
											adapter.notifyDataSetChanged();
										} else {
											adapter.clearList();
											Toast.makeText(contextActivity, "没有数据", Toast.LENGTH_SHORT).show();
										}
									} else {
										// A later page is appended to list and passed to the
										// adapter again. An empty page leaves the rows and only
										// shows a toast. page is not rolled back, so the next
										// pull-up asks for the number after it.
										if (courseHomeListDAO.getData().size() > 0) {
											list.addAll(courseHomeListDAO.getData());

											adapter.setList(list);
										}else {
										
											Toast.makeText(contextActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
										} 	
									}

								}
							}

						});
	}

	/**
	 * 设置关键字搜索
	 */
	private void setKeyWordSearch() {
		// Only fetches the keyword list; the search itself runs when a keyword is picked in the
		// popup.
		getKeyWordSearch();
	}

    /**合并列表，跳过已有的项*/
	public static List<CourseInfoMyCourseDAO> addList(
			List<CourseInfoMyCourseDAO> list1, List<CourseInfoMyCourseDAO> list2) {
		// Appends each item of list2 that list1 does not already contain by equals, changing list1
		// in place and returning it. Example: list1 [a, b] and list2 [b, c, c] give [a, b, c],
		// because the second c is found once the first has been added.
		for (CourseInfoMyCourseDAO item : list2) {
			if (!list1.contains(item)) {
				list1.add(item);
			}
		}
		return list1;
	}

	//获取关键字
	private void getKeyWordSearch() {
		progressDialog.progressDialog();
		// Fetches the keyword list with the user's UID and GUID; on a non-null response the
		// keyword popup is built and shows itself.
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.query_findKeyword,
				HttpPostParams.getInstance().baseParams(
						preferenceUtil.getUID(), preferenceUtil.getGUID()),
				CourseKeyWordListDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (response != null) {
							CourseKeyWordListDAO courseKeyWordListDAO = (CourseKeyWordListDAO) response;
							List<CourseKeyWordListDAO.CourseKeyWordBean> keywordList = courseKeyWordListDAO
									.getData();

							new PopupWindows(contextActivity, keywordList,keywork_search);
						}
					}
				});
	}

	/**
	 * 关键字搜索
	 * 
	 * @param keyword
	 */
	protected void keywordSearch(String keyword) {
		// Set before the request so that pull refreshes keep paging keyword results.
		isKeyWordSearch = true;
		// Stored so onRefresh can repeat the same search.
		this.keyword = keyword;
		progressDialog.progressDialog();
		// Sends the page field rather than an argument, so callers set page first: 1 for a new
		// search, or the incremented value for a pull-up.
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_findAllCourse,
				HttpPostParams.getInstance()
						.mobel_findAllCourse_search_course(
								preferenceUtil.getUID(),
								preferenceUtil.getGUID(), "4", keyword,
								String.valueOf(page)), CourseHomeListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (response != null) {
							CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;
							// Reads the page field when the response arrives to choose between
							// replacing and appending.
							if (page == 1) {
								list = courseHomeListDAO.getData();
								// A null data list is treated as empty, so the adapter is cleared
								// and the no-data toast is shown.
								if (list == null) list = new ArrayList<>();
								if (list.size() > 0) {
									adapter.setList(list);
								} else {
									adapter.clearList();
									Toast.makeText(contextActivity, "没有数据", Toast.LENGTH_SHORT).show();
								}
							} else {
								if (courseHomeListDAO.getData().size() > 0) {
									list.addAll(courseHomeListDAO.getData());

									adapter.setList(list);
								}else {
									Toast.makeText(contextActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				});
	}


	/** 初始化标签列表 */
	private void setTabColor(TextView checkTextView) {
		// Builds the list of the four tab buttons only on the first call; later calls keep the
		// buttons captured then.
		if (tabs == null) {
			tabs = new ArrayList<TextView>();
			tabs.add(categary_one);
			tabs.add(categary_two);
			tabs.add(categary_three);
			tabs.add(categary_four);
		}

	}

	@Override
	public void onRefresh(boolean isTop) {
		// Pull-down (isTop) restarts at page 1 and pull-up increments page; either way the mode
		// flag picks the query. For example, after a keyword search a pull-up sets page to 2 and
		// repeats keywordSearch with the stored keyword.
		if (isTop) {
			if (!isKeyWordSearch) {
				page = 1;
				getRecommendCourse(page, roleCode, gradeCode, versionCode,
						subjectCode);
				Log.e("refreshlist1", "11111111111111111");
			} else {
				page = 1;
				keywordSearch(keyword);
				Log.e("refreshlist1", "222222222222222222");
			}

		} else {
			if (!isKeyWordSearch) {
				page++;
				getRecommendCourse(page, roleCode, gradeCode, versionCode,
						subjectCode);
				Log.e("refreshlist1", "3333333333333333333333333");
			} else {
				page++;
				keywordSearch(keyword);
				Log.e("refreshlist1", "444444444444444444444");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen only when login returns true; otherwise login has already
		// started the login screen.
		if (login()) {
		List<CourseInfoMyCourseDAO> list = adapter.getList();
		// List view positions are one ahead of adapter indexes here, so position 1 selects the
		// first course.
		CourseInfoMyCourseDAO courseInfoMyCourseDAO = list.get(position - 1);

		Intent intent = new Intent();
		intent.setClass(contextActivity, CourseDetailActivity.class);
		// The course id is passed as a string; the title, sync flag and course type go as extras
		// too.
		intent.putExtra("id",
				String.valueOf(courseInfoMyCourseDAO.getcId()));
		intent.putExtra("title", courseInfoMyCourseDAO.getcName());
		intent.putExtra("isSync", courseInfoMyCourseDAO.getIsSync());
		intent.putExtra("courseType", courseInfoMyCourseDAO.getCourseType());
		contextActivity.startActivity(intent);
		}
	}

	
	/**
	 * Handles taps on the keyword search icon, which starts loading the keyword popup.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_keyword_search:
				setKeyWordSearch();
				break;
			}
		}
	}

	/**
	 * One class with two constructors. The first shows a keyword grid in a separate centered
	 * window. The second turns this popup into the full-screen filter panel, with four tabs, a
	 * grid of options, and reset and confirm buttons.
	 */
	public class PopupWindows extends PopupWindow implements View.OnClickListener {
		private GridView listView;
		private List<CourseCategaryTypeInfo> list;
		private Context mContext;
        Resources resources;
		private RadioGroup rg_confirm;
		/**
		 * Tab last opened, 1 to 4. It starts at 0, so the first tab click always counts as a
		 * change.
		 */
		private int type;
		/**
		 * Grid position of the last pick.
		 */
		private int currPosition;
		private View v_pop_gone;

		PopWindowAdapter adapter;
		private boolean isChangeType ;
		/**
		 * codeNa holds the stored name for the tab being shown; codeName holds the name of the
		 * last picked option.
		 */
		String codeNa,codeName;
		private CourseKeyWordAdapter keyWordAdapter;
		public ImageView iv_indicator;
		Drawable drawable;
		CourseCategaryTypeInfo courseCategaryTypeInfo;

		// 关键字弹窗：显示热门关键字，点击后按关键字搜索
		public PopupWindows(Activity mContext, final List<CourseKeyWordListDAO.CourseKeyWordBean> keywordList,
				View textView) {
			resources =contextActivity.getResources();
			isChangeType=false;
			View view = View.inflate(mContext, R.layout.popwindow_gridview, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			view.setFocusable(true);
			// -2 is WRAP_CONTENT for both sides; this local window, not the outer object, is the
			// one that gets shown.
			final PopupWindow popupWindow = new PopupWindow(view, -2, -2);
			ColorDrawable cd = new ColorDrawable(0);
			GridView gridView = (GridView) view.findViewById(R.id.hot_gridView);
			if (keyWordAdapter == null) {
				keyWordAdapter = new CourseKeyWordAdapter(mContext);
			}
			keyWordAdapter.setList(keywordList);
			gridView.setAdapter(keyWordAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// page is reset before keywordSearch because that method reads the field both
					// for the request and to choose replacing over appending.
					CourseKeyWordListDAO.CourseKeyWordBean keyword = keywordList.get(position);
					page = 1;
					keywordSearch(keyword.getContent());
					popupWindow.dismiss();
				}
			});
			popupWindow.setBackgroundDrawable(cd);
			// 弹窗显示时背景变暗
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = 0.4f;
			getActivity().getWindow().setAttributes(lp);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Outside touches do not close this window; picking a keyword dismisses it.
			popupWindow.setOutsideTouchable(false);
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1.0f;
					getActivity().getWindow().setAttributes(lp);
				}
			});
			this.setContentView(view);
			// Centers the window over the window that holds the given view.
			popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
		}

		@SuppressLint("NewApi")
		public PopupWindows(Context mContext, List<CourseCategaryTypeInfo> list,
				PopWindowAdapter adapter, TextView textView,int location) {
			resources =contextActivity.getResources();
			isChangeType=false;
			View view = View.inflate(mContext, R.layout.popwindow_listview, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			this.mContext = mContext;
			this.adapter = adapter;
			this.list = list;
			listView = (GridView) view.findViewById(R.id.listview);
			rg_confirm = (RadioGroup) view.findViewById(R.id.rg_confirm);
			RadioButton rb_rebuild = (RadioButton) view
					.findViewById(R.id.rb_rebuild);
			RadioButton rb_sure = (RadioButton) view.findViewById(R.id.rb_sure);

			// Rebinds the fragment's tab fields to this popup's buttons each time a filter popup
			// is built.
			categary_one = (RadioButton) view
					.findViewById(R.id.tv_course_categary_one);
			categary_two = (RadioButton) view
					.findViewById(R.id.tv_course_categary_two);
			categary_three = (RadioButton) view
					.findViewById(R.id.tv_course_categary_three);
			categary_four = (RadioButton) view
					.findViewById(R.id.tv_course_categary_four);

			View v_pop_gone = view.findViewById(R.id.v_pop_gone);

			// Opens on tab three, the version list.
			categary_three.setChecked(true);
			iv_indicator = (ImageView) view.findViewById(R.id.iv_indicator);

			categary_one.setOnClickListener(this);
			categary_two.setOnClickListener(this);
			categary_three.setOnClickListener(this);
			categary_four.setOnClickListener(this);
			v_pop_gone.setOnClickListener(this);
			rb_rebuild.setOnClickListener(this);
			rb_sure.setOnClickListener(this);
			popWindowAdapter.setData(versionList);
			// Loads versionList into the shared adapter and grid for tab three.
			showGridView(contextActivity, versionList, popWindowAdapter, categary_three, 3);
			drawable = resources.getDrawable(R.drawable.greenlin_ed1);
			iv_indicator.setBackground(drawable);
			// Restores the option picked earlier on tab three from its stored name; a 不限 name
			// selects the first entry instead.
			codeNa=SPCache.getString(mContext, "code3");
			if(!"不限".equals(codeNa)){
				adapter.setSeclection(codeNa,true);
				adapter.notifyDataSetChanged();
			}else{
				adapter.setSeclection("不限",false);
				adapter.setSeclection(0);
				adapter.notifyDataSetChanged();
			}
			

			// Fills the screen; tapping the area v_pop_gone closes it through onClick.
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置弹出窗体的背景
			BitmapDrawable dw = new BitmapDrawable();
			dw.setAlpha(1);
			this.setBackgroundDrawable((dw));

			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// 显示窗口
			showAsDropDown(button);
			this.update();

			// On the first showing, while the shared flag is set, resets all four stored names to
			// 不限 and clears the flag. On later showings it restores tab one's stored pick.
			if (FragmentTabChildWitchLineAdapter.isFirstShowPop) {

				SPCache.putString(mContext, "code1","不限");
				SPCache.putString(mContext, "code2","不限");
				SPCache.putString(mContext, "code3","不限");
				SPCache.putString(mContext, "code4","不限");
				adapter.setSeclection("不限",false);  
				adapter.setSeclection(0);
				adapter.notifyDataSetChanged();
				FragmentTabChildWitchLineAdapter.isFirstShowPop=false;
			}else{
					if(!"不限".equals(SPCache.getString(mContext, "code1"))){
						adapter.setSeclection(SPCache.getString(mContext,"code1"),true);
						adapter.notifyDataSetChanged();
					}else{
						adapter.setSeclection(0);
						adapter.notifyDataSetChanged();
					}	
			}
			// Re-runs tab three's setup as if the tab were tapped. This sets type to 3 and
			// re-applies versionList and the stored code3 pick, so the panel ends on tab three.
			onClick(categary_three);
			
		}

		/**
		 * Points the grid at the adapter and installs a click handler bound to this list and
		 * location. Location 1 to 4 selects which code field and SPCache key a pick writes.
		 */
		public void showGridView(final Context mContext,
				final List<CourseCategaryTypeInfo> list, final PopWindowAdapter adapter,TextView textView,final int location) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Example: on tab two, tapping position 0 (the 不限 entry) sets gradeCode to its
					// empty code and stores its name under code2, which lifts the grade filter.
					courseCategaryTypeInfo = list.get(position);
					codeName = courseCategaryTypeInfo.getCodeName();
					currPosition = position;
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					adapter.setChangedType(false);

					// Picks change only the fields and stored names; no request runs until the
					// confirm button is pressed.
					switch (location) {
					case 1:
						roleCode = courseCategaryTypeInfo.getCode();
						SPCache.putString(mContext, "code1", codeName);
						Log.e("Code", "roleCode" + roleCode);
						break;
					case 2:
						gradeCode = courseCategaryTypeInfo.getCode();
						SPCache.putString(mContext, "code2", codeName);
						Log.e("Code", "gradeCode" + gradeCode);
						break;
					case 3:
						versionCode = courseCategaryTypeInfo.getCode();
						SPCache.putString(mContext, "code3", codeName);
						Log.e("Code", "versionCode" + versionCode);
						break;
					case 4:
						subjectCode = courseCategaryTypeInfo.getCode();
						SPCache.putString(mContext, "code4", codeName);
						Log.e("Code", "subjectCode" + subjectCode);
						break;
					}
				}
			});
		}
		
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_course_categary_one:
				// isChangeType is true when arriving from another tab and false when the same tab
				// is tapped again. It is passed to the adapter together with the stored name.
				if(type!=1){
					isChangeType=true;
					}else{
					isChangeType=false;
					} 
				type = 1;
				// Each tab swaps the shared adapter's data, rebinds the grid, swaps the indicator
				// image and restores that tab's stored pick in the same way.
				popWindowAdapter.setData(roleList);
				showGridView(contextActivity, roleList, popWindowAdapter, categary_one, 1);
				drawable = resources.getDrawable(R.drawable.greenlin_role4);
				iv_indicator.setBackground(drawable);
				codeNa=SPCache.getString(mContext, "code1");
				if(!"不限".equals(codeNa)){
					adapter.setSeclection(codeNa,isChangeType);
					adapter.notifyDataSetChanged();
				}else{
					adapter.setSeclection("不限",false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_course_categary_two:
				if(type!=2){
				isChangeType=true;
				}else{
				isChangeType=false;
				} 
				type = 2;
				popWindowAdapter.setData(gradeList);
				showGridView(contextActivity, gradeList, popWindowAdapter, categary_two, 2);
				drawable = resources.getDrawable(R.drawable.greenlin_gra3);
				iv_indicator.setBackground(drawable);
				codeNa=SPCache.getString(mContext, "code2");
				if(!"不限".equals(codeNa)){
					adapter.setSeclection(codeNa,isChangeType);
					adapter.notifyDataSetChanged();
				}else{
					adapter.setSeclection("不限",false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
				}
				// Only the grade tab calls setTabColor.
				setTabColor(categary_two);
				break;
			case R.id.tv_course_categary_three:
				if(type!=3){
					isChangeType=true;
					}else{
					isChangeType=false;
					} 
				
				type = 3;
				popWindowAdapter.setData(versionList);
				showGridView(contextActivity, versionList, popWindowAdapter, categary_three, 3);
				drawable = resources.getDrawable(R.drawable.greenlin_ed1);
				iv_indicator.setBackground(drawable);
				codeNa=SPCache.getString(mContext, "code3");
				if(!"不限".equals(codeNa)){
					adapter.setSeclection(codeNa,isChangeType);
					adapter.notifyDataSetChanged();
				}else{
					adapter.setSeclection("不限",false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_course_categary_four:
				if(type!=4){
				isChangeType=true;
				}else{
				isChangeType=false;
				} 
				
				type = 4;
				popWindowAdapter.setData(typeList);
				showGridView(contextActivity, typeList, popWindowAdapter, categary_four, 4);
				drawable = resources.getDrawable(R.drawable.greenlin_sub2);
				iv_indicator.setBackground(drawable);
				codeNa=SPCache.getString(mContext, "code4");
				if(!"不限".equals(codeNa)){
					adapter.setSeclection(codeNa,isChangeType);
					adapter.notifyDataSetChanged();
				}else{
					adapter.setSeclection("不限",false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.v_pop_gone:
				dismiss();
				break;
			// Reset clears the stored names and all four code fields and selects the first entry.
			// It leaves the popup open and sends no request.
			case R.id.rb_rebuild:
				SPCache.putString(mContext, "code1",  "不限");
				SPCache.putString(mContext, "code2",  "不限");
				SPCache.putString(mContext, "code3", "不限");
				SPCache.putString(mContext, "code4", "不限");

				roleCode="";         
				gradeCode="";
				versionCode="";
				subjectCode="";
				adapter.setSeclection("不限",false);
				adapter.setSeclection(0);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rb_sure:
					dismiss();
				// Page 0 is sent to the server here, and the field page is reset to 1, so a later
				// pull-up asks for page 2 of the new results.
				page = 1;
				getRecommendCourse(0, roleCode, gradeCode, versionCode,
						subjectCode);
		

                Log.e("allcode", "roleCode"+roleCode+"gradeCode"+gradeCode+"versionCode"+versionCode+"subjectCode"+subjectCode);
				break;
			}
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the four option lists; the null checks cover lists that were never created.
		if (roleList != null && roleList.size() > 0) {
			roleList.clear();
		}
		if (gradeList != null && gradeList.size() > 0) {
			gradeList.clear();
		}
		if (versionList != null && versionList.size() > 0) {
			versionList.clear();
		}
		if (typeList != null && typeList.size() > 0) {
			typeList.clear();
		}
	}

	/* 获得用户的个人信息 */
	public void getPersonalInfo() {
		   
			// Loads the user profile and adopts its role, grade, version and subject as the
			// current filters, then reloads page 1 with them.
			progressDialog.progressDialog();
			HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
					HttpPath.findUserInfo,
					HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(),preferenceUtil.getUID()),
					UserInfoAboutDAO.class, new PostCommentResponseListener() {

						@Override
						public void requestCompleted(Object response) throws JSONException {
							progressDialog.cancleProgress();
							if (response != null) {
								userInfoListDAO = (UserInfoAboutDAO) response;
								// 设置用户的信息
								roleCode = userInfoListDAO.getData().getRoleCode();
								gradeCode=userInfoListDAO.getData().getGrade();
								versionCode=userInfoListDAO.getData().getVersion();
								subjectCode=userInfoListDAO.getData().getSubject();
								// Integer.valueOf needs the profile's role code to be a numeric
								// string. Codes 1 and 2 relabel tab one; any other code leaves its
								// text unchanged.
								switch (Integer.valueOf(userInfoListDAO.getData().getRoleCode())) {
								case 1:
									categary_one.setText("教师");
									break;
								case 2:
									categary_one.setText("班主任");
									break;
								}
								page = 1;
								getRecommendCourse(page, roleCode, gradeCode, versionCode,
										subjectCode);
                                Log.e("refreshlist1", "55555555555555555555555");
							}
						}

					});
		}
	@Override
	public boolean login(){
		// Returns false and opens LoginActivity with the extra login=true when the stored UID is
		// null or empty; otherwise it returns true with no side effect.
		boolean isLogin=true;
		if(TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())){
			Intent intent=new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			isLogin=false;
			}
		return isLogin;
	}
}
