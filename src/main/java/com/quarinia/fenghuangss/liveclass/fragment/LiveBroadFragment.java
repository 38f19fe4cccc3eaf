/*
 * Shows the live-class whiteboard inside a fragment. On creation it gets the TIC manager from the
 * application and reads the room id from its arguments. It then builds the board init parameters
 * and a classroom option, and joins the classroom. The board's render view is attached to the
 * container only after the board reports init through MyBoardCallback. The callback holds the
 * fragment weakly, so SDK events that arrive late do nothing once the fragment is gone. On destroy
 * the render view and every child of the container are removed, and the container reference is
 * cleared.
 */
package com.quarinia.fenghuangss.liveclass.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICClassroomOption;
import com.tencent.ticsdk.core.TICManager;

import java.lang.ref.WeakReference;
import java.util.List;

/*
 * Module:   直播白板界面
 *
 * Function: 完成直播的白板功能
 */
public class LiveBroadFragment extends BaseFragment {
    /**
     * Bundle key for the room id; newInstens writes it and initViews reads it back.
     */
    private static final String LIVE_CLASS_ROOM = "live_class_room";
    private FrameLayout mBoardContainer; // 画板渲染视图容器
    private TEduBoardController mBoard; // 电子白板管理器
    private MyBoardCallback mBoardCallback; //电子回调
    private int roomId; // 课堂Id
    private int contentMode;//呈现方式

    /**
     * Factory that puts the room id into the arguments Bundle instead of a field, so initViews can
     * always read it from getArguments().
     */
    public static LiveBroadFragment newInstens(int roomId) {
        Bundle bundle = new Bundle();
        bundle.putInt(LIVE_CLASS_ROOM, roomId);
        LiveBroadFragment liveChatFragment = new LiveBroadFragment();
        liveChatFragment.setArguments(bundle);
        return liveChatFragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up the board container
        // with findViewById.
        setContentView(R.layout.live_calss_broad_layout);
        initViews();
    }

    private void initViews() {
        // The TIC manager comes from the application object, and the board controller is taken
        // from that manager, so both are shared beyond this fragment.
        mTicManager = ((BaseApplication) this.mActivity.getApplication()).getTICManager();
        mBoardContainer = (FrameLayout) findViewById(R.id.live_board_view_container);
        mBoard = mTicManager.getBoardController();
        roomId = getArguments().getInt(LIVE_CLASS_ROOM);
        //加入课堂
        joinClass();
    }

    /**
     * 加入课堂
     */
    private void joinClass() {
        // 设置白板事件回调
        mBoardCallback = new MyBoardCallback(this);
        // These parameters reach the SDK only through option.boardInitPara when joinClassroom is
        // called; with drawEnable false the local user starts unable to draw.
        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();
        initParam.drawEnable = false; // 初始化画板绘制功能状态
        initParam.ratio = "1:1"; // 初始化宽高比
        // Components are red, green, blue and alpha, so (0, 255, 0, 255) is opaque green.
        initParam.brushColor = new TEduBoardController.TEduBoardColor(0, 255, 0, 255); // 初始化画笔颜色, 红绿蓝透
        initParam.brushThin = 0; // 初始化画笔粗细
        initParam.smoothLevel = 0f; // 初始化平滑等级
        // 课堂配置
        TICClassroomOption option = new TICClassroomOption();
        option.classId = roomId; // 指定课堂号
        option.boardCallback = mBoardCallback; // 白板回调
        option.boardInitPara = initParam; // 白板初始化相关参数
        // The fit mode is applied to the board controller before the join call, and the value is
        // kept in contentMode.
        contentMode = 1;
        mBoard.setBoardContentFitMode(contentMode);

        //进入课堂
        mTicManager.joinClassroom(option, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object o) {
                showToast("进入课堂成功");
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (i == 10015) {
                    showToast("课堂不存在");
                }
            }
        });
    }

    // 添加白板渲染View
    private void addBoardView() {
        Log.e("TAG", "走了addBoardView了吗");
        // The container is null after onDestroy, so a board init that arrives late adds nothing.
        if (null == mBoardContainer) {
            return;
        }
        // The render view is full-size in the container; it is fetched from the board each time,
        // and removeBoardView fetches the same view again to detach it.
        View boardRenderView = mBoard.getBoardRenderView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardRenderView, params);
    }

    /**
     * Static nested class with a WeakReference, so the SDK holding this callback does not keep the
     * fragment alive.
     */
    private static class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        WeakReference<LiveBroadFragment> mActivityRef;

        MyBoardCallback(LiveBroadFragment activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTEBInit() {
            LiveBroadFragment liveBroadFragment = mActivityRef.get();
            if (liveBroadFragment != null) {
                liveBroadFragment.addBoardView();
            }
        }

        @Override
        public void onTEBAddBoard(List<String> list, String s) {

        }

        @Override
        public void onTEBDeleteBoard(List<String> list, String s) {

        }

        @Override
        public void onTEBGotoBoard(String s, String s1) {

        }

        @Override
        public void onTEBAddFile(String s) {

        }

        @Override
        public void onTEBDeleteFile(String s) {

        }

        @Override
        public void onTEBSwitchFile(String s) {

        }

        @Override
        public void onTEBRedoStatusChanged(boolean b) {

        }

        @Override
        public void onTEBUndoStatusChanged(boolean b) {

        }

        @Override
        public void onTEBAddH5PPTFile(String s) {

        }

        @Override
        public void onTEBSetBackgroundImage(String s) {

        }


        @Override
        public void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v) {

        }

        @Override
        public void onTEBFileUploadStatus(String s, int i, int i1, String s1) {

        }

        @Override
        public void onTEBImageStatusChanged(String s, String s1, int i) {

        }

        @Override
        public void onTEBHistroyDataSyncCompleted() {

        }


        /**
         * Every board error is logged, but only code 3 shows the "whiteboard failed to load"
         * toast, and only while the fragment is still reachable.
         */
        @Override
        public void onTEBError(final int code, final String msg) {
            Log.e("TAG", "MyBoardCallback--onTEBError::"+code+"---msg::"+msg);
            if (code == 3) {
                LiveBroadFragment liveBroadFragment = mActivityRef.get();
                if (liveBroadFragment != null) {
                    Toast.makeText(liveBroadFragment.mActivity, "白板加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onTEBWarning(final int code, final String msg) {
            if (code == 2) {
                LiveBroadFragment liveBroadFragment = mActivityRef.get();
            }
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(final String url, final String fileId, final int status) {

        }

        @Override
        public void onTEBSyncData(final String data) {

        }
    }

    @Override
    public void onDestroy() {
        // removeBoardView runs before the container is cleared, because it needs mBoardContainer
        // to be non-null to detach the render view.
        super.onDestroy();
        removeBoardView();
        if (null != mBoardContainer) {
            mBoardContainer.removeAllViews();
            mBoardContainer = null;
        }

    }

    // 移除白板渲染视图
    private void removeBoardView() {
        // Any exception from the board controller is printed and swallowed, so onDestroy still
        // goes on to clear the container.
        try {
            if (null != mBoard) {
                View boardRenderView = mBoard.getBoardRenderView();
                if (null != mBoardContainer && null != boardRenderView) {
                    mBoardContainer.removeView(boardRenderView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
