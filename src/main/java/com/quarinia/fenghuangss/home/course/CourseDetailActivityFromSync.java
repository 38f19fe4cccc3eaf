/*
 * Shows the detail screen for one course opened from a sync listing, and plays that course's video
 * at the top. It reads the course id, a push id and a serialized directory item from the launching
 * Intent. It then builds the detail, comment and unit tab fragments, starts playback, and posts
 * requests for the course detail, the collection state and a saved reading progress. Each network
 * callback hides the progress dialog and posts its view changes through runOnUiThread. The detail
 * response feeds the fragments and header views, and only after it arrives is the attachment
 * fragment added and the tab adapter built. The collected state is kept in isCollect, which the
 * collect button and judgeIsCollect both update.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity1;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.bean.IsCollectionInfoDAO;
import com.quarinia.fenghuangss.course.CourseListAdapter;
import com.quarinia.fenghuangss.course.CourseListBookNewCommentActivity;
import com.quarinia.fenghuangss.home.CourseFileFragmentFromSynch;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter1;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailUnitFragment1;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.share.OneKeyShareUtil;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseDetailActivityFromSync extends BaseActivity1 implements
		OnClickListener {

	private boolean fromSynchPre;
	private String path;
	/**
	 * Set to "2" in localOnCreate, so initView shows the video area and hides the source header;
	 * also passed to the unit fragment as an argument.
	 */
	private String viewtype;
	/**
	 * Set to "1" and handed to the detail fragment once course data arrives.
	 */
	private String isSync;
	/**
	 * Order matters: index 0 detail, 1 comment, 2 unit, 3 attachment (appended in isAddCourse). It
	 * lines up with btns and views, whose slots 0..3 are labelled 详情, 评论, 单元, 附件.
	 */
	private List<Fragment> fragments;
	private View[] views;
	private Button[] btns;
	/**
	 * True while the course counts as collected; the collect click flips it before the server
	 * answers, and judgeIsCollect overwrites it from the server.
	 */
	private boolean isCollect;
	/** 收藏按钮 */
	private ImageButton ib_collect;

	/**
	 * Copied from the first detail bean when course data loads.
	 */
	private int cId;
	/**
	 * Read from the "pushid" extra (0 when absent) and forwarded to the comment screen.
	 */
	private int pushId;

	@SuppressWarnings("unused")
	private CourseDirectoryDAO courseDirectoryDAO;
	/**
	 * Comes from the "CourseListItem" extra; play() reads its URL and sendRequestSavePregress its
	 * ccId, so the launching Intent must carry it.
	 */
	public CourseDirectoryInfoDAO courseDirectoryInfoDAO;
	@SuppressWarnings("unused")
	private CourseDetailBean courseDetailBean;
	@SuppressWarnings("unused")
	private CourseListAdapter adapter;

	private CourseDetailDAO courseDetailDAO;
	private LinearLayout course_comment_Layout; // 评论显示的layout
	private Button btn_give; //赠阅或者立即购买
	private ImageView course_icon; //图片
	private TextView course_title, course_num; //标题 人数
	private TextView tv_course_autor;

	private TextView course_title_one, course_title_two, course_title_three;

	private ImageButton course_share;
	private RelativeLayout couse_name_Relative, sourceHeader;
	private TextView tv_coursename, tv_coursetime;

	public ImageButton ib_comment;
	private LinearLayout ll_file, ll_unit;

	private SharePreferenceUtil preferenceUtil;
	private String id;
	private ImageView back2;
	private Context contextActivity;
	private Bitmap loadImageSync;
	public ImageView iv_video;
	private VideoViewManager videoViewManager;
	private RelativeLayout rl_video;
	private CourseDetailDetailFragment courseDetailDetailFragment;
	private CourseDetailCommentFragment courseDetailCommentFragment;
	private CourseDetailUnitFragment1 courseDetailUnitFragment;

	/**
	 * Intent values and the btns/views/fragments containers are set before initView, because
	 * initView reads viewtype and id and fills those arrays. The collection check is skipped when
	 * no UID is stored.
	 */
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_detail);
		contextActivity = this;
		id = getIntent().getStringExtra("id");
		pushId = getIntent().getIntExtra("pushid", 0);
		fromSynchPre = getIntent().getBooleanExtra("fromSynchPre", false);
		viewtype = "2";
		courseDirectoryInfoDAO = (CourseDirectoryInfoDAO) getIntent()
				.getSerializableExtra("CourseListItem");
		isSync = "1";

		preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
		progressDialog = MyProgressDialog.getInstance(contextActivity);

		btns = new Button[4];
		views = new View[4];
		fragments = new ArrayList<>();
		initView();
		// Runs before play(), but the response arrives later, so the tabs and header fill in after
		// the video has been started.
		getCourseDetailData();
		if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
			judgeIsCollect();
		}

		play();
		// Hands the launching Intent back to the caller with result code 1.
		setResult(1, getIntent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 110 || resultCode == 110) {

			data.getIntExtra("pos", 0);
		}
	}

	/**
	 * Starts the directory item's URL on the VideoViewManager singleton; the release paths use the
	 * instance built in initView and kept in videoViewManager.
	 */
	public void play() {

		VideoViewManager.getInstance().startWith(
				courseDirectoryInfoDAO.getUrl());
	}

	private void initView() {
		bottom_linear_Sync = (LinearLayout) findViewById(R.id.bottom_linear_Sync);
		course_comment_Layout = (LinearLayout) findViewById(R.id.course_comment_Layout);

		couse_name_Relative = (RelativeLayout) findViewById(R.id.couse_name_Relative);

		course_icon = (ImageView) findViewById(R.id.iv_course_icon);
		course_title = (TextView) findViewById(R.id.tv_course_title);
		course_num = (TextView) findViewById(R.id.tv_course_num);
		tv_course_autor = (TextView) findViewById(R.id.tv_course_autor);
		course_title_one = (TextView) findViewById(R.id.tv_course_title_one);
		course_title_two = (TextView) findViewById(R.id.tv_course_title_two);
		course_title_three = (TextView) findViewById(R.id.tv_course_title_three);

		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		ll_unit = (LinearLayout) findViewById(R.id.ll_unit);

		tv_coursename = (TextView) findViewById(R.id.tv_coursename);

		tv_coursetime = (TextView) findViewById(R.id.tv_coursetime);

		back2 = (ImageView) findViewById(R.id.ib_back1);

		// Releases the video view of the activity's own manager before finishing.
		back2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				videoViewManager.getVideoView().release();
				finish();
			}
		});

		ib_collect = (ImageButton) findViewById(R.id.ib_collect);
		ib_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// login() opens the login screen and returns false when no UID is stored, so
				// nothing below runs for a guest.
				if (login()) {
					// Removing: the flag and icon change at once, and deleteCollect sets the same
					// icon again when the server reports status 0.
					if (isCollect) {
						deleteCollect(0);
						isCollect = false;
						ib_collect.setImageDrawable(getResources().getDrawable(
								R.drawable.collect_detail_no));
					} else {
						// Adding: the flag is set before the request. When the response is
						// non-null, the server message is toasted and the icon switches to
						// collected, whatever that message says.
						isCollect = true;
						progressDialog.progressDialog();
						HttpResponseUtils.getInstace(contextActivity,
								progressDialog).postJson(
								HttpPath.mobel_AddCollection,
								HttpPostParams.getInstance()
										.mobel_AddCollection(
												preferenceUtil.getGUID(),
												preferenceUtil.getUID(),
												String.valueOf(id), "3"),
								BaseModel.class,
								new PostCommentResponseListener() {
									@Override
									public void requestCompleted(Object data)
											throws JSONException {
										progressDialog.cancleProgress();
										if (data == null) {
											return;
										}
										final BaseModel baseModel = (BaseModel) data;
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												showToast(baseModel.getMsg());
												ib_collect
														.setImageDrawable(getResources()
																.getDrawable(
																		R.drawable.collect_detail));
											}
										});
									}
								});
					}
				}
			}
		});
		ib_comment = (ImageButton) findViewById(R.id.ib_comment);
		course_share = (ImageButton) findViewById(R.id.ib_share);
		course_share.setOnClickListener(this);
		btn_give = (Button) findViewById(R.id.btn_give);
		sourceHeader = (RelativeLayout) findViewById(R.id.rl_source_header);
		rl_video = (RelativeLayout) findViewById(R.id.coursedetail_topvideo_rl_root);
		iv_video = (ImageView) findViewById(R.id.coursedetail_topvideo_iv);
		// Both panels start hidden, then the viewtype check shows exactly one of them.
		rl_video.setVisibility(View.GONE);
		sourceHeader.setVisibility(View.GONE);
		if ("2".equals(viewtype)) {
			rl_video.setVisibility(View.VISIBLE);
			sourceHeader.setVisibility(View.GONE);
		} else {
			rl_video.setVisibility(View.GONE);
			sourceHeader.setVisibility(View.VISIBLE);
		}
		videoViewManager = new VideoViewManager(rl_video, this);
		course_share.setOnClickListener(this);

		// Slots are filled out of on-screen order; the index, not the layout order, decides which
		// fragment each button selects.
		btns[2] = (Button) findViewById(R.id.btn_danyuan);
		btns[0] = (Button) findViewById(R.id.btn_hot);
		btns[1] = (Button) findViewById(R.id.btn_all);
		btns[3] = (Button) findViewById(R.id.btn_file);

		btns[2].setText("单元");
		btns[0].setText("详情");
		btns[1].setText("评论");
		btns[3].setText("附件");

		views[2] = findViewById(R.id.line_danyuan);
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
		views[3] = findViewById(R.id.line_file);
		// The unit row stays hidden here while the file row is shown in isAddCourse.
		ll_unit.setVisibility(View.GONE);
		courseDetailDetailFragment = new CourseDetailDetailFragment();
		fragments.add(courseDetailDetailFragment);
		courseDetailCommentFragment = new CourseDetailCommentFragment();
		fragments.add(courseDetailCommentFragment);
		// The unit fragment gets id and viewtype through its arguments now, and the course bean
		// later through setExtra.
		courseDetailUnitFragment = new CourseDetailUnitFragment1();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("viewtype", viewtype);
		courseDetailUnitFragment.setArguments(bundle);
		fragments.add(courseDetailUnitFragment);

	}

	/**
	 * An id of "0" returns before any request, so isAddCourse never runs and the tab adapter is
	 * never created for that course.
	 */
	private void getCourseDetailData() {
		if ("0".equals(id)) {
			return;
		}
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(contextActivity, progressDialog)
				.postJson(HttpPath.mobel_findCourseInfo,
						HttpPostParams.getInstance().mobel_findCourseInfo(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), id),
						CourseDetailDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object data)
									throws JSONException {
								progressDialog.cancleProgress();
								if (data == null) {
									return;
								}
								// Stored in an instance field for this activity only. onClick for
								// sharing reads it and does nothing until a response has arrived.
								courseDetailDAO = (CourseDetailDAO) data;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The list from getData() is assumed non-empty; the get(0)
										// calls below throw if it is empty.
										if (courseDetailDAO != null) {
											courseDetailDetailFragment.setData(courseDetailDAO);
											courseDetailDetailFragment.setIsSync(isSync);
											courseDetailCommentFragment.setData(courseDetailDAO);
											// isAddCourse catches its own exceptions, so a failure
											// there does not stop fillData and the header updates
											// that follow.
											isAddCourse(courseDetailDAO);
											fillData(courseDetailDAO);
											courseDetailBean = courseDetailDAO
													.getData().get(0);
											tv_coursename
													.setText(courseDetailDAO
															.getData().get(0)
															.getcName());
											tv_coursetime.setText(courseDetailDAO.getData().get(0).getCtime());
											tv_coursename
													.setVisibility(View.VISIBLE);
											tv_coursetime
											.setVisibility(View.VISIBLE);
											cId = courseDetailBean.getcId();
											// Index 2 is the unit fragment added in initView; it
											// receives the first detail bean.
											BaseFragment fragment = (BaseFragment)fragments.get(2);
											fragment.setExtra(courseDetailBean);
										}
									}
								});
							}
						});
	}
	/**
	 * With isbuy 0, the action button reads "购买" and only shows a toast. With any other value it
	 * reads "已购买" and the comment button opens the comment screen. In both cases the comment
	 * button is hidden. After either branch, the attachment fragment is appended and the tab
	 * adapter is built with selected index 0 and the isbuy value. The button then ends as "赠阅" and
	 * unclickable. Any exception, such as an empty data list, is printed and skips the tab setup.
	 */
	protected void isAddCourse(CourseDetailDAO courseDetailDAO2) {
		try {
			if(courseDetailDAO2.getData().get(0).getIsbuy()==0){
				ib_comment.setVisibility(View.GONE);
				btn_give.setText("购买");
				btn_give.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(CourseDetailActivityFromSync.this, "去购买", Toast.LENGTH_LONG).show();
					}
				});
				
			} else{
				ib_comment.setVisibility(View.GONE);
				ib_comment.setOnClickListener(new OnClickListener() {
					Intent intent3 ;
					@Override
					public void onClick(View v) {
						 // A fresh Intent is built on each click, carrying the directory item, the
						 // course id under "cId" and the push id.
						 intent3=new Intent(CourseDetailActivityFromSync.this, CourseListBookNewCommentActivity.class);
						intent3.putExtra("CourseDirectoryInfoDAO",courseDirectoryInfoDAO );
						 intent3.putExtra("cId",id);
						 intent3.putExtra("pushid",pushId);
					startActivity(intent3);
					}
				});
				btn_give.setText("已购买");
			}
			
			// Appended as index 3, matching btns[3]; each call of this method adds another
			// fragment to the list.
			CourseFileFragmentFromSynch courseFileFragmentFromSynch = new CourseFileFragmentFromSynch();
	    	ll_file.setVisibility(View.VISIBLE);
	    	courseFileFragmentFromSynch.setData(courseDetailDAO2);
	    	fragments.add(courseFileFragmentFromSynch);
	    	new FragmentTabWitchLineAdapter1(
	    			this, fragments, R.id.container, btns, 0, 2 ,courseDetailDAO2.getData().get(0).getIsbuy());
	    	btn_give.setText("赠阅");
	    	btn_give.setClickable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Runs on every start, including the return from another screen, so a progress save is posted
	 * each time.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		sendRequestSavePregress();
	}

	/**
	 * Fills the header from the first detail bean. The image URL is PicPath plus the image name,
	 * and read count 25 becomes "25人". Labels are comma-separated, and at most three are shown,
	 * each cut to 4 characters. For example, "语文,数学,英语文学作品" shows 语文, 数学 and 英语文学.
	 */
	protected void fillData(CourseDetailDAO courseDetailDAO2) {
		setTitle(courseDetailDAO2.getData().get(0).getcName());

		if (!StringUtils.isEmpty(courseDetailDAO2.getData().get(0).getImage())) {
			ImageLoader.getInstance().displayImage(
					HttpPath.PicPath
							+ courseDetailDAO2.getData().get(0).getImage(),
					course_icon,
					ImageLoadOptions.getOptions(R.drawable.image_top_default));
		}
		if (!StringUtils.isEmpty(courseDetailDAO2.getData().get(0).getcName())) {
			course_title.setText(courseDetailDAO2.getData().get(0).getcName());
		}
		if (!StringUtils.isEmpty(courseDetailDAO2.getData().get(0).getAuthor())) {
			tv_course_autor.setText(courseDetailDAO2.getData().get(0)
					.getAuthor());
		}
		if (!StringUtils.isEmpty(courseDetailDAO2.getData().get(0)
				.getReadCount() + "")) {
			course_num.setText(courseDetailDAO2.getData().get(0).getReadCount()
					+ "人");
		}
		if (!StringUtils.isEmpty(courseDetailDAO2.getData().get(0).getLable())) {
			// split(",") drops trailing empty strings, so "abc," yields one element and takes the
			// single-label branch below.
			if (courseDetailDAO2.getData().get(0).getLable().contains(",")) {
				String[] split = courseDetailDAO2.getData().get(0).getLable()
						.split(",");
				if (split.length == 1) {
					course_title_one.setText(split[0].length() > 4 ? split[0]
							.substring(0, 4) : split[0]);
					course_title_two.setVisibility(View.GONE);
					course_title_three.setVisibility(View.GONE);
				} else if (split.length == 2) {
					course_title_one.setText(split[0].length() > 4 ? split[0]
							.substring(0, 4) : split[0]);
					course_title_two.setText(split[1].length() > 4 ? split[1]
							.substring(0, 4) : split[1]);
					course_title_three.setVisibility(View.GONE);
				} else {
					course_title_one.setText(split[0].length() > 4 ? split[0]
							.substring(0, 4) : split[0]);
					course_title_two.setText(split[1].length() > 4 ? split[1]
							.substring(0, 4) : split[1]);
					course_title_three.setText(split[2].length() > 4 ? split[2]
							.substring(0, 4) : split[2]);
				}

			} else {
				course_title_one
						.setText(courseDetailDAO2.getData().get(0).getLable()
								.length() > 4 ? courseDetailDAO2.getData()
								.get(0).getLable().substring(0, 4)
								: courseDetailDAO2.getData().get(0).getLable());
				course_title_two.setVisibility(View.GONE);
				course_title_three.setVisibility(View.GONE);
			}
		}

	}

	/** 判断登陆 */
	public boolean login() {
		// Reads the UID through a fresh SharePreferenceUtil.getInstance call rather than the
		// preferenceUtil field.
		if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * Only the share button is handled; it is registered twice in initView, which sets the same
	 * listener. Sharing does nothing until the detail response has been stored. It passes PicPath
	 * plus the image name as both image arguments, and the course id as a string with type "3".
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_share:
			if (login() && courseDetailDAO != null) {
				courseDetailBean = courseDetailDAO.getData().get(0);
				OneKeyShareUtil.showShare(contextActivity,
						courseDetailBean.getcName(), "",
						courseDetailBean.getIntroduce(), HttpPath.PicPath
								+ courseDetailBean.getImage(),
						HttpPath.PicPath + courseDetailBean.getImage(), false,
						null, String.valueOf(courseDetailBean.getcId()), "3", "");

			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the bitmap only when one is held and not already recycled, then drops the
		// reference.
		if (loadImageSync != null && !loadImageSync.isRecycled()) {
			loadImageSync.recycle();
			loadImageSync = null;
		}
	}

	/**
	 * 删除收藏
	 */
	public void deleteCollect(final int type) {

		// Removes the course from the user's collection; the toast and icon change happen only
		// when the server returns status 0.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
				HttpPath.mobel_deleteCollection,
				HttpPostParams.getInstance().mobel_deleteCollection(
						preferenceUtil.getGUID(), preferenceUtil.getUID(),
						String.valueOf(id), "3"), BaseModel.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object data)
							throws JSONException {
						progressDialog.cancleProgress();
						if (data == null) {
							return;
						}
						final BaseModel baseModel = (BaseModel) data;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (baseModel.getStatus() == 0) {
									Toast.makeText(CourseDetailActivityFromSync.this,
											"取消收藏成功", Toast.LENGTH_SHORT)
											.show();
									ib_collect
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.collect_detail_no));
								}
							}
						});
					}
				});
	}

	/**
	 * 判断是否收藏
	 */
	public void judgeIsCollect() {
		// Queries whether this course is collected. An iscollection value of 1 sets isCollect and
		// the filled icon, and any other value clears both.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
				HttpPath.mobel_findIsCollection,
				HttpPostParams.getInstance().mobel_findIsCollection(
						preferenceUtil.getGUID(), preferenceUtil.getUID(), id,
						"3"), IsCollectionInfoDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object data)
							throws JSONException {
						progressDialog.cancleProgress();
						if (data == null) {
							return;
						}
						final IsCollectionInfoDAO collectionInfoDAO = (IsCollectionInfoDAO) data;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (collectionInfoDAO.getData()
										.getIscollection() == 1) {
									isCollect = true;
									ib_collect.setImageDrawable(getResources()
											.getDrawable(R.drawable.collect_detail));
								} else {
									isCollect = false;
									ib_collect.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.collect_detail_no));
								}
							}
						});
					}
				});
	}

	/**
	 * Lets fragments reach the directory item passed in from the launching screen.
	 */
	public CourseDirectoryInfoDAO getCourseDirectoryInfoDAO() {
		return courseDirectoryInfoDAO;
	}

	/**
	 * Takes a View visibility constant such as View.GONE; the same holds for the two setters
	 * below.
	 */
	public void setCourseTitleVisible(int visible) {
		tv_coursename.setVisibility(visible);

	}

	/**
	 * Bound in initView; setBottomLayoutVisibility must not be called before that.
	 */
	private LinearLayout bottom_linear_Sync;

	public void setBottomLayoutVisibility(int visibility) {
		bottom_linear_Sync.setVisibility(visibility);
	}

	public void setCourseNameVisibly(int visible) {
		couse_name_Relative.setVisibility(visible);
	}

	/**
	 * Posts with a null progress dialog, so nothing is shown while saving. The arguments are "1",
	 * the directory item's ccId, the course id, an empty string and "1". Any response is ignored.
	 */
	protected void sendRequestSavePregress() {
		// 发送请求保存进度
		HttpResponseUtils.getInstace(this, null).postJson(
				HttpPath.mobel_saveReadProgress,
				HttpPostParams.getInstance().mobel_saveReadProgress(
						preferenceUtil.getGUID(), preferenceUtil.getUID(), "1",
						courseDirectoryInfoDAO.getCcId() + "", id, "", "1"),
				CourseListBookProgressDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object data)
							throws JSONException {
						if (data == null) {
							return;
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// The video is released after the superclass handles back, and only when initView has
		// created the manager.
		super.onBackPressed();
		if(videoViewManager!=null)
		{
			videoViewManager.getVideoView().release();
		}
		finish();
		
	}
}
