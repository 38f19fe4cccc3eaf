/*
 * Shows another user's profile for the chat screens and lets the viewer chat with them, send a
 * friend request, delete or blacklist them, follow or unfollow them, or open their posts,
 * questions and shares. On creation, initView reads the target userId from the intent. Two server
 * requests then run: one fetches the profile, stores it in userInfoDAO and passes it to setView to
 * fill the views and attach click handlers; the other refreshes the current user's friend list
 * held by BaseApplication. Each action posts the stored GUID and UID plus the target userId, then
 * updates local state and views when the reply arrives.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UserInfoAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.chat.HomeChatActivity;
import com.quarinia.fenghuangss.chat.group.BlackListActivity;
import com.quarinia.fenghuangss.im.ui.ChatActivity;
import com.quarinia.fenghuangss.login.GetCodeNameUtil;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CityUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

/**
 * 类说明:聊天设置
 */
public class ChatSetActivity extends BaseActivity {
	private ImageView title_right;
	/**
	 * Tracks whether the ll_set panel is shown; onRightImageViewClick and the ll_scroll touch
	 * listener keep it in step with that panel's visibility.
	 */
	private boolean isSettingShow = false;
	/**
	 * Starts as an empty UserInfoDAO in initView and is replaced by the server profile in
	 * getUserInfo. The click handler, the follow counters and the intents to the posts, questions,
	 * shares and friend-request screens all read this field.
	 */
	private UserInfoDAO userInfoDAO;
	private String userId;
	private LinearLayout ll_other;
	private LinearLayout ll_set;
	private LinearLayout ll_scroll;
	private SharePreferenceUtil preferenceUtil;
	private BaseApplication application;
	/**
	 * Decides what btn_submit does: open a chat if true, or send a friend request if false.
	 * initView seeds it from the cached friend list, and setView then overwrites it from the
	 * profile's relation value.
	 */
	private boolean isFriend;
	private RoundedImageView iv_userHead;
	private TextView tv_name;
	private TextView tv_count;
	private TextView tv_area;
	private TextView tv_period;
	private TextView tv_school;
	private TextView tv_discipline;
	private TextView tv_grade;
	private TextView tv_version;
	private TextView tv_post;
	private TextView tv_ask;
	private TextView tv_share;
	private Button btn_submit;
	private Button btn_attention;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("资料");
		getLeftImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(
				getResources().getDrawable(R.drawable.set));
		// Kept so that setView can hide the settings icon when the user is not a friend.
		title_right = getRightImageView();

