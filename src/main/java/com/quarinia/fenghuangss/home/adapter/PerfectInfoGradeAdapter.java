package com.quarinia.fenghuangss.home.adapter;

import android.content.Context;

/**
 * 完善信息：年级选择 (same cells as the edition grid)
 */
public class PerfectInfoGradeAdapter extends PerfectInfoEditionAdapter {

    /**
     * Adds nothing; cells and selection come from PerfectInfoEditionAdapter.
     */
    public PerfectInfoGradeAdapter(Context context) {
        super(context);
    }
}
