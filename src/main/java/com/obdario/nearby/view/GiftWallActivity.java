package com.obdario.nearby.view;

import com.obdario.view.BaseFragmentActivity;

public class GiftWallActivity extends BaseFragmentActivity {
}
