package com.obdario.dynamic.adapter;

import android.widget.BaseAdapter;

public class CommentsAdapter extends BaseAdapter {
}
