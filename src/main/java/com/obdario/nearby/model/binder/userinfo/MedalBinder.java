package com.obdario.nearby.model.binder.userinfo;

import me.drakeet.multitype.ItemViewBinder;

public class MedalBinder extends ItemViewBinder {
}
