/*
 * Base class for the fragments shown as tabs on the event details screen. Each subclass builds its
 * own root view in initView, and onCreateView returns that view as it is.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述:ViewPager页面的Fragment基类
 */
public abstract class BaseFragmentInner extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater, container and saved state are not passed on, so each subclass must inflate
        // or build its view without them.
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 子类必须实现该方法
     *
     * @return 页面的根View
     */
    public abstract View initView();



}
