package com.obdario.dynamic.view;

import com.obdario.view.BaseFragmentActivity;

public class MyRelativeBlogActivity extends BaseFragmentActivity {
}
