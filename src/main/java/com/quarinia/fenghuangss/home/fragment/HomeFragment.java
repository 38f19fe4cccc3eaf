/*
 * Drives the home screen of the teacher role as a fragment inside HomeActivity: a notice list
 * whose header holds an auto-scrolling advert pager, entry icons with red-dot badges, and a
 * favourites icon. onViewCreated sets up the title bar, registers a broadcast receiver and builds
 * the list header. onResume then starts the network requests. Callbacks store their results in
 * fields and post a handler message, and the handler fills the notice adapter or rebuilds the
 * pager on the main thread. Badge state is read through getReminder and cleared through
 * updateReminder. A title-bar popup switches the stored role to teacher or parent.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.AdvertInfoDAO;
import com.quarinia.fenghuangss.bean.AdvertListDAO;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.bean.MessageInfoListDAO;
import com.quarinia.fenghuangss.bean.NoticeInfo;
import com.quarinia.fenghuangss.bean.NoticeInfoList;
import com.quarinia.fenghuangss.bean.ReminderDAO;
import com.quarinia.fenghuangss.course.professych.MyCourseActivity;
import com.quarinia.fenghuangss.course.synchronous.MySynchronousCourseActivity;
import com.quarinia.fenghuangss.course.synchronous.SynchTeachPreActivity;
import com.quarinia.fenghuangss.home.AdInfoActivity;
import com.quarinia.fenghuangss.home.AdInfoListActivity;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.LoveCourseActivity;
import com.quarinia.fenghuangss.home.message.MessageActivity;
import com.quarinia.fenghuangss.home.parent.ParentHomeActivity1;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personalinformation.PersonalInformationActivity;
import com.quarinia.fenghuangss.survey.SurveyDetailActivity;
import com.quarinia.fenghuangss.teachresource.synchresource.TeachResourceActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.viewpager.AutoScrollViewPager;
import com.quarinia.fenghuangss.widget.TitleButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Listens for clicks on the left title button only, and opens the role popup from it; the other
 * title-bar clicks come through the BaseFragment overrides.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	
	private String TAG = "HomeFragment";
	private RelativeLayout rl_top;

	private ImageView iv_sync_source;
	private ImageView iv_chengzhang;
	private ImageView iv_sync_teach;
	private ImageView iv_like;

	private AutoScrollViewPager viewpager;

	private CirclePageIndicator circlePageIndicator;
	private List<View> views;
	private ViewPageradapter myadapter;

	private TextView tv_sync_source_count;
	private TextView tv_chengzhang_count;
	private TextView tv_sync_teach_count;
	private PopupWindow popupWindow;
	private ReminderDAO reminderDAO;

	private MessageUtils messageUtils;
	public static boolean isIv_like = false;
	private TitleButton leftButton;
	private SharePreferenceUtil preferenceUtil;
	private Context ctx;
	private BroadcastReceiver receiver;
	/**
	 * Static, so it is shared by every instance. Intents built from the header and popup listeners
	 * use it as their context.
	 */
	private static Activity homeActivity;
	

	/**
	 * Adverts currently shown in the pager. Index i matches page i, so the page listeners can look
	 * up a title by position.
	 */
	private List<AdvertInfoDAO> list;
	/**
	 * Set to false on the first onResume, so notices and adverts load once per fragment instance
	 * rather than on every resume.
	 */
	private boolean refresh = true;
	/**
	 * Written by the getNotices callback and read by the list click listener to map a row back to
	 * its notice.
	 */
	private NoticeInfoList noticeInfos;
	private AdvertListDAO advertListDAO;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The cast requires the host to be a HomeActivity; any other host fails here before the
		// rest of setup runs.
		homeActivity = (HomeActivity) getActivity();
		
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.info_center));
	    setLeft("教师");
	    leftButton = this.getLeftButton();
	    leftButton.setLeftImageDrawable(getResources().getDrawable(R.mipmap.home_up));
	    leftButton.setOnClickListener(this);
	    preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
	    progressDialog = MyProgressDialog.getInstance(getActivity());
	    
	    setTitle(R.string.app_name);
	    //获取小红点提示
	    receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// When a broadcast with this action arrives, the badges are re-queried, but only
				// if a user id is stored, since the reminder request needs it.
				if(!TextUtils.isEmpty(preferenceUtil.getUID())){
					getReminder();
				}
			}
		};
		// ctx must be assigned before initView, which inflates the header and footer with it.
		ctx = getActivity();
		IntentFilter filter = new IntentFilter();
	    filter.addAction("recievebaidu");
		// Registered against the activity and removed again in onDestroy; the two calls must stay
		// paired.
		getActivity().registerReceiver(receiver, filter);
	    initView();
	}
	
	private ListView lvNotices;
	private HomeFragmentAdapter adapter;
	private TextView tvMoreNotice;
	private TextView tvTitle;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_home);

	}


	@Override
	protected void onLeftImageViewClick(View leftImageView) {
		super.onLeftImageViewClick(leftImageView);
		//点击左上角进入个人信息界面
		if(login()){
			startActivityDataFlag(PersonalInformationActivity.class);
		}
	}


	@Override
	protected void onRightClick(View rightButton) {
		super.onRightClick(rightButton);
		
		startActivityDataFlag(LoginActivity.class);
	}

	@Override
	protected void onRightImageViewClick(View rightImageView) {
		super.onRightImageViewClick(rightImageView);
		
		// Deselecting clears the unread marker that getMessage sets when new messages arrive.
		getRightImageView().setSelected(false);
		//点击右上角进入消息界面
		startActivityDataFlag(MessageActivity.class);

	}

	/**
	 * Adds the header before any adapter is set, because showNoticeInfos sets the adapter only
	 * after the first notice response. Each header icon clears its own badge locally and on the
	 * server before navigating.
	 */
	private void initView() {
		lvNotices = (ListView) findViewById(R.id.lv_electricize_everyday);

		 View headView = LayoutInflater.from(ctx).inflate(
				R.layout.notice_header1, null);
		lvNotices.addHeaderView(headView);

		View footer = LayoutInflater.from(ctx).inflate(
				R.layout.notice_footer, null);
		lvNotices.addFooterView(footer);

		
		tvTitle = (TextView) headView.findViewById(R.id.tv_title);
		iv_like = (ImageView) headView.findViewById(R.id.iv_like);
		tv_sync_source_count = (TextView) headView
				.findViewById(R.id.tv_sync_source_count);
		tv_chengzhang_count = (TextView) headView
				.findViewById(R.id.tv_chengzhang_count);
		tv_sync_teach_count = (TextView) headView
				.findViewById(R.id.tv_sync_teach_count);

		tvMoreNotice = (TextView) headView.findViewById(R.id.tv_more_notice);
		
		messageUtils = new MessageUtils(getActivity());
		views = new ArrayList<View>();

		iv_sync_source = (ImageView) headView.findViewById(R.id.iv_sync_source);
		iv_sync_source.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the badge clearing and the navigation are gated by login().
				if(login()){
					tv_sync_source_count.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())){
						// The seven arguments follow updateReminder's parameter order. Here only
						// the fourth (resources) is "0" and the rest are empty.
						updateReminder("", "", "", "0", "", "", "");
					}
					startActivityDataFlag(TeachResourceActivity.class);
				}
			}
		});

		iv_chengzhang = (ImageView) headView.findViewById(R.id.iv_zhuanye_chengzhang);
		iv_chengzhang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				tv_sync_teach_count.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())){
					// Sends "0" in the first (myCourse) slot. This listener is not gated by
					// login(); only the server update needs a stored user id.
					updateReminder("0", "", "", "", "", "", "");
				}
				startActivityDataFlag(MyCourseActivity.class);
			}
		});

		iv_sync_teach = (ImageView) headView.findViewById(R.id.iv_sync_teach);
		iv_sync_teach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_chengzhang_count.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())){
					// Sends "0" in the sixth (sysnGuide) slot.
					updateReminder("", "", "", "", "", "0", "");
				}
				if(login()){
					// With subject, version and grade all stored, the synchronous course list
					// opens directly. If any one is empty, the user is sent to
					// SynchTeachPreActivity first.
					if(!TextUtils.isEmpty(preferenceUtil.getUserSubject())&&!TextUtils.isEmpty(preferenceUtil.getUserVersion())&&!TextUtils.isEmpty(preferenceUtil.getUserGrade())){
						
						startActivityDataFlag(MySynchronousCourseActivity.class);
					}else{
						Intent intent = new Intent(homeActivity, SynchTeachPreActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		//我的收藏
		iv_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(homeActivity,
						LoveCourseActivity.class);
				intent.putExtra("fromlike", true);
					// Builds the intent first but starts it only if login with this key succeeds.
					if(login("lovecourseactivity_love")){
						startActivity(intent);
					}
			}
		});
		 viewpager = (AutoScrollViewPager) headView.findViewById(R.id.top_pager);
		 circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.top_pager_indicator);
		 // The same title update is registered on both the indicator and the pager, so the caption
		 // follows page changes whichever listener receives them.
		 circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Before the first advert response list is null, and a page change leaves the
				// caption untouched.
				if(list == null){
					return;
				}
				AdvertInfoDAO dao = list.get(position);
				if(dao == null){
					return;
				}
				tvTitle.setText(dao.getTitle());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		 viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(list == null){
					return;
				}
				AdvertInfoDAO dao = list.get(position);
				if(dao == null){
					return;
				}
				tvTitle.setText(dao.getTitle());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		lvNotices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view, so notices start at 1
				if (noticeInfos == null || position < 1
						|| position > noticeInfos.getData().size()) {
					return;
				}
				// With 5 notices, rows 1 to 5 map to indices 0 to 4. Row 0 (the header) and row 6
				// (the footer) fail the check above.
				NoticeInfo noticeInfo = noticeInfos.getData().get(
						position - 1);
				Intent intent = new Intent();
				intent.setClass(ctx, AdInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("id", "" + noticeInfo.getId());
				intent.putExtra("name", noticeInfo.getTitle());
				startActivity(intent);
			}
		});
		// The "more" link opens the full list, while a row click opens a single notice by its id.
		tvMoreNotice.setText("查看更多");
		tvMoreNotice.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ctx, AdInfoListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Network callbacks post here, so adapter and pager work runs through the handler. Message 1
	 * shows the stored notices and message 0 rebuilds the advert pager.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNoticeInfos(noticeInfos);
				break;
				
			case 0:
				// Copies the advert data into list before addHeadView, which reads only that
				// field.
				list = advertListDAO.getData();
				addHeadView();
				break;
			}
			return true;
		}
	});
	
	/**
	 * Shows the progress dialog, requests notices and stores the result in noticeInfos. The fixed
	 * parameters go to the server unchanged.
	 */
	public void getNotices() {
		progressDialog.progressDialog();
		Log.i(TAG, "---------------- 查询广告数据");
		HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
				HttpPath.mobel_findAllInfo,
				HttpPostParams.getInstance().noticeInfoParams("2", "0", "1", "5"),
				NoticeInfoList.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object obj)
							throws JSONException {
						
						// Cancelled before the null check, so a failed request also removes the
						// dialog.
						progressDialog.cancleProgress();

						if (obj == null) {
							return;
						}
						// The field is replaced, not merged, so each response fully replaces the
						// shown notices.
						noticeInfos = (NoticeInfoList) obj;
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(noticeInfos != null){
									handler.sendEmptyMessage(1);
								}
							}
						});
					}
				});
	}

	
	/**
	 * Creates the adapter on the first call and afterwards only swaps its list, so the header and
	 * footer set in initView stay attached.
	 */
	private void showNoticeInfos(NoticeInfoList noticeInfoList) {
		if(adapter == null){
			adapter = new HomeFragmentAdapter(ctx,
					noticeInfoList.getData());
		adapter.setIsHideFooter(true);	
		lvNotices.setAdapter(adapter);
		}else{
			adapter.setList(noticeInfoList.getData());
		}
	}

	/**
	 * Rebuilds every page from list on each call and replaces the pager adapter, then links the
	 * indicator and starts auto scrolling. Pages advance every 3000 ms and stop on touch.
	 */
	public void addHeadView(){
		if(list == null){
			return;
		}
		// A fresh view list, so pages from an earlier response are discarded.
		views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			 final View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_viewpager, null, false);
			ImageView pic_viewPager = (ImageView) view.findViewById(R.id.pic_viewPager);
			// The stored image path is appended to the picture base path to form the load URL.
			String imgUrl = HttpPath.PicPath+list.get(i).getImage();
			final AdvertInfoDAO item = list.get(i);
			// Only the first advert's title is set here; later titles come from the page change
			// listeners.
			if(i==0){
				tvTitle.setText(item.getTitle());
			}
			try {
				// Shows a placeholder until the image loads. The catch only logs, so one failed
				// load does not stop the remaining pages.
				Glide.with(this)
				.load(imgUrl)
				.diskCacheStrategy(DiskCacheStrategy.RESULT)
				.placeholder(R.mipmap.advert_nomal_bg)
				.into(pic_viewPager);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
				
				pic_viewPager.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//1.图文 2.资源 3.问卷 5.活动
						int tagetType = Integer.valueOf(item.getTargetType());
						switch (tagetType) {
						case 1:
							Intent intent2 = new Intent(getActivity(),InformationDetailActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent2.putExtra("id", item.getTargetId());
							intent2.putExtra("title", item.getTitle());
							intent2.putExtra("imgUrl", item.getImage());
							Log.e("000000000", "11111111");
							startActivity(intent2);
							break;
						case 2:
							Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.putExtra("id", item.getTargetId());
							intent.putExtra("title", item.getTitle());
							Log.e("000000000", "2222");
							startActivity(intent);
							break;
						case 5:
							Intent intent4 = new Intent(getActivity(),EventActivity.class);
							intent4.putExtra("actId", item.getTargetId());
							startActivity(intent4);
							break;
						case 3:
							if(login()){
								Intent intent1 = new Intent(getActivity(),SurveyDetailActivity.class);
								intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent1.putExtra("id", item.getTargetId());
								intent1.putExtra("title", item.getTitle());
								
								Log.e("000000000", "3333333333");
								startActivity(intent1);
							}
							break;
						}
					}
				});
				views.add(view);
			}
		// Keeps up to four pages on each side alive, so small advert sets are not re-created while
		// scrolling.
		viewpager.setOffscreenPageLimit(4);
		myadapter = new ViewPageradapter(views);
		viewpager.setAdapter(myadapter);
		circlePageIndicator.setViewPager(viewpager);
		viewpager.startAutoScroll();
		viewpager.setStopScrollWhenTouch(true);
		viewpager.setInterval(3000);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		viewpager.startAutoScroll();
		
		if(!TextUtils.isEmpty(preferenceUtil.getUID())){
			getMessage();
			getReminder();
		}
		
		getLeftImageView().setVisibility(View.VISIBLE);
		// Logged in shows the message icon; logged out shows the login text button instead. The
		// two never show together.
		if(!TextUtils.isEmpty(preferenceUtil.getUID())){
			getRightButton().setVisibility(View.GONE);
			getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.home_message_btn));
			getRightImageView().setVisibility(View.VISIBLE);
		}else {
			setRight("注册/登录\t");
			getRightButton().setVisibility(View.VISIBLE);
			getRightImageView().setVisibility(View.GONE);
		}
		
		// Only logs the cached response for the notice path when one exists; nothing here reads
		// from the cache.
		if(!TextUtils.isEmpty(preferenceUtil.getCache(HttpPath.mobel_findAllInfo))){
			Log.e("首页缓存", preferenceUtil.getCache(HttpPath.mobel_findAllInfo));
		}
		
		// The flag is cleared before the requests start, so a later resume does not repeat them
		// even if they fail.
		if(refresh){
			refresh = false;
			getNotices();
			getHeadAdver();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		viewpager.stopAutoScroll();
	}

	//获取顶部广告
  	public void getHeadAdver(){
  		
  		Log.e("TAG", "教师获取顶部广告：：角色："+preferenceUtil.getLinShiUser());
  		progressDialog.progressDialog();
  		// An empty stored role is sent as "1", the same value the teacher option in the role popup
  		// stores.
  		HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.findAdvertAll, HttpPostParams.getInstance().findAdvertAll(preferenceUtil.getLinShiUser().isEmpty()?"1":preferenceUtil.getLinShiUser()), AdvertListDAO.class, new PostCommentResponseListener() {
  			
  			@Override
  			public void requestCompleted(Object object) throws JSONException {
  				progressDialog.cancleProgress();
  				// The dialog is already cancelled above, so an empty response simply ends here.
  				if(object == null){
  					return;
  				}
  				 advertListDAO = (AdvertListDAO)object;
  			 		runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// An empty advert list posts nothing, so the previous pager, if any,
							// stays in place.
							if(advertListDAO != null && advertListDAO.getData().size()>0){
								handler.sendEmptyMessage(0);
							}
						}
					});
  			}
  		});
  	}
  	
  	//获取消息
  	public void getMessage(){
  		// Passes no progress dialog, so this refresh runs without blocking the screen.
  		HttpResponseUtils.getInstace(getActivity(), null).postJson(HttpPath.center_findMyNews , HttpPostParams.getInstance().center_findMyNews(preferenceUtil.getGUID(),preferenceUtil.getUID()), MessageInfoListDAO.class, new PostCommentResponseListener() {
  			
  			@Override
  			public void requestCompleted(Object object) throws JSONException {
  				if(object == null){
  					return;
  				}
  				final MessageInfoListDAO messageInfoListDAO = (MessageInfoListDAO)object;
  				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// Any returned message marks the icon as selected (unread) and hands each
						// item to messageUtils. An empty list leaves the current state as it is.
						if(messageInfoListDAO.getData().size()>0){
		  					getRightImageView().setSelected(true);
		  					for (MessageInfoDAO item : messageInfoListDAO.getData()) {
		  						messageUtils.addMessage(item);
							}
						}
					}
				});
  			}
  		});
  	}
  	
  	/**
  	 * Each call creates a new listener, so the three fields below start as null for every request.
  	 */
  	private void getReminder(){
		HttpResponseUtils.getInstace(getActivity(), null).postJson(HttpPath.findReminderByUserId, HttpPostParams.getInstance().query_reminder(preferenceUtil.getUID(),preferenceUtil.getGUID()), ReminderDAO.class, new PostCommentResponseListener() {
			// Hold the last non-empty flag values from this response. A missing or empty value
			// leaves its field null, which hides that badge.
			private String resources;
			private String myCourse;
			private String sysnGuide;
			
			@Override
			public void requestCompleted(Object object) throws JSONException {
				if(object == null){
					return;
				}
			
				reminderDAO = (ReminderDAO)object;
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// With no data object all three fields stay null, and every badge below is
						// hidden.
						if(reminderDAO.getData()!=null){
							
							if(!StringUtils.isEmpty(reminderDAO.getData().getMyCourse())){
								myCourse = reminderDAO.getData().getMyCourse();
							}
							if(!StringUtils.isEmpty(reminderDAO.getData().getResources())){
								resources = reminderDAO.getData().getResources();
							}
							if(!StringUtils.isEmpty(reminderDAO.getData().getSysnGuide())){
								sysnGuide = reminderDAO.getData().getSysnGuide();
							}
							
						}
						// Only the exact string "1" shows a badge. For example, myCourse "1" shows
						// the growth badge, while "0", empty or null hides it.
						if("1".equals(myCourse)){
							tv_chengzhang_count.setVisibility(View.VISIBLE);
						}else{
							tv_chengzhang_count.setVisibility(View.GONE);
						}
						if("1".equals(resources)){
							tv_sync_source_count.setVisibility(View.VISIBLE);
						}else{
							tv_sync_source_count.setVisibility(View.GONE);
						}
						if("1".equals(sysnGuide)){
							tv_sync_teach_count.setVisibility(View.VISIBLE);
						}else{
							tv_sync_teach_count.setVisibility(View.GONE);
						}
						
					}
				});
			}
		});
	}
	
  	/**
  	 * Sends every reminder flag to the server in this fixed order, with "0" in the slots to clear
  	 * and empty strings for the rest. The response is only logged.
  	 */
  	private void updateReminder(String myCourse,String LeftCourse,String myQuestion,String resources,String myActivity,String sysnGuide,String rightCourse){
  		
		HttpResponseUtils.getInstace(getActivity(), null).postJson(HttpPath.updateReminder, HttpPostParams.getInstance().update_reminder(preferenceUtil.getUID(),preferenceUtil.getGUID(),myCourse,LeftCourse,myQuestion,resources,myActivity,sysnGuide,rightCourse), BaseModel.class, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object object) throws JSONException {
				if(object == null){
					return;
				}
				
				BaseModel bm = (BaseModel)object;
				// Status 0 is logged as success; any other status is ignored without retry.
				if(bm.getStatus()==0){
					Log.i(TAG, "更新红点状态成功");
				}
				
			}
		});
	}
  	
  
  	
  	/**
  	 * Flips the title arrow to the down icon while the popup is open, and the dismiss listener
  	 * below restores it. The popup is anchored directly under the given view.
  	 */
  	private void showSwitchPop(View view) {
  		leftButton.setLeftImageDrawable(getResources().getDrawable(R.mipmap.home_down));
  		View contentView = View.inflate(homeActivity, R.layout.home_switch_role1, null);
		TextView teacherView = (TextView) contentView.findViewById(R.id.switch_teacher);
		TextView parentView = (TextView) contentView.findViewById(R.id.switch_parent);
			popupWindow = new PopupWindow(
					contentView, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT,
					true);
			//设置弹出窗体的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Measuring with unspecified specs gives the content's natural size before it is
			// shown.
			contentView.measure(0, 0);
			int width = contentView.getMeasuredWidth();
			int height = contentView.getMeasuredHeight();
			int[] pos = new int[2];
			view.getLocationOnScreen(pos);
			// Focusable and outside-touchable together with the background set above let a touch
			// outside the popup dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			teacherView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					// The teacher option only stores "1" and closes the popup, because this screen
					// already is the teacher home.
					preferenceUtil.setLinShiUser("1");
				}
				
			});
			parentView.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					// Stores "5", opens the parent home and finishes this activity, so back does
					// not return to the teacher home.
					preferenceUtil.setLinShiUser("5");
					Intent parentintent = new Intent(homeActivity, ParentHomeActivity1.class);
					startActivity(parentintent);
					getActivity().finish();
				}
				
			});
			popupWindow.showAsDropDown(view, 0, 0);
			
			// Registered after showing; either option's dismiss still triggers it, because it is
			// set before any click can happen.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					leftButton.setLeftImageDrawable(getResources().getDrawable(R.mipmap.home_up));
					
				}
			});
		
    }
  	
  @Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		

		case R.id.btn_left_base:
			showSwitchPop(getTitleBarView());
			break;

		}
	}
}
