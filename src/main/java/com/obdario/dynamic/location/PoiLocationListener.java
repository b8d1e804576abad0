/*
 * Receives Baidu location updates and, when a location arrives with at least one nearby POI,
 * publishes the whole BDLocation through EventPoster under the code "dynamic_EVENT_CODE_003". A
 * null location or an empty POI list sends nothing.
 */
package com.obdario.dynamic.location;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

public class PoiLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {

        //获取周边POI信息
        if (location != null && !ListUtils.isEmpty(location.getPoiList())) {
            Poi poi = location.getPoiList().get(0);
            String name = poi.getName();
            String tags = poi.getTags();
            String addr = poi.getAddr();

            // The event carries the full location object rather than the single POI read above, so
            // receivers get coordinates and the whole POI list.
            EventPoster.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_003", location));
        }
    }
}
