/*
 * Runs the signed-in user's personal center screen: a profile header, follow, fan, collect and
 * points counts, a community card, free-view allowances, a count of downloaded resources, and rows
 * that open other screens or run settings actions. localOnCreate binds the views through initView,
 * shows any cached avatar file and calls getVersion2 to set the new-version badge. Each onResume
 * with a non-empty UID refreshes the profile, the resource count, the community card and the free
 * counts. A picked image comes back through onActivityResult, is compressed and copied into the
 * avatar cache, then goes through uploadPic and then modifyPic. Logout clears the stored
 * credentials and posts a LoginOrOutEvent.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CommFreePowerBean;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.bean.UpLoadPicDAO;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.VersionAboutDAO;
import com.quarinia.fenghuangss.bean.VersionInfoDAO;
import com.quarinia.fenghuangss.fans.MyFansActivity;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.mycommunity.CommunityDetailsActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyCommunityActivity;
import com.quarinia.fenghuangss.home.mycommunity.MyResourcesListActivity;
import com.quarinia.fenghuangss.home.personal.MyNewBookShelfActivity;
import com.quarinia.fenghuangss.home.personal.MyResourseActivity;
import com.quarinia.fenghuangss.home.personal.MyTrainActivity;
import com.quarinia.fenghuangss.home.personal.PerMyCourseActivity;
import com.quarinia.fenghuangss.home.viewpagerdetails.eventActivities.MyMeetingOrdersActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personal.collect.MyCollectActivity;
import com.quarinia.fenghuangss.personal.integral.MyIntegralActivity;
import com.quarinia.fenghuangss.service.UpdateService;
import com.quarinia.fenghuangss.util.DownloadUtil;
import com.quarinia.fenghuangss.util.FileSizeUtil;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.ImageCompressUtil;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ShowPicDialog;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.ServisonUpdateDialog;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 个人信息
 */

public class PersonalInformationActivity extends BaseActivity{

	private LinearLayout nuyResourse;
	private LinearLayout commParent;
	/**
	 * Text views of the community card inside commParent, filled by setPersonalCommInfo from the
	 * OrgBean kept in preferences.
	 */
	private TextView commDate, commName, commPeople;
	private ImageView tv_update;
	/**
	 * Show the remaining free course and book views that getFreeCounts fetches; a count of -1 is
	 * shown as 不限.
	 */
	private TextView courseFreeCount, bookFreeCount;
	private TextView tv_name_level, tv_integral, see_edit_info, tv_phone, attention_num,fans_num,integral_num,collect_num,enclosure_text;
	private LinearLayout btn_attetion, btn_collect, btn_integral;
	private RoundedImageView iv_head,commImg;
	/**
	 * Application context, used for toasts and to get the SharePreferenceUtil instance; it does
	 * not depend on this activity's lifecycle.
	 */
	private Context context = BaseApplication.getInstance()
			.getApplicationContext();
	private TextView versionNameTextView;
	private HttpResponseUtils httpResponseUtils;
	/**
	 * Starts as an empty UserInfoDAO from initView and is replaced by the server data in
	 * getPersonalInfo. It is passed to EditMyInfoActivity, and it can become null if the response
	 * carries no data, which disables editing.
	 */
	private  UserInfoDAO userInfoDAO;

	private SharePreferenceUtil preferenceUtil;
	private BaseApplication application;
	private VersionInfoDAO versionInfoDAO;
	
	private TextView myCourseTv,myBookTv,mTrainTv;
	private Dialog clearCacheDialod;

	private Context mContext;
	/**
	 * Local avatar cache file under Contants.MyAvatarDir. It is written after an image is picked,
	 * downloaded by setView when the server URL changes, and deleted on logout.
	 */
	private File userAvatr;
	/**
	 * URL last handed to ImageLoader for iv_head, so setView does not reload the same URL on every
	 * onResume.
	 */
	private String lastHeadIcon = "";
	private ServisonUpdateDialog servisonUpdateDialog;
	/**
	 * Written by MyRunnable and read by the handler when it gets message 0; both run on the
	 * handler's thread.
	 */
	private List<String> fileList;
	
