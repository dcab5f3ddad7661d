/*
 * Pager adapter that serves pages straight from a list of BaseFragment instances, indexed by
 * position. It stays abstract because getCount is left to subclasses, which should return the list
 * size so that getItem never indexes past the end.
 */
package com.belvalix.answer.home.video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannevel.box.fragment.BaseFragment;

import java.util.List;

/**
 * 功能：以 Fragment 列表为页面的分页适配器
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