		setContentView(R.layout.activity_chat_set);
		// Must run before the requests, because it reads userId and creates the preferenceUtil and
		// progressDialog that both requests use.
		initView();
		// Both requests are issued back to back and share one progressDialog. Each callback
		// cancels that dialog when its own reply arrives.
		getUserInfo(userId);
		getUserList();
	}

	@Override
	protected void onLeftImageViewClick(View view) {
		super.onLeftImageViewClick(view);
		onBackPressed();
	}

	@Override
	protected void onRightImageViewClick(View view) {
		super.onRightImageViewClick(view);
		// Each tap on the title's right icon flips the panel between VISIBLE and GONE.
		if (isSettingShow) {
			ll_set.setVisibility(View.GONE);
			isSettingShow = false;
		} else {
			ll_set.setVisibility(View.VISIBLE);
			isSettingShow = true;
		}
	}

	private void initView() {
		application = BaseApplication.getInstance();
		userId = getIntent().getStringExtra("userId");
		userInfoDAO = new UserInfoDAO();

		// Gives a provisional friend flag from the application's cached friends. setView replaces
		// it once the profile arrives.
		isFriend = application.judgeIsFriend(userId);
		Log.i(TAG, "-------------userId------------" + userId);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_set = (LinearLayout) findViewById(R.id.ll_set);
		ll_scroll = (LinearLayout) findViewById(R.id.ll_scroll);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_attention = (Button) findViewById(R.id.btn_attention);

		// A touch on the content while the settings panel is open only hides the panel (INVISIBLE
		// here, not GONE) and returns true to consume the event. Otherwise it returns false, so
		// the touch is handled normally.
		ll_scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ll_set.getVisibility() == View.VISIBLE) {
					ll_set.setVisibility(View.INVISIBLE);
					isSettingShow = false;
					return true;
				}
				return false;
			}
		});
		iv_userHead = (RoundedImageView) findViewById(R.id.iv_attr);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_period = (TextView) findViewById(R.id.tv_period);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_discipline = (TextView) findViewById(R.id.tv_discipline);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_post = (TextView) findViewById(R.id.tv_post);
		tv_ask = (TextView) findViewById(R.id.tv_ask);
		tv_share = (TextView) findViewById(R.id.tv_share);

	}

	/**
	 * Relation "1" is treated as not a friend and every other value as a friend. For non-friends,
	 * the extra-options section and the settings icon are hidden and btn_submit becomes a
	 * friend-request button.
	 */
	public void setView(UserInfoDAO dao) {
		if (dao.getRealation().equals("1")) {
			isFriend = false;
		} else {
			isFriend = true;
		}
		if (!isFriend) {
			ll_other.setVisibility(View.GONE);
			title_right.setVisibility(View.INVISIBLE);
			btn_submit.setText("加为好友");
		}

		// Click handlers are attached only here, after the profile has loaded. So the buttons do
		// nothing until then, and clickListener always sees the server-filled userInfoDAO.
		btn_submit.setOnClickListener(clickListener);
		findViewById(R.id.btn_delette).setOnClickListener(clickListener);
		// With relation "2", the blacklist button and its divider are removed.
		if ("2".equals(dao.getRealation())) {
			setBlakBtnHide();
		}
		findViewById(R.id.btn_black).setOnClickListener(clickListener);
		btn_attention.setOnClickListener(clickListener);
		findViewById(R.id.ll_post).setOnClickListener(clickListener);
		findViewById(R.id.ll_question).setOnClickListener(clickListener);
		findViewById(R.id.ll_share).setOnClickListener(clickListener);
		
		ImageLoader.getInstance().displayImage(
				HttpPath.PicPath + dao.getHead(), iv_userHead,
				ImageLoadOptions.getOptions(R.drawable.login_head));

		// The name is followed by two tabs and the level. For example, name "Li" with degree 3
		// shows "Li\t\tLv3".
		tv_name.setText(dao.getName() + "\t\tLv" + dao.getDegree());

		CityUtils instance = CityUtils.getInstance();
		// Province, city and district names are looked up from addr1, addr2 and addr3 and joined
		// with hyphens, as in "P-C-D".
		String areaName = instance.getProvinceNameById(dao.getAddr1()) + "-"
				+ instance.getCityNameById(dao.getAddr2()) + "-"
				+ instance.getAreaNameById(dao.getAddr3());

		tv_area.setText(areaName);
		tv_period.setText(dao.getJoblevel());
		// The subject, grade and version codes are turned into display names using the code lists
		// held by BaseApplication.
		tv_discipline.setText(GetCodeNameUtil.getCodeName(dao.getSubject(),
				BaseApplication.getInstance().getSubjectList()));//学科
		tv_grade.setText(GetCodeNameUtil.getCodeName(dao.getGrade(),
				BaseApplication.getInstance().getGradeList()));
		tv_version.setText(GetCodeNameUtil.getCodeName(dao.getVersion(),
				BaseApplication.getInstance().getVersionList()));
		tv_post.setText("他的帖子（" + dao.getPosts() + "）");
		tv_ask.setText("他的提问（" + dao.getQuestions() + "）");
		tv_share.setText("他的分享（" + dao.getShares() + "）");
		
		// An isAttention value of "1" means the viewer already follows this user, so the button
		// offers to unfollow.
		if(dao.getIsAttention().equals("1")){
			btn_attention.setText("取消关注");
		}else{
			btn_attention.setText("+关注");
		}
		
		
		tv_count.setText(dao.getFansCount()+"人已关注");

	}

	/**
	 * Shared handler for every clickable view that setView wires; it dispatches on the view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			/**
			 * 取消/添加关注
			 */
			case R.id.btn_attention:
				// 点击取消关注
				if (userInfoDAO.getIsAttention().equals("1")) {
					deleteAttention(userId);
				} else {
					attention(userId);
				}
				break;

			case R.id.btn_delette:
				deleteFriend(userId);
				break;
			case R.id.btn_black:
				addBlack(userId);
				break;
			case R.id.ll_post:
				// 他的帖子
				Intent intent = new Intent(ChatSetActivity.this,
						ChatSetPostActivity.class);
				// userInfoDAO is put into the intent as a Serializable extra; the target screen
				// reads it back under "user".
				intent.putExtra("user", userInfoDAO);
				ChatSetActivity.this.startActivity(intent);
				break;
			case R.id.ll_question:
				// 他的提问
				Intent intent1 = new Intent(ChatSetActivity.this,
						ChatSetAskActivity.class);
				intent1.putExtra("user", userInfoDAO);
				ChatSetActivity.this.startActivity(intent1);
				break;
			case R.id.ll_share:
				// 他的分享
				Intent intent2 = new Intent(ChatSetActivity.this,
						ChatSetShareActivity.class);
				intent2.putExtra("user", userInfoDAO);
				ChatSetActivity.this.startActivity(intent2);

				break;
			case R.id.btn_submit:
				if (isFriend) {
					Intent intent3 = new Intent(ChatSetActivity.this,
							ChatActivity.class);
					// With CLEAR_TOP, if a ChatActivity is already in the task, the activities
					// above it are removed. The extras pass the peer id, and 0 under "group".
					intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent3.putExtra("to", userId);
					intent3.putExtra("group", 0);
					ChatSetActivity.this.startActivity(intent3);
				} else {
					Intent intent4 = new Intent(ChatSetActivity.this,
							ApplyFriendActivity.class);
					intent4.putExtra("userInfo", userInfoDAO);
					ChatSetActivity.this.startActivity(intent4);
				}

				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Called from setView for relation "2" and after a successful blacklist. It hides both the
	 * button and the divider line next to it.
	 */
	private void setBlakBtnHide() {
		findViewById(R.id.btn_black).setVisibility(View.GONE);
		findViewById(R.id.pop_line).setVisibility(View.GONE);
	}

	/**
	 * 删除好友
	 * 
	 * @param userId
	 */
	public void deleteFriend(final String userId) {
		// On a non-null reply, this shows the server message and deletes the locally stored
		// messages with this user. It then drops the user from the application's friend cache,
		// broadcasts "chatFriend", returns to HomeChatActivity with CLEAR_TOP and finishes this
		// screen.
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_delFriend,
						HttpPostParams.getInstance().openfire_delFriend(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), userId),
						BaseModel.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								// A null reply leaves all local state untouched; the dialog has
								// already been cancelled.
								if (response == null)
									return;
								BaseModel dao = (BaseModel) response;
								showToast(dao.getMsg());
								MessageManager
										.getInstance(ChatSetActivity.this)
										.delHistoryMessage(0L,
												Long.valueOf(userId), 1);
								application.delFriend(userId);
								Intent intent = new Intent();
								intent.setAction("chatFriend");
								sendBroadcast(intent);
								Intent intent2 = new Intent(
										ChatSetActivity.this,
										HomeChatActivity.class);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent2);
								finish();
							}
						});
	}

	/**
	 * 删除好友，添加到黑名单;
	 * 
	 * @param userId
	 */
	public void addBlack(final String userId) {
		// On reply, the user is removed from the friend cache and the blacklist button is hidden.
		// BlackListActivity is then opened on top, and this screen stays on the back stack.
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_addBlack,
						HttpPostParams.getInstance().openfire_addBlack(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), userId),
						BaseModel.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}
								BaseModel dao = (BaseModel) response;
								showToast(dao.getMsg());

								application.delFriend(userId);
								setBlakBtnHide();
								Intent intent = new Intent(
										ChatSetActivity.this,
										BlackListActivity.class);
								startActivity(intent);
							}
						});
	}

	// 关注
	public void attention(final String userId) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_addAttention,
						HttpPostParams.getInstance().openfire_addAttention(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), userId),
						BaseModel.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}
								BaseModel dao = (BaseModel) response;
								showToast(dao.getMsg());

								// Updates the local copy so that no profile reload is needed. For
								// example, a count of 5 becomes 6 and shows "6人已关注".
								btn_attention.setText("取消关注");
								userInfoDAO.setIsAttention("1");
								userInfoDAO.setFansCount(userInfoDAO.getFansCount()+1);
								tv_count.setText(userInfoDAO.getFansCount()+"人已关注");

							}
						});
	}

	// 取消关注
	public void deleteAttention(final String userId) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_deleteAttention,
						HttpPostParams.getInstance().openfire_deleteAttention(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), userId),
						BaseModel.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}
								BaseModel dao = (BaseModel) response;
								showToast(dao.getMsg());
								// Mirrors attention. For example, a count of 6 becomes 5, and
								// isAttention is set to "0" so the next tap follows again.
								btn_attention.setText("+关注");
								userInfoDAO.setIsAttention("0");
								userInfoDAO.setFansCount(userInfoDAO.getFansCount()-1);
								tv_count.setText(userInfoDAO.getFansCount()+"人已关注");

							}
						});
	}

	/**
	 * 获取个人信息
	 * 
	 * @param userId
	 */
	public void getUserInfo(final String userId) {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_findUserInfoById,
						HttpPostParams.getInstance().openfire_findUserInfoById(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID(), userId),
						UserInfoAboutDAO.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null)
									return;
								UserInfoAboutDAO dao = (UserInfoAboutDAO) response;
								// Stores the profile before calling setView, so click handlers
								// attached there read this data.
								userInfoDAO = dao.getData();
								// ----------显示用户个人信息---------
								setView(dao.getData());
							}
						});
	}

	
	
	/**
	 * 获取好友列表
	 */
	public void getUserList() {
		progressDialog.progressDialog();
		HttpResponseUtils
				.getInstace(ChatSetActivity.this, progressDialog)
				.postJson(
						HttpPath.openfire_findMyFriends,
						HttpPostParams.getInstance().openfire_findMyFriends(
								preferenceUtil.getGUID(),
								preferenceUtil.getUID()),
						UserListDAO.class, new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response)
									throws JSONException {
								progressDialog.cancleProgress();
								if (response == null) {
									return;
								}
								UserListDAO dao = (UserListDAO) response;
								// Replaces the application's friend list with the server's list.
								// This does not recompute isFriend on this screen.
								BaseApplication.getInstance().setMyFriends(
										dao.getData());
							}
						});

	}
}
