/*
 * Shows a pull-to-refresh, paged list of courses that can be narrowed either by four category
 * filters (role, grade, version, subject) or by a keyword picked from a server-supplied list.
 * localOnCreate builds the views, loads page 1 with the current filter codes and fills the four
 * option lists from BaseApplication. After that, onRefresh reloads page 1 or fetches the next page
 * through whichever search ran last, which isKeyWordSearch tracks. The inner PopupWindows class
 * drives two popups: a filter grid whose taps write the shared code fields and cache the chosen
 * names in SPCache under code1 to code4, and a keyword grid that starts a keyword search. Opening
 * a course needs a stored UID; without one the login screen opens.
 */
package com.quarinia.fenghuangss.home.course.unuse;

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
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.home.FragmentTabChildWitchLineAdapter;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseAdapter;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.CourseKeyWordAdapter;
import com.quarinia.fenghuangss.home.course.CourseKeyWordListDAO;
import com.quarinia.fenghuangss.home.course.PopWindowAdapter;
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
 * The fragment is both the refresh listener and the item click listener of its own pull list view.
 */
public class CourseClassificationFragment extends BaseFragment implements
		PullListView.OnRefreshListener, AdapterView.OnItemClickListener{
//------------------控件
	private View keywork_search;
	// listView框架
	private PullListView pullListView;
	// 课程adapter
	private CourseAdapter adapter;

	// 本地配置文件
	private SharePreferenceUtil preferenceUtil;
	private Resources resources;
	// 首页容器
	private Activity contextActivity;
	// 缓存数据
	private SPCache spCache;
	// gridView适配器
	private PopWindowAdapter popWindowAdapter;

	// 普通控件初始化
	private Button button;
	private RadioButton categary_one,categary_two,categary_three,categary_four;
	/**
	 * Last keyword searched; onRefresh sends it again while isKeyWordSearch is true.
	 */
	private String keyword;
	private List<TextView> tabs;

	//当前页码
	private int page = 1;
	/**
	 * Anchor the filter popup drops below; set by showPop before the popup is built.
	 */
	private ImageView cb_drop;
	/**
	 * Only index 0 is read here, as the background given to cb_drop when showPop runs.
	 */
	private int[] imgs;
	/**
	 * Each list starts with a "不限" entry whose code is empty, followed by the app-wide entries, so
	 * index 0 always means no restriction for that category.
	 */
	private List<CourseCategaryTypeInfo> roleList,gradeList,typeList,versionList;
	/**
	 * An empty code sends no restriction for that category, matching the code carried by the "不限"
	 * entries; these four are sent with every recommend request and change on grid taps, on reset
	 * and in getPersonalInfo.
	 */
	private String roleCode = "";
	private String gradeCode = "";
	private String versionCode = "";
	private String subjectCode = "";
	private UserInfoAboutDAO userInfoListDAO;
	/**
	 * Accumulated results handed to the adapter; page 1 replaces it, later pages append to it.
	 */
	private List<CourseInfoMyCourseDAO> list;
	CityAdapter cityAdapter;
	//是否为关键字搜索
	private boolean isKeyWordSearch = false;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// initView must run before onRefresh, because the request path uses preferenceUtil,
		// progressDialog and pullListView set there.
		setContentView(R.layout.fragment_course_classification1);
		// The cast requires the host activity to be HomeActivity; any other host throws
		// ClassCastException here.
		contextActivity = (HomeActivity) getActivity();
		resources = contextActivity.getResources();
		spCache = new SPCache();

		// 获得控件
		initView();
		onRefresh(true);
		// The option lists are only read when a popup opens, so filling them after the first
		// request is enough.
		getRecommendType();

			// The returned flag is ignored; the call runs only so that a missing UID opens the
			// login screen.
			login();

	}
	/**
	 * Stores the anchor and icons that the PopupWindows constructor reads, which is why they are
	 * assigned before it is built; the popup opens on the version tab.
	 */
	public void showPop(ImageView cb_drop,int[] imgs){
		cb_drop.setBackgroundResource(imgs[0]);
		this.cb_drop = cb_drop;
		this.imgs = imgs ;
		new PopupWindows(contextActivity, versionList,popWindowAdapter,categary_three, 1);

	}

	/**
	 * Wires the search icon and the pull list; the adapter starts empty and is filled by the first
	 * response.
	 */
	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		MyOnClickListener listener = new MyOnClickListener();
		popWindowAdapter = new PopWindowAdapter(contextActivity);

		keywork_search = findViewById(R.id.iv_keyword_search);
		keywork_search.setOnClickListener(listener);
		pullListView = (PullListView) findViewById(R.id.pull_listView);
		// 设置上拉和下拉监听
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		list  = new ArrayList<CourseInfoMyCourseDAO>();
		adapter = new CourseAdapter(getActivity(), 0);
		pullListView.setAdapter(adapter);
	}
	/**
	 * Rebuilds the four option lists; if the app holds two roles, roleList gets three entries,
	 * with "不限" at index 0, which is why selection resets use setSeclection(0).
	 */
	private void getRecommendType() {
		roleList = new ArrayList<>();
		roleList.add(new CourseCategaryTypeInfo("", "不限", "ROLE"));
		gradeList  = new ArrayList<>();
		gradeList.add(new CourseCategaryTypeInfo("", "不限", "GRADE"));
		versionList 	 = new ArrayList<>();
		versionList.add(new CourseCategaryTypeInfo("", "不限", "VERSION"));
		typeList = new ArrayList<>();
		typeList.add(new CourseCategaryTypeInfo("", "不限", "SUBJECT"));

		roleList.addAll(BaseApplication.getInstance().getRoleCodeList());
		typeList.addAll(BaseApplication.getInstance().getTypeList());
		versionList.addAll(BaseApplication.getInstance().getVersionList());
		gradeList.addAll(BaseApplication.getInstance().getGradeList());

	}


	/**
	 * 获取推荐课程
	 *
	 * @param pageNum
	 * @param roleCode2
	 * @param gradeCode2
	 * @param versionCode2
	 * @param subjectCode2
	 *
	 */

	public void getRecommendCourse(int pageNum,String roleCode2, String gradeCode2,
			String versionCode2, String subjectCode2) {
		// Switches the refresh mode back to filter search, so later pulls repeat this request with
		// the current codes.
		isKeyWordSearch = false;
		progressDialog.progressDialog();
		// 参数不拼接，全部传
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findAllCourse,
						HttpPostParams.getInstance().classificationCourse(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), "" + pageNum, roleCode2,
								gradeCode2, versionCode2, subjectCode2),
						CourseHomeListDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response) throws JSONException {
								// The dialog and the refresh animation are stopped before the null
								// check, so a null response still ends the spinner.
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if(response  == null){
									return ;
								}
								CourseHomeListDAO courseInfo = (CourseHomeListDAO) response;
								Log.e("TAG",courseInfo.toString());
								Log.e("refreshlist1", "00000000000000000" + response.toString());
								// Any pageNum of 1 or less replaces the list; larger values
								// append to it.
								if (pageNum <= 1) {
									Log.e("refresh1111", "99999999999999"
											+ courseInfo.toString());

									// Page 1 takes the response's list object itself; an empty
									// result clears the adapter and shows a toast.
									list = courseInfo.getData();
									if (list.size() > 0) {
										adapter.clearList();
										adapter.setList(list);
										adapter.notifyDataSetChanged();
									} else {
										adapter.clearList();
										Toast.makeText(contextActivity, "没有数据",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// Example: if 10 rows are shown and page 2 returns 10, list
									// grows to 20 and the whole list is set on the adapter again.
									if (courseInfo.getData().size() > 0) {
										list.addAll(courseInfo.getData());
										adapter.setList(list);
									} else {
										Toast.makeText(contextActivity, "没有更多数据",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});

	}

	/**
	 * Only delegates; the search icon click reaches the keyword fetch through here.
	 */
	private void setKeyWordSearch() {
		getKeyWordSearch();
	}
	/**
	 * 两个集合比较，如果不存在相同的值就放进al中，如果存在相同值就忽略
	 *
	 * @param al
	 * @param al1
	 * @return
	 */
	public static List<CourseInfoMyCourseDAO> addList(List<CourseInfoMyCourseDAO> al,
													  List<CourseInfoMyCourseDAO> al1) {
		// Appends only the elements that al does not contain, judged by equals; for example, al
		// [A,B] and al1 [B,C,C] give [A,B,C], since the first C is added before the second is
		// checked. al itself is changed and returned.
		for (CourseInfoMyCourseDAO aObject : al1) {
			// 元素
			if (!al.contains(aObject)) {
				al.add(aObject);
			}
		}
		return al;
	}
	/**
	 * Fetches the keyword list with only the base user parameters, then opens the keyword popup
	 * centred on the search icon.
	 */
	private void getKeyWordSearch() {
		progressDialog.progressDialog();
		// 参数不拼接，全部传

		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.query_findKeyword,
						HttpPostParams.getInstance().baseParams(preferenceUtil.getUID(),preferenceUtil.getGUID()),
						CourseKeyWordListDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response) throws JSONException {
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if(response  == null){
									return ;
								}

								CourseKeyWordListDAO courseInfo = (CourseKeyWordListDAO) response;
								List<CourseKeyWordListDAO.CourseKeyWordBean> courseKeyWordList = courseInfo.getData();
								new PopupWindows(contextActivity,courseKeyWordList,keywork_search);
							}
						});
	}
	//	 根据关键字查询课程
	protected void keywordSearch(String content) {
		// Reads the page field, not a parameter, so callers set page first; onRefresh and the
		// keyword popup both do.
		isKeyWordSearch = true;
		keyword = content;
		progressDialog.progressDialog();
		// 参数不拼接，全部传

		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.mobel_findAllCourse,
						HttpPostParams.getInstance().mobel_findAllCourse_search_course(
								preferenceUtil.getUID(),preferenceUtil.getGUID(),"4",content,String.valueOf(page)),
						CourseHomeListDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response) throws JSONException {
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if(response  == null){
									return ;
								}

								CourseHomeListDAO courseInfo = (CourseHomeListDAO) response;
								if (page == 1) {
									list = courseInfo.getData();
									// A null data list is turned into an empty one so the size
									// check below can run.
									if (list == null) list = new ArrayList<>();
									if (list.size() > 0) {
										adapter.setList(list);
									} else {
										adapter.clearList();
										Toast.makeText(contextActivity, "没有数据",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// Later pages append to the list built by page 1 and pass the
									// whole list to the adapter.
									if (courseInfo.getData().size() > 0) {
										list.addAll(courseInfo.getData());
										adapter.setList(list);
									} else {
										Toast.makeText(contextActivity, "没有更多数据",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
	}
	/**
	 * Only fills tabs with the four buttons on the first call; later calls change nothing.
	 */
	private void setTabColor(TextView tv) {
		if (tabs == null) {
			tabs = new ArrayList<TextView>();
			tabs.add(categary_one);
			tabs.add(categary_two);
			tabs.add(categary_three);
			tabs.add(categary_four);
		}
	}

	@Override
	public void onRefresh(boolean isPullDown) {
		// Pulling down resets to page 1 and pulling up advances one page; after a fresh load and
		// two pull-ups, page is 3. The mode flag decides which request gets the page.
		if (isPullDown) {
			if (!isKeyWordSearch) {
				page = 1;
				getRecommendCourse(page,roleCode,gradeCode,versionCode,subjectCode);
				Log.e("refreshlist1", "11111111111111111");
			} else {
				page = 1;
				keywordSearch(keyword);
				Log.e("refreshlist1", "222222222222222222");
			}
		} else {
			if (!isKeyWordSearch) {
				page++;
				getRecommendCourse(page,roleCode,gradeCode,versionCode,subjectCode);
				Log.e("refreshlist1", "3333333333333333333333333");
			} else {
				page++;
				keywordSearch(keyword);
				Log.e("refreshlist1", "444444444444444444444");
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opening a course requires a stored UID; without one login() opens the login screen and
		// the tap does nothing more.
		boolean flag =  login();
		if (flag){
			// The position is shifted down by one, so row 0 of the pull list view is not treated
			// as a course row.
			CourseInfoMyCourseDAO courseInfo= adapter.getList().get(position - 1);
			Intent intent = new Intent();
			intent.setClass(contextActivity, CourseDetailActivity.class);
			intent.putExtra("id", courseInfo.getcId() + "");
			intent.putExtra("title", courseInfo.getcName());
			intent.putExtra("isSync", courseInfo.getIsSync());
			intent.putExtra("courseType",courseInfo.getCourseType());
			contextActivity.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the option lists that any open filter popup's adapter was given.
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

	/**
	 * 获取个人信息
	 */
	public void getPersonalInfo() {
		// Loads the user's profile and uses it as the starting filter.
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(getActivity(), progressDialog)
				.postJson(
						HttpPath.findUserInfo,
						HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(), preferenceUtil.getUID()),
						UserInfoAboutDAO.class, new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object response) throws JSONException {
								progressDialog.cancleProgress();
								if(response  == null){
									return ;
								}

								userInfoListDAO = (UserInfoAboutDAO) response;
								// The profile's codes replace the current filter codes, and the
								// request below reuses the current page field.
								roleCode = userInfoListDAO.getData().getRoleCode();
								gradeCode =  userInfoListDAO.getData().getGrade();
								versionCode =  userInfoListDAO.getData().getVersion();
								subjectCode =  userInfoListDAO.getData().getSubject();
								// Role codes 1 and 2 relabel the first tab; any other role code
								// leaves it unchanged.
								switch (Integer.valueOf(userInfoListDAO.getData().getRoleCode())){
									case 1:
										categary_one.setText("教师");
										break;
									case 2:
										categary_one.setText("班主任");
										break;
								}
								getRecommendCourse(page, roleCode, gradeCode, versionCode,subjectCode);
								Log.e("refreshlist1","55555555555555555555555");
							}
						});
	}
	/**
	 * 判断是否登录
	 * @return
	 */
	@Override
	public boolean login() {
		// The stored UID serves as the login token; a null or empty value launches LoginActivity
		// with the "login" extra set to true and returns false.
		String token = SharePreferenceUtil.getInstance(getActivity()).getUID();
		if (TextUtils.isEmpty(token)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		} else {
			return true;
		}

	}
	/**
	 * 课程筛选与关键字弹窗
	 *
	 */
	public class PopupWindows extends PopupWindow implements View.OnClickListener{
		/**
		 * One class serves two popups: the five-argument constructor builds the filter grid shown
		 * as this window itself, and the three-argument one builds a separate keyword window.
		 */
		private Context mContext;
		private GridView listView;
		public ImageView iv_indicator;
		private PopWindowAdapter adapter;
		/**
		 * Tab currently shown: 1 role, 2 grade, 3 version, 4 subject; it starts at 0, so the first
		 * tab click counts as a change.
		 */
		private int type;
		CourseCategaryTypeInfo bean ;
		private List<CourseCategaryTypeInfo> list;
		Resources resources = contextActivity.getResources();
		/**
		 * True only when a tab click switches to a different category than the one shown; it is
		 * passed to the adapter with the restored name.
		 */
		private boolean isChangeType = false;
		private CourseKeyWordAdapter keyWordAdapter;

		/**
		 * Builds the filter grid on the version list, restores cached selections, shows itself
		 * below cb_drop and ends by selecting the version tab.
		 */
		public PopupWindows(Context context, List<CourseCategaryTypeInfo> list,PopWindowAdapter adapter,TextView tv_title,int position) {
			View view = View
					.inflate(context, R.layout.popwindow_listview, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));

			mContext = context;
			this.adapter = adapter;
			this.list = list;
			listView = (GridView) view.findViewById(R.id.listview);
			RadioButton rb_clear = (RadioButton) view.findViewById(R.id.rb_rebuild);
			RadioButton rb_sure = (RadioButton) view.findViewById(R.id.rb_sure);
			RadioButton four = (RadioButton) view.findViewById(R.id.four);
			RadioButton three = (RadioButton) view.findViewById(R.id.three);
			RadioButton one = (RadioButton) view.findViewById(R.id.one);
			RadioButton two = (RadioButton) view.findViewById(R.id.two);
			View v_pop_gone = view.findViewById(R.id.v_pop_gone);
			one.setChecked(true);
			iv_indicator = (ImageView) view.findViewById(R.id.iv_indicator);
			four.setOnClickListener(this);
			three.setOnClickListener(this);
			one.setOnClickListener(this);
			two.setOnClickListener(this);
			v_pop_gone.setOnClickListener(this);
			rb_clear.setOnClickListener(this);
			rb_sure.setOnClickListener(this);
			// Starts on the version list with its indicator, matching the tab selected at the end
			// of the constructor.
			popWindowAdapter.setData(versionList);
			showGridView(contextActivity,versionList,popWindowAdapter,3);
			drawable = resources.getDrawable(R.drawable.greenlin_ed1);
			iv_indicator.setBackground(drawable);

			// Restores the version name cached under code3; "不限" selects the first entry instead.
			codeNa = spCache.getString(mContext, "code3");
			if(!("不限").equals(codeNa)){
				adapter.setSeclection(codeNa, true);
				adapter.notifyDataSetChanged();
				}else{
					adapter.setSeclection("不限", false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
				}
			// 设置SelectPicPopupWindow的大小
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的背景
			Drawable dw = new BitmapDrawable();
			dw.setAlpha(1);
			setBackgroundDrawable(dw);
			// 设置SelectPicPopupWindow弹出窗体可点击
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// cb_drop must already be set, which showPop does before constructing this window.
			showAsDropDown(cb_drop);

			update();
			// On the first popup of the flag's lifetime, all four cached names are reset to "不限"
			// and the flag is cleared, so later popups restore what the user picked.
			if(FragmentTabChildWitchLineAdapter.isFirstShowPop){
				spCache.putString(mContext, "code1", "不限");
				spCache.putString(mContext, "code2", "不限");
				spCache.putString(mContext, "code3", "不限");
				spCache.putString(mContext, "code4", "不限");
				adapter.setSeclection("不限", false);
				adapter.setSeclection(0);
				adapter.notifyDataSetChanged();
				FragmentTabChildWitchLineAdapter.isFirstShowPop = false;
			}else{
					if(!("不限").equals(spCache.getString(mContext, "code1"))){
						adapter.setSeclection(spCache.getString(mContext, "code1"), true);
						adapter.notifyDataSetChanged();
						}else{
							adapter.setSeclection(0);
							adapter.notifyDataSetChanged();
						}
			}
			// Ends on the version tab; with type still 0 this sets type to 3 and passes
			// isChangeType as true.
			onClick(one);

		}

		/**
		 * Builds the keyword grid; tapping a keyword starts a keyword search from page 1 and
		 * closes the window.
		 */
		public PopupWindows(Activity activity,
				final List<CourseKeyWordListDAO.CourseKeyWordBean> courseKeyWordList,
				View view) {

			View popView = View.inflate(activity, R.layout.popwindow_gridview, null);
			popView.startAnimation(AnimationUtils.loadAnimation(activity,
					R.anim.fade_ins));
			// 为PopupWindow设置好布局
			popView.setFocusable(true);

			// This local window is the one shown and dismissed; the enclosing object only receives
			// the same content view.
			final PopupWindow	popupWindow = new PopupWindow(popView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

			ColorDrawable dw = new ColorDrawable(0000000);
			GridView hotGridView = (GridView) popView
					.findViewById(R.id.hot_gridView);
			if (keyWordAdapter == null) {
				keyWordAdapter = new CourseKeyWordAdapter(activity);
			}
			keyWordAdapter.setList(courseKeyWordList);
			hotGridView.setAdapter(keyWordAdapter);

			hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					CourseKeyWordListDAO.CourseKeyWordBean bean = courseKeyWordList.get(arg2);
					// 关键字段：bean.getContent()
					page = 1;
					keywordSearch(bean.getContent());
					popupWindow.dismiss();
				}
			});
			popupWindow.setBackgroundDrawable(dw);

			// 设置背景半透明
			WindowManager.LayoutParams wlBackground = getActivity().getWindow()
					.getAttributes();
			// Dims the host window to 0.4 alpha while the keyword window is open; the dismiss
			// listener sets it back to 1.0.
			wlBackground.alpha = 0.4f;
			getActivity().getWindow().setAttributes(wlBackground);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setOutsideTouchable(false);
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams wlBackground = getActivity()
							.getWindow().getAttributes();
					wlBackground.alpha = 1.0f;
					getActivity().getWindow().setAttributes(wlBackground);
				}
			});
			setContentView(popView);
			// 显示PopupWindow
			popupWindow.showAtLocation(
					view,
					Gravity.CENTER, 0, 0);
		}
		/**
		 * Each call replaces the grid's item listener, capturing the list and i; i chooses the
		 * filter field and the SPCache key (1 role/code1, 2 grade/code2, 3 version/code3, 4
		 * subject/code4).
		 */
		public void showGridView(Context context, List<CourseCategaryTypeInfo> list, PopWindowAdapter adapter, int i){

			listView.setAdapter(adapter);
			// listView监听
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@SuppressLint("NewApi")
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// A tap only records the code and caches the display name; no request is sent
					// until the confirm button.
					bean = list.get(position);
					codeName = bean.getCodeName();
					adapter.setSeclection(position);
					adapter.notifyDataSetChanged();
					adapter.setChangedType(false);
				switch (i){
					case 1:
						roleCode = bean.getCode();
						spCache.putString(context, "code1", codeName);
						Log.e("Code","roleCode"+roleCode);
						break;
					case 2:
						gradeCode = bean.getCode();
						spCache.putString(context, "code2", codeName);
						Log.e("Code","gradeCode"+gradeCode);
						break;
					case 3:
						versionCode = bean.getCode();
						spCache.putString(context, "code3", codeName);
						Log.e("Code","versionCode"+versionCode);
						break;
					case 4:
						subjectCode = bean.getCode();
						spCache.putString(context, "code4", codeName);
						Log.e("Code","subjectCode"+subjectCode);
						break;

				}
				}
			});
		}
		Drawable drawable;String codeName,codeNa;
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rb_rebuild:
					// Resets every cached name to "不限" and every code to empty; the popup stays
					// open and no request is made.
					spCache.putString(mContext, "code1", "不限");
					spCache.putString(mContext, "code2", "不限");
					spCache.putString(mContext, "code3", "不限");
					spCache.putString(mContext, "code4", "不限");
					roleCode = "";
					gradeCode = "";
					versionCode = "";
					subjectCode = "";
					adapter.setSeclection("不限", false);
					adapter.setSeclection(0);
					adapter.notifyDataSetChanged();
					break;
				case R.id.rb_sure:
					// Confirm closes the popup and reloads page 1 with all four current codes.
					this.dismiss();
					page = 1;
					getRecommendCourse(page,roleCode,gradeCode,versionCode,subjectCode);
					Log.e("allcode","roleCode"+roleCode+"gradeCode"+gradeCode+"versionCode"+versionCode+"subjectCode"+subjectCode);
					break;
				case R.id.four:
					// Each tab button follows one pattern: note whether the category changed, load
					// its list into the shared adapter, rebind the grid, swap the indicator and
					// restore the cached name.
					if(type !=1){
						isChangeType = true;
					}else{
						isChangeType = false;
					}
					type = 1;
					popWindowAdapter.setData(roleList);
					showGridView(contextActivity,roleList,popWindowAdapter,1);
					drawable = resources.getDrawable(R.drawable.greenlin_role4);
					iv_indicator.setBackground(drawable);
					codeNa = spCache.getString(mContext, "code1");
					if(!("不限").equals(codeNa)){
						adapter.setSeclection(codeNa, isChangeType);
						adapter.notifyDataSetChanged();
						}else{
							adapter.setSeclection("不限", false);
							adapter.setSeclection(0);
							adapter.notifyDataSetChanged();
						}

					break;
				case R.id.three:
					if(type !=2){
						isChangeType = true;
					}else{
						isChangeType = false;
					}
					type = 2;
					popWindowAdapter.setData(gradeList);
					showGridView(contextActivity,gradeList,popWindowAdapter,2);
					drawable = resources.getDrawable(R.drawable.greenlin_gra3);
					iv_indicator.setBackground(drawable);
					codeNa = spCache.getString(mContext, "code2");
					if(!("不限").equals(codeNa)){
						adapter.setSeclection(codeNa, isChangeType);
						adapter.notifyDataSetChanged();
						}else{
							adapter.setSeclection("不限", false);
							adapter.setSeclection(0);
							adapter.notifyDataSetChanged();
						}
					setTabColor(categary_two);
					break;
				case R.id.two:
					if(type !=4){
						isChangeType = true;
					}else{
						isChangeType = false;
					}
					type = 4;
					popWindowAdapter.setData(typeList);
					showGridView(contextActivity,typeList,popWindowAdapter,4);
					drawable = resources.getDrawable(R.drawable.greenlin_sub2);
					iv_indicator.setBackground(drawable);
					codeNa = spCache.getString(mContext, "code4");
					if(!("不限").equals(codeNa)){
						adapter.setSeclection(codeNa, isChangeType);
						adapter.notifyDataSetChanged();
						}else{
							adapter.setSeclection("不限", false);
							adapter.setSeclection(0);
							adapter.notifyDataSetChanged();
						}

					break;

				case R.id.one:
					if(type !=3){
						isChangeType = true;
					}else{
						isChangeType = false;
					}
					type = 3;
					popWindowAdapter.setData(versionList);
					showGridView(contextActivity,versionList,popWindowAdapter,3);
					drawable = resources.getDrawable(R.drawable.greenlin_ed1);
					iv_indicator.setBackground(drawable);
					codeNa = spCache.getString(mContext, "code3");
					if(!("不限").equals(codeNa)){
						adapter.setSeclection(codeNa, isChangeType);
						adapter.notifyDataSetChanged();
					}else{
						adapter.setSeclection("不限", false);
						adapter.setSeclection(0);
						adapter.notifyDataSetChanged();
					}
					break;
				// Tapping the area outside the grid only closes the popup; selections already
				// recorded are kept.
				case R.id.v_pop_gone:
					this.dismiss();
					break;
			}
		}

	}
	/**
	 * Handles only the keyword search icon, which leads to the keyword fetch and its popup.
	 */
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()){

				case R.id.iv_keyword_search:
					setKeyWordSearch();
					break;

			}

		}
	}
}
