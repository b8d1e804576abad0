package com.obdario.dynamic.view;

import com.obdario.view.BaseFragmentActivity;

public class Dynamic_PublicActivity extends BaseFragmentActivity {
}
