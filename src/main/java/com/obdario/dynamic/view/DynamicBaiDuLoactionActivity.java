/*
 * Lets the user pick a nearby place. onCreate sets up the list adapter and starts a Baidu
 * LocationClient that asks for address and POI data. A location comes back as an EventBus message
 * with code "dynamic_EVENT_CODE_003" carrying a BDLocation. Its city and province are kept, and
 * its coordinates are passed to the presenter, whose onSuccess results replace the shown
 * positions. Tapping an entry stamps it with the stored city and province and returns it as the
 * activity result, and onDestroy stops the client and releases the presenter.
 */
package com.obdario.dynamic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.dynamic.adapter.DynamicPositionSelectAdapter;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.location.PoiLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 百度地圖獲取附近位置
 */
@Route(path = "/app/DynamicBaiDuLoactionActivity")
@EventMarker
public class DynamicBaiDuLoactionActivity extends BaseDynamicActivity implements DynamicContract.PositionView {


    /**
     * Assigned only in setPresenter; onDestroy and onMessageEvent call it without a null check.
     */
    private DynamicContract.DynamicPresenter presenter;


    public LocationClient locationClient = null;
    private PoiLocationListener locationListener = new PoiLocationListener();
    private RecyclerView recyclerView;

    private DynamicPositionSelectAdapter positionAdapter;

    /**
     * The same list is handed to the adapter and refilled in place by onSuccess, so the adapter
     * only needs notifyDataSetChanged.
     */
    private List<DynamicPositionEntity> positions = new ArrayList<>();

    /**
     * Both come from the last location event and are null before one arrives, so an early tap
     * returns an entity with null city and province.
     */
    private String province;

    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_bai_du_loaction);
        // The new presenter is not kept here; this field is filled only through setPresenter.
        new DynamicPresenter(this);
        //初始化控件
        recyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        if (positionAdapter == null) {
            positionAdapter = new DynamicPositionSelectAdapter(R.layout.dynamic_item_position_select, positions);
            positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // The entity is changed in place before being put into the result Intent under
                    // "dynamic_KEY_DYNAMIC_POSITION".
                    DynamicPositionEntity positionEntity = (DynamicPositionEntity) adapter.getData().get(position);
                    positionEntity.setCity(city);
                    positionEntity.setProvince(province);
                    Intent intent = new Intent();
                    intent.putExtra("dynamic_KEY_DYNAMIC_POSITION", positionEntity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });
        }
        recyclerView.setAdapter(positionAdapter);

        initLocation();
        startLocation();

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        try {
            // Privacy consent is set before the client is built.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(getApplicationContext());
            locationClient.registerLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LocationClientOption option = new LocationClientOption();
        // POI list and address are requested so the location carries nearby places plus the city
        // and province read later.
        option.setIsNeedLocationPoiList(true);//包含位置信息
        option.setIsNeedAddress(true);
        // Coordinates arrive in Baidu's BD-09 longitude and latitude, which is what loadLocations
        // receives.
        option.setCoorType("bd09ll");//坐标系 GCJ-02的坐标 BD09ll编码  BD09无偏移 gcj02坐标系  WGS84是现代GPS、Google Earth等广泛使用的坐标体系

        locationClient.setLocOption(option);

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        locationClient.start();
    }


    /**
     * 停止定位
     */
    private void stopLocation() {
        locationClient.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super, stopping the client and then releasing the presenter.
        stopLocation();
        presenter.release();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("dynamic_EVENT_CODE_003".equals(event.getCode()) && event.getData() != null) {
            // The cast relies on this event code always carrying a BDLocation.
            BDLocation data = (BDLocation) event.getData();
            city = data.getCity();
            province = data.getProvince();
            // Longitude comes first, then latitude, each turned into text with String.valueOf, for
            // example 116.404 becomes "116.404".
            presenter.loadLocations(String.valueOf(data.getLongitude()), String.valueOf(data.getLatitude()));
        }
    }

    @Override
    public void onSuccess(List<DynamicPositionEntity> dynamicDataEntity) {
        // Replaces rather than appends, so an empty result clears the list on screen.
        positions.clear();
        positions.addAll(dynamicDataEntity);
        positionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRequestError(ErrorItem errorItem) {
        // Request errors go to the shared handler in the base activity.
        handleErrorAction(errorItem);
    }
}
