/*
 * Shows a list dialog built from the given adapter and, when a row is picked, writes its decoded
 * name and id onto the TextView and closes the dialog. The chosen id and pid are also kept in
 * static fields that every caller shares, so getId and getPid return the most recent pick from any
 * dialog, or an empty string before the first pick.
 */
package com.quarinia.fenghuangss.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.DialogShow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OtherDialogUtil {

	private static String tag = "";
	private static String pid = "";
	
	/**
	 * 弹出框
	 * @param activity
	 * @param view
	 * @param adapter
	 */
	public static void showDialog(final Activity activity, final TextView view, final ListAdapter adapter) {
		View contentView = LayoutInflater.from(activity.getApplicationContext()).inflate(
				R.layout.view_dialog_show, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_dialog);
		listView.setAdapter(adapter);
		final Dialog dialog = DialogShow.showDialog(activity, contentView);
		// The animation is set on the window of the dialog that DialogShow has already created.
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int index, long id) {
				String text = "";
				try {
					// Each adapter item must be a CourseCategaryTypeInfo; the casts throw for any
					// other type.
					tag = "" + ((CourseCategaryTypeInfo) adapter.getItem(index)).getId();
					pid = "" + ((CourseCategaryTypeInfo) adapter.getItem(index)).getPid();
					// The code name is URL-decoded as UTF-8; if decoding throws, text stays empty
					// while tag and pid are already updated.
					text = URLDecoder.decode(((CourseCategaryTypeInfo) adapter.getItem(index)).getCodeName(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				view.setText(text);
				view.setTag(tag);
				dialog.dismiss();
			}
		});
		// Shown only after the click listener is attached, so the first tap is already handled.
		dialog.show();
	}

	public static String getId() {
		return tag;
	}

	public static String getPid() {
		return pid;
	}

	
}
