package com.obdario.nearby.adapter.binder;

import me.drakeet.multitype.ItemViewBinder;

public class EvaluateBinder extends ItemViewBinder {
}
