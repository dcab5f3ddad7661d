/*
 * Shows a plain page: it inflates fragment_joy without attaching it to the container and reports
 * p_joy as its page id, with no logic of its own.
 */
package com.belvalix.answer.home.joy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;

public class JoyFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joy, container, false);
        return view;
    }

    @Override
    public String getPageId() {
        return "p_joy";
    }
}
