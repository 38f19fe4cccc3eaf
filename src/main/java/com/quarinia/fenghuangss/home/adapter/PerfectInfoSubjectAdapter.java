package com.quarinia.fenghuangss.home.adapter;

import android.content.Context;

/**
 * 完善信息：学科选择 (same cells as the edition grid)
 */
public class PerfectInfoSubjectAdapter extends PerfectInfoEditionAdapter {

    /**
     * Adds nothing; cells and selection come from PerfectInfoEditionAdapter.
     */
    public PerfectInfoSubjectAdapter(Context context) {
        super(context);
    }
}
