package com.obdario.nearby.view.fragment;

import com.obdario.view.BaseFragment;

public class SearchLevelFragment extends BaseFragment {
}
