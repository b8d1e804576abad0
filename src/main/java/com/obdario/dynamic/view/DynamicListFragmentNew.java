package com.obdario.dynamic.view;

import com.obdario.view.BaseFragment;

public class DynamicListFragmentNew extends BaseFragment {
}
