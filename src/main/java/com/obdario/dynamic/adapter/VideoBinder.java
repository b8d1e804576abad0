package com.obdario.dynamic.adapter;

import me.drakeet.multitype.ItemViewBinder;

public class VideoBinder extends ItemViewBinder {
}
