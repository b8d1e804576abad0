package com.rensavio.obdario.history.ui;

import com.obdario.view.BaseFragmentActivity;

public class BaseValraRaActivity extends BaseFragmentActivity {
}
