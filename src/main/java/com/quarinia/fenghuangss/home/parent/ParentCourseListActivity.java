/*
 * Shows a paged list of courses that a parent can filter by subject, grade and course type through
 * three dropdown headers. onResume resets the filters, seeds them from intent extras, requests
 * page 1 and rebuilds the option lists. The noRefresh flag is set when leaving for a course detail
 * or the search screen, and it skips that reset so the earlier filters and rows remain on return.
 * A picked filter is kept in two places: its code in a field sent with every request, and its
 * label in SPCache under codde1, codde2 or codde3, which showPopUp reads to highlight the current
 * choice. Pulling at the top reloads page 1, and pulling at the bottom requests the next page and
 * appends it.
 */
package com.quarinia.fenghuangss.home.parent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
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

public class ParentCourseListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullListView.OnRefreshListener {

	private RelativeLayout rela_subject, rela_period, rela_ctype;
	private TextView text_subject, text_period, text_ctype;
	private ImageView image_subject, image_period, image_ctype;
	private PopupWindow popupWindow;
	private PullListView pullListView;
	/**
	 * Last requested page; a top pull or a new filter resets it to 1, and each bottom pull raises
	 * it by one.
	 */
	private int page = 1;
	private List<CourseCategaryTypeInfo> subjectList, gradeList, periodList,
			cTypeList;

	private PopWindowAdapter popWindowAdapter;
	/**
	 * topType holds the label of the item just picked in a dropdown and is read by the dismiss
	 * listener to rename that header; typeCode and subCode come from the intent.
	 */
	private String topType, typeCode, subCode;
	private CourseAdapter adapter;

	// 请求参数
	private SharePreferenceUtil preferenceUtil;
	private String roleCode = "";
	// 年级编码
	private String gradeCode = "";
	// 学科编码
	private String subjectCode = "";
	// 类型编码
	private String ctypeCode = "";
	private String typeCodeName, subCodeName;
	private List<CourseInfoMyCourseDAO> list;
	/**
	 * onRefresh only loads while this is false; onResume and every getRecommendCourse call clear
	 * it.
	 */
	private boolean isKeyWordSearch = false;
	/**
	 * Set before opening the detail or search screen so the next onResume keeps the current
	 * filters and rows instead of resetting them.
	 */
	private boolean noRefresh;
	
