/*
 * Searches sync-course chapters by keyword and shows them in an expandable list, with each chapter
 * as a group and its coursewares as children. search posts the keyword, stores the parsed reply in
 * searchSynchDao1 and sends message 0 to handler. handler then rebuilds group_list and subStrsList
 * from that reply, expands every group and refreshes the count and the adapter. The adapter draws
 * only those string lists, while a child tap reads the full courseware back from searchSynchDao1
 * by the same group and child positions, so both must come from the same reply. Tapping a type "1"
 * courseware opens the course list page; other types open the sync detail page.
 */
package com.quarinia.fenghuangss.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.SearchSynchDao1;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchSynchActivity extends FragmentActivity {

	private ExpandableListView expanlist;
	private MyExpandableListViewAdapter adapter;
	private MyProgressDialog progressDialog; // 进度条控件
	/**
	 * Chapter names, one per group, in the order of searchSynchDao1's data; null until the first
	 * reply arrives.
	 */
	private ArrayList<String> group_list;
	/**
	 * Courseware names for each chapter, indexed like group_list.
	 */
	private ArrayList<ArrayList<String>> subStrsList;
	private ArrayList<String> subStrs;
	private EditText et_search;
	private TextView tv_right;
	private TextView tv_count;
	/**
	 * Number of chapters in the last reply, shown in tv_count.
	 */
	private int totalCount; // 记录搜索到的个数
	private SharePreferenceUtil preferenceUtil;
	private String keyword = "";
	private Context contextActivity;

	/**
	 * Last parsed reply; the child click listener reads courseware objects from it by position.
	 */
	private SearchSynchDao1 searchSynchDao1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchsynch);
		// 初始化视图
		initView();
		contextActivity = this;
	}

	private void initView() {
		keyword = getIntent().getStringExtra("key");
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		expanlist = (ExpandableListView) findViewById(R.id.expanlist);
		tv_count = (TextView) findViewById(R.id.tv_count);

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		et_search = (EditText) findViewById(R.id.et_search);
		// 去掉自带箭头
		expanlist.setGroupIndicator(null);
		// 处理自带箭头点击事件
		expanlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@SuppressLint("NewApi")
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group tap, so groups stay expanded and cannot be
				// collapsed by tapping.
				return true;
			}
		});
		// 处理孩子条目的点击事件
		expanlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
				// Group and child positions index straight into the stored reply. This matches
				// what the adapter shows because handler builds the name lists in the same order.
				CourseDirectoryInfoDAO childData = searchSynchDao1.getData().get(groupPosition)
						.getCoursewares().get(childPosition);
				// 章节名
				String ccName = searchSynchDao1.getData().get(groupPosition).getName();
				// Type "1" means the child is a course list; its chapter name is passed along as
				// bookTitle.
				if ("1".equals(childData.getType())) {
					// 类型为1时跳转到课程列表
					Intent intent = new Intent();
					intent.setClass(contextActivity, CourseListBookActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("cId", childData.getCid());
					intent.putExtra("ccid", childData.getCcId() + "");
					intent.putExtra("ccname", childData.getCcName());
					intent.putExtra("from", "SearchSynchActivity");
					intent.putExtra("CourseListItem", childData);
					intent.putExtra("bookTitle", ccName); // 章节名
					startActivity(intent);
				} else {
					// 其它类型文件，直接跳转到详情页面
					Intent intent = new Intent(SearchSynchActivity.this, CourseDetailActivityFromSync.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("id", childData.getCid() + "");
					intent.putExtra("CourseListItem", childData);
					intent.putExtra("pushid", childData.getPushId());
					startActivity(intent);
				}

				// Returning false reports the child click to the ExpandableListView as not
				// handled.
				return false;
			}
		});
		adapter = new MyExpandableListViewAdapter(this);
		expanlist.setAdapter(adapter);
		// A non-empty "key" extra fills the box and searches at once; without it the list stays
		// empty until the user searches.
		if (!TextUtils.isEmpty(keyword)) {
			et_search.setText(keyword);
			search(keyword);
		}
		// 设置编辑框为回车键
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEND);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(SearchSynchActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// The text is sent as typed, without trimming, and the keyword field is left
				// unchanged.
				String key = et_search.getText().toString();
				search(key + "");
				return false;
			}
		});

	}

	/**
	 * The parameter shadows the keyword field. Only the keyword is posted, with no page number, so
	 * the whole result arrives in one reply.
	 */
	public void search(String keyword) {
		Log.i("---", "----------------keyword---->>" + keyword);
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.searchSyncChapters,
				HttpPostParams.getInstance().searchSyncChapters(keyword), SearchSynchDao1.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object obj) throws JSONException {
						progressDialog.cancleProgress();
						if (obj == null) {
							return;
						}
						searchSynchDao1 = (SearchSynchDao1) obj;
						if (searchSynchDao1 != null) {
							// The view update is handed to handler rather than done here, so it
							// runs on the thread that owns handler.
							handler.sendEmptyMessage(0);
						}
					}
				});
	}

	/**
	 * Created while the activity is being constructed, so it binds to that thread's looper and
	 * handleMessage can touch views. Message 0 is the only one acted on, and every message returns
	 * true.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				group_list = new ArrayList<String>();
				subStrsList = new ArrayList<ArrayList<String>>();
				// The count is the number of chapters, not coursewares: chapters with 2, 4 and 1
				// coursewares give "共找到3个相关课程".
				totalCount = searchSynchDao1.getData().size();
				for (int i = 0; i < searchSynchDao1.getData().size(); i++) {
					group_list.add(searchSynchDao1.getData().get(i).getName());
					// A fresh list for each chapter, so each subStrsList entry is separate.
					subStrs = new ArrayList<String>();
					for (int j = 0; j < searchSynchDao1.getData().get(i).getCoursewares().size(); j++) {
						subStrs.add(searchSynchDao1.getData().get(i).getCoursewares().get(j).getCcName());
					}
					subStrsList.add(subStrs);
				}
				// 默认展开
				for (int i = 0; i < group_list.size(); i++) {
					try {
						// Each expansion is caught on its own, so a failure on one group is
						// printed and the rest still expand.
						expanlist.expandGroup(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				tv_count.setText("共找到" + totalCount + "个相关课程");
				// Notified only after both lists are rebuilt, since the adapter reads group_list
				// and subStrsList directly.
				adapter.notifyDataSetChanged();
				break;
			}

			return true;
		}
	});

	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		private Context context;

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		public int getGroupCount() {
			return group_list == null ? 0 : group_list.size();
		}

		public int getChildrenCount(int groupPosition) {
			// Before the first reply subStrsList is null, and 0 is returned.
			if (subStrsList != null && subStrsList.get(groupPosition) != null) {
				return subStrsList.get(groupPosition).size();
			} else {
				return 0;
			}

		}

		public Object getGroup(int groupPosition) {
			return group_list.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return subStrsList.get(groupPosition).get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group4, null);
				holder = new GroupHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.txt.setText(group_list.get(groupPosition));
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_item2, null);
				holder = new ItemHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.line_down = convertView.findViewById(R.id.line_down);
				holder.line_up = convertView.findViewById(R.id.line_up);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.txt.setText(subStrsList.get(groupPosition).get(childPosition));
			holder.img.setImageResource(R.drawable.ring);
			// The connector lines hide at the ends of each chapter: the first child hides line_up,
			// the last hides line_down, and a chapter with one child hides both.
			if (childPosition == 0) {
				holder.line_up.setVisibility(View.INVISIBLE);
			} else {
				holder.line_up.setVisibility(View.VISIBLE);
			}
			if (childPosition == subStrsList.get(groupPosition).size() - 1) {
				holder.line_down.setVisibility(View.INVISIBLE);
			} else {
				holder.line_down.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	/**
	 * Caches a group row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class GroupHolder {
		public TextView txt;
		public ImageView img;
	}

	/**
	 * Cached views of a child row: its title, the ring icon and the connector lines above and
	 * below it.
	 */
	class ItemHolder {
		public TextView txt;
		public View line_down;
		public View line_up;
		public ImageView img;
	}

}
