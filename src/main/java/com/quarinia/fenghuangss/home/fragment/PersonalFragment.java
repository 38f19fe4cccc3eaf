/*
 * Runs the personal-center tab of the home screen. After the layout is set, it asks for storage
 * permission, binds views, shows a cached avatar file, and requests the default community and the
 * server version. On each resume with a stored user id, it re-fetches profile info, counts
 * downloaded course files in a folder named after the nickname, and loads free-access counts.
 * Network callbacks write the results into the views. One click listener routes each row to
 * another screen, to logout, to cache clearing or to a version check. A picked avatar comes back
 * through onActivityResult: it is compressed, copied to the avatar file and uploaded, and the
 * returned path is then saved as the new head.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CommFreePowerBean;
import com.quarinia.fenghuangss.bean.DefaultCommunityBean;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.bean.ResourceCheckTabBean;
import com.quarinia.fenghuangss.bean.SetDefaultEvent;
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
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personal.collect.MyCollectActivity;
import com.quarinia.fenghuangss.personal.integral.MyIntegralActivity;
import com.quarinia.fenghuangss.personal.wallet.MyWalletActivity;
import com.quarinia.fenghuangss.personalinformation.AboutUsActivity;
import com.quarinia.fenghuangss.personalinformation.EditMyInfoActivity;
import com.quarinia.fenghuangss.personalinformation.FeedBackActivity;
import com.quarinia.fenghuangss.personalinformation.GetFileSize;
import com.quarinia.fenghuangss.personalinformation.HelpActivity;
import com.quarinia.fenghuangss.personalinformation.ModifyPasswordActivity;
import com.quarinia.fenghuangss.personalinformation.ReplaceMobile1;
import com.quarinia.fenghuangss.service.UpdateService;
import com.quarinia.fenghuangss.util.CopyDataBase;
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
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Fragment state is shared between the lifecycle methods, the network callbacks and the click
 * listener. userInfoDAO, dataBean and versionInfoDAO are overwritten by responses and read later
 * by clicks. The EventBus registration lasts from onCreate to onDestroy.
 */
public class PersonalFragment  extends BaseFragment  {
    private Dialog clearCacheDialod;//清除缓存弹框
    private RoundedImageView iv_head;
    private TextView tv_name_level;
    private TextView collect_num, integral_num, tv_integral, attention_num, fans_num,enclosure_text;
    /**
     * Application context, not the hosting activity. It is used for Toasts, preferences and some
     * requests, so those calls do not hold the activity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();//上下文
    private SharePreferenceUtil preferenceUtil;//轻量级存储
    private ImageView tv_update;//是否更新
    private LinearLayout btn_attetion, btn_collect, btn_integral;
    private VersionInfoDAO versionInfoDAO;//版本DAO
    private TextView versionNameTextView;
    private RelativeLayout back;
    private TextView titleText, see_edit_info,commName ,commPeople, commDate;
    private UserInfoDAO userInfoDAO;//用户信息DAO
    /**
     * Points at the same userHeader.jpg path that setView downloads into, onActivityResult
     * overwrites and logout deletes. setView skips the network image while this file exists.
     */
    private File userAvatr;//头像文件
    /**
     * Last URL handed to the image loader for the head view. setView compares against it so the
     * same URL is not displayed twice in a row.
     */
    private String lastHeadIcon;//头像图标
    private RoundedImageView commImg;
    private BaseApplication application;
    /**
     * Written by MyRunnable and read by the handler when message 0 arrives. The count shown is the
     * list size at that moment.
     */
    private List<String> fileList;
    /**
     * Built without an explicit Looper, so it runs on the thread that constructed the fragment.
     * Message 0 rewrites the downloaded-resource count label, and returning true marks every
     * message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                enclosure_text.setText("已下载" + fileList.size() + "个资源");
            }
            return true;
        }
    });
    private LinearLayout nuyResourse;
    private TextView myCourseTv, myBookTv, mTrainTv;
    private TextView courseFreeCount, bookFreeCount;

    private LinearLayout commParent;

    /**
     * Default community from getCommunityData. It stays null until a response with data arrives,
     * and while it is null the community item click does nothing.
     */
    private OrgBean dataBean;
    private DefaultCommunityBean defaultCommunityBean;
    /**
     * Set by casting getActivity(), so this fragment must be hosted by HomeActivity. Logout and
     * the free-count rows call its stopService and showFragment.
     */
    private HomeActivity homeActivity;
    private Context mContext;
    /**
     * Registering here and unregistering in onDestroy keeps the subscription for the whole
     * fragment lifetime. Because the subscriber is sticky, a SetDefaultEvent posted before
     * registration is delivered during register.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    /**
     * 中间布局
     *
     * @param bundle
     */
    @Override
    protected void localOnCreate(Bundle bundle) {
        setContentView(R.layout.personal_information_layout);
        setCheckStoragePermission();
        homeActivity = (HomeActivity) getActivity();
        mContext = getActivity();
        initView();
        // If an avatar was saved locally on an earlier run, it is shown at once from disk, before
        // any profile request returns.
        userAvatr = new File(Contants.MyAvatarDir + "userHeader.jpg");
        if (userAvatr.exists()) {
            ImageLoader.getInstance().displayImage("file://" + userAvatr.getAbsoluteFile().toString(), iv_head);
        }
        //获取默认社区
        getCommunityData();
        getVersion2();
    }

