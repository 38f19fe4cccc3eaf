/*
 * Shows the signed-in user's synchronous courses, one row per course with a cover image and name,
 * and opens course screens on tap. After a login check, a single course query is posted on
 * creation. The reply replaces the courseList field, which the inner jishiAdapter reads directly,
 * so notifyDataSetChanged is enough to refresh. Each reply's course names are also parsed for a
 * title between 《 and 》 and grouped by it, with the results written to the log.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.Course2ListDAO;
import com.quarinia.fenghuangss.bean.JishiDAO;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.course.CourseListTVActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StudyCourseFragment1 extends BaseFragment {
	private ListView listView;
	private Context contextActivity;
	private jishiAdapter adapter;
	private List<JishiDAO> courseList;
	private Course2ListDAO course2ListDAO;
	private MyProgressDialog progressDialog;
	private String deleteCid;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.listview);
		contextActivity = getActivity();
		initView();
		boolean login = login();
		// When no user ID is stored, login() has already started LoginActivity, so the host
		// activity is finished and no request is sent.
		if(login){
			getStudyCourse();
		}else {
			getActivity().finish();
		}
	}

	private void initView() {
		// Starts empty so the adapter, attached right below, shows no rows until the reply
		// arrives.
		courseList = new ArrayList<JishiDAO>();
		course2ListDAO = new Course2ListDAO();
		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		progressDialog = MyProgressDialog.getInstance(getActivity());
		listView = (ListView) findViewById(R.id.listview);
		adapter = new jishiAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 获取课程
	public void getStudyCourse() {
		// A null dialog is passed, so no progress dialog is shown or dismissed for this request.
		HttpResponseUtils.getInstace(getActivity(), null).postJson(HttpPath.mobel_findMyCourse2, HttpPostParams.getInstance().mobel_findMyCourse2(preferenceUtil.getGUID(), preferenceUtil.getUID(), "1"),
				Course2ListDAO.class,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {

						if (response == null) {
						} else {
							course2ListDAO = (Course2ListDAO) response;
							// A null data list skips parsing; the else branch then empties the
							// list.
							if (course2ListDAO.getData() != null) {
								// From here on, the adapter counts and binds rows from this
								// reply's list.
								courseList = course2ListDAO.getData();
								List<String> titles = new ArrayList<String>();
								List<String[]> strs = new ArrayList<String[]>();
								List<ArrayList<String>> subStrsList = new ArrayList<ArrayList<String>>();
								List<String> subStrs = new ArrayList<String>();
								//获取章节和课名
								for (int i = 0; i < courseList.size(); i++) {
									// A name is expected as a lesson part, a "—", and a title in
									// 《》. For example, "Unit1—《Algebra》" splits into ["Unit1",
									// "《Algebra》"], open is 6 and close is 14, so the title
									// becomes "Algebra".
									String allname = courseList.get(i).getCourseWare().getCcName();
									Log.e("substring", "indexof-="+allname.indexOf("—"));
									String[] split = allname.split("—");
									// A name without 《 and 》 in order, or without "—", is not
									// grouped.
									int open = allname.indexOf("《");
									int close = allname.indexOf("》");
									if (split.length < 2 || open < 0 || close <= open) {
										continue;
									}
									String title = allname.substring(open+1, close);
									Log.e("substring", title);
									// Titles keep first-seen order and appear once, however many
									// lessons share them.
									if(!titles.contains(title)){
										titles.add(title);
									}
									Log.e("substring", "titles.size()=="+titles.size());
									// Replacing the bracketed segment with the bare title lets the
									// grouping loop compare it directly with the entries of
									// titles.
									split[1] = title;
									Log.e("substring", "split[1]"+title);
									strs.add(split);
								}
								//获取分节的课程List,放在大list里面
								for (int i = 0; i < titles.size(); i++) {
									for (int j = 0; j < strs.size(); j++) {
										if(strs.get(j)[1].equals(titles.get(i))){
											subStrs.add(strs.get(j)[0]);
										}
									}
									for (int k = 0; k < subStrs.size(); k++) {
										Log.e("substring", "subStrs.get(k)"+subStrs.get(k));
									}
									subStrsList.add((ArrayList<String>) subStrs);
								}
								Log.e("substring", "subStrsList.size()=-=="+subStrsList.size());
							} else {
								courseList.clear();
							}
							// Runs after both branches, so an absent data list also refreshes the
							// view to show no rows.
							adapter.notifyDataSetChanged();
						}

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setDeleteCid(String deleteCid) {
		this.deleteCid = deleteCid;
	}

	@Override
	public boolean login() {
		String guid = SharePreferenceUtil.getInstance(getActivity()).getUID();
		if(TextUtils.isEmpty(guid)){
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Holds the two row views so recycled rows skip findViewById.
	 */
	class CourseHolder {
		ImageView iv_course_icon;
		TextView tv_course_name;
	}

	/**
	 * Reads the courseList field at call time, so replacing or clearing that field and then
	 * notifying is enough to change the rows.
	 */
	class jishiAdapter extends BaseAdapter {
		private Intent intent2;

		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int position) {
			return courseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id changes whenever the list is reloaded.
			return position;
		}

		private CourseHolder courseHolder;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row is inflated only when no recycled view is given; otherwise the holder stored
			// in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_my_course, null);
				courseHolder = new CourseHolder();
				courseHolder.tv_course_name = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				courseHolder.iv_course_icon = (ImageView) convertView
						.findViewById(R.id.iv_course_icon);
				convertView.setTag(courseHolder);
			} else {
				courseHolder = (CourseHolder) convertView.getTag();
			}

			// The image URL is HttpPath.PicPath followed by the course image field; an empty field
			// skips loading.
			if (!StringUtils.isEmpty(courseList.get(position).getCourseImage())) {
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + courseList.get(position).getCourseImage(),
						courseHolder.iv_course_icon,
						ImageLoadOptions.getOptions(R.drawable.image_top_default));
			}
			courseHolder.tv_course_name.setText(courseList.get(position).getCourseWare().getCcName());
			// Listeners are set again on every bind so a recycled row acts on its current
			// position, not the one it was created for.
			courseHolder.tv_course_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Type "1" opens CourseListBookActivity with cId, cName, pushid and the
					// courseware; any other type, null included, opens CourseListTVActivity with
					// only cId and the courseware.
					if("1".equals(courseList.get(position).getCourseWare().getType())){
						intent2 = new Intent(contextActivity,
								CourseListBookActivity.class);
						// FLAG_ACTIVITY_SINGLE_TOP reuses the target activity instead of stacking
						// a new copy when it is already on top.
						intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						JishiDAO courseItem = courseList.get(position);
						intent2.putExtra("cId", courseList.get(position).getcId());
						intent2.putExtra("cName", courseList.get(position).getCourseWare().getCcName());
						intent2.putExtra("pushid", courseList.get(position).getPushId());
						intent2.putExtra("CourseListItem",courseList.get(position).getCourseWare());
						
					}else{
						intent2 = new Intent(contextActivity,
								CourseListTVActivity.class);
						intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent2.putExtra("cId", courseList.get(position).getcId());
						intent2.putExtra("CourseListItem",courseList.get(position).getCourseWare());
						
					}
					contextActivity.startActivity(intent2);
				}
			});
			courseHolder.iv_course_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(contextActivity,
							CourseDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// The id is turned into a string by concatenation, unlike the cId extra passed
					// to the list screens.
					intent.putExtra("id", courseList.get(position).getcId()+"");
					intent.putExtra("title", courseList.get(position).getCourseWare().getCcName());

					contextActivity.startActivity(intent);
					
				}
			});

			return convertView;
		}
	}
}
