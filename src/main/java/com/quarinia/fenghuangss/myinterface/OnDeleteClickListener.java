/*
 * Callback for a click on a row's right-side item, given its position.
 */
package com.quarinia.fenghuangss.myinterface;

import android.view.View;

public interface OnDeleteClickListener {
  void onRightItemClick(View v, int position);
}
