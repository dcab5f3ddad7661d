package com.lannevel.box.fragment;

import androidx.fragment.app.Fragment;

/**
 * 功能：Fragment 基类，isFirstEnter 在第一次 onResume 之后为 false
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isFirstEnter = true;

    public abstract String getPageId();

    public void initImmersionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        isFirstEnter = false;
    }
}
