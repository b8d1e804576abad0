// Stand-in for Baidu Location SDK's LocationClient. There is no positioning service here: once
// started, the client delivers one result on the main thread to its listeners, taken from
// setLocationSetting(...) (e.g. by a test or the start command) or, by default, central Beijing.
// Address and POI list are filled when the option asks for them. It keeps delivering nothing more
// until it is started again.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile boolean agreePrivacy;
    private static volatile BDLocation setting = defaultLocation();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The place every client reports from now on (province and city may be null). */
    public static void setLocationSetting(double latitude, double longitude, String province, String city) {
        BDLocation l = new BDLocation();
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setProvince(province);
        l.setCity(city);
        l.setAddrStr((province == null ? "" : province) + (city == null ? "" : city));
        setting = l;
    }

    private static BDLocation defaultLocation() {
        BDLocation l = new BDLocation();
        l.setLatitude(39.915119);
        l.setLongitude(116.403963);
        l.setProvince("北京市");
        l.setCity("北京市");
        l.setAddrStr("北京市东城区");
        return l;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation result = new BDLocation(setting);
                result.setCoorType(option.coorType);
                if (!option.isNeedAddress) {
                    result.setAddrStr(null);
                }
                List<Poi> pois = new ArrayList<>();
                if (option.isNeedLocationPoiList) {
                    String name = result.getCity() == null ? "" : result.getCity();
                    pois.add(new Poi("0", name, 1.0, "", setting.getAddrStr()));
                }
                result.setPoiList(pois);
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(result);
                }
                started = false;
            }
        });
    }

    public void stop() {
        started = false;
    }
}
