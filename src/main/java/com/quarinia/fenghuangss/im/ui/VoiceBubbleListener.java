/*
 * Callbacks reporting a voice bubble view's playback start, stop, completion, download and
 * failure.
 */
package com.quarinia.fenghuangss.im.ui;

import android.view.View;

public interface VoiceBubbleListener {
  void playStart(View v);
  void playStoped(View v);
  void playCompletion(View v);
  void playDownload(View v);
  void playFail(View v);
  
}
