/*
 * Shows a list dialog over the given activity. When a row is tapped, it writes that row's item
 * into the TextView as text and the row's item id as the view's tag, then closes the dialog.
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
import com.quarinia.fenghuangss.util.DialogShow;

public class CityDialogUtil {


    public static void showDialog(final Activity activity, final TextView textView, final ListAdapter adapter) {
        View contentView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.view_city_dialog_show, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_dialog);
        listView.setAdapter(adapter);
        final Dialog dialog = DialogShow.showDialog(activity, contentView);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item must be a String, as CityAdapter supplies, or the cast throws
                // ClassCastException. The tag holds the boxed long id, so later code can read the
                // selected id off the TextView.
                textView.setText((String)adapter.getItem(position));
                textView.setTag(adapter.getItemId(position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
