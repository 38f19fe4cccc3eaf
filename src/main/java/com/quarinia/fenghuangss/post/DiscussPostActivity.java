/*
 * Lets the user write a post with a theme and content and send it to one of two server endpoints,
 * chosen by the integer "postStype" extra. initView reads the intent extras and binds the views.
 * onClick validates the text. For type 2 it also requires login() and then calls postCommTopic;
 * for any other type it calls addChapterPost. Each request shows the progress dialog first and
 * cancels it in the callback. On a zero status the fields are cleared, an EventBus event tells
 * subscribers a post was added, and the screen closes.
 */
package com.quarinia.fenghuangss.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.AddChapterPostDao;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CoursePostMsgEvent;
import com.quarinia.fenghuangss.bean.FromMsgEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class DiscussPostActivity extends BaseActivity implements View.OnClickListener {


    private ImageView close;
    private TextView addPost;
    private EditText editTheme;
    private EditText editContent;
    private SharePreferenceUtil preferenceUtil;
    private String chapterId;
    /**
     * Sent as a decimal string in the chapter post request; 0 when the intent has no "pushId"
     * extra.
     */
    private long pushId;
    /**
     * Read from the "postStype" extra; 2 selects the topic request, and every other value,
     * including the default 0, selects the chapter post request.
     */
    private int postType ;
    /**
     * Starts empty, but initView overwrites it with getStringExtra, which gives null when the
     * intent has no "oid" extra.
     */
    private String oid = "";

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discuss_post);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(this);

        // The extras are read once here, and the fields keep these values for every later send
        // from this screen.
        pushId = getIntent().getLongExtra("pushId", 0);
        postType = getIntent().getIntExtra("postStype", 0);
        oid = getIntent().getStringExtra("oid");

        close = (ImageView) findViewById(R.id.post_closed);
        addPost = (TextView) findViewById(R.id.post_add);
        editTheme = (EditText) findViewById(R.id.discuss_post_theme);
        editContent = (EditText) findViewById(R.id.discuss_post_content);

        // Used only by addChapterPost; null if the intent lacks a "chapterId" extra.
        chapterId = getIntent().getStringExtra("chapterId");

        close.setOnClickListener(this);
        addPost.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.post_add://点击发表
            {
                if(postType == 2){
                    String title=editTheme.getText().toString().trim();
                    String des=editContent.getText().toString().trim();
                    // login() runs first and && short-circuits, so when it returns false judge is
                    // never called and no empty-theme toast appears.
                    if(login()&&judge(title,des)){
                        postCommTopic(title,des);
                    }
                }else{
                    String theme = editTheme.getText().toString().trim();
                    String content = editContent.getText().toString().trim();
                    if (judge(theme, content)) {
                        addChapterPost(theme, content);
                    }
                }

            }
            break;
            case R.id.post_closed:
                onBackPressed();
                break;
        }

    }

    private void postCommTopic(String title, String des) {
        // The dialog is shown here and cancelled in requestCompleted; the same instance is also
        // handed to HttpResponseUtils.
        if(progressDialog!=null){progressDialog.progressDialog();}
        HttpResponseUtils.getInstace(AppContext,progressDialog).
                postJson(HttpPath.postCommTopic,HttpPostParams.getInstance().posCommtTopic(oid,preferenceUtil.getUID(),title,des), BaseData.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object result) throws JSONException {
                if(progressDialog!=null){progressDialog.cancleProgress();}
                // On a null result or a non-zero status the callback just returns, leaving the
                // typed text and the screen in place with no message.
                if(result==null){return;}
                BaseData baseData= (BaseData) result;
                if(baseData==null||baseData.getStatus()!=0){return;}
                editTheme.setText("");
                editContent.setText("");
                // FromMsgEvent(true) is posted before closing so subscribers elsewhere can react
                // to the new topic.
                EventBus.getDefault().post(new FromMsgEvent(true));
                onBackPressed();
            }
        });

    }

    private void addChapterPost(String theme, String content) {
        if(progressDialog!=null){progressDialog.progressDialog();}
        // Parameters are chapter id, theme, content, pushId as a string (e.g. 0 becomes "0"), the
        // stored admin flag and the user id.
        HttpResponseUtils.getInstace(AppContext,progressDialog).
                postJson(HttpPath.addChapterPost,HttpPostParams.getInstance().
                        addChapterPost(chapterId,theme,content,"" +pushId,preferenceUtil.getPostIsAdmin(),preferenceUtil.getUID()),AddChapterPostDao.class,new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        if(progressDialog!=null){progressDialog.cancleProgress();}
                        if(result==null){return;}
                        AddChapterPostDao addChapterPostDao= (AddChapterPostDao) result;
                        // Only status 0 counts as success: the server message is toasted, the
                        // fields are cleared, CoursePostMsgEvent(true) is posted and the screen
                        // closes; any other status does nothing.
                        if(addChapterPostDao.getStatus()==0){
                            showToast(addChapterPostDao.getMsg());
                            editTheme.setText("");
                            editContent.setText("");
                            EventBus.getDefault().post(new CoursePostMsgEvent(true));
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Only the first argument is tested, so an empty content passes as long as the theme is
     * non-empty; TextUtils.isEmpty treats both null and "" as empty.
     */
    public boolean judge(String str, String str1) {
        if (TextUtils.isEmpty(str)) {
            showToast("请输入主题");
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
