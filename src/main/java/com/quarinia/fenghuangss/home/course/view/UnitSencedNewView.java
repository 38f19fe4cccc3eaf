/*
 * Renders one section row of a course outline and sends a tap either into a live classroom or into
 * the course's chapter reader. setData must run before any tap, because the click listener reads
 * the section bean, course id, chapter id, purchase flag and course detail that setData stores. A
 * section with live flag "1" shows one of four status labels and joins the classroom only for
 * status "1" or "3". Any other section goes through setIntent, which lets an unbought, priced
 * course open only when the section's try-read flag allows it. Joining logs in through the
 * application's TICManager, updates the IM profile and then starts LiveClassRoomActivity.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.liveclass.activity.LiveClassRoomActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.SingleClick;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PromptDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.ticsdk.core.TICManager;

import java.util.HashMap;

public class UnitSencedNewView extends LinearLayout {

    private RelativeLayout ll_firstparent;
    private ImageView iv_topline;
    private ImageView iv_bottomline;
    private TextView chapterName;

    /**
     * Held as an Activity because initView reads getApplication() from it. Every constructor casts
     * the given Context, so this view can only be created with an Activity context.
     */
    private Activity mContext;
    private ImageView iv_look;
    private TextView playBackText;
    private TextView liveText;
    private TextView notStartText;
    private TextView endText;
    /**
     * Section bean from the latest setData call. The click listener and setIntent dereference it,
     * so a tap before setData would fail.
     */
    private CourseSencedNewDao.DataBean sencedData;

    /**
     * courseDetailBean, chapterId, CourseId and isBuy are only stored by setData and read back
     * when setIntent builds the reader intent.
     */
    private CourseDetailBean courseDetailBean;
    private TICManager mTicManager;
    private SharePreferenceUtil preferenceUtil;
    private int chapterId;
    private String CourseId;
    private int isBuy;

    public UnitSencedNewView(Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
    }

    public UnitSencedNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    public UnitSencedNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        // The TIC manager comes from the application object, so the host Activity's Application
        // must be a BaseApplication. joinLiveClass uses it to log in.
        mTicManager = ((BaseApplication) mContext.getApplication()).getTICManager();
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.second_chapter_layout, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.course_new_Linear);
        chapterName = (TextView) findViewById(R.id.chapterName);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        playBackText = (TextView) findViewById(R.id.right_palyback_text);
        liveText = (TextView) findViewById(R.id.liveing_text);
        notStartText = (TextView) findViewById(R.id.right_not_started_text);
        endText = (TextView) findViewById(R.id.right_end_text);
        // The whole row is the tap target, and the listener below chooses between the live
        // classroom and the reader.
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    public void setData(CourseSencedNewDao.DataBean data,
                        int currentPosition, String chapterName, int chapterId, int total,
                        String courseId, CourseDetailBean courseDetailBean, int isBuy) {

        this.sencedData = data;
        this.chapterId = chapterId;
        this.CourseId = courseId;
        this.courseDetailBean = courseDetailBean;
        this.isBuy = isBuy;

        // Without a live flag the row is treated as an ordinary section, and only its name is set.
        if (!StringUtils.isEmpty(data.getLive())) {
            if (data.getLive().equals("1")) { //直播
                // Status strings select exactly one of the four labels: "0" shows not started, "1"
                // shows live now, "2" shows ended, and any other value shows the playback label.
                if (data.getLiveStatus().equals("0")) {//未开始
                    liveText.setVisibility(View.GONE);
                    playBackText.setVisibility(View.GONE);
                    notStartText.setVisibility(View.VISIBLE);
                    endText.setVisibility(View.GONE);
                } else if (data.getLiveStatus().equals("1")) {
                    liveText.setVisibility(View.VISIBLE);
                    playBackText.setVisibility(View.GONE);
                    notStartText.setVisibility(View.GONE);
                    endText.setVisibility(View.GONE);
                    // Only the live-now branch recolours the chapter name.
                    this.chapterName.setTextColor(mContext.getResources().getColor(R.color.my_chat_msg_bg));
                } else if (data.getLiveStatus().equals("2")) {//已结束
                    liveText.setVisibility(View.GONE);
                    playBackText.setVisibility(View.GONE);
                    notStartText.setVisibility(View.GONE);
                    endText.setVisibility(View.VISIBLE);
                } else {
                    liveText.setVisibility(View.GONE);
                    playBackText.setVisibility(View.VISIBLE);
                    notStartText.setVisibility(View.GONE);
                    endText.setVisibility(View.GONE);
                }
                // When both the name and the live time exist, the time is appended in parentheses
                // followed by 直播. With no live time the bare name is used. An empty name leaves
                // the previous text untouched.
                if (!StringUtils.isEmpty(chapterName) && !StringUtils.isEmpty(data.getLiveTime())) {
                    this.chapterName.setText(chapterName + "(" + data.getLiveTime() + "直播)");
                } else if (!StringUtils.isEmpty(chapterName)) {
                    this.chapterName.setText(chapterName);
                }
            } else {
                if (this.chapterName != null && !StringUtils.isEmpty(chapterName)) {
                    this.chapterName.setText(chapterName);
                }
            }
        } else {
            if (this.chapterName != null && !StringUtils.isEmpty(chapterName)) {
                this.chapterName.setText(chapterName);
            }
        }
        // Even positions get white and odd ones get trans_gray, so positions 0, 2 and 4 are white
        // while 1 and 3 are gray.
        if (currentPosition % 2 == 0) {
            ll_firstparent.setBackgroundColor(Color.WHITE);
        } else {
            ll_firstparent.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }
        // Connector lines are hidden at the outer edges: the top line on the first row and the
        // bottom line on the last. With total 5 the bottom line disappears at position 4, and with
        // total 1 both lines are hidden.
        if (currentPosition == 0) {
            iv_topline.setVisibility(View.INVISIBLE);
        } else {
            iv_topline.setVisibility(View.VISIBLE);
        }
        if (currentPosition == total - 1) {
            iv_bottomline.setVisibility(View.INVISIBLE);
        } else {
            iv_bottomline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A live section reacts only in status "1" or "3", so a tap in status "0" or "2" does nothing.
     * Non-live sections and sections without a live flag open the reader.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!StringUtils.isEmpty(sencedData.getLive())) {
                if (sencedData.getLive().equals("1")) {
                    if (sencedData.getLiveStatus().equals("1") || sencedData.getLiveStatus().equals("3")) {
                        joinLiveClass(sencedData);
                    }
                } else {
                    setIntent();
                }
            } else {
                setIntent();
            }
        }
    };

    private void joinLiveClass(final CourseSencedNewDao.DataBean liveInfo) {
        // When SingleClick.isSingle reports true, the tap is rejected with a toast and no login is
        // attempted.
        if (SingleClick.isSingle()) {
            Toast.makeText(mContext, "重复操作", Toast.LENGTH_SHORT).show();
            return;
        }

        // TICManager 要先做 login 操作，然后才能进联播房间。
        if (mTicManager != null && StringUtils.isEmpty(mTicManager.getLoginUser())) {
            // The toast text follows the status: "1" announces the live classroom, and any other
            // status (only "3" reaches here from the click listener) announces playback.
            if (liveInfo.getLiveStatus().equals("1")) {
                Toast.makeText(mContext, "进入直播课堂中......", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, "进入回放课堂中......", Toast.LENGTH_LONG).show();
            }
            // Login uses the UID and user signature kept in SharePreferenceUtil. Everything after
            // it, including the Activity launch, happens inside these callbacks.
            mTicManager.login(preferenceUtil.getUID(), preferenceUtil.getUserSig(), new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The profile update sends the nickname and an avatar URL made by prefixing
                    // HttpPath.PicPath to the stored image path. Its result is only logged, and
                    // the classroom starts without waiting for it.
                    HashMap<String, Object> profileMap = new HashMap<>();
                    profileMap.put("Tag_Profile_IM_Nick", preferenceUtil.getNickName());
                    profileMap.put("Tag_Profile_IM_Image", HttpPath.PicPath + preferenceUtil.getUserimg());
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e("修个个人资料失败-TAG", desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("TAG", "修个个人资料成功");
                        }
                    });

                    // The section id is used as both the room id and the chapter id. The status
                    // string is passed along unchanged.
                    Intent intent = new Intent();
                    intent.putExtra("USER_ID", preferenceUtil.getUID());
                    intent.putExtra("USER_ROOM", liveInfo.getId());
                    intent.putExtra("LIVE_STATUS", liveInfo.getLiveStatus());
                    intent.putExtra("chapter_name", liveInfo.getName());
                    intent.putExtra("chapter_id", liveInfo.getId());
                    intent.putExtra("record_Start_Time", liveInfo.getRecordStartTime());
                    intent.setClass(mContext, LiveClassRoomActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.e("TAG", "登录失败：：errCode==" + errCode + "---errMsg==" + errMsg);
                    // Error codes 6208 and 9508 each get their own toast, and any other code shows
                    // a generic classroom login failure.
                    if (errCode == 6208) {
                        Toast.makeText(mContext, "您的账号在其他地方登录了，请重新登录", Toast.LENGTH_SHORT).show();
                    } else if (errCode == 9508) {
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "登陆直播课堂失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //视频点击事件
    private void setIntent() {
        Intent intent = new Intent(mContext, CourseListBookNewActivity1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unbought course (isBuy 0) with a non-zero price opens only when the section's
        // try-read flag is non-empty and not "0"; otherwise a PromptDialog is constructed instead.
        // A bought or free course always opens.
        if (isBuy == 0 && courseDetailBean.getPrice() != 0) {
            if (!StringUtils.isEmpty(sencedData.getTryRead())) {
                if (!sencedData.getTryRead().equals("0")) {
                    intent.putExtra("titleName", sencedData.getName());
                    intent.putExtra("CourseId", CourseId);
                    intent.putExtra("chapterId", chapterId);
                    // position and orderType are always 0 from this row.
                    intent.putExtra("position", 0);
                    intent.putExtra("orderType", 0);
                    // The trial path forwards the course detail's own purchase flag, while the
                    // bought-or-free path below always passes 1.
                    intent.putExtra("isBuy", courseDetailBean.getIsbuy());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    new PromptDialog(mContext);
                }
            } else {
                new PromptDialog(mContext);
            }
        } else {
            intent.putExtra("titleName", sencedData.getName());
            intent.putExtra("CourseId", CourseId);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("position", 0);
            intent.putExtra("orderType", 0);
            intent.putExtra("isBuy", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
