// Stand-in for the Tencent TEdu whiteboard SDK's TEduBoardController: plain stand-in, not rebuilt.
// The render view is a blank View and nothing is drawn or synced; see README.
package com.tencent.teduboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

/**
 * Has no init, drawing, board, file or sync calls, all of which the real controller offers.
 */
public class TEduBoardController {

    public interface TEduBoardCallback {
        void onTEBInit();

        void onTEBAddBoard(List<String> boardList, String fileId);

        void onTEBDeleteBoard(List<String> boardList, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBAddFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBAddH5PPTFile(String fileId);

        void onTEBSetBackgroundImage(String url);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBHistroyDataSyncCompleted();

        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBSyncData(String data);
    }

    public static class TEduBoardColor {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    public static class TEduBoardInitParam {
        public boolean drawEnable = true;
        public String ratio = "16:9";
        public TEduBoardColor brushColor = new TEduBoardColor(255, 0, 0, 255);
        public int brushThin = 100;
        public float smoothLevel = 0.1f;
    }

    private final View renderView;
    private int contentFitMode;

    public TEduBoardController(Context context) {
        renderView = new View(context);
        renderView.setBackgroundColor(Color.WHITE);
    }

    public View getBoardRenderView() {
        return renderView;
    }

    /**
     * The mode is only kept and never applied here, whereas the real controller fits the board
     * content by it.
     */
    public void setBoardContentFitMode(int mode) {
        contentFitMode = mode;
    }
}
