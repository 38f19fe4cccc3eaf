/*
 * Shows the parent home screen: a three-tab bar that swaps fragments in one container, a version
 * check against the server on startup, and two broadcast receivers. Every tab click goes through
 * showFragment, which hides every fragment already added, clears every tab, then shows or adds the
 * chosen one and records its key in flag so onResume can reselect the tab. getVersion3 fetches
 * version data and may open the update dialog. Confirming that dialog starts UpdateService and
 * opens a progress dialog, and receiver2 then moves the bar from service broadcasts. Both
 * receivers are registered in creation and unregistered in onDestroy.
 */
package com.quarinia.fenghuangss.home.parent;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.VersionAboutDAO;
import com.quarinia.fenghuangss.bean.VersionInfoDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.FragmentTabAdapter;
import com.quarinia.fenghuangss.home.fragment.HomeFragment1;
import com.quarinia.fenghuangss.home.fragment.PersonalFragment;
import com.quarinia.fenghuangss.home.parent.fragments.ParentCourseFragment;
import com.quarinia.fenghuangss.home.parent.fragments.ParentHomeFragment;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.service.UpdateService;
import com.quarinia.fenghuangss.util.ActivityManagerUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 新版本家长主页
 */

public class ParentHomeActivity1 extends BaseActivity implements View.OnClickListener {

    private Button home;

    private Button course;

    private Button personal;

    private FragmentTabAdapter fragmentTabAdapter;

    private SharePreferenceUtil preferenceUtil;
    /**
     * Key of the visible tab: "home", "course" or "persional". It is set only in showFragment and
     * read in onResume, where any value other than the first two selects the third tab.
     */
    private String flag;

    private BroadcastReceiver receiver;

    /**
     * Time of the last back-key release. It stays 0 until the first release, so the first back
     * press always falls outside the exit window.
     */
    private long preTime;

    private BroadcastReceiver receiver2;

    /**
     * Last download progress read from a receiver2 broadcast, on a 0 to 100 scale to match the
     * progress dialog's max.
     */
    private int downloadCount;

    private Dialog update_dialog;

    /**
     * Download progress dialog. It is created in showProgressDialog and driven by receiver2.
     */
    private ProgressDialog dialog;

    /**
     * Fragments in tab order, filled by initViewPager.
     */
    private List<Fragment> list;

    private ParentHomeFragment parentHomeFragment;

    private ParentCourseFragment parentCourseFragment;

    /**
     * Fragment manager that runs every tab transaction in showFragment.
     */
    private FragmentManager fm = getSupportFragmentManager();

    private HomeFragment1 homeFragment1;

    private PersonalFragment personalFragment;

