package com.rensavio.obdario.module.match.ui.heart;

import com.obdario.view.BaseFragmentActivity;

public class HeartMatchLoadingActivity extends BaseFragmentActivity {
}
