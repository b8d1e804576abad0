package com.obdario.nearby.view;

import com.obdario.view.BaseFragment;

public class YinYuanFragment extends BaseFragment {
}
