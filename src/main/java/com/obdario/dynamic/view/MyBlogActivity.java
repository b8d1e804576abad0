package com.obdario.dynamic.view;

import com.obdario.view.BaseFragmentActivity;

public class MyBlogActivity extends BaseFragmentActivity {
}
