/*
 * Base for fragments that report page entry and exit to EventTracker under the id from getPageId;
 * a null id turns reporting off, and isFirstEnter lets subclasses tell their first onResume from
 * later ones.
 */
package com.lannevel.box.fragment;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import app.util.EventTracker;

/**
 * 功能：Fragment 基类，isFirstEnter 在第一次 onResume 之后为 false；可见时按页面 id 统计进入与离开
 */
public abstract class BaseFragment extends Fragment {
    protected boolean isFirstEnter = true;

    public abstract String getPageId();

    public void initImmersionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the report, so a subclass that calls super.onResume first already reads
        // false afterwards.
        isFirstEnter = false;
        if (getPageId() != null && getUserVisibleHint()) {
            EventTracker.reportEntryPage(getPageId(), new HashMap<String, String>());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageId() != null && getUserVisibleHint()) {
            EventTracker.reportLeavePage(getPageId(), new HashMap<String, String>());
        }
    }
}
