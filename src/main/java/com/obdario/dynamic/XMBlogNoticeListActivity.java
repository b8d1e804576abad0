package com.obdario.dynamic;

import com.obdario.view.BaseFragmentActivity;

public class XMBlogNoticeListActivity extends BaseFragmentActivity {
}
