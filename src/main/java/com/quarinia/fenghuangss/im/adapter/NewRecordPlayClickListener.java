/*
 * Each instance is bound to one message bubble, while the player and the playing bubble are
 * static, so all instances share one MediaPlayer. onClick stops whatever is playing, then starts
 * this message unless it was the one playing. stopPlay runs on completion, on error and on a
 * failed start; it releases the player and resets the bubble that was playing.
 */
package com.quarinia.fenghuangss.im.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.net.HttpPath;

/**
 * 语音消息播放
 * Plays the voice file of a message (its content is the uploaded file path, under PicPath). One
 * voice plays at a time: tapping the playing bubble stops it, tapping another one switches to it.
 */
public class NewRecordPlayClickListener implements View.OnClickListener {

	/**
	 * Static, so one player serves all bubbles; null when nothing plays.
	 */
	private static MediaPlayer mediaPlayer = null;
	private static MessageInfo playingMessage = null;
	private static ImageView playingVoice = null;
	private static ProgressBar playingProgress = null;

	private Context context;
	private MessageInfo message;
	private ImageView iv_voice;
	private ProgressBar progress_load;

	public NewRecordPlayClickListener(Context context, MessageInfo message, ImageView iv_voice, ProgressBar progress_load) {
		this.context = context;
		this.message = message;
		this.iv_voice = iv_voice;
		this.progress_load = progress_load;
	}

	@Override
	public void onClick(View v) {
		// Read before stopPlay, which clears playingMessage; a second tap on the same bubble
		// therefore only stops it.
		boolean wasThis = playingMessage == message;
		stopPlay();
		if (wasThis) {
			return;
		}
		// The URL is PicPath followed by the message content; startPlay trims it.
		startPlay(HttpPath.PicPath + message.getContent());
	}

	private void startPlay(String url) {
		// Recorded before preparing, so a tap elsewhere while this one is still loading stops it
		// too.
		playingMessage = message;
		playingVoice = iv_voice;
		playingProgress = progress_load;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The spinner shows until onPrepared, which then marks the bubble selected and starts
		// playback.
		progress_load.setVisibility(View.VISIBLE);
		try {
			mediaPlayer.setDataSource(url.trim());
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					progress_load.setVisibility(View.GONE);
					iv_voice.setSelected(true);
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlay();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stopPlay();
					Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// onCompletion.
					return true;
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stopPlay();
			Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopPlay() {
		if (mediaPlayer != null) {
			try {
				// An IllegalStateException from stop is caught, so release still runs.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		playingMessage = null;
		// Resets the bubble that was playing, which may be another row's.
		if (playingProgress != null) {
			playingProgress.setVisibility(View.GONE);
			playingProgress = null;
		}
		if (playingVoice != null) {
			playingVoice.setSelected(false);
			playingVoice = null;
		}
	}
}
