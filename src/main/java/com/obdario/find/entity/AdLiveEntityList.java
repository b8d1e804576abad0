package com.obdario.find.entity;

import com.obdario.nearby.entity.AdInfo;

/** The activity banners of a live room. */
public class AdLiveEntityList extends java.util.ArrayList<AdInfo> {
}
