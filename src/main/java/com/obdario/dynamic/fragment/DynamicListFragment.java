package com.obdario.dynamic.fragment;

import com.obdario.view.BaseFragment;

public class DynamicListFragment extends BaseFragment {
}
