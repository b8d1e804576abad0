package com.obdario.nearby.adapter.binder.kt;

import me.drakeet.multitype.ItemViewBinder;

public class KXQTuhaoMeiliBinder extends ItemViewBinder {
}
