/*
 * Shows a pull-to-refresh list of courses for a parent user, filtered by subject, grade and course
 * type chosen from drop-down grids. On the first resume it resets all three filters to "不限" and
 * loads page one. Each filter tap opens a popup grid backed by one shared PopWindowAdapter; a pick
 * stores a filter code, saves the chosen name in SPCache under a per-filter key, and reloads page
 * one. getRecommendCourse posts the three codes, the page number and the temporary user, then
 * either replaces the adapter rows (page one) or appends to them, and pull gestures choose between
 * these two.
 */
package com.quarinia.fenghuangss.home.parent.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseAdapter;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.PopWindowAdapter;
import com.quarinia.fenghuangss.im.util.SPCache;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchGrowthActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @Description 课程列表
 */
public class ParentCourseFragment extends BaseFragment implements
		PullListView.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout rela_ctype;// 课程分类
	private RelativeLayout rela_period;// 年级
	private RelativeLayout rela_subject;// 学科
	private TextView text_ctype;
	private TextView text_period;
	private TextView text_subject;

	private ImageView image_ctype;
	private ImageView image_period;
	private ImageView image_subject;
	private PullListView pullListView;

	/**
	 * Rows shown by the adapter; replaced by page-one responses and extended in place by later
	 * pages.
	 */
	private List<CourseInfoMyCourseDAO> list = null;
	private CourseAdapter adapter;
	private PopupWindow popupWindow;
	private PopWindowAdapter popWindowAdapter;
	/**
	 * Name of the option last picked in a filter popup, read by the dismiss listener to relabel
	 * the filter header.
	 */
	private String topType;
	private Context homeActivity;
	/**
	 * Last page requested; reset to 1 for refreshes and filter changes, incremented before each
	 * load-more.
	 */
	private int page = 1;
	/**
	 * Starts false and is only ever set true in this class, so the filter reset in onResume runs
	 * on the first resume of this fragment instance; later resumes, such as returning from course
	 * detail or search, keep the current filters and rows.
	 */
	private boolean noRefresh;

	/**
	 * Option lists shown by the filter popups, rebuilt by getRecommendType.
	 */
	private List<CourseCategaryTypeInfo> periodList;
	private List<CourseCategaryTypeInfo> cTypeList;
	private List<CourseCategaryTypeInfo> subjectList;
	private List<CourseCategaryTypeInfo> gradeList;
	private SPCache spCache;
	/**
	 * An empty code means the corresponding filter is not applied in the request.
	 */
	private String gradeCode = "";
	private String ctypeCode = "";
	private String subjectCode = "";
	private boolean isKeyWordSearch = false;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle bundle) {
		setContentView(R.layout.activity_parent_course_list);
		homeActivity = ParentCourseFragment.this.getActivity();
		setTitle("课程列表");
		getRightImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.courese_searchbtn));

		initView();

	}

	private void initView() {
		spCache = new SPCache();
		preferenceUtil = SharePreferenceUtil.getInstance(homeActivity);
		list = new ArrayList<CourseInfoMyCourseDAO>();
		progressDialog = MyProgressDialog.getInstance(homeActivity);
		rela_ctype = (RelativeLayout) findViewById(R.id.rela_ctype);
		text_ctype = (TextView) findViewById(R.id.text_ctype);
		image_ctype = (ImageView) findViewById(R.id.image_ctype);

		rela_period = (RelativeLayout) findViewById(R.id.rela_period);
		text_period = (TextView) findViewById(R.id.text_period);
		image_period = (ImageView) findViewById(R.id.image_period);

		rela_subject = (RelativeLayout) findViewById(R.id.rela_subject);
		text_subject = (TextView) findViewById(R.id.text_subject);
		image_subject = (ImageView) findViewById(R.id.image_subject);

		pullListView = (PullListView) findViewById(R.id.pulllistView);
		ImageView empty_img = (ImageView) findViewById(R.id.empty_img);
		// The empty image stands in for the list while the adapter has no rows.
		pullListView.setEmptyView(empty_img);
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		adapter = new CourseAdapter(homeActivity, 0);
		pullListView.setAdapter(adapter);

		rela_subject.setOnClickListener(this);
		rela_period.setOnClickListener(this);
		rela_ctype.setOnClickListener(this);
		// One adapter serves all three filter popups; showPopUp swaps its data and selection each
		// time.
		popWindowAdapter = new PopWindowAdapter(homeActivity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Highlights the header while its popup is open; the dismiss listener in showPopUp
		// restores the normal color and arrow icon.
		case R.id.rela_ctype:
			showPopUp(rela_ctype, 2);
			text_ctype.setTextColor(getResources().getColorStateList(
					R.color.deepgreen));
			image_ctype.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;
		case R.id.rela_period:
			// The grade header opens the grade list, whose pick sets gradeCode.
			showPopUp(rela_period, 1);
			text_period.setTextColor(getResources().getColorStateList(
					R.color.deepgreen));
			image_period.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;
		case R.id.rela_subject:
			showPopUp(rela_subject, 0);
			text_subject.setTextColor(getResources().getColorStateList(
					R.color.deepgreen));
			image_subject.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;

		}

	}

	/**
	 * type: 0 学科, 1 年级, 2 类型
	 */
	private void showPopUp(View parent, final int type) {

		View popView = View.inflate(homeActivity, R.layout.mycourse_type_pop,
				null);
		GridView gridView = (GridView) popView.findViewById(R.id.gv_type);
		// The option name saved by the previous pick is matched against each entry's code name and
		// the first match is highlighted; if none matches, the adapter keeps whatever selection it
		// already had.
		if (type == 0) {
			popWindowAdapter.setData(subjectList);
			for (int i = 0; i < subjectList.size(); i++) {
				if (SPCache.getString(homeActivity, "codde1").equals(
						subjectList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}

		} else if (type == 1) {

			popWindowAdapter.setData(gradeList);
			for (int i = 0; i < gradeList.size(); i++) {
				if (SPCache.getString(homeActivity, "codde2").equals(
						gradeList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}

		} else if (type == 2) {

			popWindowAdapter.setData(cTypeList);

			for (int i = 0; i < cTypeList.size(); i++) {
				if (SPCache.getString(homeActivity, "codde3").equals(
						cTypeList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}
		}

		gridView.setAdapter(popWindowAdapter);

		// A pick records the filter code, keeps its name for the header label and in SPCache so
		// the next popup of this type re-highlights it, then reloads with all three current codes,
		// so filters combine: picking a subject and later a grade sends both codes together.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (type == 0) {
					subjectCode = subjectList.get(position).getCode();
					topType = subjectList.get(position).getCodeName();
					spCache.putString(homeActivity, "codde1", subjectList.get(
							position).getCodeName());

				} else if (type == 1) {
					gradeCode = gradeList.get(position).getCode();
					topType = gradeList.get(position).getCodeName();
					spCache.putString(homeActivity, "codde2", gradeList.get(
							position).getCodeName());

				} else if (type == 2) {
					ctypeCode = cTypeList.get(position).getCode();
					topType = cTypeList.get(position).getCodeName();
					spCache.putString(homeActivity, "codde3", cTypeList.get(
							position).getCodeName());

				}
				// The request always asks for page 1 and resets the page field, so a later
				// load-more continues from page 2.
				page = 1;
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, 1);
				popWindowAdapter.setSeclection(position);
				popupWindow.dismiss();

			}
		});
		// Width is the full display width; the height of 120 is replaced by WRAP_CONTENT before
		// showing.
		popupWindow = new PopupWindow(popView, getActivity()
				.getWindowManager().getDefaultDisplay().getWidth(), 120);
		// Any touch that reaches the popup's root view closes it; returning false leaves the event
		// unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}

		});

		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow relies on a background drawable, together with setOutsideTouchable, for taps
		// outside it to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, 0, 0);
		// Restores the header that opened this popup: normal color, arrow icon, and a new label
		// when topType is set. A "不限" pick puts back the default label such as "学科"; any other
		// pick shows its name and clears topType. With an empty topType the label is left as it
		// is.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (type == 0) {
					text_subject.setTextColor(homeActivity.getResources()
							.getColorStateList(R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {
							text_subject.setText("学科");
						} else {
							text_subject.setText(topType);
							topType = "";
						}
					}

					image_subject.setImageDrawable(homeActivity.getResources()
							.getDrawable(R.drawable.btn_course_up));
					rela_subject.setBackgroundColor(Color.WHITE);
				} else if (type == 1) {
					text_period.setTextColor(homeActivity.getResources()
							.getColorStateList(R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {
							text_period.setText("年级");
						} else {
							text_period.setText(topType);
							topType = "";
						}
					}

					image_period.setImageDrawable(homeActivity.getResources()
							.getDrawable(R.drawable.btn_course_up));
					rela_period.setBackgroundColor(Color.WHITE);
				} else if (type == 2) {
					text_ctype.setTextColor(homeActivity.getResources()
							.getColorStateList(R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {
							text_ctype.setText("类型");
						} else {
							text_ctype.setText(topType);
							topType = "";
						}
					}
					image_ctype.setImageDrawable(homeActivity.getResources()
							.getDrawable(R.drawable.btn_course_up));
					rela_ctype.setBackgroundColor(Color.WHITE);
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!noRefresh) {
			noRefresh = true;
			// Position 0 is the "不限" entry in every category list, matching the "不限" names stored
			// below for all three keys.
			popWindowAdapter.setSeclection(0);
			text_subject.setText("学科");
			text_period.setText("年级");
			text_ctype.setText("类型");
			isKeyWordSearch = false;
			gradeCode = "";
			ctypeCode = "";
			subjectCode = "";
			spCache.putString(homeActivity, "codde1", "不限");
			spCache.putString(homeActivity, "codde2", "不限");
			spCache.putString(homeActivity, "codde3", "不限");

			// Reloads page one with the cleared codes, then builds the category lists the popups
			// read.
			if (pullListView != null) {
				pullListView.setIsTop(true);
				onRefresh(true);
				getRecommendType();
			}
		}
	}

	private void getRecommendType() {
		// Each list gets a leading "不限" entry with an empty code, so picking it clears that
		// filter; the app-wide entries follow. Creating new lists on each call drops any earlier
		// contents.
		periodList = new ArrayList<CourseCategaryTypeInfo>();
		periodList.add(new CourseCategaryTypeInfo("", "不限", ""));
		cTypeList = new ArrayList<CourseCategaryTypeInfo>();
		cTypeList.add(new CourseCategaryTypeInfo("", "不限", ""));
		subjectList = new ArrayList<CourseCategaryTypeInfo>();
		subjectList.add(new CourseCategaryTypeInfo("", "不限", ""));
		gradeList = new ArrayList<CourseCategaryTypeInfo>();
		gradeList.add(new CourseCategaryTypeInfo("", "不限", ""));
		subjectList.addAll(BaseApplication.getInstance().getSubjectList());
		cTypeList.addAll(BaseApplication.getInstance().getParentTtypeList());
		periodList.addAll(BaseApplication.getInstance().getPeriodList());
		gradeList.addAll(BaseApplication.getInstance().getGradeList());
	}

	/**
	 * 查询列表
	 */
	public void getRecommendCourse(String subjectSecond, String ctypeType,
			String gradeType, final int page) {
		// Sets the flag that onRefresh checks, so pull gestures after this call request course
		// pages.
		isKeyWordSearch = false;
		progressDialog.progressDialog();
		// The page argument shadows the field; it is sent as a string and also decides below
		// whether the response replaces or extends the rows.
		HttpResponseUtils
				.getInstace(homeActivity, progressDialog)
				.postJson(
						HttpPath.mobel_getAsynCourse,
						HttpPostParams.getInstance().getParentCourse(
								subjectSecond, ctypeType, gradeType,
								page + "", preferenceUtil.getLinShiUser()),
						CourseHomeListDAO.class,
						new PostCommentResponseListener() {

							@Override
							public void requestCompleted(Object obj)
									throws JSONException {
								// Spinner and refresh indicator are stopped before the null check,
								// so a null result still ends both.
								progressDialog.cancleProgress();
								pullListView.onRefreshComplete();
								if (obj == null) {
									return;
								}
								final CourseHomeListDAO listDAO = (CourseHomeListDAO) obj;
								// The adapter is changed on the UI thread.
								ParentCourseFragment.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Page one or lower replaces the rows: a null data list
										// changes nothing, an empty one clears the adapter. Later
										// pages append to list; for example, a load-more after
										// page one requests page 2 and adds its rows after the
										// first ones, while an empty page shows "没有更多数据".
										if (page <= 1) {
											list = listDAO.getData();
											if (list != null) {
												if (list.size() > 0) {
													adapter.clearList();
													adapter.setList(list);
													adapter.notifyDataSetChanged();
												} else {
													adapter.clearList();
												}
											}
										} else {
											if (listDAO.getData() != null && listDAO.getData().size() > 0) {
												list.addAll(listDAO.getData());
												adapter.setList(list);
											} else {
												Toast.makeText(homeActivity,
														"没有更多数据",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								});

							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is one less than the click position, so position 1 opens the first
		// course.
		CourseInfoMyCourseDAO dao = adapter.getList()
				.get(position - 1);
		Intent intent = new Intent();
		intent.setClass(homeActivity, CourseDetailActivity.class);
		// The id is sent as a string and the title as the course name for CourseDetailActivity.
		intent.putExtra("id", dao.getcId() + "");
		intent.putExtra("title", dao.getcName());
		// Keeps the current filters and rows when this fragment resumes after the detail screen.
		noRefresh = true;
		startActivity(intent);
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		// Keeps the current filters and rows when returning from the search screen.
		noRefresh = true;
		startActivity(new Intent(homeActivity, SearchGrowthActivity.class));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null checks cover a fragment destroyed before its first resume built the lists.
		if (periodList != null && periodList.size() > 0) {
			periodList.clear();
		}
		if (cTypeList != null && cTypeList.size() > 0) {
			cTypeList.clear();
		}
		if (subjectList != null && subjectList.size() > 0) {
			subjectList.clear();
		}
		if (gradeList != null && gradeList.size() > 0) {
			gradeList.clear();
		}

	}

	@Override
	public void onRefresh(boolean isUpRefresh) {

		// Both directions are skipped while isKeyWordSearch is set. For example, with page at 3 a
		// pull-up raises it to 4 and requests page 4, while a pull-down resets it to 1.
		if (isUpRefresh) {// 刷新第一页
			if (!isKeyWordSearch) {
				page = 1;
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, page);
			}
		} else { // 加载更多
			if (!isKeyWordSearch) {
				page++;
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, page);
			}
		}

	}

}
