package com.obdario.nearby.view;

import com.obdario.view.BaseFragment;

public class UserInfoDetailFragment3 extends BaseFragment {
}