	private SPCache spCache;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_parent_course_list);
		initView();
	}
	
	

	private void initView() {
		setTitle("课程列表");
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.courese_searchbtn));
		typeCodeName = getIntent().getStringExtra("codeName");
		typeCode = getIntent().getStringExtra("code");
		subCodeName = getIntent().getStringExtra("subjectCodeName");
		subCode = getIntent().getStringExtra("subjectCode");
		spCache = new SPCache();
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		list = new ArrayList<CourseInfoMyCourseDAO>();
		progressDialog = MyProgressDialog.getInstance(this);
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

		ImageView emptyImageView = (ImageView) findViewById(R.id.empty_img);
		pullListView.setEmptyView(emptyImageView);
		pullListView.setonRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		// The adapter starts empty and is kept for the activity's life; getRecommendCourse fills
		// or clears it rather than replacing it.
		adapter = new CourseAdapter(this, 0);
		pullListView.setAdapter(adapter);
		rela_subject.setOnClickListener(this);
		rela_period.setOnClickListener(this);
		rela_ctype.setOnClickListener(this);

		// One popup adapter serves all three dropdowns, and showPopUp loads it with the matching
		// list each time.
		popWindowAdapter = new PopWindowAdapter(this);

	}

	@Override
	public void onClick(View v) {

		// Each header opens its dropdown (0 subject, 1 grade, 2 course type) and turns green with
		// a dropdown arrow while open; the dismiss listener in showPopUp restores it.
		switch (v.getId()) {
		case R.id.rela_ctype:
			showPopUp(rela_ctype, 2);
			text_ctype
					.setTextColor(getResources().getColorStateList(R.color.deepgreen));
			image_ctype.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;

		case R.id.rela_period:
			showPopUp(rela_period, 1);
			text_period.setTextColor(getResources().getColorStateList(R.color.deepgreen));
			image_period.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;
		case R.id.rela_subject:
			showPopUp(rela_subject, 0);
			text_subject
					.setTextColor(getResources().getColorStateList(R.color.deepgreen));
			image_subject.setImageDrawable(getResources().getDrawable(
					R.drawable.course_dropdown));
			break;
		default:
			break;
		}
	}

	/**
	 * Needs getRecommendType to have run first, since it reads subjectList, gradeList and
	 * cTypeList, which onResume builds.
	 */
	private void showPopUp(final View v, final int type) {
		View view = View.inflate(ParentCourseListActivity.this,
				R.layout.mycourse_type_pop, null);
		GridView gv_type = (GridView) view.findViewById(R.id.gv_type);

		if (type == 0) {
			popWindowAdapter.setData(subjectList);
			// Highlights the first item whose label equals the stored label; with no match, the
			// shared adapter keeps whatever selection it last had, which may come from another
			// dropdown.
			for (int i = 0; i < subjectList.size(); i++) {
				if (spCache.getString(ParentCourseListActivity.this, "codde1").equals(
						subjectList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}
		} else if (type == 1) {
			popWindowAdapter.setData(gradeList);
			for (int i = 0; i < gradeList.size(); i++) {
				if (spCache.getString(ParentCourseListActivity.this, "codde2").equals(
						gradeList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}
		} else if (type == 2) {
			popWindowAdapter.setData(cTypeList);
			for (int i = 0; i < cTypeList.size(); i++) {
				if (spCache.getString(ParentCourseListActivity.this, "codde3").equals(
						cTypeList.get(i).getCodeName())) {
					popWindowAdapter.setSeclection(i);
					break;
				}
			}
		}

		gv_type.setAdapter(popWindowAdapter);

		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A pick stores the item's code for the request, its label in topType for the
				// header, and the label in SPCache so the next opening of this dropdown highlights
				// it.
				if (type == 0) {
					// 学科
					subjectCode = subjectList.get(position).getCode();
					topType = subjectList.get(position).getCodeName();
					spCache.putString(
							ParentCourseListActivity.this,
							"codde1",
							subjectList.get(position).getCodeName());
				} else if (type == 1) {
					// 年级
					gradeCode = gradeList.get(position).getCode();
					topType = gradeList.get(position).getCodeName();
					spCache.putString(
							ParentCourseListActivity.this,
							"codde2",
							gradeList.get(position).getCodeName());
				} else if (type == 2) {
					// 类型
					ctypeCode = cTypeList.get(position).getCode();
					topType = cTypeList.get(position).getCodeName();
					spCache.putString(
							ParentCourseListActivity.this,
							"codde3",
							cTypeList.get(position).getCodeName());
				}
				// A new filter always restarts at page 1, and the page field is reset with it so a
				// later bottom pull goes on from there.
				page = 1;
				// The other two filters keep their current codes, so picks made in different
				// dropdowns combine in one request.
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, 1);
				popWindowAdapter.setSeclection(position);
				popupWindow.dismiss();
			}
		});

		// Width is the full display width; the height of 120 is replaced by WRAP_CONTENT below.
		popupWindow = new PopupWindow(view, getWindowManager()
				.getDefaultDisplay().getWidth(), 120);
		// A touch that reaches the popup's root view closes it; returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
		// popup or the back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, 0, 0);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// For "不限" the header goes back to its default name; any other label is shown and
				// topType is cleared. An empty topType leaves the header text unchanged.
				if (type == 0) {
					text_subject.setTextColor(getResources().getColorStateList(
							R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {
							text_subject.setText("学科");
						} else {
							text_subject.setText(topType);
							topType = "";
						}

					}

					image_subject.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_course_up));
					rela_subject.setBackgroundColor(Color.WHITE);
				} else if (type == 1) {
					text_period.setTextColor(getResources().getColorStateList(
							R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {

							text_period.setText("年级");
						} else {
							text_period.setText(topType);
							topType = "";
						}
					}
					image_period.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_course_up));
					rela_period.setBackgroundColor(Color.WHITE);
				} else if (type == 2) {
					text_ctype.setTextColor(getResources().getColorStateList(
							R.color.text_coursetype));
					if (!TextUtils.isEmpty(topType)) {
						if ("不限".equals(topType)) {
							text_ctype.setText("类型");
						} else {
							text_ctype.setText(topType);
							topType = "";
						}
					}

					image_ctype.setImageDrawable(getResources().getDrawable(
							R.drawable.btn_course_up));
					rela_ctype.setBackgroundColor(Color.WHITE);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reset returns all three filters to "不限": the header names, empty codes and the
		// stored labels.
		if (!noRefresh) {
			popWindowAdapter.setSeclection(0);
			text_subject.setText("学科");
			text_period.setText("年级");
			text_ctype.setText("类型");
			isKeyWordSearch = false;
			gradeCode = "";
			ctypeCode = "";
			subjectCode = "";
			spCache.putString(this, "codde1", "不限");
			spCache.putString(this, "codde2", "不限");
			spCache.putString(this, "codde3", "不限");

			// 获取外部传递的类型标题；
			if (!"".equals(typeCodeName) && !"".equals(typeCode)
					& null != typeCodeName & null != typeCode) {
				spCache.putString(this, "codde3", typeCodeName);
				ctypeCode = typeCode;
				text_ctype.setText(typeCodeName);
				text_ctype.setTextColor(getResources().getColorStateList(
						R.color.deepgreen));
			}
			// Same seeding for the subject filter, from the subjectCodeName and subjectCode
			// extras.
			if (!"".equals(subCodeName) && !"".equals(subCode)
					&& null != subCodeName && null != subCode) {
				spCache.putString(this, "codde1", subCodeName);
				subjectCode = subCode;
				text_subject.setText(subCodeName);
				text_subject.setTextColor(getResources().getColorStateList(
						R.color.deepgreen));

			}
			// onRefresh(true) requests page 1 with the seeded codes, and the option lists are then
			// rebuilt for the dropdowns.
			if (pullListView != null) {
				pullListView.setIsTop(true);
				onRefresh(true);
				getRecommendType();
			}

		}

	}

	/**
	 * 构建筛选列表，每个列表以“不限”开头
	 */
	private void getRecommendType() {
		periodList = new ArrayList<CourseCategaryTypeInfo>();
		periodList.add(new CourseCategaryTypeInfo("", "不限", ""));
		cTypeList = new ArrayList<CourseCategaryTypeInfo>();
		cTypeList.add(new CourseCategaryTypeInfo("", "不限", ""));
		// 先添加
		subjectList = new ArrayList<CourseCategaryTypeInfo>();
		subjectList.add(new CourseCategaryTypeInfo("", "不限", ""));
		gradeList = new ArrayList<CourseCategaryTypeInfo>();
		gradeList.add(new CourseCategaryTypeInfo("", "不限", ""));
		// The remaining items come from the lists BaseApplication holds, read again at each reset;
		// the parent type list backs the course type dropdown.
		subjectList.addAll(BaseApplication.getInstance().getSubjectList());
		cTypeList.addAll(BaseApplication.getInstance().getParentTtypeList());
		periodList.addAll(BaseApplication.getInstance().getPeriodList());
		gradeList.addAll(BaseApplication.getInstance().getGradeList());

	}

	/**
	 * Posts the three filter codes, the page as a string and the getLinShiUser value, then applies
	 * the reply to the shared adapter.
	 */
	public void getRecommendCourse(String subjectCode, String ctypeCode,
			String gradeCode, final int page) {
		isKeyWordSearch = false;
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
				HttpPath.mobel_getAsynCourse,
				HttpPostParams.getInstance().getParentCourse(subjectCode,
						ctypeCode, gradeCode, page + "", preferenceUtil.getLinShiUser()),
				CourseHomeListDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object result)
							throws JSONException {
						// Dialog and pull state end before the null check, so a null reply only
						// stops the spinner and leaves the current rows.
						progressDialog.cancleProgress();
						pullListView.onRefreshComplete();
						if (result == null) {
							return;
						}
						final CourseHomeListDAO homeListDAO = (CourseHomeListDAO) result;
						// Adapter changes are posted to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Page 1 replaces the rows, and an empty result clears them; null
								// data leaves the old rows. Later pages append; null data is
								// treated like an empty page.
								if (page <= 1) {
									list = homeListDAO.getData();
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
									if (homeListDAO.getData() != null
											&& homeListDAO.getData().size() > 0) {
										// Example: if page 1 gave 10 rows, a page 2 of 10 makes
										// list hold 20, and the whole list is set on the adapter
										// again.
										list.addAll(homeListDAO.getData());
										adapter.setList(list);
									} else {
										Toast.makeText(
												ParentCourseListActivity.this,
												"没有更多数据",
												Toast.LENGTH_SHORT).show();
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
		// List positions are one ahead of adapter rows, so tapping position 1 opens adapter row 0.
		CourseInfoMyCourseDAO dao = adapter.getList().get(position - 1);
		Intent intent = new Intent();
		intent.setClass(this, CourseDetailActivity.class);
		intent.putExtra("id", dao.getcId() + "");
		intent.putExtra("title", dao.getcName());
		noRefresh = true;
		startActivity(intent);
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		finish();
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		noRefresh = true;
		Intent intent = new Intent(this, SearchGrowthActivity.class);
		startActivity(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the option lists and blanks the intent values held in fields.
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
		
		typeCodeName ="";
		typeCode = "";
		subCodeName = "";
		subCode = "";
	}

	@Override
	public void onRefresh(boolean isOnTop) {
		// Keyword-search mode blocks both pulls. Example: with page at 2, a bottom pull sets it to
		// 3 and requests page 3 with the current filters, while a top pull sets it back to 1.
		if (isOnTop) {
			if (!isKeyWordSearch) {
				page = 1;
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, page);
			}
		} else {
			if (!isKeyWordSearch) {
				page++;
				getRecommendCourse(subjectCode, ctypeCode, gradeCode, page);
			}
		}
	}
}