	/**
	 * Created with no explicit Looper, so it binds to the thread that builds the activity. Message
	 * 0 turns the size of fileList into the downloaded-resource label, for example 3 files give
	 * 已下载3个资源.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==0){
				enclosure_text.setText("已下载"+fileList.size()+"个资源");
			}
			return true;
		}
	});
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_information_layout);
		setTitle("个人中心");
		initView();
		mContext = this;
		userAvatr = new File(Contants.MyAvatarDir+"userHeader.jpg");
		if(userAvatr.exists()){
			ImageLoader.getInstance().displayImage("file://"+ userAvatr.getAbsoluteFile().toString(), iv_head);
		}
		getVersion2();

	}

	
	/**
	 * Posts MyRunnable 100 ms later on the handler, so the directory scan and the label update run
	 * on the handler's thread after onResume returns, not inside it.
	 */
	private void getSDCourseFile(){
		
		try {
			handler.postDelayed(new MyRunnable(), 100);
		 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The right title image does the same thing as the see_edit_info link. It opens the editor
	 * with request code 1 and only does so while userInfoDAO is non-null.
	 */
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		if (userInfoDAO != null) {
			Intent intent = new Intent(mContext, EditMyInfoActivity.class);
			intent.putExtra("userInfo", userInfoDAO);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Binds every view and routes all clickable ids to the shared clickListener. It also creates
	 * the HTTP helper, the preferences helper, the progress dialog and a placeholder userInfoDAO,
	 * which the rest of the class uses without null checks.
	 */
	private void initView() {
		getLeftImageView().setImageDrawable(getResources()
				.getDrawable(R.drawable.back));
		application = BaseApplication.getInstance();
		httpResponseUtils = HttpResponseUtils.getInstace(this,null);
		userInfoDAO = new UserInfoDAO();
		
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(this);
		nuyResourse = (LinearLayout) findViewById(R.id.per_buy_rescource);
		myCourseTv = (TextView) findViewById(R.id.per_my_course);
		myBookTv = (TextView) findViewById(R.id.per_my_book);
		mTrainTv = (TextView) findViewById(R.id.per_my_train);
		commParent = (LinearLayout) findViewById(R.id.personal_my_community_parent);
		iv_head = (RoundedImageView) findViewById(R.id.iv_head);
		tv_name_level = (TextView) findViewById(R.id.tv_name_level);
		see_edit_info = (TextView) findViewById(R.id.see_edit_info);
		tv_update = (ImageView) findViewById(R.id.tv_update);
		versionNameTextView = (TextView) findViewById(R.id.text_version_name);
		
		btn_attetion = (LinearLayout) findViewById(R.id.btn_attention);
		btn_collect = (LinearLayout) findViewById(R.id.btn_collect);
		btn_integral = (LinearLayout) findViewById(R.id.btn_integral);
		attention_num = (TextView) findViewById(R.id.attention_num);
		enclosure_text = (TextView) findViewById(R.id.enclosure_text);
		fans_num = (TextView) findViewById(R.id.fans_num);
		collect_num = (TextView) findViewById(R.id.collect_num);
		integral_num = (TextView) findViewById(R.id.integral_num);
		commImg = (RoundedImageView) findViewById(R.id.comm_head);
		commName = (TextView) findViewById(R.id.comm_name);
		commPeople = (TextView) findViewById(R.id.personal_comm_people_count);
		commDate = (TextView) findViewById(R.id.personal_comm_date);

		
		iv_head.setOnClickListener(clickListener);
		btn_attetion.setOnClickListener(clickListener);
		btn_collect.setOnClickListener(clickListener);
		btn_integral.setOnClickListener(clickListener);
		see_edit_info.setOnClickListener(clickListener);
		nuyResourse.setOnClickListener(clickListener);
		myCourseTv.setOnClickListener(clickListener);
		myBookTv.setOnClickListener(clickListener);
		mTrainTv.setOnClickListener(clickListener);
		commParent.setOnClickListener(clickListener);
		courseFreeCount = (TextView) findViewById(R.id.course_authority_count);
		bookFreeCount = (TextView) findViewById(R.id.book_authority_count);
		
		
		findViewById(R.id.btn_fans).setOnClickListener(clickListener);
		findViewById(R.id.tableRow0).setOnClickListener(clickListener);
		findViewById(R.id.myorder).setOnClickListener(clickListener);
		findViewById(R.id.tableRow1).setOnClickListener(clickListener);
		findViewById(R.id.tableRow2).setOnClickListener(clickListener);
		findViewById(R.id.tableRow3).setOnClickListener(clickListener);
		findViewById(R.id.tableRow4).setOnClickListener(clickListener);
		findViewById(R.id.tableRow5).setOnClickListener(clickListener);
		findViewById(R.id.tableRow6).setOnClickListener(clickListener);
		findViewById(R.id.tableRow7).setOnClickListener(clickListener);
		findViewById(R.id.btn_login_out).setOnClickListener(clickListener);
		findViewById(R.id.personal_my_community).setOnClickListener(clickListener);
		findViewById(R.id.personal_course_power_count).setOnClickListener(clickListener);
		findViewById(R.id.personal_book_power_count).setOnClickListener(clickListener);
		// The version text comes from the running application, not from the server response.
		versionNameTextView.setText(application.getVersionName());
	}

	/**
	 * Lists the files in the per-user course folder, built as Contants.MyCourseFile plus the
	 * stored nickname, then sends message 0 so the handler can show the count.
	 */
	public class MyRunnable implements Runnable{
		 
		@Override
		public void run() {
			fileList=FileUtils.getFileList(Contants.MyCourseFile+preferenceUtil.getNickName()); 
			try {
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * One listener for every clickable id bound in initView. It dispatches on the view id and
	 * mostly starts screens. The exceptions are the version check, the cache-clear dialog, logout
	 * and the two free-count shortcuts.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_head:
				//上传头像
				ShowPicDialog.showPicDialog(PersonalInformationActivity.this);
				break;
			case R.id.per_buy_rescource://资源

				Intent intent = new Intent(mContext, MyResourseActivity.class);
				startActivity(intent);
				
				break;
			case R.id.per_my_course://我的课程
				Intent myCourse = new Intent(mContext, PerMyCourseActivity.class);
				startActivity(myCourse);
				break;
			case R.id.per_my_book://我的书籍
				Intent perBook = new Intent(mContext, MyNewBookShelfActivity.class);
				startActivity(perBook);
				break;
			case R.id.per_my_train://我的培训
				Intent train = new Intent(mContext, MyTrainActivity.class);
				startActivity(train);
				break;
			case R.id.btn_attention://关注
				// Follows and fans open the same MyFansActivity; the followType extra picks the
				// list, 0 for follows and 1 for fans.
				Intent attetion = new Intent();
				attetion.putExtra("followType", 0);
				attetion.setClass(mContext, MyFansActivity.class);
				startActivity(attetion);
				break;
			case R.id.btn_fans://粉丝
				Intent fans = new Intent();
				fans.putExtra("followType", 1);
				fans.setClass(mContext, MyFansActivity.class);
				startActivity(fans);
				break;
			case R.id.btn_collect://收藏
				Intent collect = new Intent(mContext, MyCollectActivity.class);
				startActivity(collect);
				break;
			case R.id.btn_integral://积分
				Intent integral = new Intent(mContext, MyIntegralActivity.class);
				startActivity(integral);
				break;
			case R.id.tableRow0://增值包
				Intent service_value = new Intent(mContext,
						MyResourcesListActivity.class);
				startActivity(service_value);
				break;
			case R.id.myorder://我的订单

				Intent order = new Intent(mContext, MyMeetingOrdersActivity.class);
				// The orders screen gets orderType "1" and the stored UID as extras.
				order.putExtra("orderType", "1");
				order.putExtra("uid",preferenceUtil.getUID());
				startActivity(order);
				
				break;
			case R.id.tableRow1://意见反馈
				Intent sugges = new Intent(mContext, FeedBackActivity.class);
				startActivity(sugges);
				break;
			case R.id.tableRow2://修改绑定手机号
				Intent reset = new Intent(mContext, ReplaceMobile1.class);

				startActivity(reset);
				break;
			case R.id.tableRow3://修改密码
				Intent modifyPass = new Intent(mContext,
						ModifyPasswordActivity.class);
				startActivity(modifyPass);
				break;
			case R.id.tableRow4://关于我们
				Intent about = new Intent(mContext, AboutUsActivity.class);
				startActivity(about);
				break;
			case R.id.tableRow5://检查更新
				getVersion();
				break;
			case R.id.tableRow6://帮助
				Intent help = new Intent(mContext, HelpActivity.class);
				startActivity(help);
				break;
			case R.id.tableRow7://清除缓存
				showUpdateDialog();
				
				break;
			case R.id.see_edit_info://编辑个人信息
				if (userInfoDAO != null) {
					Intent intent1 = new Intent(mContext, EditMyInfoActivity.class);
					intent1.putExtra("userInfo", userInfoDAO);
					startActivityForResult(intent1, 1);
				}
				break;
			case R.id.btn_login_out://退出登录
				//退出登录，情况登录的用户信息
				
				preferenceUtil.setUID("");
				preferenceUtil.setGUID("");
				preferenceUtil.setLoginPassword("");
				preferenceUtil.setSysRole("");
				try {
					FileUtils.deleteSDFile(Contants.MyAvatarDir + "userHeader.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Other components are told about the logout through EventBus before this screen
				// closes.
				EventBus.getDefault().post(new LoginOrOutEvent(true));
				onBackPressed();
				break;
			case R.id.personal_my_community://我的社群
				Intent community = new Intent(mContext, MyCommunityActivity.class);
				startActivity(community);
				break;
			
			case R.id.personal_my_community_parent://我的社群介绍界面
				
				// The community details screen opens only when an OrgBean is stored in
				// preferences; otherwise the tap does nothing.
				OrgBean orgBean = preferenceUtil.getBeanObject(OrgBean.class);
				if(orgBean!=null){
					Intent intentDet = new Intent();
					intentDet.putExtra("OrgBean", orgBean);
					intentDet.setClass(mContext, CommunityDetailsActivity.class);
					startActivity(intentDet);
				}
				break;
				case R.id.personal_course_power_count://免费课程

					// -1 means unlimited and a positive value means views remain, so 0 blocks the
					// shortcut. The field is 0 until getFreeCounts answers, so a tap before then
					// does nothing. homeFlag 2 asks HomeActivity for the course tab, and the book
					// case below uses 3.
					if(freeCourseCount == -1||freeCourseCount>0){
						Intent intent3 = new Intent(PersonalInformationActivity.this, HomeActivity.class);
						intent3.putExtra("homeFlag",2);
						startActivity(intent3);
						onBackPressed();
					}
					
				break;
			case R.id.personal_book_power_count://免费书籍

					if(freeBookCount == -1||freeBookCount>0){
						Intent intent4 = new Intent(PersonalInformationActivity.this, HomeActivity.class);
						intent4.putExtra("homeFlag",3);
						startActivity(intent4);
						onBackPressed();
					}

					break;
			}
		}

	

	};
	/**
	 * Raw counts last received in getFreeCounts; they gate the two free-view shortcuts in
	 * clickListener.
	 */
	private int freeCourseCount;
	private int freeBookCount;

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	/**
	 * Fills the header from server data. A blank name clears the label, while a blank integral
	 * leaves the previous text. The three counts are turned into strings by concatenation.
	 */
	public void setView(UserInfoDAO userInfoDAO2) {

		if (!StringUtils.isEmpty(userInfoDAO2.getName())) {
			tv_name_level.setText(userInfoDAO2.getName());
		} else {
			tv_name_level.setText("");
		}
	
		if(!StringUtils.isEmpty(userInfoDAO2.getIntegral())){
			integral_num.setText(userInfoDAO2.getIntegral());
		}
		collect_num.setText(""+userInfoDAO2.getCollectionCount());
		attention_num.setText(""+userInfoDAO2.getAttentCount());
		fans_num.setText(""+userInfoDAO2.getFansCount());

		// iconUrl stays "" when the user has no head image, otherwise it is HttpPath.PicPath plus
		// the relative head path.
		String iconUrl = "";
		if (!StringUtils.isEmpty(userInfoDAO2.getHead())) {
			iconUrl = HttpPath.PicPath + userInfoDAO2.getHead();
		}

			// When the URL differs from the one stored in preferences, the new avatar is
			// downloaded over the cache file. The stored URL is updated even if the download
			// throws, so a failed download is not retried on the next resume.
			String oldHeadIcon=preferenceUtil.getUserAvatar();
			if(!iconUrl .trim().equals(oldHeadIcon)){
				//下载图片到本地
				try {
					DownloadUtil.downloadFile(iconUrl, Contants.MyAvatarDir+"userHeader.jpg");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				preferenceUtil.setUserAvatar(iconUrl.trim());
			}
		// 头像有变化且本地没有缓存时才重新加载
		if (!iconUrl.trim().equals(lastHeadIcon)&&(userAvatr==null||!userAvatr.exists())){
			ImageLoader.getInstance().displayImage(iconUrl.trim(),
					iv_head,
					ImageLoadOptions.getOptions(R.drawable.login_head));
			lastHeadIcon = iconUrl.trim();
		}
	}

	/**
	 * Only RESULT_OK results are handled. Request code 2 carries a gallery URI in data, and code 1
	 * reads the fixed file at Contants.CAMERA_PATH.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				// A result with no data or no URI is ignored.
				Uri selectedImage = data != null ? data.getData() : null;
				if(selectedImage==null){
					break;
				}
				Log.e("TAG","相册-selectedImage::"+selectedImage.toString());
				
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				
				if(selectedImage!=null&&selectedImage.toString().contains("content")){
					Cursor c =null;
					String picturePath =null;
					try{
						 c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
						 int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							c.moveToFirst();
							   picturePath = c.getString(columnIndex);
							   // Returning here still runs the finally block, so the cursor is
							   // closed.
							   if(TextUtils.isEmpty(picturePath)){
								   Toast.makeText(context,"您选择的图片不存在",Toast.LENGTH_SHORT).show();
								   return;
							   }
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						if(c!=null){
							c.close();
						}
					}
					// Checked again because an exception from the query or the cursor leaves
					// picturePath null.
					if(TextUtils.isEmpty(picturePath)){
						Toast.makeText(context,"您选择的图片不存在",Toast.LENGTH_SHORT).show();
						return;
					}
				
					
					// A failed compression is only logged, and picturePath keeps its previous
					// value so the original file is used.
					try {
						picturePath = ImageCompressUtil.
								getHeadImage(picturePath, 25);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// One more compression pass runs only when the result is still over 300 KB.
					// For example, 450 KB triggers it and 280 KB does not; there is no third pass,
					// whatever the size.
					if(FileSizeUtil.getFileOrFilesSize(picturePath, FileSizeUtil.SIZETYPE_KB)>300){
						try {
							picturePath = ImageCompressUtil
									.getHeadImage(picturePath, 25);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					List<String> fileList = new ArrayList<String>();
					
					
				    // The picked image is copied over the avatar cache file so localOnCreate can
				    // show it next time, whether or not the upload succeeds.
				    try {
						FileUtils.deleteSDFile(Contants.MyAvatarDir+ "userHeader.jpg");
						FileUtils.transferFile(picturePath, Contants.MyAvatarDir+ "userHeader.jpg");
					} catch (IOException e) {
						e.printStackTrace();
					}
					fileList.add(picturePath);
					uploadPic(fileList);
				}else{
					String picturePath1 =selectedImage. toString().replace("file:///", "/");
					
					if(TextUtils.isEmpty(picturePath1)){
						Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_SHORT).show();
						return;
					}
					
					try {
						picturePath1 = ImageCompressUtil.
								getHeadImage(picturePath1, 25);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if(FileSizeUtil.getFileOrFilesSize(picturePath1, FileSizeUtil.SIZETYPE_KB)>300){
						try {
							picturePath1 = ImageCompressUtil
									.getHeadImage(picturePath1, 25);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					List<String> fileList1 = new ArrayList<String>();
					fileList1.add(picturePath1);
					uploadPic(fileList1);
				
				}
				
				break;
			
			case 1:
				
				// Same compress, re-compress, cache and upload steps as the gallery branch,
				// starting from the fixed Contants.CAMERA_PATH file.
				String filePath = Contants.CAMERA_PATH;
				
				try {
					filePath = ImageCompressUtil.getHeadImage(
							filePath, 25);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_KB)>300){
					try {
						filePath = ImageCompressUtil.
								getHeadImage(filePath, 25);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 相机
				FileSizeUtil.getFileOrFilesSize(
						filePath, FileSizeUtil.SIZETYPE_KB);
				List<String> fileList = new ArrayList<String>();
				
				
			    try {
					FileUtils.deleteSDFile(Contants.MyAvatarDir+ "userHeader.jpg");
					FileUtils.transferFile(filePath, Contants.MyAvatarDir+ "userHeader.jpg");
				} catch (IOException e) {
					e.printStackTrace();
				}
				fileList.add(filePath);
				uploadPic(fileList);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Manual update check behind the 检查更新 row. The server code must be a plain integer; a code
	 * containing "." ends the check silently, and any other non-numeric code makes Integer.valueOf
	 * throw. For example, installed 12 and server "13" mean an update is available, and server
	 * "1.3" shows nothing.
	 */
	public void getVersion() {
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		httpResponseUtils.postJson(HttpPath.center_findVersion, HttpPostParams
				.center_findVersion(preferenceUtil.getUID(),
						preferenceUtil.getGUID(), "1"),
				VersionAboutDAO.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						cancelProDialog();
						if (response == null) {
							return;
						}
						VersionAboutDAO result=(VersionAboutDAO)response;
						if (result==null) {
							return;
						}
						if(result.getData()!=null){
							versionInfoDAO = result.getData();				
						}
						if (versionInfoDAO == null) {
							return;
						}
						int currentVersion = application.getVersionCode();
						if (versionInfoDAO.getCode().contains(".")) {//版本异常，不弹任何提示
							return;
						}
						if (currentVersion < Integer.valueOf(versionInfoDAO.getCode())) {
							 // When the update flag in preferences is set, only a toast is shown.
							 // Otherwise Contants.UPDATE_URL is set from the server path before
							 // the dialog is built with the release note.
							 if(preferenceUtil.getUpdate()){
								 Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
							 }else{
							
							// 弹出升级提示框
								 Contants.UPDATE_URL = HttpPath.PicPath
								+  versionInfoDAO.getPath();
								 showVersionDialog(versionInfoDAO.getNote());
							 }
						} else {
							Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Builds the update dialog with the given note. On the OK button, UpdateService is started
	 * with "service" false, but only when no update is flagged as in progress and a file already
	 * exists at Contants.downloadPath.
	 */
	private void showVersionDialog(String message) {
		servisonUpdateDialog=new ServisonUpdateDialog(mContext);
		servisonUpdateDialog.setInfoText(message);
		servisonUpdateDialog.setOnUpdateClickListener(new ServisonUpdateDialog.OnUpdateClickListener(){
			@Override
			public void onUpdateClick(int btn_id) {
				if(btn_id == R.id.tv_bookmarks_ok){
					if(!preferenceUtil.getUpdate()){
						 if(new File(Contants.downloadPath).exists()){
						 try {
							 Intent intent=new Intent();
							 intent.setClass(mContext, UpdateService.class);
							 intent.putExtra("service", false);
							 mContext.startService(intent);
							}catch(Exception e){
								e.printStackTrace();
							}
					 }
					}
				}
			}
		});

	}

	/**
	 * Sends the same version request as getVersion, but its only effect is showing or hiding the
	 * tv_update badge; it shows no toasts or dialogs.
	 */
	public void getVersion2() {
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		httpResponseUtils.postJson(HttpPath.center_findVersion, HttpPostParams
				.center_findVersion(preferenceUtil.getUID(), preferenceUtil
						.getGUID(),"1"), VersionAboutDAO.class,new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						if (progressDialog != null) {
							progressDialog.cancleProgress();
						}
						if (response == null) {
							return;
						}
						VersionAboutDAO vDAO=(VersionAboutDAO)response;
						versionInfoDAO =  vDAO.getData();
						if (versionInfoDAO==null) {
							return;
						}
						int currentVersion = application.getVersionCode();
						if (versionInfoDAO.getCode().contains(".")) {//版本异常，不弹任何提示
							return;
						}
						if (currentVersion < Integer.valueOf(versionInfoDAO.getCode())) {
							// 显示有新版本的标记
							tv_update.setVisibility(View.VISIBLE);
						} else {
							tv_update.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Refreshes on every return to the screen, so data changed in the screens opened from here is
	 * shown again. All four calls are skipped while no UID is stored.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(!StringUtils.isEmpty(preferenceUtil.getUID())){
			getPersonalInfo();
			getSDCourseFile();
			setPersonalCommInfo();
			getFreeCounts();
		}
	}

	/**
	 * The response updates both the labels and the freeCourseCount and freeBookCount fields. A
	 * response without data leaves both untouched, so earlier values and the default 0 remain.
	 */
	private void getFreeCounts(){
		httpResponseUtils.postJson(HttpPath.getFreeCounts, HttpPostParams
				.getInstance().getDatas(preferenceUtil.getUID()), CommFreePowerBean.class, new PostCommentResponseListener() {
			@Override
			public void requestCompleted(Object response) throws JSONException {
				if(response==null){
					return;
				}
				CommFreePowerBean powerBean=	(CommFreePowerBean) response;
				if(powerBean.getData()!=null){
					courseFreeCount.setText(powerBean.getData().getCourseCount()==-1?"不限":powerBean.getData().getCourseCount()+"");//剩余课程观看次数
					bookFreeCount.setText(powerBean.getData().getBookCount()==-1?"不限":powerBean.getData().getBookCount()+"");//剩余书籍观看次数
					
					freeCourseCount = powerBean.getData().getCourseCount();
					freeBookCount=	powerBean.getData().getBookCount();
				}
			}
		});
	}

	/**
	 * The card is shown only when the preference flag is set and an OrgBean is stored; in every
	 * other case it is hidden. Only the text before the first space of ctime is shown. Any
	 * exception is logged, which leaves the card in whatever state it had reached.
	 */
	private void setPersonalCommInfo() {

		try {
			if(preferenceUtil.getIsComm()){
			OrgBean orgBean = preferenceUtil.getBeanObject(OrgBean.class);
			if(orgBean !=null){
				commParent.setVisibility(View.VISIBLE);
				if(!StringUtils.isEmpty(orgBean.getImgUrl())){
					ImageLoader.getInstance().
							displayImage(HttpPath.PicPath+orgBean.getImgUrl(),
									commImg, ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
				}
				if(!StringUtils.isEmpty(orgBean.getName())){
					commName.setText(orgBean.getName());
				}
				commPeople.setText(orgBean.getUserNum()+"");
				if(!StringUtils.isEmpty(orgBean.getCtime())){
					String date = orgBean.getCtime().split(" ")[0];
					commDate.setText(date);
				}
			}else{
				commParent.setVisibility(View.GONE);
			}
			}else{
				commParent.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the profile with GUID and UID. setView is posted with runOnUiThread so the view
	 * updates run on the UI thread whichever thread delivers the callback. A null data field skips
	 * setView but still replaces userInfoDAO.
	 */
	public void getPersonalInfo() {
		httpResponseUtils.postJson(HttpPath.findUserInfo,HttpPostParams.getInstance()
						.findUserInfo(preferenceUtil.getGUID(),preferenceUtil.getUID()),UserInfoAboutDAO.class,new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {

						if (response == null) {
							return;
						}

						UserInfoAboutDAO result = (UserInfoAboutDAO)response;
						userInfoDAO = result.getData();
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (userInfoDAO != null) {
									
									setView(userInfoDAO);
								}
							}
						});
					}
				});

	}
	
	/**
	 * Uploads the given file list with the base UID and GUID parameters, then passes the first
	 * path the server returns to modifyPic. The progress dialog is cancelled here and reopened by
	 * modifyPic.
	 */
	public void uploadPic(List<String> path) {
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		httpResponseUtils.UploadFileRequest(
				HttpPath.uploadFile,
				path,
				HttpPostParams.getInstance()
						.baseParams(preferenceUtil.getUID(),
								preferenceUtil.getGUID()),
						UpLoadPicDAO.class,new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						cancelProDialog();
						if (response == null) {
							return;
						}
						UpLoadPicDAO result =(UpLoadPicDAO) response;
						modifyPic(result.getData().get(0));
					}
				});
			}
	/**
	 * Sets the user's head to the uploaded relative path. On success it shows PicPath plus path in
	 * iv_head and stores that URL, so the next setView sees no change and does not download it
	 * again.
	 */
	public void modifyPic(final String path) {
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		httpResponseUtils.postJson(HttpPath.center_updateHead, HttpPostParams
				.getInstance().center_updateHead(preferenceUtil.getGUID(),
						preferenceUtil.getUID(), path),BaseModel.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)
							throws JSONException {
						cancelProDialog();
						if (response == null) {
							return;
						}

						ImageLoader.getInstance().displayImage(
								HttpPath.PicPath + path, iv_head);
						preferenceUtil.setUserAvatar(HttpPath.PicPath+path);
					}
				});
	}

	//清除缓存
		private void showUpdateDialog() {
			// A new confirmation dialog is built on every tap. OK clears the Contants.PICTURE_PATH
			// and Contants.PATH_VOICE folders through GetFileSize and always shows 清空成功, and
			// cancel only closes the dialog.
			clearCacheDialod = new Dialog(mContext,
					R.style.Theme_dialog);
			View inflate = View.inflate(mContext, R.layout.dialog_course_bookmarks, null);
			TextView tv_show_content= (TextView) inflate.findViewById(R.id.tv_show_content);

			tv_show_content.setText("是否要清除缓存?");

			inflate.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearCacheDialod.cancel();
				}
			});

			inflate.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					GetFileSize gf = new GetFileSize();
					gf.delAllFile(Contants.PICTURE_PATH);
					gf.delAllFile(Contants.PATH_VOICE);
					Toast.makeText(context, "清空成功",Toast.LENGTH_LONG).show();
					clearCacheDialod.cancel();

				}
			});

			clearCacheDialod.setContentView(inflate);
			clearCacheDialod.show();
		}


	/**
	 * An update dialog still showing is dismissed so it does not outlive the activity's window.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler!=null)
		handler = null;
		if(servisonUpdateDialog!=null && servisonUpdateDialog.isShowing()){
			servisonUpdateDialog.dismiss();
		}
	}
}
