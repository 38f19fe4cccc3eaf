/*
 * Shows one question from a question-and-answer discussion with its answers in a pull-to-refresh
 * list, and lets a logged-in user add an answer. The question arrives as a serialized "problem"
 * extra: initView fills a list header from it and wires the list, and then localOnCreate requests
 * page 1. getAnswer posts a page request, and its callback either replaces the adapter's rows
 * (page 1) or appends them (later pages). onRefresh, onActivityResult and answer all reach
 * getAnswer by first setting the shared page field. Answers are posted either through
 * AnswerProblemActivity, whose OK result reloads page 1, or through the dialog built by
 * showDilaog, which calls answer.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.ProblemDiscussAnswerListDAO;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DialogShow;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

public class ProblemDiscussDetailActivity extends BaseActivity implements
        PullListView.OnRefreshListener {

    /**
     * Question shown by this screen, read in initView; its id goes into every answer request and
     * post, so it must be set before getAnswer runs.
     */
    private ProblemDiscussInfoDAO problemDiscussInfoDAO;

    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private ProblemDiscussAnswerAdapter adapter;
    /**
     * Read from the "isMe" extra, false when absent, and used only to build the adapter.
     */
    private boolean isMe;
    /**
     * 1-based page of answers last requested; it stays at the highest page loaded, and is reset
     * to 1 when the list is reloaded after posting an answer.
     */
    private int page = 1;
    /**
     * Input field of the dialog most recently opened by showDilaog; it is replaced each time the
     * dialog is built.
     */
    private EditText et_answer;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_problem_discuss_answer);
        getLeftImageView()
                .setImageDrawable(getResources().getDrawable(R.drawable.back));
        // Must come before getAnswer: it assigns preferenceUtil, progressDialog and the question,
        // and the request reads all three.
        initView();
        // Starts with page 1, so the callback replaces the list instead of appending to it.
        getAnswer(page);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    private void initView() {
        isMe = getIntent().getBooleanExtra("isMe", false);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Assigned here, before any request shows or cancels it.
        progressDialog = MyProgressDialog.getInstance(this);
        problemDiscussInfoDAO = (ProblemDiscussInfoDAO) getIntent()
                .getSerializableExtra("problem");
        String title = problemDiscussInfoDAO.getTitle();
        // Only the screen title is shortened: a 10-character title becomes its first 6 characters
        // plus "...", and titles of 6 or fewer characters stay whole; the header below still shows
        // the full text.
        if (title.length() > 6) {
            title = title.substring(0, 6) + "...";
        }
        setTitle(title);
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        findViewById(R.id.btn_answer).setOnClickListener(clickListener);
        adapter = new ProblemDiscussAnswerAdapter(this, isMe);
        // Inflated without a parent and added as a list header, so it scrolls with the answers and
        // sits ahead of the adapter's rows.
        View headView = LayoutInflater.from(this).inflate(
                R.layout.view_problem_discuss_head, null, false);
        TextView tv_question = (TextView) headView
                .findViewById(R.id.tv_question);
        TextView tv_key = (TextView) headView.findViewById(R.id.tv_key);
        TextView tv_publisher = (TextView) headView
                .findViewById(R.id.tv_publisher);
        TextView tv_publisher_time = (TextView) headView
                .findViewById(R.id.tv_publisher_time);
        tv_question.setText(problemDiscussInfoDAO.getTitle());
        tv_key.setText("关键词：" + problemDiscussInfoDAO.getKeyword());
        tv_publisher.setText("发布者：" + problemDiscussInfoDAO.getName());
        tv_publisher_time.setText("发布时间：" + problemDiscussInfoDAO.getCtime());
        pullListView.addHeaderView(headView);
        pullListView.setAdapter(adapter);
        // From now on, pulls on the list call onRefresh, which drives paging.
        pullListView.setonRefreshListener(this);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_answer) {
                // A non-empty UID is taken as logged in; otherwise the login screen opens with no
                // result requested, so coming back from it does not reload the answers.
                if (!TextUtils.isEmpty(preferenceUtil.getUID())) {
                    Intent intent = new Intent(ProblemDiscussDetailActivity.this,
                            AnswerProblemActivity.class);
                    intent.putExtra("problemDiscussId", problemDiscussInfoDAO.getId());
                    // onActivityResult checks only the result code, so request code 0 is not read
                    // back.
                    startActivityForResult(intent,0);
                } else {
                    Intent intent = new Intent(
                            ProblemDiscussDetailActivity.this,
                            LoginActivity.class);
                    intent.putExtra("login", true);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Builds the answer dialog centred at nine tenths of the screen width, using integer maths:
     * 1080 px gives 972, and 1079 gives 9711 / 10 = 971.
     */
    public void showDilaog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_answer,
                null, false);
        final Dialog dialog = DialogShow.showDialog(this, view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.anim.dialog_open);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = width * 9 / 10; // 宽度为屏幕9/10
        p.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(p);
        et_answer = (EditText) view.findViewById(R.id.et_answer);
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is judged on the trimmed text, but the 500-character limit is
                // checked on the untrimmed text, so surrounding spaces count toward the limit; the
                // trimmed text is what gets sent.
                String content = et_answer.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                } else if (et_answer.getText().toString().length() > 500) {
                    showToast("字数过多，请限制在500个字以内");
                    return;
                }
                // The dialog closes straight after the post is started, without waiting for the
                // reply.
                answer(content);
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取问答交流回复
     */
    public void getAnswer(final int page) {
        progressDialog.progressDialog();
        HttpResponseUtils
                .getInstace(this, progressDialog)
                .postJson(
                        HttpPath.mobel_findPostQuestionAnswer,
                        HttpPostParams.getInstance()
                                .mobel_findPostQuestionAnswer(
                                        preferenceUtil.getGUID(),
                                        preferenceUtil.getUID(),
                                        problemDiscussInfoDAO.getId(),
                                        page + ""),
                        ProblemDiscussAnswerListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                // The progress dialog and the pull indicator are both stopped
                                // before the null check, so a null result does not leave them
                                // spinning.
                                progressDialog.cancleProgress();
                                pullListView.onRefreshComplete();
                                if (object == null) {
                                    return;
                                }
                                ProblemDiscussAnswerListDAO answerListDAO = (ProblemDiscussAnswerListDAO) object;
                                // Tests the final parameter, not the field, so each reply is
                                // handled by the page it asked for: a pull for more while on page
                                // 2 requests page 3, and its rows are appended.
                                if (page == 1) {
                                    adapter.setList(answerListDAO.getData());
                                } else {
                                    adapter.loadMore(answerListDAO.getData());
                                }
                            }
                        });
    }

    /**
     * Posts the answer text for this question; on a non-null reply it shows the server message and
     * reloads from page 1.
     */
    public void answer(final String content) {
        progressDialog.progressDialog();
        HttpResponseUtils
                .getInstace(this, progressDialog)
                .postJson(
                        HttpPath.mobel_addPostQuestionAnswer,
                        HttpPostParams.getInstance().myAnswer(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                problemDiscussInfoDAO.getId(), content),
                        BaseModel.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                progressDialog.cancleProgress();
                                // A null reply shows no message and does not reload.
                                if (object == null) {
                                    return;
                                }
                                BaseModel baseModel = (BaseModel) object;
                                showToast(baseModel.getMsg());
                                // Reloads from page 1, so the list starts over instead of
                                // appending a page again.
                                page = 1;
                                getAnswer(page);
                            }
                        });
    }

    @Override
    public void onRefresh(boolean isFirst) {
        // A first pull starts over at page 1; any other pull asks for the next page, even if the
        // last page returned no rows.
        if (isFirst) {
            page = 1;
        } else {
            page++;
        }
        getAnswer(page);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; the request code is not checked, so any activity started for a
		// result here triggers the reload.
		if(resultCode==RESULT_OK) {
			page = 1;
			getAnswer(page);
		}
	}
}
