package com.quarinia.fenghuangss.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager for lists whose data changes from callbacks (e.g. the live chat): a layout
 * pass that meets an adapter already changed under it logs the inconsistency instead of crashing;
 * the next notify lays the list out again.
 */
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from this pass is logged and dropped, so the children may
        // stay out of date until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerViewLinearLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