    /**
     * Requests write access to external storage through Acp. Only when it is granted is the
     * bundled raw china database copied to databaseDir/china.db. Any failure of that copy is
     * swallowed, so the tab still opens without the database.
     */
    private void setCheckStoragePermission() {
        Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                try {
                    CopyDataBase.copyDataBase(mActivity, Contants.databaseDir + "/china.db", R.raw.china);
                } catch (Exception e) {
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                showLongToast("本地存储权限未打开，部分功能不能正常使用");
            }
        });
    }

    /**
     * 获取sd卡中下载的课件
     */
    private void getSDCourseFile() {
        try {
            handler.postDelayed(new MyRunnable(), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the course folder whose name is MyCourseFile plus the current nickname; for nickname
     * "abc" the folder is MyCourseFile + "abc". The list goes into fileList, and message 0 then
     * refreshes the label on the handler's thread.
     */
    public class MyRunnable implements Runnable {

        @Override
        public void run() {
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            try {
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRightImageViewClick(View v) {
        super.onRightImageViewClick(v);
        if (userInfoDAO != null) {
            Intent intent = new Intent(getActivity(), EditMyInfoActivity.class);
            intent.putExtra("userInfo", userInfoDAO);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        application = BaseApplication.getInstance();
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        back.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.include_comm_title);
        titleText.setText("个人中心");
        userInfoDAO = new UserInfoDAO();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        nuyResourse = (LinearLayout) findViewById(R.id.per_buy_rescource);
        myCourseTv = (TextView)findViewById(R.id.per_my_course);
        myBookTv = (TextView)findViewById(R.id.per_my_book);
        mTrainTv = (TextView)findViewById(R.id.per_my_train);
        commParent = (LinearLayout)findViewById(R.id.personal_my_community_parent);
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

        commImg = (RoundedImageView)findViewById(R.id.comm_head);
        commName = (TextView)findViewById(R.id.comm_name);
        commPeople = (TextView)findViewById(R.id.personal_comm_people_count);
        commDate = (TextView)findViewById(R.id.personal_comm_date);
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

        courseFreeCount = (TextView)findViewById(R.id.course_authority_count);
        bookFreeCount = (TextView)findViewById(R.id.book_authority_count);

        findViewById(R.id.btn_fans).setOnClickListener(clickListener);
        findViewById(R.id.tableRow0).setOnClickListener(clickListener);
        findViewById(R.id.tableRow_wallet).setOnClickListener(clickListener);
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

        versionNameTextView.setText(application.getVersionName());
    }

    /**
     * 填充页面
     */
    public void setView(UserInfoDAO userInfoDAO) {
        if (!StringUtils.isEmpty(userInfoDAO.getName()))
            tv_name_level.setText(userInfoDAO.getName());
        else
            tv_name_level.setText("");
        // 积分
        if (!StringUtils.isEmpty(userInfoDAO.getIntegral()))
            integral_num.setText(userInfoDAO.getIntegral());
        //收藏次数
        collect_num.setText("" + userInfoDAO.getCollectionCount());
        // 关注数
        attention_num.setText("" + userInfoDAO.getAttentCount());
        // 粉丝数
        fans_num.setText("" + userInfoDAO.getFansCount());
        // head holds the full image URL, or stays empty when the profile has no head path. For a
        // server head "a.jpg" it becomes HttpPath.PicPath + "a.jpg".
        String head = "";
        // 获取头像 ， 并对比上次使用的头像 不同就加载 相同就取
        if (!StringUtils.isEmpty(userInfoDAO.getHead())) {
            head = HttpPath.PicPath + userInfoDAO.getHead();
        }
        String lastAvatar = preferenceUtil.getUserAvatar();
        // The avatar file is downloaded again only when the URL differs from the one stored in
        // preferences. Storing the trimmed URL afterwards makes the next call with the same head
        // skip the download. The URL is stored even if the download threw.
        if (!head.trim().equals(lastAvatar)) {
            try {
                DownloadUtil.downloadFile(head, Contants.MyAvatarDir + "userHeader.jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            preferenceUtil.setUserAvatar(head.trim());
        }
        // Falls back to loading the URL into the head view only when no local avatar file exists,
        // using login_head as placeholder. lastHeadIcon is updated only in that case, so after a
        // local file appears this branch is skipped until the file is gone.
        if (!head.trim().equals(lastHeadIcon)) {
            if (userAvatr == null || !userAvatr.exists()) {
                ImageLoader.getInstance().displayImage(head.trim(), iv_head, ImageLoadOptions.getOptions(R.drawable.login_head));
                lastHeadIcon = head.trim();
            }
        }
    }


    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {// 创建监听

        @Override
        public void onClick(View v) {
            Intent Intent;
            switch (v.getId()) {
                case R.id.tableRow_wallet:
                    startActivity(new Intent(mContext, MyWalletActivity.class));
                    break;
                //更新头像
                case R.id.iv_head:
                    // Passes the fragment itself, so the camera or gallery result returns to
                    // onActivityResult below. There, request code 1 reads CAMERA_PATH and code 2
                    // reads the picked URI.
                    ShowPicDialog.showPicDialog(PersonalFragment.this);
                    break;
                case R.id.tableRow1: // 课件投诉与附件下载
                    startActivity(new Intent(mContext, FeedBackActivity.class));
                    break;
                case R.id.tableRow2: // 修改手机号
                    startActivity(new Intent(mContext, ReplaceMobile1.class));
                    break;
                case R.id.tableRow3: // 修改密码
                    startActivity(new Intent(mContext, ModifyPasswordActivity.class));
                    break;
                case R.id.tableRow4: // 关于我们
                    startActivity(new Intent(mContext, AboutUsActivity.class));
                    break;
                case R.id.tableRow5: // 版本更新
                    // Manual version check. Unlike getVersion2, it shows Toasts and may open the
                    // update dialog.
                    getVersion();
                    break;
                case R.id.tableRow6: // 帮助
                    startActivity(new Intent(mContext, HelpActivity.class));
                    break;
                case R.id.tableRow7: //清理缓存
                     // Opens the confirmation dialog that deletes cached picture and voice files;
                     // no version logic runs here.
                     showUpdateDialog();
                    break;

                // Logout clears the credentials, stops the chat service and ends the chat login, switches to the first tab,
                // deletes the cached avatar and broadcasts the event. The order lets listeners on LoginOrOutEvent see
                // credentials that are already cleared.
                case R.id.btn_login_out: // 注销
                    preferenceUtil.setUID("");
                    preferenceUtil.setGUID("");
                    preferenceUtil.setUserSig("");
                    preferenceUtil.setLoginPassword("");
                    preferenceUtil.setSysRole("");
                    preferenceUtil.setLiveLogin(false);
                    // Stopping the service and disconnecting the chat connection before switching
                    // tabs means no chat traffic continues for the cleared account.
                    homeActivity.stopService();
                    XmppConnectionManager.getInstance(mContext).getConnection().disconnect();
                    homeActivity.showFragment(0);
                    try {
                        // Removing the cached avatar makes the next login show the new account's
                        // head instead of this one.
                        FileUtils.deleteSDFile(Contants.MyAvatarDir + "userHeader.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    EventBus.getDefault().post(new LoginOrOutEvent(true));
                    break;
                case R.id.see_edit_info: //修改信息
                    if (userInfoDAO != null) {
                        Intent = new Intent(mContext, EditMyInfoActivity.class);
                        Intent.putExtra("userInfo", userInfoDAO);
                        startActivityForResult(Intent, 1);
                    }
                    break;
                case R.id.btn_attention: //我的关注
                    Intent = new Intent();
                    // The same MyFansActivity serves both lists. followType 0 is sent from the
                    // attention row and 1 from the fans row below.
                    Intent.putExtra("followType", 0);
                    Intent.setClass(mContext, MyFansActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.btn_fans: //我的粉丝
                    Intent = new Intent();
                    Intent.putExtra("followType", 1);
                    Intent.setClass(mContext, MyFansActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.btn_collect: // 我的收藏
                    Intent = new Intent(mContext, MyCollectActivity.class);
                    startActivity(Intent);
                    break;

                case R.id.per_my_train:   //点击培训
                    startActivity(new Intent(mContext, MyTrainActivity.class));
                    break;
                case R.id.per_my_course: //课程列表
                    startActivity(new Intent(mContext, PerMyCourseActivity.class));
                    break;
                case R.id.per_my_book://电子书架
                    startActivity(new Intent(mContext,MyNewBookShelfActivity.class));
                    break;
                case R.id.per_buy_rescource: //我的购买资源
                    Intent = new Intent(mContext, MyResourseActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.tableRow0: //我的上传资源
                    Intent = new Intent(mContext, MyResourcesListActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.btn_integral: // 我的积分
                    Intent = new Intent(mContext, MyIntegralActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.personal_my_community: //我的社区
                    Intent = new Intent(mContext, MyCommunityActivity.class);
                    startActivity(Intent);
                    break;
                case R.id.personal_my_community_parent://点击我的社区item
                    // The community detail screen gets the whole OrgBean as the "OrgBean" extra.
                    // Before getCommunityData has filled dataBean, the tap is ignored.
                    if (dataBean != null){
                        Intent = new Intent();
                        Intent.putExtra("OrgBean", dataBean);
                        Intent.setClass(mContext, CommunityDetailsActivity.class);
                        startActivity(Intent);
                    }

                    break;
                case R.id.myorder://我的订单
                    Intent = new Intent(mContext,MyMeetingOrdersActivity.class);
                    // Order list opens with orderType "1" as a string and the stored uid, both
                    // read by MyMeetingOrdersActivity.
                    Intent.putExtra("orderType", "1");
                    Intent.putExtra("uid", preferenceUtil.getUID());
                    startActivity(Intent);
                    break;

                case R.id.personal_course_power_count://点击我的免费权限课程数
                    // Switches the home activity to tab 1 first, then posts ResourceCheckTabBean
                    // carrying "course" so the event names which resource kind to show.
                    homeActivity.showFragment(1);
                    EventBus.getDefault().post(new ResourceCheckTabBean("course"));
                    break;

                case R.id.personal_book_power_count://点击我的免费权限书籍数
                    // Same flow as the course row, but the event carries "book".
                    homeActivity.showFragment(1);
                    EventBus.getDefault().post(new ResourceCheckTabBean("book"));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 拍照和选择本地图片
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String photo;
            switch (requestCode) { // 选择头像
                case 1:
                    photo = Contants.CAMERA_PATH;

                    try {
                        // getHeadImage returns the path of the compressed image. If it throws,
                        // photo keeps the uncompressed camera path and the flow goes on with it.
                        photo = ImageCompressUtil.getHeadImage(photo, 25);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(photo, FileSizeUtil.SIZETYPE_KB);
                    // A second pass runs only when the result is still above 300 KB. For example,
                    // a 450 KB first result is compressed again, while a 200 KB one is kept.
                    if (fileOrFilesSize > 300) {
                        try {
                            photo = ImageCompressUtil.getHeadImage(photo, 25);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(photo, FileSizeUtil.SIZETYPE_KB);

                    List<String> picPathList1 = new ArrayList<String>();
                    picPathList1.add(photo);
                    try {
                        // The local avatar file is replaced before the upload starts, so the
                        // on-disk head changes even when the upload or head update later fails.
                        FileUtils.deleteSDFile(Contants.MyAvatarDir + "userHeader.jpg");
                        FileUtils.transferFile(photo, Contants.MyAvatarDir + "userHeader.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    uploadPic(picPathList1);
                    break;
                case 2:
                    Uri uri = data.getData();
                    String path = null;
                    String[] proj = {MediaStore.Images.Media.DATA};
                    if (uri != null && uri.toString().contains("content")){
                        Cursor cursor = null;
                        try {
                            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                            // An empty DATA value, or any exception from the query, shows the same
                            // Toast and returns before any upload. The finally block closes the
                            // cursor on every path out of the try.
                            if (TextUtils.isEmpty(path)) {
                                Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        path = uri.toString().replace("file:///","/");
                        if (TextUtils.isEmpty(path)) {
                            Toast.makeText(context, "您选择的图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    photo = path;
                    try {
                        photo = ImageCompressUtil.getHeadImage(photo, 25);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same 300 KB threshold and second compression pass as the camera case.
                    double fileSize = FileSizeUtil.getFileOrFilesSize(photo, FileSizeUtil.SIZETYPE_KB);
                    if (fileSize > 300) {
                        try {
                            photo = ImageCompressUtil.getHeadImage(photo, 25);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    List<String> picPathList = new ArrayList<String>();

                    // 只有从内容提供者选择的图片才保存为本地头像
                    if (uri.toString().contains("content")) {
                        try {
                            FileUtils.deleteSDFile(Contants.MyAvatarDir + "userHeader.jpg");
                            FileUtils.transferFile(photo, Contants.MyAvatarDir + "userHeader.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Whether or not the local copy was made, the compressed path is what gets
                    // uploaded.
                    picPathList.add(photo);
                    uploadPic(picPathList);
                    break;
            }

        }
    }

    /**
     * 获取更新信息
     */
    public void getVersion() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.center_findVersion, HttpPostParams.center_findVersion(preferenceUtil.getUID(), preferenceUtil.getGUID(), "1"), VersionAboutDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if (response == null) {
                    return;
                }
                VersionAboutDAO infoDAO = (VersionAboutDAO) response;
                if (infoDAO == null) {
                    return;
                }
                if (infoDAO.getData() != null) {
                    versionInfoDAO = infoDAO.getData();

                }
                if (versionInfoDAO == null) {
                    return;
                }
                int versionCode = application.getVersionCode();
                // A code containing "." ends the check with no message, because the comparison
                // below needs a whole number.
                if (versionInfoDAO.getCode().contains(".")) {
                    return;
                }
                // For example, installed code 12 and server code "15" means an update exists. If
                // preferences report a download already running, only a Toast is shown. Otherwise
                // UPDATE_URL is set from the server path and the notes go to the dialog. Server
                // code "12" or lower gives the "already latest" Toast.
                if (versionCode < Integer.valueOf(versionInfoDAO.getCode())) { // 服务端有最新版本
                    // 提示有新版本
                    if (preferenceUtil.getUpdate()) {
                        Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        Contants.UPDATE_URL = HttpPath.PicPath + versionInfoDAO.getPath();
                        showVersionDialog(versionInfoDAO.getNote());
                    }
                } else
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the most recent update dialog. Each call to showVersionDialog replaces it with a new
     * instance.
     */
    private ServisonUpdateDialog servisonUpdateDialog;

    // 显示新版本提示
    private void showVersionDialog(String notes)

    {
        servisonUpdateDialog = new ServisonUpdateDialog(getActivity());
        servisonUpdateDialog.setInfoText(notes);
        servisonUpdateDialog.setOnUpdateClickListener(new ServisonUpdateDialog.OnUpdateClickListener() {
            @Override
            public void onUpdateClick(int id) {
                switch (id) {
                    case R.id.tv_bookmarks_ok:
                        if (!preferenceUtil.getUpdate()) { // 是否正在下载
                            File file = new File(Contants.downloadPath);
                            if (file.exists()) { // 安装包是否存在
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, UpdateService.class);
                                    intent.putExtra("service", false);
                                    mContext.startService(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取更新信息
     */
    public void getVersion2() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.center_findVersion, HttpPostParams.center_findVersion(preferenceUtil.getUID(), preferenceUtil.getGUID(), "1"), VersionAboutDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (response == null) {
                    return;
                }
                VersionAboutDAO infoDAO = (VersionAboutDAO) response;
                // Unlike getVersion, this overwrites versionInfoDAO even with null, and then
                // stops.
                versionInfoDAO = infoDAO.getData();
                if (versionInfoDAO == null) {
                    return;
                }
                int versionCode = application.getVersionCode();
                if (versionInfoDAO.getCode().contains(".")) {
                    return;
                }
                if (versionCode < Integer.valueOf(versionInfoDAO.getCode())) { // 服务端有最新版本
                    // 提示有新版本
                    tv_update.setVisibility(View.VISIBLE);
                } else
                    tv_update.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(preferenceUtil.getUID())) {
            getPersonalInfo();
            getSDCourseFile();
            getFreeCounts();
        }
    }

    /**
     *  获取我的课件，图书免费权限次数
     */
    private void  getFreeCounts(){

        HttpResponseUtils.getInstace(mContext, null)
                .postJson(HttpPath.getFreeCounts,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()), CommFreePowerBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object responseInfo) throws JSONException {
                        if (responseInfo == null) {
                            return;
                        }
                        CommFreePowerBean bean = (CommFreePowerBean) responseInfo;
                        if (bean.getData() != null){
                            // -1 is shown as "不限" and any other value as its number. For example,
                            // course count 5 shows "5", while -1 shows "不限".
                            courseFreeCount.setText(bean.getData().getCourseCount() == -1 ? "不限" : bean.getData().getCourseCount() + "");
                            bookFreeCount.setText(bean.getData().getBookCount() == -1 ? "不限" : bean.getData().getBookCount() + "");
                        }
                    }
                });

    }

    /**
     * 得到用户信息
     */
    public void getPersonalInfo() {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.findUserInfo, HttpPostParams.getInstance().findUserInfo(preferenceUtil.getGUID(), preferenceUtil.getUID()), UserInfoAboutDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }

                UserInfoAboutDAO about = (UserInfoAboutDAO) response;
                userInfoDAO = about.getData();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (userInfoDAO != null) {
                            preferenceUtil.setUserPeriod(userInfoDAO.getPeriod());
                            setView(userInfoDAO);

                        }

                    }
                });
            }
        });
    }

    /**
     * 上传多个图片
     */
    public void uploadPic(List<String> pathList) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).UploadFileRequest(HttpPath.uploadFile, pathList, HttpPostParams.getInstance().baseParams(preferenceUtil.getUID(), preferenceUtil.getGUID()), UpLoadPicDAO.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        if (response == null) {
                            return;
                        }
                        UpLoadPicDAO uploadPicDAO = (UpLoadPicDAO) response;
                        // The progress dialog was cancelled just above, and modifyPic shows it
                        // again for the second request.
                        modifyPic(uploadPicDAO.getData().get(0));
                    }
            }
        );
    }

    /**
     * 修改头像
     */
    public void modifyPic(final String picPath) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.center_updateHead,
                HttpPostParams.getInstance().center_updateHead(preferenceUtil.getGUID(), preferenceUtil.getUID(), picPath), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        if (response == null) {
                            return;
                        }
                        ImageLoader.getInstance().displayImage(HttpPath.PicPath + picPath, iv_head);
                    }
                });
    }
    /**
     * Reuses the bookmark dialog layout as a yes/no prompt. Cancel only closes it. Confirm deletes
     * every file under PICTURE_PATH and PATH_VOICE through GetFileSize, then shows a success Toast
     * and closes. clearCacheDialod is overwritten on each call.
     */
    private void showUpdateDialog(){
        clearCacheDialod = new Dialog(mContext, R.style.Theme_dialog);
        View dialogView = View.inflate(mContext,
                R.layout.dialog_course_bookmarks, null);
        ((TextView) dialogView.findViewById(R.id.tv_show_content))
                .setText("是否要清除缓存?");
        dialogView.findViewById(R.id.tv_bookmarks_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        clearCacheDialod.cancel();
                    }
                });
        dialogView.findViewById(R.id.tv_bookmarks_ok)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        GetFileSize fileSize = new GetFileSize();
                        fileSize.delAllFile(Contants.PICTURE_PATH);// 清空缓存图片路径
                        fileSize.delAllFile(Contants.PATH_VOICE);// 清空缓存MP3路径
                        Toast.makeText(context, "清空成功", Toast.LENGTH_LONG).show();
                        clearCacheDialod.cancel();
                    }
                });
        clearCacheDialod.setContentView(dialogView);
        clearCacheDialod.show();

    }

    /**
     * 获取默认社区数据
     */
    private void getCommunityData() {
        HttpResponseUtils.getInstace(mActivity, null)
                .postJson(HttpPath.getDefaultCommunity,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()), DefaultCommunityBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (null == response) return;
                        defaultCommunityBean = (DefaultCommunityBean) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (defaultCommunityBean.getData() != null) {
                                    dataBean = defaultCommunityBean.getData();
                                    if (dataBean!= null) {
                                        commParent.setVisibility(View.VISIBLE);
                                        if(!StringUtils.isEmpty(dataBean.getImgUrl())){
                                            ImageLoader.getInstance().displayImage(HttpPath.PicPath + dataBean.getImgUrl(), commImg, ImageLoadOptions.getOptions(R.mipmap.default_comm_head));
                                        }
                                        if(!StringUtils.isEmpty(dataBean.getName())){
                                            commName.setText(dataBean.getName());
                                        }
                                        commPeople.setText(dataBean.getUserNum() + "");
                                        if (!StringUtils.isEmpty(dataBean.getCtime())) {
                                            // Only the text before the first space of ctime is
                                            // shown. A value of "A B" displays "A".
                                            String[] data = dataBean.getCtime().split(" ");
                                            String date = data[0];
                                            commDate.setText(date);
                                        }
                                    } else {
                                        commParent.setVisibility(View.GONE);
                                    }
                                } else {
                                    commParent.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Delivered on the main thread. Because it is sticky, the last posted SetDefaultEvent also
     * arrives at registration. Only an event whose flag is true triggers a reload of the community
     * card.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefreshEventBus(SetDefaultEvent event) {
        if (event != null) {
            if (event.isaBoolean()) {
                getCommunityData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
