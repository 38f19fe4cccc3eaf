/*
 * While isRecording is set, it samples the recorder's amplitude every 100 ms and posts the value,
 * with a tick count, to the manager's handler as a what-10 message.
 */
package cn.bmob.im;

import android.os.Message;

final class RecordVolumeRunnable implements Runnable {
    private BmobRecordManager recordManager;
    
    RecordVolumeRunnable(
            final BmobRecordManager manager) {
        recordManager = manager;
    }
    
    @Override
    public final void run() {
        int delta = 0;
        while (recordManager.isRecording.get()) {
            // Scales the amplitude to 0..5 with integer division; for example, 16384 gives 81920 /
            // 32768 = 2.
            int volumValue = (5 * recordManager.mediaRecorder.getMaxAmplitude()) / 32768;
            if (volumValue > 5) volumValue = 5;
            Message msg = new Message();
            msg.arg1 = volumValue;
            msg.arg2 = delta;
            msg.what = 10;
            recordManager.handler.sendMessage(msg);
            try {
                Thread.sleep(100);
                delta++;
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops sampling instead of continuing the loop.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
