package com.obdario.dynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class DynamicPositionSelectAdapter extends BaseQuickAdapter {
}
