package com.obdario.dynamic.view;

import com.obdario.view.BaseFragmentActivity;

public class Dynamic_Details_Activity extends BaseFragmentActivity {
}
