package com.rensavio.obdario.history.ui.adapter;

import android.widget.BaseAdapter;

public class LoveShareBottomTipAdapter extends BaseAdapter {
}
