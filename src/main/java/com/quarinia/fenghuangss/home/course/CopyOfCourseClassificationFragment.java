/*
 * Shows a pageable course list that can be filtered by four dropdown tabs (role, grade, version
 * and subject) or searched by a server-supplied keyword, and opens a course's details when its row
 * is tapped. On creation it loads page 1 with no filters and builds the option lists for each tab
 * from a string array plus one server request. When a UID is stored, it also fetches the user's
 * role, uses it to preset the role tab and reloads the list. A tab click loads that tab's options
 * into the shared PopWindowAdapter and opens a PopupWindows dropdown; picking an option writes one
 * code field, resets page to 1 and calls getRecommendCourse. The page number, the four code fields
 * and isKeyWordSearch are shared state, so pull-down refresh and pull-up paging repeat whichever
 * query ran last.
 */
package com.quarinia.fenghuangss.home.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeDAO;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.home.course.CourseKeyWordListDAO.CourseKeyWordBean;
import com.quarinia.fenghuangss.login.CityAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.quarinia.fenghuangss.view.customview.PullListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Serves both as the list's refresh listener and as its row click listener.
 */
public class CopyOfCourseClassificationFragment extends BaseFragment implements OnRefreshListener,
		OnItemClickListener {
	private View ll_course_categary;
	private Resources resources;
	private Activity contextActivity;
	private TextView categary_one, categary_two, categary_three, categary_four;
	private PullListView pullListView;

	/**
	 * Courses currently shown: a page-1 response replaces this list, and each later page is
	 * appended to it before it is handed to the adapter.
	 */
	private List<CourseInfoMyCourseDAO> list;

	/**
	 * Options for each tab; each list starts with a "不限" entry whose code is empty, so choosing
	 * that entry sends an empty filter code.
	 */
	private List<CourseCategaryTypeInfo> roleList, gradeList, versionList,typeList;

	/**
	 * Filter codes sent with every filtered course query; an empty string leaves that field
	 * unfiltered.
	 */
	private String roleCode = "", gradeCode = "", versionCode = "",
			subjectCode = "";
	/**
	 * Page of the current query: set to 1 on refresh or when a new filter or keyword is chosen,
	 * and incremented on pull-up.
	 */
	private int page = 1;

	private View keywork_search;
	/**
	 * Chooses which query onRefresh repeats; keywordSearch sets it and getRecommendCourse clears
	 * it.
	 */
	private boolean isKeyWordSearch = false;// 是否搜索
	/**
	 * Last searched keyword, reused when paging through keyword results.
	 */
	private String keyword;

	/**
	 * One adapter shared by all four dropdowns; its data is swapped before each popup opens.
	 */
	private PopWindowAdapter popWindowAdapter;

	private SharePreferenceUtil preferenceUtil;

	private UserInfoAboutDAO userInfoListDAO;

	private CourseAdapter adapter;
	CityAdapter cityAdapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_course_classification1);
		contextActivity = getActivity();
		resources = contextActivity.getResources();
		initView();
		onRefresh(true);

		getRecommendType();
		if (login()) {
			getPersonalInfo();
		} 
	}
  /** 初始化视图 **/
	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		this.progressDialog = MyProgressDialog.getInstance(getActivity());
		
		MyOnClickListener listener = new MyOnClickListener();

		popWindowAdapter = new PopWindowAdapter(contextActivity);

		ll_course_categary = findViewById(R.id.ll_course_categary);

		// View ids and field names do not line up: categary_one (R.id.four) is the role tab,
		// categary_two (three) is grade, categary_three (one) is version and categary_four (two)
		// is subject, matching the cases in MyOnClickListener.
		categary_one = (TextView) findViewById(R.id.four);
		categary_one.setOnClickListener(listener);
		
		categary_two = (TextView) findViewById(R.id.three);
		categary_two.setOnClickListener(listener);
		
		categary_three = (TextView) findViewById(R.id.one);
		categary_three.setOnClickListener(listener);
		
		categary_four = (TextView) findViewById(R.id.two);
		categary_four.setOnClickListener(listener);

		keywork_search = findViewById(R.id.iv_keyword_search);
		keywork_search.setOnClickListener(listener);

		pullListView = (PullListView) findViewById(R.id.pull_listView);
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(this);

		list = new ArrayList<CourseInfoMyCourseDAO>();
		// The adapter starts empty and is filled by the first course response.
		adapter = new CourseAdapter(getActivity(),0);

		pullListView.setAdapter(adapter);

	}
	/**
	 * Builds the four option lists; the role options are local, while grade, version and subject
	 * options come from one server request.
	 */
	private void getRecommendType() {

		// 添加不限Item
		roleList = new ArrayList<CourseCategaryTypeInfo>();
		roleList.add(new CourseCategaryTypeInfo("", "不限", ""));
		gradeList = new ArrayList<CourseCategaryTypeInfo>();
		// The placeholder's type tag tells the popup which default label to restore. The role
		// placeholder's tag is "", so it falls through to the branch that resets all tabs.
		gradeList.add(new CourseCategaryTypeInfo("", "不限", "GRADE"));
		versionList = new ArrayList<CourseCategaryTypeInfo>();
		versionList.add(new CourseCategaryTypeInfo("", "不限", "VERSION"));
		typeList = new ArrayList<CourseCategaryTypeInfo>();
		typeList.add(new CourseCategaryTypeInfo("", "不限", "SUBJECT"));

		String[] strings = resources.getStringArray(R.array.role);
		// Role codes run in reverse of array order: index 0 gets "3", index 1 gets "2", and every
		// later index gets "1". A three-item array yields codes "", "3", "2", "1" once the
		// placeholder is counted.
		for (int i = 0; i < strings.length; i++) {
			if (i == 0) {
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(3),strings[i],""));
			} else if (i == 1) {
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(2),strings[i],""));
			} else
				roleList.add(new CourseCategaryTypeInfo(String.valueOf(1),strings[i],""));
		}

		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.query_findCode,
				HttpPostParams.getInstance().query_findCode(),
				CourseCategaryTypeDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						if (response == null)
							return;
						CourseCategaryTypeDAO dao = (CourseCategaryTypeDAO) response;
						List<CourseCategaryTypeInfo> lists = dao.getData();
						// Server items are sorted into lists by their type, and items of any other
						// type are dropped. These lists fill asynchronously, so a tab opened
						// before the response arrives shows only its placeholder.
						for (CourseCategaryTypeInfo info : lists) {
							if ("GRADE".equals(info.getType())) {
								gradeList.add(info);
							} else
								if ("VERSION".equals(info.getType())) {
								versionList.add(info);
							}
								else
								if ("SUBJECT".equals(info.getType())) {
									typeList.add(info);
								}
						}
					}
				});

	}

	/**
	 * 按筛选条件加载课程列表
	 * 
	 * @param page
	 * @param roleCode
	 * @param gradeCode
	 * @param versionCode
	 * @param subjectCode
	 * */

	public void getRecommendCourse(final int page, final String roleCode,
			final String gradeCode, final String versionCode,
			final String subjectCode) {
		// Clearing the flag makes later pull gestures repeat this filtered query instead of a
		// keyword search.
		isKeyWordSearch = false;
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_findAllCourse,
				HttpPostParams.getInstance().classificationCourse(
						preferenceUtil.getGUID(), preferenceUtil.getUID(),
						page + "", roleCode, gradeCode, versionCode,
						subjectCode), CourseHomeListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						// The refresh indicator is stopped before the null check, so it also stops
						// when the response is null.
						pullListView.onRefreshComplete();
						if (response == null)
							return;
						CourseHomeListDAO dao = (CourseHomeListDAO) response;
						// The page parameter is captured per request, so each response is handled
						// against the page it asked for.
						if (page == 1) {
							// Example: page 1 returns 10 courses and they replace the list; page 2
							// returns 10 more, which are appended, so the adapter then shows 20.
							list = dao.getData();
							if (list.size() > 0) {
								adapter.setList(list);
							} else {
								adapter.clearList();
								Toast.makeText(contextActivity, "没有数据", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							if (dao.getData().size() > 0) {
								list.addAll(dao.getData());
								adapter.setList(list);
							} else {
								Toast.makeText(contextActivity, "没有更多数据", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}
				});
	}

	private void setKeyWordSearch() {
		// Only delegates to getKeyWordSearch.
		getKeyWordSearch();

	}

	// 查询关键字
	private void getKeyWordSearch() {
		progressDialog.progressDialog();
		
		// Fetches the keyword list; the response opens the keyword popup centered on the screen
		// with keywork_search as its parent.
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.query_findKeyword,
				HttpPostParams.getInstance().baseParams(preferenceUtil.getUID(), preferenceUtil.getGUID()),
				CourseKeyWordListDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (response == null)
							return;
						CourseKeyWordListDAO dao = (CourseKeyWordListDAO) response;
						List<CourseKeyWordBean> keywordLists = dao.getData();
						new PopupWindows(contextActivity, keywordLists,
								keywork_search);
					}
				});

	}

	protected void keywordSearch(String courName) {
		// Unlike getRecommendCourse, this reads the page field, so callers must set page
		// beforehand: the keyword popup and pull-down refresh set it to 1, and pull-up increments
		// it.
		this.isKeyWordSearch = true;
		this.keyword = courName;
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.mobel_findAllCourse,
				HttpPostParams.getInstance().mobel_findAllCourse_search_course(
						preferenceUtil.getUID(), preferenceUtil.getGUID(),
						"4", courName, String.valueOf(page)),
				CourseHomeListDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (response == null)
							return;
						CourseHomeListDAO dao = (CourseHomeListDAO) response;
						if (page == 1) {
							list = dao.getData();
							// Null data on the first page is treated as empty, so the no-data
							// toast is shown and the adapter is cleared.
							if (list == null) list = new ArrayList<>();
							if (list.size() > 0) {
								adapter.setList(list);
							} else {
								adapter.clearList();
								Toast.makeText(contextActivity, "没有数据", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							if (dao.getData().size() > 0) {
								list.addAll(dao.getData());
								adapter.setList(list);
							} else {
								Toast.makeText(contextActivity, "没有更多数据", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}
				});
	}

	/**
	 * 课程分类popupwindow
	 * */
	public class PopupWindows extends PopupWindow {
		/**
		 * Dropdown for one filter tab. location (1 role, 2 grade, 3 version, 4 subject) decides
		 * which code field a choice writes, and the popup fills the screen and is anchored below
		 * the tab.
		 */
		public PopupWindows(Context context,
				final List<CourseCategaryTypeInfo> list,
				PopWindowAdapter popWindowAdapter, final TextView textView,
				final int location) {

			View view = View.inflate(context, R.layout.popwindow_listview, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			GridView listView = (GridView) view.findViewById(R.id.listview);

			listView.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));
			listView.setAdapter(popWindowAdapter);
			 
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list passed in is the same one set on the shared adapter just before
					// construction, so the grid position indexes it directly.
					CourseCategaryTypeInfo info= list.get(position);
					String codeName = info.getCodeName();
					// Picking a placeholder restores that tab's default label. For the role
					// placeholder, the grade, version and subject tabs and their codes are reset
					// as well.
					if ("不限".equals(codeName)) {
						if ("GRADE".equals(info.getType())) {
							textView.setText("年级");
						}
						else if ("VERSION".equals(info.getType())) {
							textView.setText("版本");
						}
						else if ("SUBJECT".equals(info.getType())) {
							textView.setText("学科");
						}else {
							textView.setText("角色");
							categary_two.setText("年级");
							categary_three.setText("版本");
							categary_four.setText("学科");
							gradeCode = "";
							versionCode = "";
							subjectCode = "";
						}
					} else {
						// Choosing a real role also clears grade, version and subject, so every
						// role change starts those filters fresh; the other tabs only relabel
						// themselves.
						if (location == 1) {
							textView.setText(codeName);
							categary_two.setText("年级");
							categary_three.setText("版本");
							categary_four.setText("学科");
							gradeCode = "";
							versionCode = "";
							subjectCode = "";
						}else
							textView.setText(codeName);
					}
					// A placeholder's code is "", so choosing "不限" on the grade tab, for example,
					// sets gradeCode to "" and removes that filter.
					switch (location) {
					case 1:
						roleCode = info.getCode();
							break;
					case 2:
						gradeCode = info.getCode();
							break;
					case 3:
						versionCode = info.getCode();
						break;
					case 4:
						subjectCode = info.getCode();
						break;

					default:
						break;
					} 
					textView.setTextColor(contextActivity.getResources().getColor(R.color.black));
					
					// The new query starts again from page 1.
					page = 1;
					// The new filter is applied right away and the dropdown closes.
					getRecommendCourse(page, roleCode, gradeCode, versionCode,
							subjectCode);
					dismiss();
				}
			});

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			/**
			 * setFocusable(true)：设置点击弹框外部，弹出框消失， setFocusable(false)：点击弹框外部,弹出框不消失
			 * 弹出框不消失的话不仅可以响应外部点击事件，还继续响应弹出框内部的点击事件
			 */
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(false);
			setContentView(view);
			showAsDropDown(textView);// 列表显示控件下方
			update();
		}

		private CourseKeyWordAdapter keyWordAdapter;

		/**
		 * Keyword popup: it builds a wrap-content PopupWindow (-2 for both sizes) that holds the
		 * keyword grid, dims the activity window and is shown centered on parent.
		 */
		public PopupWindows(Activity contextActivity,
				final List<CourseKeyWordBean> keywordList, View parent) {

			View view = View.inflate(contextActivity,
					R.layout.popwindow_gridview, null);
			view.startAnimation(AnimationUtils.loadAnimation(contextActivity,
					R.anim.fade_ins));
			view.setFocusable(true);
			final PopupWindow popupWindow = new PopupWindow(view, -2, -2);
			ColorDrawable colorDrawable = new ColorDrawable(0);
			GridView gridView = (GridView) view.findViewById(R.id.hot_gridView);
			if (keyWordAdapter == null) {
				keyWordAdapter = new CourseKeyWordAdapter(contextActivity);
			}

			keyWordAdapter.setList(keywordList);
			gridView.setAdapter(keyWordAdapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CourseKeyWordBean bean = keywordList.get(position);
					// keywordSearch reads the page field, so it is reset to 1 first.
					page = 1;
					keywordSearch(bean.getContent());
					popupWindow.dismiss();
				}
			});
			popupWindow.setBackgroundDrawable(colorDrawable);
			WindowManager.LayoutParams lp = getActivity().getWindow()
					.getAttributes();

			// Dims the activity window to 40% opacity while the popup is open; the dismiss
			// listener below restores it to 1.
			lp.alpha = 0.4f;
			getActivity().getWindow().setAttributes(lp);

			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(false);
			popupWindow.update();
			popupWindow.setOnDismissListener(new OnDismissListener() {

				// 在dismiss中恢复透明度
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getActivity().getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getActivity().getWindow().setAttributes(lp);
				}
			});
			setContentView(view);
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		}

	}

	/**
	 * For each tab, the click loads that tab's options into the shared adapter before the popup is
	 * built, then highlights the tab.
	 */
	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.one:// 版本
				popWindowAdapter.setData(versionList);
				new PopupWindows(contextActivity, versionList,
						popWindowAdapter, categary_three, 3);
				setTabColor(categary_three);
				break;

			case R.id.four:// 角色
				popWindowAdapter.setData(roleList);
				new PopupWindows(contextActivity, roleList, popWindowAdapter,
						categary_one, 1);
				setTabColor(categary_one);
				break;

			case R.id.three:// 年级
				popWindowAdapter.setData(gradeList);
				new PopupWindows(contextActivity, gradeList, popWindowAdapter,
				categary_two, 2);
				setTabColor(categary_two);
				break;

			case R.id.two:// 学科
				popWindowAdapter.setData(typeList);
				new PopupWindows(contextActivity, typeList, popWindowAdapter,
						categary_four, 4);
				setTabColor(categary_four);
				break;
			case R.id.iv_keyword_search:

				setKeyWordSearch();
				break;
			}
		}
	}

	/**
	 * Built lazily on the first setTabColor call.
	 */
	private List<TextView> tabs;

	private void setTabColor(TextView textView) {
		if (tabs == null) {
			tabs = new ArrayList<TextView>();
			tabs.add(categary_one);
			tabs.add(categary_two);
			tabs.add(categary_three);
			tabs.add(categary_four);
		}
		// Tabs are matched by their displayed text, not by identity, so any tab whose label equals
		// the clicked tab's turns green and the rest turn black.
		for (TextView textView2 : tabs) {
			if (textView2.getText().toString()
					.equals(textView.getText().toString())) {
				textView2.setTextColor(contextActivity.getResources()
						.getColor(R.color.green));
			} else
				textView2.setTextColor(contextActivity.getResources()
						.getColor(R.color.black));

		}
	}

	@Override
	public void onRefresh(boolean isRefresh) {
		if (isRefresh) {
			if (isKeyWordSearch == false) {
				page = 1;
				getRecommendCourse(page, roleCode, gradeCode, versionCode,
						subjectCode);
			} else {
				page = 1;
				keywordSearch(keyword);
			}
		} else {
			// 上拉加载
			if (isKeyWordSearch == false) {
				page++;
				getRecommendCourse(page, roleCode, gradeCode, versionCode,
						subjectCode);
			} else {
				page++;
				keywordSearch(keyword);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are one ahead of adapter indices, so the course index is position minus
		// one.
		CourseInfoMyCourseDAO bean = adapter.getList().get(position - 1);
		Intent intent = new Intent();
		intent.setClass(contextActivity, CourseDetailActivity.class);
		// The course id is sent as a string, together with the title and sync flag for the detail
		// screen.
		intent.putExtra("id", bean.getcId() + "");
		intent.putExtra("title", bean.getcName());
		intent.putExtra("isSync", bean.getIsSync());
		contextActivity.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Empties the option lists when the fragment is destroyed.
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

	public void getPersonalInfo() {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
				HttpPath.findUserInfo,
				HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(), preferenceUtil.getUID()),
				UserInfoAboutDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						progressDialog.cancleProgress();
						if (response == null)
							return;

						userInfoListDAO = ((UserInfoAboutDAO) response);
							// The user's role code becomes the role filter. Codes 1, 2 and 3 set
							// the role tab's label, using the same codes as the role options; any
							// other value leaves the label unchanged.
							roleCode = userInfoListDAO.getData().getRoleCode();
							switch ((Integer.valueOf(userInfoListDAO.getData()
									.getRoleCode()))) {
							case 1:
								categary_one.setText("教师");
								break;
							case 2:
								categary_one.setText("班主任");
								break;
							case 3:
								categary_one.setText("教育管理");
								break;
							default:
								break;
							}

							// 获取课程列表
							getRecommendCourse(page, roleCode, gradeCode,
									versionCode, subjectCode);

					}
				});
	}

	@Override
	public boolean login() {
		// The user counts as logged in when a non-empty UID is stored.
		String uid = SharePreferenceUtil.getInstance(getActivity()).getUID();
		if (TextUtils.isEmpty(uid)) {
			return false;
		} else {
			return true;
		}
	}

}
