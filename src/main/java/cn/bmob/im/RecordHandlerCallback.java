/*
 * Receives the what-10 messages posted by RecordVolumeRunnable and forwards the volume level and
 * elapsed recording time to the record listener, if one is set.
 */
package cn.bmob.im;

import android.os.Handler;
import android.os.Message;

final class RecordHandlerCallback implements Handler.Callback {
    private BmobRecordManager recordManager;
    
    RecordHandlerCallback(
            BmobRecordManager arg0) {
        this.recordManager = arg0;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 10) {
            int value = msg.arg1;
            int delta = msg.arg2;
            if (recordManager.recordListener != null) {
                recordManager.recordListener.onVolumnChanged(value);
                // arg2 counts 100 ms ticks, so every tenth tick reports whole seconds; for
                // example, tick 20 gives onTimeChanged(2, path).
                if (delta % 10 == 0) {
                    recordManager.recordListener.onTimeChanged(delta / 10, recordManager.recordFilePath);
                }
            }
            return true;
        }
        // Returning false for other codes lets the Handler process those messages itself.
        return false;
    }
}
