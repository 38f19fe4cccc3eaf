/*
 * Shows one card per subject group, with a title, a background image and an embedded list of its
 * courses. Each bind builds a fresh ParentCourseSencedListAdapter for the card's courses and sets
 * it on the nested MyListView. The "change" area asks the server for a random set of courses for
 * the group's code. When the reply holds at least one course, it swaps them into that same nested
 * adapter. The "all" area opens the full course list for the group.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ParentChangeCourseDao;
import com.quarinia.fenghuangss.bean.ParentCoursesBean;
import com.quarinia.fenghuangss.bean.ParentDataBean;
import com.quarinia.fenghuangss.home.parent.ParentCourseListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

public class ParentCourseAdapter extends BaseAdapter {
	private List<ParentDataBean> firstBean;
	private Context mContext;
	private LayoutInflater inflater;
	private MyProgressDialog progressDialog;
	private SharePreferenceUtil preferenceUtil;

	public ParentCourseAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		progressDialog = MyProgressDialog.getInstance(mContext);
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferenceUtil = SharePreferenceUtil.getInstance(mContext);
	}

	/**
	 * Stores the list by reference and refreshes; a null list shows zero cards.
	 */
	public void setList(List<ParentDataBean> firstBean) {
		this.firstBean = firstBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return firstBean != null ? firstBean.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return firstBean.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder finalHolder;
		// Inflates the row and looks up its five child views only for a new row. Recycled rows
		// take the holder from the tag.
		if (view == null) {
			finalHolder = new ViewHolder();
			view = inflater.inflate(R.layout.parent_course_first_list, viewGroup, false);
			finalHolder.background = (ImageView) view.findViewById(R.id.subject_background);
			finalHolder.title = (TextView) view.findViewById(R.id.subject_title);
			finalHolder.change = (LinearLayout) view.findViewById(R.id.parent_first_change);
			finalHolder.all = (LinearLayout) view.findViewById(R.id.parent_first_All);
			finalHolder.listView = (MyListView) view.findViewById(R.id.parent_first_myListView);
			view.setTag(finalHolder);
		} else {
			finalHolder = (ViewHolder) view.getTag();
		}
		finalHolder.title.setText(firstBean.get(position).getCodeName());
		// The full image URL is HttpPath.PicPath followed by the bean's image path.
		ImageLoader.getInstance().displayImage(HttpPath.PicPath + firstBean.get(position).getImgUrl(), finalHolder.background,
				ImageLoadOptions.getOptions(R.mipmap.parent_bg));
		List<ParentCoursesBean> bList = firstBean.get(position).getCourses();
		// A new nested adapter is made on every bind, so a recycled card never keeps the courses
		// of the group it showed before.
		final ParentCourseSencedListAdapter adapter = new ParentCourseSencedListAdapter(mContext);
		adapter.setList(bList);
		finalHolder.listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		finalHolder.change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The shared progress dialog opens here and is closed only by the response
				// callback below.
				progressDialog.progressDialog();
				// When no temporary-user value is stored, the literal "5" is sent in its place.
				// The group code comes from the position this card was last bound to, because each
				// bind replaces the listener.
				HttpResponseUtils
						.getInstace(mContext, progressDialog)
						.postJson(
								HttpPath.getRandomCoursesByContentType,
								HttpPostParams
										.getInstance()
										.getRandomCoursesByContentType(firstBean.get(position).getCode(),
												preferenceUtil.getLinShiUser().isEmpty() ? "5" : preferenceUtil.getLinShiUser()),
								ParentChangeCourseDao.class, new PostCommentResponseListener() {

									@Override
									public void requestCompleted(Object response) throws JSONException {
										progressDialog.cancleProgress();
										// A null reply leaves the current courses on screen; the
										// dialog has already been closed.
										if (response == null)
											return;
										ParentChangeCourseDao bean = (ParentChangeCourseDao) response;
										List<ParentCoursesBean> list = bean.getData();
										// An empty or missing list is ignored as well, so the card
										// keeps its old courses rather than going blank.
										if (list == null || list.size() <= 0)
											return;
										// The reply goes into the adapter captured at bind time,
										// which is then set on the nested list view again and
										// refreshed.
										adapter.setList(list);
										finalHolder.listView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}
								});
			}
		});
		finalHolder.all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Passes the group's code and display name as extras to the full course
						// list screen.
						Intent intent = new Intent(mContext,ParentCourseListActivity.class);
						intent.putExtra("code", firstBean.get(position).getCode());
						intent.putExtra("codeName", firstBean.get(position).getCodeName());
						mContext.startActivity(intent);
					}
		});

		return view;
	}

	/**
	 * Keeps one card's child views, including the nested list, so rebinding skips lookups.
	 */
	public class ViewHolder {
		ImageView background;
		TextView title;
		LinearLayout all;
		LinearLayout change;
		MyListView listView;
	}
}