    /**
     * The same three buttons as home, course and personal, kept in an array so the tab index maps
     * straight to a button.
     */
    private Button mTabs[];

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The order matters: preferenceUtil must exist before getVersion3 reads the UID and GUID.
        // initView also shows tab 0, which sets flag before onResume reads it.
        setContentView(R.layout.activity_parent_home1);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        initView();
        getVersion3();
        initReceiver();

    }

    private void initView() {
        // Index 0 is home, 1 is course and 2 is personal, matching the cases in showFragment and
        // onClick.
        mTabs = new Button[3];
        mTabs[0] = (Button) findViewById(R.id.home_home);
        mTabs[1] = (Button) findViewById(R.id.home_course);
        mTabs[2] = (Button) findViewById(R.id.home_personal);

        home = (Button) findViewById(R.id.home_home);
        course = (Button) findViewById(R.id.home_course);
        personal = (Button) findViewById(R.id.home_personal);
        progressDialog = MyProgressDialog.getInstance(this);
        home.setOnClickListener(this);
        course.setOnClickListener(this);
        personal.setOnClickListener(this);

        // Showing tab 0 here is what makes flag non-null by the time onResume runs.
        showFragment(0);
    }

    private void initReceiver() {
        // 收到个人中心广播后切回首页
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra defaults to true, so a broadcast that omits "boole" also switches back
                // to the home tab.
                boolean isFinish = intent.getBooleanExtra("boole", true);
                if (isFinish) {
                    showFragment(0);
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quarinia.fenghuangss.home.fragment.PersonalFragment");
        registerReceiver(receiver, filter);
        //检查更新广播
        receiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // The extra defaults to 2 when it is missing. A value of 0 or less changes
                    // nothing. For example, 45 moves the bar to 45, and 100 fills the bar and then
                    // dismisses the dialog.
                    downloadCount = intent.getIntExtra("downloadCount", 2);
                    if (downloadCount <= 0) {
                        return;
                    }
                    dialog.setProgress(downloadCount);
                    if (downloadCount >= 100) {
                        dialog.dismiss();
                    }
                }
            }
        };
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.quarinia.fenghuangss.service");
        registerReceiver(receiver2, filter2);
    }

    /**
     * Builds the tab-ordered fragment list (home, course, personal). It creates each fragment only
     * if that field is still null, so existing instances are reused.
     */
    private void initViewPager(Bundle savedInstanceState) {
        list = new ArrayList<Fragment>();
        if (parentHomeFragment == null) {
            parentHomeFragment = new ParentHomeFragment();
        }
        if (parentCourseFragment == null) {
            parentCourseFragment = new ParentCourseFragment();
        }
        if (personalFragment == null) {
            personalFragment = new PersonalFragment();
        }
        list.add(parentHomeFragment);
        list.add(parentCourseFragment);
        list.add(personalFragment);
    }

    private void getVersion3() {
        // A loading indicator is shown for the request and cancelled first thing in the callback,
        // before any early return.
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(
                this, progressDialog).postJson(HttpPath.center_findVersion, HttpPostParams.center_findVersion(preferenceUtil.getUID(),
                preferenceUtil.getGUID(), "1"), VersionAboutDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                progressDialog.cancleProgress();
                if (response == null) {
                    return;
                }
                VersionAboutDAO versionAboutDAO = (VersionAboutDAO) response;
                VersionInfoDAO versionInfoDAO = versionAboutDAO.getData();
                if (versionInfoDAO == null) {
                    return;
                }
                int myCode = BaseApplication.getInstance().getVersionCode();
                String code = versionInfoDAO.getCode();
                // The server code is compared as a whole integer. A dotted string such as "1.2"
                // ends the check with no dialog.
                if (code.contains(".")) {
                    return;
                }
                // Compares the server code with the installed version code. For example, installed
                // 5 and server "7" store the download URL and open the dialog, while server "5" or
                // "3" does nothing.
                int requestCode = Integer.valueOf(versionInfoDAO.getCode());
                if (myCode < requestCode) {
                    // The download URL is kept in a shared static field, for use outside this
                    // activity.
                    Contants.UPDATE_URL = HttpPath.PicPath + versionInfoDAO.getPath();
                    String message = versionInfoDAO.getNote();
                    showUpdateDialog(message);
                }
            }
        });
    }

    /**
     * Builds a full-width dialog showing the server's release note. Cancel only closes it, while
     * OK may start the download.
     */
    public void showUpdateDialog(String message) {
        //加载Dialog的布局View
        update_dialog = new Dialog(this, R.style.Theme_dialog);
        View view = View.inflate(ParentHomeActivity1.this, R.layout.dialog_version_update, null);
        TextView messageTv = (TextView) view.findViewById(R.id.tv_show_content);
        messageTv.setText(message);

        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = update_dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        // Sets the dialog window width to the display width and leaves the other window attributes
        // as they are.
        p.width = (d.getWidth()); //宽度设置为全屏
        update_dialog.getWindow().setAttributes(p); //设置生效

        view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
                // If the stored update flag is set, the user only gets a toast and no second
                // download starts. Otherwise the download begins only when the file at
                // Contants.downloadPath exists.
                if (preferenceUtil.getUpdate()) {
                    showToast("正在下载最新版本");
                } else {
                    File file = new File(Contants.downloadPath);
                    if (file.exists()) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(ParentHomeActivity1.this, UpdateService.class);
                            // The "service" extra is passed to UpdateService. The progress dialog
                            // then opens so receiver2 has a dialog to update.
                            intent.putExtra("service", true);
                            startService(intent);
                            showProgressDialog();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
        update_dialog.setContentView(view);
        update_dialog.show();

    }

    /**
     * Makes a horizontal bar with max 100 that the user cannot cancel or close by touching
     * outside, so it stays up until receiver2 sees 100 or more.
     */
    public void showProgressDialog(){
        dialog = new ProgressDialog(this,R.style.CustomProgressDialog);
        dialog.setTitle("温馨提示");
        dialog.setMessage("正在下载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the tab highlight back in line with the fragment last shown. This matters after
        // the login redirect in showFragment, which clears every tab but leaves flag unchanged.
        if (flag.equals("home")) {
            mTabs[0].setSelected(true);
        } else if (flag.equals("course")) {
            mTabs[1].setSelected(true);
        } else {
            mTabs[2].setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab button id to its index in showFragment. Clicks from other views do
        // nothing.
        switch (v.getId()) {

            case R.id.home_home:
                showFragment(0);
                break;
            case R.id.home_course:
                showFragment(1);
                break;
            case R.id.home_personal:
                showFragment(2);
                break;


        }
    }

    /**
     * Switches the container to tab 0, 1 or 2. Each fragment is created and added once, then only
     * hidden and shown again. Its state is kept between switches.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        // Every added fragment is queued to hide and every tab is deselected first. The chosen one
        // is then shown, so only one is visible at a time.
        hideFragments(ft);
        restoreTabs();
        switch (index) {
            case 0:
                flag = "home";
                mTabs[0].setSelected(true);
                if (homeFragment1 != null) {
                    ft.show(homeFragment1);
                    // onResume is called by hand because a hide/show switch does not resume the
                    // fragment. The personal tab below gets no such call.
                    homeFragment1.onResume();
                } else {
                    homeFragment1 = new HomeFragment1();
                    ft.add(R.id.parent_container, homeFragment1);
                }
                ft.commitAllowingStateLoss();
                break;
            case 1:
                flag = "course";
                mTabs[1].setSelected(true);
                if (parentCourseFragment != null) {
                    ft.show(parentCourseFragment);
                    parentCourseFragment.onResume();
                } else {
                    parentCourseFragment = new ParentCourseFragment();
                    ft.add(R.id.parent_container, parentCourseFragment);
                }
                ft.commitAllowingStateLoss();
                break;
            case 2:
                // With no stored UID, the personal tab opens LoginActivity and returns without
                // committing. The current fragment stays visible, flag is unchanged, and the
                // cleared tabs are reselected from flag in onResume.
                if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("login", true);
                    startActivity(intent);
                    return;
                }
                flag = "persional";
                mTabs[2].setSelected(true);
                if (personalFragment != null) {
                    ft.show(personalFragment);
                } else {
                    personalFragment = new PersonalFragment();
                    ft.add(R.id.parent_container, personalFragment);
                }
                ft.commitAllowingStateLoss();
                break;

        }
    }

    private void restoreTabs() {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(false);
        }
    }

    /**
     * A null fragment has not been created yet, so there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (homeFragment1 != null) {
            ft.hide(homeFragment1);
        }
        if (parentCourseFragment != null) {
            ft.hide(parentCourseFragment);
        }
        if (personalFragment != null) {
            ft.hide(personalFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Exit needs two back presses. The press must come within BaseApplication.EXIT_TIMEOUT of
        // the previous release, measured from preTime, which onKeyUp sets. A press after a longer
        // gap only shows the hint toast. Both branches consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long exitTime = System.currentTimeMillis();
            if ((exitTime - preTime) > BaseApplication.EXIT_TIMEOUT) {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            } else {
                // Before finishing, the app stops its service, destroys MessageManager and
                // disconnects the XMPP connection. It then finishes this activity and any others
                // through ActivityManagerUtil.
                stopService();
                MessageManager.destroy();
                XmppConnectionManager.getInstance(this).getConnection().disconnect();
                finish();
                ActivityManagerUtil.finishActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the release of the back key is recorded, so a held key does not count as a second
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            preTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers from initReceiver are unregistered here. Each registerReceiver call needs
        // this matching call.
        unregisterReceiver(receiver);
        unregisterReceiver(receiver2);
    }
}
