package com.obdario.dynamic.adapter;

import android.widget.BaseAdapter;

public class MultiPicAdapter extends BaseAdapter {
}
