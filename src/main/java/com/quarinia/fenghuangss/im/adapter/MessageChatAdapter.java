/*
 * Adapts a list of chat messages to eight row layouts, split by content style (text, voice,
 * picture, location) and by whether this user sent the message. getItemViewType and
 * createViewByType use the same style checks, so a recycled row always has the layout its type
 * needs. getView fills the row for its style, and displayTime shows a timestamp only when the gap
 * to the previous message is large enough. A long-press on a text or loaded picture records the
 * message in messageOperate; savePic later uses that record to name the saved file, then reports
 * back through the handler.
 */
package com.quarinia.fenghuangss.im.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.User;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.im.ui.ImageBrowserActivity;
import com.quarinia.fenghuangss.im.ui.LocationActivity;
import com.quarinia.fenghuangss.im.util.FaceTextUtils;
import com.quarinia.fenghuangss.im.util.TimeUtil;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageChatAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageInfo> list;// 消息对象数组
	private final int TYPE_RECEIVER_TXT = 0;// 接收文本
	private final int TYPE_SEND_TXT = 1;// 发送文本
	private final int TYPE_SEND_IMAGE = 2;// 发送图片
	private final int TYPE_RECEIVER_IMAGE = 3;// 接收图片
	private final int TYPE_SEND_LOCATION = 4;// 发送位置
	private final int TYPE_RECEIVER_LOCATION = 5;// 接收位置
	private final int TYPE_SEND_VOICE = 6;// 发送语音
	private final int TYPE_RECEIVER_VOICE = 7;// 接收语音

	/**
	 * The message last long-pressed, either a text row or a picture that has finished loading;
	 * savePic takes its file name from this message's content.
	 */
	MessageInfo messageOperate;
	/**
	 * The logged-in user's id; each message's sender id is compared with it to choose the sent or
	 * received layout.
	 */
	long currentObjectId = 0;
	/**
	 * The bitmap of the most recent picture to finish loading; every successful image load
	 * overwrites it.
	 */
	private Bitmap result;
	private Dialog dialog;
	/**
	 * Created with no looper argument, so messages run on the looper of the thread that builds the
	 * adapter; savePic's worker thread posts what == 1 here to show the toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
			}
		}

	};

	public MessageChatAdapter(Context context) {
		mContext = context;
		this.mInflater = LayoutInflater.from(context);
		currentObjectId = Long.valueOf(SharePreferenceUtil.getInstance(mContext).getUID());
		list = new ArrayList<MessageInfo>();
	}

	public List<MessageInfo> getList() {
		return list;
	}

	public void setList(List<MessageInfo> list) {
		// Keeps the caller's list object itself, so later changes to that list appear after the
		// next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (the constants 0 to 7),
		// because ListView keeps a separate pool of recycled rows for each type.
		return 8; // one view per type (self／other)
	}

	
	@Override
	public int getItemViewType(int position) {
		// For example, style 2 with a sender id equal to currentObjectId gives TYPE_SEND_IMAGE
		// (2), and any other sender gives TYPE_RECEIVER_IMAGE (3); styles other than 1, 2 and 3
		// count as text.
		MessageInfo msg = list.get(position);
		if (msg.getStyle() == 2) {// 图片
			return msg.getSuid() == currentObjectId ? TYPE_SEND_IMAGE : TYPE_RECEIVER_IMAGE;
		} else if (msg.getStyle() == 3) {// 位置
			return msg.getSuid() == currentObjectId ? TYPE_SEND_LOCATION : TYPE_RECEIVER_LOCATION;
		} else if (msg.getStyle() == 1) {// 语音
			return msg.getSuid() == currentObjectId ? TYPE_SEND_VOICE : TYPE_RECEIVER_VOICE;
		} else {// 文本消息
			return msg.getSuid() == currentObjectId ? TYPE_SEND_TXT : TYPE_RECEIVER_TXT;
		}
	}

	
	private View createViewByType(MessageInfo msg, int position) {
		if (msg.getStyle() == 2) {// 图片
			// Each branch picks the received layout only when getItemViewType reports the receiver
			// type, so the inflated layout always matches the recycle pool the row goes back into.
			return getItemViewType(position) == TYPE_RECEIVER_IMAGE ? mInflater.inflate(R.layout.item_chat_received_image, null) : mInflater.inflate(R.layout.item_chat_sent_image, null);
		} else if (msg.getStyle() == 3) {// 位置
			return getItemViewType(position) == TYPE_RECEIVER_LOCATION ? mInflater.inflate(R.layout.item_chat_received_location, null) : mInflater.inflate(R.layout.item_chat_sent_location, null);
		} else if (msg.getStyle() == 1) {// 语音
			return getItemViewType(position) == TYPE_RECEIVER_VOICE ? mInflater.inflate(R.layout.item_chat_received_voice, null) : mInflater.inflate(R.layout.item_chat_sent_voice, null);
		} else {// 文本消息
			return getItemViewType(position) == TYPE_RECEIVER_TXT ? mInflater.inflate(R.layout.item_chat_received_message, null) : mInflater.inflate(R.layout.item_chat_sent_message, null);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageInfo item = list.get(position);
		// A non-null convertView comes from the pool for this position's view type, so it already
		// has the right layout and is only refilled.
		if (convertView == null) {
			convertView = createViewByType(item, position);
		}
		//头像
		final ImageView iv_avatar = ViewHolder.get(convertView, R.id.iv_avatar);
		//消息状态
		ImageView tv_sendfail = ViewHolder.get(convertView, R.id.iv_fail_resend);
		final TextView tv_send_status = ViewHolder.get(convertView, R.id.tv_send_status);
		final TextView timestamp = ViewHolder.get(convertView, R.id.tv_time);
		TextView message =ViewHolder.get(convertView, R.id.tv_message);
		
		if(item.getStyle() == 0){
			message.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					messageOperate = item;
					// Returning false does not consume the long-press, so other long-click
					// handling on the view still runs after the message is recorded.
					return false;
				}
			});
		}
		final ImageView iv_picture = ViewHolder.get(convertView, R.id.iv_picture);

		final ProgressBar progress_load = ViewHolder.get(convertView, R.id.progress_load);

		final TextView tv_location = ViewHolder.get(convertView, R.id.tv_location);

		final ImageView iv_voice =ViewHolder.get(convertView, R.id.iv_voice);

		final TextView tv_length =ViewHolder.get(convertView, R.id.tv_voice_length);


		TextView  tv_sender_name =ViewHolder.get(convertView, R.id.tv_nickName);// 发送者姓名
		// 设置用户头像和用户名
		tv_sender_name.setText(item.getSname());
		String pic = HttpPath.PicPath+item.getShead();
		ImageLoader.getInstance().displayImage(pic.trim(), iv_avatar, ImageLoadOptions.getOptions(R.drawable.ic_launcher));
		iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		displayTime(position, timestamp);
		// Sent rows hide the progress bar and the resend icon here; the voice and picture branches
		// below can show the progress bar again.
		if (getItemViewType(position) == TYPE_SEND_TXT || getItemViewType(position) == TYPE_SEND_IMAGE || getItemViewType(position) == TYPE_SEND_LOCATION
				|| getItemViewType(position) == TYPE_SEND_VOICE) {
			progress_load.setVisibility(View.INVISIBLE);
			tv_sendfail.setVisibility(View.INVISIBLE);
		}
		final String content = item.getContent();// 文本内容
		switch (item.getStyle()) {
			case 0:// 文本
				try {
					// If the face-text conversion throws, the exception is swallowed, and a
					// recycled row keeps the text it showed before.
					message.setText(FaceTextUtils.toSpannableString(mContext, content));
				} catch (Exception e) {
				}
				break;
			case 1:// 语音
				try {
					// Empty voice content leaves the length label, icon and click listener as the
					// inflated or recycled row had them.
					if (content != null && !content.equals("")) {
						tv_length.setVisibility(View.VISIBLE);
						progress_load.setVisibility(View.GONE);
						iv_voice.setVisibility(View.VISIBLE);
						iv_voice.setOnClickListener(new NewRecordPlayClickListener(mContext, item, iv_voice,progress_load));
					}
				} catch (Exception e) {
				}
				break;
			case 2:// 图片
				try {
					
					final String  picture = HttpPath.PicPath+content;
					Log.i("pic", "---------------pic----------->>"+picture);
					// The loader's callbacks show the progress bar while the picture loads and
					// hide it when loading ends in success, failure or cancel.
					ImageLoader.getInstance().displayImage( picture,iv_picture,ImageLoadOptions.getOptions(R.drawable.ic_launcher),new SimpleImageLoadingListener(){

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progress_load.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							progress_load.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progress_load.setVisibility(View.GONE);
							result =loadedImage;
							// The long-press hook goes on only after a successful load, so a
							// picture that failed to load cannot become messageOperate.
							view.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									messageOperate = item;
									return false;
								}
							});
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							progress_load.setVisibility(View.GONE);
						}
					});
					
					iv_picture.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,ImageBrowserActivity.class);
							ArrayList<String> list = new ArrayList<String>();
							list.add(picture);
							intent.putStringArrayListExtra("photos", list);					
							intent.putExtra("position", 0);				
							// Starting an activity from a Context that is not an Activity needs
							// FLAG_ACTIVITY_NEW_TASK, and mContext may be any Context.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 3:// 地理位置
				try {
					if (content != null && !content.equals("")) {
						
						// Content is read as "name,longitude,latitude", e.g. "Park,116.4,39.9"
						// puts "Park" in the label; fewer than three parts throws, the catch
						// swallows it, and the row is left unbound.
						final String	 location =content.split(",")[0];
						final String	 longtitude =content.split(",")[1];
						final String	 latitude =content.split(",")[2];
						
						tv_location.setText(location);
						tv_location.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext,LocationActivity.class);
								intent.putExtra("type", "scan");
								intent.putExtra("latitude", Double.parseDouble(latitude));
								intent.putExtra("longtitude", Double.parseDouble(longtitude));
								mContext.startActivity(intent);
							}
						});
					}
				} catch (Exception e) {
				}
				break;
		}

		return convertView;
	}

	public User findUser(Long userId){
		// Returns null for an id that was never added.
		return users.get(userId);
	}
	public void addUser(User user){
		if(user!=null){
			// A user whose id is already present replaces the earlier entry.
			users.put(user.getId(),user);
		}
	}

	private Map<Long ,User> users = new HashMap<>();
	/**
	 * 展示时间
	 *
	 * @param position
	 * @param timestamp
	 */
	private void displayTime(int position, TextView timestamp) {
		// 显示时间
		String time = getList().get(position).getCreateTime();
		// The first message has no previous one, so "0" stands in for the previous time; if
		// parsing throws, the catch leaves the timestamp's visibility as it was.
		String lastTime = "0";
		int lastPosition = position - 1;
		if (lastPosition >= 0) {
			 lastTime = getList().get(position - 1).getCreateTime();
		}
		try {
			long currentTime = TimeUtil.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
			long lasttTime = TimeUtil.stringToLong(lastTime,"yyyy-MM-dd HH:mm:ss");
			// For example, with the previous message at 12:00:00, one at 12:00:45 (45000 apart)
			// shows its time, while one at 12:00:20 (20000 apart) hides it.
			if (currentTime - lasttTime >= (30 * 1000)) {// 当前消息与上一条消息时间大于30秒显示
				timestamp.setVisibility(View.VISIBLE);
				timestamp.setText(time);
			}else {
				timestamp.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	public void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The content is trimmed before copying, so leading and trailing whitespace never reach
		// the clipboard.
		ClipData myClip =ClipData.newPlainText("simple text",content.trim());
		cmb.setPrimaryClip(myClip);
	}
	/**
	 * Writes mBitmap on a new background thread; a long-press must have set messageOperate first,
	 * because the file name comes from its content.
	 */
	public void savePic(final Bitmap mBitmap)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    
                    Message msg = Message.obtain();
                    msg.what = 1;
                    // The file name is the part of the content after its last "/", e.g.
                    // "img/a.png" saves as PICTURE_PATH + "a.png".
                    File f = new File(Contants.PICTURE_PATH + messageOperate.getContent().substring(messageOperate.getContent().lastIndexOf("/")+1));
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                    // The success toast is posted only after the stream is flushed and closed; an
                    // IO failure only prints the stack trace and shows no message.
                    handler.sendMessage(msg);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
