/*
 * Hosts the app's main screen: four bottom tab buttons switch between fragments that are created
 * lazily inside one container. The selected tab is kept in the flag string, so it survives
 * recreation and is reselected on resume. On creation the activity asks for storage permission and
 * checks the server version, which may lead the user through downloading and installing an update
 * whose progress arrives by broadcast. On resume, when a user id is stored, it connects and logs
 * in to the XMPP server in the background, retrying until the connection succeeds or the activity
 * is destroyed. Push broadcasts raise a short-lived overlay popup, and every receiver registered
 * in localOnCreate is unregistered in onDestroy.
 */
package com.quarinia.fenghuangss.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.GuidePageDAO;
import com.quarinia.fenghuangss.bean.GuidePageListDAO;
import com.quarinia.fenghuangss.bean.ResourceCheckTabBean;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.bean.VersionAboutDAO;
import com.quarinia.fenghuangss.bean.VersionInfoDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.course.DensityUtils;
import com.quarinia.fenghuangss.home.fragment.HomeFragment1;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommunityApplyFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.service.UpdateService;
import com.quarinia.fenghuangss.util.CopyDataBase;
import com.quarinia.fenghuangss.util.DownloadUtil;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.BaseDialog;
import com.quarinia.fenghuangss.view.customview.ServisonUpdateDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseActivity {
	private Button home,resources,community,mine;
	/**
	 * Holds the same four tab buttons as the fields above, indexed 0 home, 1 resources, 2
	 * community and 3 mine, matching the numbers that showFragment takes.
	 */
	private Button[] mTabs;
	private HomeFragment1 homeFragment;//主页
	private ResourceLibraryFragment resourceLibraryFragment;//资源库
	private CommunityApplyFragment commFragment;//我的社群
	private PersonalFragment personalFragment;//个人管理
	/**
	 * Obtained at field initialization; showFragment and the restore step in initView both work
	 * through this one support fragment manager.
	 */
	private FragmentManager fm=getSupportFragmentManager();
	private FragmentTabAdapter fragmentTabAdapter;//Fragment切换工具
	private List<Fragment> list;
	private BaseApplication application;
	private NotificationManager nm;
	/**
	 * Last percentage read from the update broadcast; ServiceBroadcastReceiver treats only values
	 * above zero as progress.
	 */
	private int downloadCount  = 0;
	/**
	 * Name of the visible tab: "home", "resources", "community" or "persional". showFragment
	 * writes it, onSaveInstanceState saves it, initView reads it back and onResume uses it to
	 * reselect the button, so the spellings must match in all four places.
	 */
	private String flag = "";
	private ServiceBroadcastReceiver receiver;
	private Dialog updateDialog;
	private List<GuidePageDAO>guidePageDAOs;
	private SharePreferenceUtil preferenceUtil;
	private WindowManager wManager;
	private ProgressBar mProgress;
	private TextView percentText;
	private ServisonUpdateDialog servisonUpdateDialog;
	private WindowManager.LayoutParams mParams;
	private View myView;
	private HomeServiceReceiver homeServiceReceiver;
	/**
	 * Request code passed to the unknown-sources settings screen and matched again in
	 * onActivityResult.
	 */
	private static int INSTALL_REQUEST = 10086;
	/**
	 * Runs on the main thread. Message 3 removes the push popup added by tuisongReceiver and
	 * clears myView so the next push can build a new one. Message 11 carries the guide page list
	 * sent by checkIsHaveGuide.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				if(myView.getParent()!=null){
					wManager.removeView(myView);
					myView = null;
				}

				break;
			case 1:
				Log.i(TAG, "-----------Login Xmpp sucess");
				startService();

				break;
			case 2:// 实现登录连接失败的提示
				Log.i(TAG, "-----------Login Xmpp error");
				((Exception) msg.obj).printStackTrace();
				break;
				case 11:

					guidePageDAOs =	(List<GuidePageDAO> ) msg.obj;
					// The old guide folder is wiped first, so only images of the latest guide set
					// remain on disk.
					FileUtils.DeleteRecursive(new File(Contants.PICTURE_GUIDE_PATH));
			     for(int i=0;i<guidePageDAOs.size();i++){
			    	 String path = guidePageDAOs.get(i).getImage();
			    	// Keeps only the last path segment. For an image path such as
			    	// "/upload/guide/p1.png" the file lands at PICTURE_GUIDE_PATH + "/p1.png",
			    	// while the download URL is PicPath followed by the full path.
			    	final String fileName = Contants.PICTURE_GUIDE_PATH + "/"+path.substring(path.lastIndexOf("/") + 1);
			    	 // Each image gets its own thread, so downloads run in parallel and a failure
			    	 // loses only that one file.
			    	 new Thread(new Runnable() {
	     				@Override
	     				public void run() {
	     					try {
	     						DownloadUtil.downloadUpdateFile(HttpPath.PicPath+path,fileName);
	     					} catch (Exception e) {
	     						e.printStackTrace();
	     					}
	     				}
	     			}).start();
			     }
			     // Set as soon as the threads are started, without waiting for the downloads to
			     // finish.
			     preferenceUtil.setGuide(true);
				break;

			default:
				break;
			}
		};
	};
	//获得fragment适配器
	public FragmentTabAdapter getFragmentTabAdapter() {
		return fragmentTabAdapter;
	}
	public List<Fragment> getList(){
		return list;
	}
	private XmppConnectionManager xmppConnectionManager;
	/**
	 * Guards connect2xmpp so that repeated onResume calls start at most one login thread at a
	 * time; it is volatile because the worker thread clears it.
	 */
	private volatile boolean xmppConnecting = false;
	/**
	 * Set in onDestroy and polled by the connection thread, so its retry loop stops once the
	 * activity is gone.
	 */
	private volatile boolean destroyed = false;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the new extras instead of those
		// from the first launch.
		setIntent(intent);
		if(intent!=null) {
			int homeFlag=intent.getIntExtra("homeFlag", -1);
			String checkTab = intent.getStringExtra("checkTab");
			if (homeFlag==0){
				showFragment(0);
			}else if(homeFlag==2){
				showFragment(2);
			}else if(homeFlag==3){
				showFragment(3);
			}else if(homeFlag==1){
				showFragment(1);
				// For the resources tab, the checkTab extra is posted through EventBus after the
				// fragment is shown, so subscribers can switch to that sub-tab.
				EventBus.getDefault().post(new ResourceCheckTabBean(checkTab));
			}
		}
	}


	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home);
		StatusBarCompat.compat(this,getResources().getColor(R.color.transparent));
		// Managers and the progress dialog are fetched before initView and getVersion, which both
		// read them.
		xmppConnectionManager = XmppConnectionManager.getInstance(getApplicationContext());
		preferenceUtil=SharePreferenceUtil.getInstance(getApplicationContext());
		progressDialog=MyProgressDialog.getInstance(this);
		initView(savedInstanceState);
		// Storage permission is requested before the version check; the bundled database is copied
		// only once the permission is granted.
		setCheckStoragePermission();
		getVersion();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chat.newmessageCount");
		registerReceiver(messageCountReceiver, intentFilter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("qrecievebaidu");
		registerReceiver(tuisongReceiver, filter);

		IntentFilter intentFilter1 = new IntentFilter();
		// Update progress from UpdateService arrives on this action and drives the download
		// dialog.
		intentFilter1.addAction("com.quarinia.fenghuangss.service");
		receiver = new ServiceBroadcastReceiver();
		registerReceiver(receiver, intentFilter1);

		IntentFilter intentFilter2 = new IntentFilter();
		// Broadcasts on this action can send the activity back to the home tab; see
		// HomeServiceReceiver.
		intentFilter2.addAction("com.quarinia.fenghuangss.home.fragment.PersonalFragment");
		homeServiceReceiver = new HomeServiceReceiver();
		registerReceiver(homeServiceReceiver,intentFilter2);
		/**
		 * 百度推送
		 */
		if (!StringUtils.isNullOrEmpty(preferenceUtil.getGUID())
				&&!StringUtils.isNullOrEmpty(preferenceUtil.getUID())){
			PushManager.startWork(getApplicationContext(),
					0, "YOUR_BAIDU_PUSH_API_KEY");
		}
	}


	private void setCheckStoragePermission(){
		Acp.getInstance(this).request(new AcpOptions.Builder()
						.setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
						.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						.build(),
				new AcpListener() {
					@Override
					public void onGranted() {
						// Copies the raw resource into databaseDir as china.db; the copy needs
						// write access to storage, which is why it waits for the grant.
						CopyDataBase.copyDataBase(HomeActivity.this, Contants.databaseDir + "/china.db", R.raw.china);
					}

					@Override
					public void onDenied(List<String> permissions) {
						showLongToast("本地存储权限未打开，部分功能不能正常使用");
					}
				});
	}
	/**
	 * Wires the four tab buttons to one click listener and chooses the first visible tab.
	 */
	private void initView(Bundle savedInstanceState) {
		application=BaseApplication.getInstance();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Holds the same buttons as home, resources, community and mine; showFragment and onResume
		// work through the array, while the click listener works through the view id.
		mTabs=new Button[4];
		mTabs[0]=(Button) findViewById(R.id.home_home);
		mTabs[1]=(Button) findViewById(R.id.home_resources);
		mTabs[2]=(Button) findViewById(R.id.home_community);
		mTabs[3]=(Button) findViewById(R.id.home_mine);
		home=(Button) findViewById(R.id.home_home);
		resources=(Button) findViewById(R.id.home_resources);
		community=(Button) findViewById(R.id.home_community);
		mine=(Button) findViewById(R.id.home_mine);
		home.setOnClickListener(clickListener);
		resources.setOnClickListener(clickListener);
		community.setOnClickListener(clickListener);
		mine.setOnClickListener(clickListener);

		if(savedInstanceState == null){
			// A fresh start shows the home tab.
			showFragment(0);
		}else{
			// After recreation the fragment manager has already reattached the old fragments.
			// Rebinding the fields by type lets showFragment hide and show those instances instead
			// of adding a second copy of each into the container.
			List<Fragment> restored = fm.getFragments();
			if (restored != null) {
				for (Fragment f : restored) {
					if (f instanceof HomeFragment1) homeFragment = (HomeFragment1) f;
					else if (f instanceof ResourceLibraryFragment) resourceLibraryFragment = (ResourceLibraryFragment) f;
					else if (f instanceof CommunityApplyFragment) commFragment = (CommunityApplyFragment) f;
					else if (f instanceof PersonalFragment) personalFragment = (PersonalFragment) f;
				}
			}
			// The flag saved in onSaveInstanceState picks the tab to show again; an unrecognised
			// value shows nothing.
			String str = savedInstanceState.getString("flag");
			switch (str) {
				case "home":
					showFragment(0);
					break;
				case "resources":
					showFragment(1);
					break;
				case "community":
					showFragment(2);
					break;
				case "persional":
					showFragment(3);
					break;
				default:
					break;
			}
		}
	}


	/**
	 * Each call begins a new transaction, clears every tab selection and hides every fragment
	 * already created, then shows or adds the chosen one. A fragment is created the first time its
	 * tab is picked and kept afterwards. commitAllowingStateLoss lets the switch go through even
	 * after the state has been saved, but a change made then is not saved.
	 */
	public void showFragment(int i) {
		FragmentTransaction t = fm.beginTransaction();
		restoreTabs();
		hideFragments(t);
		switch (i) {
			case 0:
				mTabs[0].setSelected(true);
				flag = "home";
				if(homeFragment != null){
					t.show(homeFragment);
					// The fragment is only shown, not recreated, so onResume is called by hand to
					// let it refresh; the resources tab gets no such call.
					homeFragment.onResume();
				}else{
					homeFragment = new HomeFragment1();
					t.add(R.id.container,homeFragment);
				}
				t.commitAllowingStateLoss();
				break;
			case 1:
			{
				flag = "resources";
				mTabs[1].setSelected(true);
				if(resourceLibraryFragment != null){
					t.show(resourceLibraryFragment);
				}else{
					resourceLibraryFragment = new ResourceLibraryFragment();
					t.add(R.id.container,resourceLibraryFragment);
				}
				t.commitAllowingStateLoss();
			}
			break;
			case 2:
			{
				flag = "community";
				mTabs[2].setSelected(true);
				if (commFragment != null) {
					t.show(commFragment);
					commFragment.onResume();
				} else {
					commFragment = new CommunityApplyFragment();
					t.add(R.id.container, commFragment);
				}
				t.commitAllowingStateLoss();

			}
			break;
			case 3:

				// The mine tab needs a stored UID. Without one, the login screen opens and the
				// method returns before commit, so the transaction is dropped and flag keeps its
				// old value. The buttons were already cleared above; onResume reselects the old
				// tab from flag when the user comes back.
				if(TextUtils.isEmpty(preferenceUtil.getUID())){
					startActivity(new Intent(HomeActivity.this, LoginActivity.class));
					return;
				}
				flag = "persional";
				mTabs[3].setSelected(true);
				if(personalFragment != null){
					t.show(personalFragment);
					personalFragment.onResume();
				}else{
					personalFragment = new PersonalFragment();
					t.add(R.id.container,personalFragment);
				}
				t.commitAllowingStateLoss();
				break;
			default:
				break;
		}
	}

	/**
	 * 重置所有tab的选中状态
	 */
	private void restoreTabs(){
		for (int i = 0; i < mTabs.length; i++){
			mTabs[i].setSelected(false);
		}
	}
	/**
	 * hide all Fragment
	 */
	private void hideFragments(FragmentTransaction t) {
		// The null checks let this run before any fragment has been created.
		if (homeFragment != null) {
			t.hide(homeFragment);
		}
		if (resourceLibraryFragment != null) {
			t.hide(resourceLibraryFragment);
		}
		if(commFragment != null){
			t.hide(commFragment);
		}
		if(personalFragment != null){
			t.hide(personalFragment);
		}
	}
	/**
	 * Maps each tab button id to its index for showFragment.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_home:
				showFragment(0);
				break;
			case R.id.home_resources:
				showFragment(1);
				break;
			case R.id.home_community:
				showFragment(2);
				break;
			case R.id.home_mine:
				showFragment(3);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Both update dialogs are closed whenever the activity pauses.
		if (servisonUpdateDialog!=null&&servisonUpdateDialog.isShowing()){
			servisonUpdateDialog.dismiss();
		}
		if (updateDialog!=null&&updateDialog.isShowing()){
			updateDialog.dismiss();
		}
	}
	/**
	 * 连接并登录xmpp服务器
	 */
	private void connect2xmpp() {
		// Returns at once while an earlier attempt is still running.
		if (xmppConnecting) {
			return;
		}
		xmppConnecting = true;
		// Created on the calling thread, which is the main thread because handler2 calls this
		// method, so results from the worker are handled there.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 表示成功
					startService();
					// After a successful login, the IM login status is reported two seconds later,
					// and only if a UID is still stored at that time.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!StringUtils.isNullOrEmpty(preferenceUtil.getUID())){
								sentIMLoginStatus();
							}
						}
					},2000);
					break;
				case 2:// 实现登录连接失败的提示
					Toast.makeText(HomeActivity.this, "登录xmpp服务器失败！", Toast.LENGTH_SHORT).show();
					((Exception) msg.obj).printStackTrace();
					break;
				}
			};
		};
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					/**
					 * 实现xmppconnection的连接，失败时每5秒重试
					 */
					XMPPConnection conn = xmppConnectionManager.getConnection();
					// Keeps trying to connect, sleeping 5 seconds after each failure, until it
					// succeeds or the activity is destroyed.
					while(!destroyed) {
						try{
							conn.connect();
							break;
						}catch (Exception e){
							e.printStackTrace();
							Thread.sleep(5000);
						}
					}
					// Leaving here skips the login and posts nothing.
					if (destroyed) {
						return;
					}
					/**
					 * 用户名为UID，密码为登录密码的小写md5值
					 */
					String uid = preferenceUtil.getUID();
					String password = MD5Util.getMD5Str(preferenceUtil.getLoginPassword());
					Log.d("xmpp", String.format("%s", uid));
					// Logs in with the stored UID and the MD5 of the stored password, against the
					// connection's own service name.
					conn.login(uid, password, conn.getServiceName());
					msg.what = 1;
				} catch (Exception e) {
					// An XMPPException puts its server error code into msg.what, or 0 when the
					// exception carries no error, and puts the exception itself into msg.obj.
					if(e instanceof XMPPException){
						e.printStackTrace();
						XMPPError error = ((XMPPException) e).getXMPPError();
						int errorCode= 0;
						if (error != null){
							errorCode = error.getCode();
						}
						msg.what = errorCode;
						msg.obj=e;
					}
				}
				// Cleared before the result is posted, so a new attempt can begin once this one
				// has ended.
				xmppConnecting = false;
				try {
					if (handler != null) {// 发送消息
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reselects the button of the tab named by flag, because restoreTabs in showFragment can
		// leave no button selected, for example after an abandoned switch to the mine tab.
		if(flag.equals("home")){
			mTabs[0].setSelected(true);
		}else if(flag.equals("resources")){
			mTabs[1].setSelected(true);
		}else if (flag.equals("community")){
			mTabs[2].setSelected(true);
		}else if (flag.equals("persional")){
			mTabs[3].setSelected(true);
		}
		// With a stored UID, a short-lived thread asks handler2 on the main thread to check the
		// XMPP connection, and all notifications posted by this app are cleared.
		if(!TextUtils.isEmpty(preferenceUtil.getUID())){
			new Thread(new Runnable() {
				public void run() {
					try {
						if (handler2 != null) {// 发送消息
							handler2.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			nm.cancelAll();
		}
	}

	  /**
	   * Click handler for the push popup. It keeps the push intent, so a type "1" push opens the
	   * course theme detail screen with that push's id and title.
	   */
	  private class  MyNoticeClickListener implements View.OnClickListener{
		private Intent mIntent;

		public MyNoticeClickListener(Intent intent){
			mIntent=intent;
		}
		@Override
		public void onClick(View v) {
			if("1".equals(mIntent.getStringExtra("type"))){
				Intent intent = new Intent(HomeActivity.this,CourseThemeDetailActivity.class);
				intent.putExtra("id",mIntent.getStringExtra("id"));
				intent.putExtra("title",mIntent.getStringExtra("title"));
				startActivity(intent);
			}
		}
	}

	BroadcastReceiver tuisongReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only type "1" pushes raise a popup, and only while no popup is showing, since myView
			// stays set until message 3 removes it.
			if (intent.getAction().equals("qrecievebaidu")) {
				if("1".equals(intent.getStringExtra("type"))){
					if (myView == null){
						wManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
						mParams = new WindowManager.LayoutParams();
						// API 26 and above require TYPE_APPLICATION_OVERLAY for app overlay
						// windows; older versions use TYPE_SYSTEM_ALERT.
						mParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
						mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
						mParams.gravity = Gravity.TOP;
						mParams.format = PixelFormat.TRANSLUCENT;
						// FLAG_NOT_TOUCH_MODAL lets touches outside the popup reach the windows
						// behind it.
						mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						// These overwrite the MATCH_PARENT size set above, so the popup is 180 by
						// 50 dp.
						mParams.width = DensityUtils.dip2px(HomeActivity.this,180);
						mParams.height = DensityUtils.dip2px(HomeActivity.this,50);
						// x puts the 180 dp popup flush against the right edge. y is a fifth of
						// the screen width, for example 216 px on a display 1080 px wide.
						mParams.x = wManager.getDefaultDisplay().getWidth() - DensityUtils.dip2px(HomeActivity.this,180);
						mParams.y = (wManager.getDefaultDisplay().getWidth()) / 5;
						myView = View.inflate(HomeActivity.this, R.layout.toast_view, null);
						ImageView iv_toast = (ImageView) myView.findViewById(R.id.iv_toast);
						TextView tv_toast = (TextView) myView.findViewById(R.id.tv_toast);
						// Shows the user's saved avatar in the popup when the file exists.
						File file = new File(Contants.MyAvatarDir + "userHeader.jpg");
						if (file.exists()) {
							ImageLoader.getInstance().displayImage("file://" + file.getAbsoluteFile().toString(), iv_toast);
						}
						try {
							wManager.addView(myView, mParams);
						} catch (RuntimeException e) {
							// Without the overlay right the window is refused, and no popup shows.
							myView = null;
							return;
						}
						// The popup is removed two seconds later through message 3 of handler.
						handler.sendEmptyMessageDelayed(3, 2000);
						myView.setOnClickListener(new MyNoticeClickListener(intent));
						// Clears this app's notifications once the popup is on screen.
						nm.cancelAll();

					}
				}
			}

		}
	};


	BroadcastReceiver messageCountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("chat.newmessageCount")
					) {
			}

		}
	};
	/**
	 * Runs on the main thread and starts a login attempt only when the shared XMPP connection is
	 * not connected; connect2xmpp itself blocks overlapping attempts.
	 */
	private Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {
			if(!(xmppConnectionManager.getConnection()).isConnected()){
				connect2xmpp();
			}
		};
	};
	UserInfoDAO userInfoDAO = new UserInfoDAO();

	/**
	 * Tells the server the user is logged in to IM by posting userId. A status of 0 in the reply
	 * counts as success, and any other status is only logged.
	 */
	private void sentIMLoginStatus(){
		Map<String,String> map=new HashMap<>();
		map.put("userId",preferenceUtil.getUID());
		HttpResponseUtils.getInstace(this,null)
				.postJson(HttpPath.sentIMLoginStatus, map, BaseModel.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						if(response == null) {
							return;
						}
						BaseModel baseModel = (BaseModel) response;
						if (baseModel.getStatus()==0){
							Log.d(TAG, "sentIMLoginStatus success");
						}else{
							Log.d(TAG, "sentIMLoginStatus error");
						}
					}
				});
	}

	/**
	 * 检查是否有新的引导页
	 */
	public void checkIsHaveGuide(){
		// Shows the progress dialog, which the callback closes again.
		progressDialog.progressDialog();
		HashMap<String,String> map=new HashMap<>();
		HttpResponseUtils.getInstace(this, progressDialog)
				.postJson(HttpPath.mobel_findGuidePages, map, GuidePageListDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						GuidePageListDAO listDAO = (GuidePageListDAO) response;
						if(listDAO.getData()!=null&&listDAO.getData().size()>0) {
							// Only the id of the first guide page is compared with the stored one.
							// When it differs, the new id is saved and the whole list goes to
							// handler as message 11 to replace the images on disk; the same id
							// again means nothing is downloaded.
							if (!preferenceUtil.getGuidId().equals(listDAO.getData().get(0).getId())) {
								preferenceUtil.setGuidId(listDAO.getData().get(0).getId());
								Message message =Message.obtain();
								message.obj = listDAO.getData();
								message.what = 11;
								handler.sendMessage(message);
							}
						}
					}
				});

	}

	/**
	 * 获取我的好友列表
	 */
	public void getUserList(){
		// Loads the user's friends using GUID and UID, and keeps the list on the application
		// object where other screens can read it.
		HttpResponseUtils.getInstace(this, progressDialog)
				.postJson(HttpPath.openfire_findMyFriends, HttpPostParams.getInstance().openfire_findMyFriends(preferenceUtil.getGUID(),preferenceUtil.getUID()),
						UserListDAO.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (response == null) {
									return;
								}
								UserListDAO userInfoDAO = (UserListDAO) response;
								BaseApplication.getInstance().setMyFriends(userInfoDAO.getData());
							}
						});
	}
	/**
	 * 获取版本号
	 */
	public void getVersion(){
		// The null check lets the request run without a dialog.
		if(progressDialog != null){
			progressDialog.progressDialog();
		}
		HttpResponseUtils.getInstace(this,progressDialog).postJson(HttpPath.center_findVersion,
				HttpPostParams.center_findVersion(preferenceUtil.getUID(),preferenceUtil.getGUID(),"1"),
				VersionAboutDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) {
						cancelProDialog();
						if (response==null){
							return;
						}
						VersionAboutDAO versionAboutDAO = (VersionAboutDAO) response;
						VersionInfoDAO data = versionAboutDAO.getData();
						if (data==null){
							return;
						}
						int versionCode = application.getVersionCode();
						// A server code containing a dot, such as "2.1", is not a plain build
						// number and ends the check; any other code is parsed as an integer.
						if (data.getCode().contains(".")){
							return;
						}
						int serviceversionCode=Integer.valueOf(data.getCode());
						// An update is offered only when the server code is higher, for example
						// local 34 against server 35. The download URL is then stored in
						// Contants.UPDATE_URL for the update service.
						if (versionCode<serviceversionCode){
							Contants.UPDATE_URL = HttpPath.PicPath + data.getPath();
							try {
								showVersionUpdateDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/**
	 * 版本升级
	 */
	private void showVersionUpdateDialog() {
		// No dialog is built for a finishing activity.
		if (isFinishing()){
			return;
		}
		servisonUpdateDialog = new ServisonUpdateDialog(this);
		servisonUpdateDialog.setOnUpdateClickListener(new ServisonUpdateDialog.OnUpdateClickListener() {
			@Override
			public void onUpdateClick(int resId) {
				if (resId == R.id.tv_bookmarks_ok) {//确定
					//正在下载apk则提示用户，否则开启更新服务
					if (preferenceUtil.getUpdate()) {
						showToast("正在下载最新版本");
					} else {
						// The update starts only when a file exists at downloadPath. On API 26 and
						// above, the user is first led through the install permission prompt.
						if(new File(Contants.downloadPath).exists()){
							if (Build.VERSION.SDK_INT>=26) {
								showOpenInstallDialog();
							}else{
								satrtUpdateService();
							}
						}
					}
				}
			}
		});
	}

    /**
     * Explains the install permission in a centred dialog that does not close on an outside touch;
     * its button leads to setInstallPremission.
     */
    private void showOpenInstallDialog(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.install_set_layout,null,false);
		Dialog dialog = BaseDialog.showDialog(this,contentView, Gravity.CENTER);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		contentView.findViewById(R.id.install_open_premission).setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.O)
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				setInstallPremission();
			}
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void setInstallPremission(){
		// If this app may already install packages, the update starts directly. Otherwise the
		// unknown-sources settings page for this package opens, and the answer comes back in
		// onActivityResult.
		if(getPackageManager().canRequestPackageInstalls()){
			satrtUpdateService();
		}else {
			Uri packageUri = Uri.parse("package:" + getPackageName());
			Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri);
			startActivityForResult(intent,INSTALL_REQUEST);
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK starts the update; any other result for the same request only warns that
        // upgrading needs the permission.
        if(resultCode==RESULT_OK&&requestCode==INSTALL_REQUEST){
            satrtUpdateService();
        }
        if(resultCode!=RESULT_OK&&requestCode==INSTALL_REQUEST){
            Toast.makeText(this,"下次打开应用请开通允许安装权限，否则应用不能正常升级使用！",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts UpdateService with the service extra and opens the progress dialog that
     * ServiceBroadcastReceiver updates; failures are only printed.
     */
    private void satrtUpdateService() {
		try {
			Intent i = new Intent();
			i.setClass(HomeActivity.this, UpdateService.class);
			i.putExtra("service", true);
			startService(i);
			showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the percentage from the broadcast, defaulting to 2 when the extra is missing, and
	 * applies it only once the progress dialog has been built. At 100 or more, the dialog closes.
	 */
	public class ServiceBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				downloadCount = intent.getIntExtra("com.quarinia.fenghuangss.update_version_down", 2);
				if (isFinishing()) return;
				if (downloadCount > 0 && mProgress != null) {
					mProgress.setProgress(downloadCount);
					percentText.setText(String.valueOf(downloadCount) + "%");
					if (downloadCount >= 100) {
						updateDialog.dismiss();
					}
				}
			}
		}
	}

	/**
	 * Creates a new dialog on each call and replaces the mProgress and percentText references, so
	 * progress goes to the latest dialog.
	 */
	public void showProgressDialog(){
		updateDialog = new Dialog(this, R.style.Theme_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.fenghuang_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		TextView downText = (TextView) view.findViewById(R.id.down_load_text);
		percentText = (TextView) view.findViewById(R.id.progress_percent);
		downText.setText("版本更新中...");
		updateDialog.setContentView(view);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	/**
	 * 保存Fragment关系
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the tab name so that initView can show the same tab after recreation.
		outState.putString("flag", flag);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the connection thread's retry loop.
		destroyed = true;
		// Removes the push popup if it is still on screen, since it was added through the
		// application's window manager rather than this activity's window.
		if(myView!=null){
			if(myView.getParent()!=null){
				wManager.removeView(myView);
			}
		}

		// Unregisters the four receivers registered in localOnCreate.
		unregisterReceiver(messageCountReceiver);
		unregisterReceiver(tuisongReceiver);
		unregisterReceiver(receiver);
		unregisterReceiver(homeServiceReceiver);

		// Resets the download-running flag so a later launch can start the update again, and
		// clears the stored home version period.
		preferenceUtil.setUpdate(false);
		preferenceUtil.setHomeVersionPeriod("");

	}
	public class HomeServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing boole extra counts as true; true switches to the home tab, and false does
			// nothing.
			boolean boole = intent.getBooleanExtra("boole", true);

			if (boole){
				showFragment(0);
			}
		}
	}
}
