/*
 * Lists the purchasable mounts in up to two sections and opens the detail screen for a tapped
 * entry. onCreate builds the views, and initView calls loadData, which shows a loading dialog and
 * starts a request with code 101. onSuccess22 closes the dialog and reads up to two category
 * entries from "type". Each entry's name picks a header image, and its key names the array parsed
 * into topCars or downCars. initData pads an odd-sized list with a placeholder so the two-column
 * rows are full, binds the adapters and shows each non-empty section.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.asynctask.LiveSimpleRequestTask2;
import com.obdario.live.entity.LiveCar;
import com.obdario.callback.ResultListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as the listener to LiveSimpleRequestTask2 in loadData; only request code 101 is handled.
 */
public class CarStoreActivity extends FragmentActivity implements ResultListener{
    private CommonTitleView titleView;
    private View statusBarView;
    private CustomizecLoadingProgress loadingProgress;
    private SuperGridView topGrid;
    private SuperGridView downGrid;
    /**
     * Both lists start empty and are replaced by parsed lists; initData may append a placeholder
     * entry to either.
     */
    private ArrayList<LiveCar> topCars;
    private ArrayList<LiveCar> downCars;
    private CarGridAdapter     topAdapter, downAdapter;
    private LinearLayout topLayout;
    private LinearLayout downLayout;
    private ImageView topImage;
    private ImageView downImage;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_store);
        StatusBarHelper.applyStatusBar(this);
        // The root stops fitting system windows, so the status bar strip is filled by
        // statusBarView sized in initView.
        findViewById(com.xinmei.android.R.id.ll_root).setFitsSystemWindows(false);
        initTitle();
        initView();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initTitle() {
        titleView = (CommonTitleView)findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        titleView.getTv_title().setText("购买座驾");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 我的车库
        titleView.getTv_right().setVisibility(View.VISIBLE);
        // The "my garage" text is drawn in a translucent color, apart from the white title.
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.fulltransparent_80));
        titleView.getTv_right().setText("我的车库");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the garage with the signed-in user's id and nickname, then finishes the
                // store so back does not return here.
                Intent intent = new Intent(CarStoreActivity.this, CarBarnActivity.class);
                intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                intent.putExtra("nickname", ApplicationBase.getUserInfo().getNickname());
                CarStoreActivity.this.startActivity(intent);
                CarStoreActivity.this.finish();
            }
        });
    }

    private void initView() {
        statusBarView = findViewById(com.xinmei.android.R.id.statusBarTintView);
        // Uses the same drawable as the title bar so the status strip and title look continuous.
        statusBarView.setBackgroundResource(R.drawable.ms_car_top_bg);
        StatusBarHelper.setBarHeight(statusBarView);
        topLayout = (LinearLayout) findViewById(R.id.layout_car_top);
        downLayout = (LinearLayout) findViewById(R.id.layout_car_down);
        topImage = (ImageView) findViewById(R.id.img_car_top);
        downImage = (ImageView) findViewById(R.id.img_car_down);

        topGrid = (SuperGridView)findViewById(R.id.gridview_car_top);
        downGrid = (SuperGridView)findViewById(R.id.gridview_car_down);
        // Two columns, which is why initData pads odd-sized lists to an even count.
        topGrid.setNumColumns(2);
        downGrid.setNumColumns(2);

        topCars = new ArrayList<>();
        downCars = new ArrayList<>();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The dialog shown here is closed at the start of onSuccess22.
        this.showLoading(1);
        LiveSimpleRequestTask2 requestTask = new LiveSimpleRequestTask2(this, 101);
        // This request takes no parameters, so an empty array is passed.
        requestTask.start(new String[0]);
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> param) {

    }

    /**
     * The response holds "type", a list of categories with key and name, plus one car array in
     * data for each key.
     */
    @Override
    public void onSuccess22(int requestCode, Map<String, Object> param) {
        try {
            // Dismissed before any parsing, so the dialog closes for error responses and for
            // malformed ones.
            this.showLoading(0);
            JSONObject jsonObject;
            int        errno;
            if (requestCode == 101) {
                String resultStr = (String) param.get("resultStr");
                if (StringUtils.isNotEmpty(resultStr)) {
                    jsonObject = new JSONObject(resultStr);
                    errno = jsonObject.has("errno") ? jsonObject.optInt("errno") : -1;
                    if (errno == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // Keys default to "", so a missing or key-less category entry
                                // skips its section below.
                                String key1 = "";
                                String key2 = "";
                                String name1 = "";
                                String name2 = "";
                                JSONArray typeArray = data.optJSONArray("type");
                                if (typeArray != null){
                                    // Index 0 feeds the top section and index 1 the bottom one;
                                    // further entries are ignored.
                                    if (typeArray.length()>0){
                                        JSONObject jsonObject1 = typeArray.optJSONObject(0);
                                        if (jsonObject1 != null ) {
                                            if (jsonObject1.has("key")){
                                                key1 = jsonObject1.optString("key");
                                                name1 = jsonObject1.optString("name");
                                            }
                                        }
                                    }
                                    if (typeArray.length()>1){
                                        JSONObject jsonObject2 = typeArray.optJSONObject(1);
                                        if (jsonObject2 != null ) {
                                            if (jsonObject2.has("key")){
                                                key2 = jsonObject2.optString("key");
                                                name2 = jsonObject2.optString("name");
                                            }
                                        }
                                    }
                                    // Called only when "type" is an array, even if both names are
                                    // still "".
                                    updateClassifyImages(name1,name2);
                                }
                                // 顶部坐骑列表
                                if (StringUtils.isNotEmpty(key1)) {
                                    // For example, type [{"key":"a","name":"X"}] together with
                                    // data.a = [...] fills topCars from data.a.
                                    if (data.has(key1)){
                                        JSONArray carArray = data.optJSONArray(key1);
                                        if (carArray != null) {
                                            try {
                                                // A parse failure is swallowed, leaving topCars at
                                                // its previous value, initially empty.
                                                topCars = (ArrayList<LiveCar>) JsonUtils.fromJson(carArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                }

                                // 底部坐骑列表
                                if (StringUtils.isNotEmpty(key2)) {
                                    if (data.has(key2)){
                                        JSONArray carArray = data.optJSONArray(key2);
                                        if (carArray != null) {
                                            try {
                                                downCars = (ArrayList<LiveCar>) JsonUtils.fromJson(carArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whenever "data" is present, even if it is not an object; empty
                            // lists then leave both sections as the layout set them.
                            initData();
                        }
                    } else {
                        // Error responses show a toast only if they carry "content".
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.log("=====carstore===e==" + e.getMessage());
        }
    }

    /**
     * 用于动态更改座驾图片显示
     */
    private void updateClassifyImages(String type1, String type2){
        if (StringUtils.isNotEmpty(type1) && "经典座驾".equals(type1)){
            if (topImage != null){
                topImage.setImageResource(R.drawable.ms_car_classify_title2);
            }
            if (StringUtils.isNotEmpty(type2) ){
                if (downImage != null){
                    downImage.setImageResource(R.drawable.ms_car_classify_title1);
                }
            }
        }else {
            if (topImage != null){
                topImage.setImageResource(R.drawable.ms_car_classify_title1);
            }
            if (StringUtils.isNotEmpty(type2) ){
                if (downImage != null){
                    downImage.setImageResource(R.drawable.ms_car_classify_title2);
                }
            }
        }
    }
    @Override
    public void onProgress(int requestCode, Map<String, Object> param) {

    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> param) {

    }


    /**
     * 显示加载框
     *
     * @param flag 1 开启加载框，其他值 关闭加载框
     */
    private void showLoading(int flag) {
        if (flag == 1) {
            if (loadingProgress == null) {
                loadingProgress = new CustomizecLoadingProgress(this);
                loadingProgress.initDialog();
            }
            loadingProgress.showProgress();
        } else {
            if (loadingProgress != null) {
                loadingProgress.dismiss();
            }
        }
    }

    /**
     * 设置数据
     */
    private void initData(){
        if (topCars != null){
            int size = topCars.size();
            if (size>0){
                if (size%2 == 1){
                    LiveCar car= new LiveCar();
                    car.setPic("img_null");
                    topCars.add(car);
                }
                // A new adapter is bound for each non-empty list.
                topAdapter = new CarGridAdapter(this, 0, topCars, false, null);
                topGrid.setAdapter(topAdapter);
                topGrid.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout parent, View view, int position) {
                        LiveCar car = null;
                        if (topCars != null) {
                            // The grid position indexes the padded list, so the last cell can be
                            // the placeholder.
                            car = topCars.get(position);
                        }
                        // Entries without an id, including the placeholder, ignore taps.
                        if (car != null && StringUtils.isNotEmpty(car.getId())){
                            Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                            intent.putExtra("carid", car.getId());
                            // The whole entry is passed so the detail screen can seed its
                            // selectedCar from it; carid drives its detail request.
                            intent.putExtra("livecar", car);
                            CarStoreActivity.this.startActivity(intent);
                        }
                    }
                });
                // A section becomes visible only when its list is non-empty.
                topLayout.setVisibility(View.VISIBLE);
            }
        }

        if (downCars != null){
            int size = downCars.size();
            if (size>0){
                // The bottom list is padded the same way, so its last row is always full.
                if (size%2 == 1){
                    LiveCar car= new LiveCar();
                    car.setPic("img_null");
                    downCars.add(car);
                }
                downAdapter = new CarGridAdapter(this, 0, downCars, false, null);
                downGrid.setAdapter(downAdapter);
                downGrid.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout parent, View view, int position) {
                        LiveCar car = null;
                        if (downCars != null) {
                            car = downCars.get(position);
                        }
                        // The same rule as the top grid: only entries with an id open the detail
                        // screen.
                        if (car != null && StringUtils.isNotEmpty(car.getId())){
                            Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                            intent.putExtra("carid", car.getId());
                            intent.putExtra("livecar", car);
                            CarStoreActivity.this.startActivity(intent);
                        }
                   }
                });
                downLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
