package com.obdario.dynamic.view;

import com.obdario.view.BaseFragmentActivity;

public class Dynamic_Multipic_Activity extends BaseFragmentActivity {
}
