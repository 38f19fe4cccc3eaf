/*
 * Shows a bottom picker with camera, album and cancel buttons, where each button dismisses the
 * dialog and may launch an intent for a result. The two public entry points build the same dialog
 * and differ only in who starts the chosen intent: the activity or the fragment. That decides
 * whose onActivityResult gets the result. For a camera choice, the file to write is chosen and
 * recorded in shared static state just before launch, so the result handler must read the path
 * from there.
 */
package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.global.Contants;

import java.io.File;

/**
 * 选择头像：拍照(请求码1，照片写到Contants.CAMERA_PATH) 或从相册选择(请求码2，结果的data为图片Uri)
 */
public class ShowPicDialog {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;

    /** The results go to the activity's onActivityResult. */
    public static void showPicDialog(final Activity activity) {
        show(activity, new Starter() {
            @Override
            public void start(Intent intent, int requestCode) {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    /** The results go to the fragment's onActivityResult. */
    public static void showPicDialog(final Fragment fragment) {
        // The dialog is built on the fragment's host activity, so the fragment must be attached
        // when this is called, while the request itself still goes through the fragment.
        show(fragment.getActivity(), new Starter() {
            @Override
            public void start(Intent intent, int requestCode) {
                fragment.startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Lets show() stay the same for both callers; only the target of startActivityForResult
     * changes.
     */
    private interface Starter {
        void start(Intent intent, int requestCode);
    }

    private static void show(Activity activity, final Starter starter) {
        View view = View.inflate(activity, R.layout.dialog_show_pic, null);
        final Dialog dialog = DialogShow.showDialog(activity, view);
        view.findViewById(R.id.show_pic_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before launching so it does not stay over the screen the
                // intent opens.
                dialog.dismiss();
                starter.start(cameraIntent(), REQUEST_CAMERA);
            }
        });
        view.findViewById(R.id.show_pic_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                starter.start(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
            }
        });
        view.findViewById(R.id.show_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The camera writes the photo to a new file in the picture folder, whose path is kept in
     * Contants.CAMERA_PATH for the result.
     */
    private static Intent cameraIntent() {
        FileUtils.MakeFolder(Contants.PICTURE_PATH);
        // Named by the current time in milliseconds, so photos taken one after another get
        // different file names.
        File file = new File(Contants.PICTURE_PATH, System.currentTimeMillis() + ".jpg");
        // Overwritten on every camera choice, so it holds only the path of the latest request.
        Contants.CAMERA_PATH = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }
}
