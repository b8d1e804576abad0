/*
 * Shows one mount's details and its purchase-period options, then hands the chosen option to the
 * recharge screen. onCreate reads the carid and livecar extras and builds the views. initView
 * starts a request with code 101. The response arrives in onSuccess22, which fills the header
 * views, stores the user's current mount and turns the "price" array into carList. initData binds
 * carList to the grid and calls selectCar(0). selectCar copies the chosen entry into selectedCar,
 * which openRechargeWay sends on. A response with code 102 is a purchase result: success updates
 * the cached user data and opens the success screen; failure shows a balance dialog or a toast.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.asynctask.SingleParamTask;
import com.obdario.live.entity.LiveCar;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.callback.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as the listener to SingleParamTask in loadCarDetail; onSuccess22 branches on the request
 * code given there (101) or on 102.
 */
public class CarDetailActivity extends FragmentActivity implements ResultListener {

    private CommonTitleView titleView;
    private View statusBarView;
    private SuperGridView  carTimeGrid;
    private Button         buyButton;
    /**
     * Replaced as a whole by the parsed "price" array; each entry's isSelect flag is rewritten on
     * every selectCar call.
     */
    private ArrayList<LiveCar> carList;
    private CarGridAdapter     carAdapter;
    /**
     * Seeded from the "livecar" extra and may be null. selectCar overwrites only six fields, so
     * any other field from the extra survives into openRechargeWay.
     */
    private LiveCar            selectedCar;
    private String             carTimelong;       // 坐骑购买期限
    private CustomizecLoadingProgress loadingProgress;
    private ImageView          carBgImage;
    private ImageView          carPicImage;
    private TextView           carGoldText;       // 坐骑金币价格
    private TextView           carGoldOldText;    // 坐骑原金币价格
    private TextView           carNameText;       // 坐骑名称
    private TextView           introTitleText;    // 坐骑介绍标题
    private TextView           introText;         // 坐骑介绍
    private RelativeLayout     resetLayout;       // 改坐骑
    private ImageView          resetPicImage;
    private TextView           resetBuyText;      // 购买改坐骑
    /**
     * Taken from the "carid" extra; loadCarDetail needs it non-empty, and setResetVisible compares
     * it with myCarId.
     */
    private String carId;
    /**
     * Built in onCreate before initView, so every image load in the response callbacks uses
     * RGB_565 and both memory and disk caches.
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * These start as "" and keep that value until a 101 response supplies them. carName and
     * carPicUrl are later passed to the success screen.
     */
    private String carPicUrl = "";
    private String carName   = "";
    /**
     * Filled only from "my_index_car"; an id of "0" or "" is read by setResetVisible as "no
     * current mount".
     */
    private String myCarId   = "";
    private String myCarPic   = "";


    @Override
    public void onStart2(int requestCode, Map<String, Object> param) {

    }

    /**
     * Parses every response on the same path: resultStr to JSON, then errno, where 0 is success.
     * Code 101 fills the detail screen, and code 102 is a purchase result.
     */
    @Override
    public void onSuccess22(int requestCode, Map<String, Object> param) {
        // Any JSON or cast failure below is only logged, and the rest of that response's handling
        // is skipped.
        try {
            JSONObject jsonObject;
            int        errno;
            String     content;
            if (requestCode == 101) {
                String resultStr = (String) param.get("resultStr");
                if (StringUtils.isNotEmpty(resultStr)) {
                    jsonObject = new JSONObject(resultStr);
                    // A missing errno becomes -1 and is treated as a failure.
                    errno = jsonObject.has("errno") ? jsonObject.optInt("errno") : -1;
                    if (errno == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                carName = data.optString("carname");
                                // Each text is set only when non-empty, so the layout's default
                                // text stays for missing fields.
                                if (StringUtils.isNotEmpty(carName)) {
                                    carNameText.setText(carName);
                                }
                                carPicUrl = data.optString("pic");
                                if (StringUtils.isNotEmpty(carPicUrl)) {
                                    ImageLoader.getInstance().displayImage(carPicUrl, carPicImage, imageOptions);
                                }
                                String smallTitle = data.optString("smalltitle");
                                if (StringUtils.isNotEmpty(smallTitle)) {
                                    introTitleText.setText(smallTitle);
                                }
                                String remark = data.optString("remark");
                                if (StringUtils.isNotEmpty(remark)) {
                                    introText.setText(remark);
                                }
                                // 当前使用的坐骑信息
                                JSONObject my_index_car = data.optJSONObject("my_index_car");
                                // Without "my_index_car" the previous myCarId and myCarPic,
                                // initially "", are kept.
                                if (my_index_car != null) {
                                    myCarId = my_index_car.optString("id");
                                    myCarPic = my_index_car.optString("pic");
                                }

                                JSONArray carArray = data.optJSONArray("price");
                                if (carArray != null) {
                                    try {
                                        // A parse failure is swallowed, leaving carList as the
                                        // empty list made in initView, so initData then shows no
                                        // options.
                                        carList = (ArrayList<LiveCar>) JsonUtils.fromJson(carArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                        }.getType());
                                    } catch (Exception e) {

                                    }
                                }

                                // Runs even when "price" is absent; initData itself ignores an
                                // empty list.
                                initData();
                            }
                        }
                    } else {
                        // Error responses show a toast only if they carry "content"; otherwise
                        // nothing is shown.
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            } else if (requestCode == 102) {
                JSONObject json;
                // Dismisses the loading dialog only if one was ever created; otherwise this is a
                // no-op.
                showLoading(0);
                String result = (String) param.get("resultStr");
                if (StringUtils.isNotEmpty(result)) {
                    json = new JSONObject(result);
                    errno = json.has("errno") ? json.optInt("errno") : -1;
                    if (errno == 0) {
                        // Caches the purchased entry only when one is selected; the success screen
                        // opens either way.
                        if (selectedCar != null) {
                            UserInfoCache cache = new UserInfoCache();
                            cache.updateCar(selectedCar);
                        }
                        Intent intent = new Intent(this, CarBuySuccessActivity.class);
                        intent.putExtra("car_name", carName);
                        intent.putExtra("car_pic", carPicUrl);
                        startActivity(intent);
                        // Finishing removes the detail screen, so going back from the success
                        // screen skips it.
                        finish();
                    } else {
                        content = "";
                        if (json.has("content")) {
                            content = json.optString("content");
                        }
                        // Falls back to a fixed message when the server sends no usable "content".
                        if (!StringUtils.isNotEmpty(content)) {
                            content = "无法购买改座驾，请先充值";
                        }
                        if (errno == 619) { // 金币余额不足
                            // The shared dialog is started through the application context, which
                            // is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required for that
                            // start to be allowed.
                            if (CommonUtil.shouldUseCommonDialog()) {
                                Intent intent = new Intent(this, CommonDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ApplicationBase.appContext.startActivity(intent);
                            }else{
                                // The fallback dialog receives "from"=recharge plus its title,
                                // message and button texts, with the message taken from content
                                // above.
                                Intent intent = new Intent(this, AlertDialogActivity.class);
                                intent.putExtra("from", "recharge");
                                intent.putExtra("title", "金币余额不足");
                                intent.putExtra("content", content);
                                intent.putExtra("ok_text", "去充值");
                                intent.putExtra("cancel_text", "取消");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showToast(content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.log("=====carstore===e==" + e.getMessage());
        }
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> param) {

    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> param) {

    }

    /**
     * The extras and imageOptions must be set before initView, because initView ends by calling
     * loadCarDetail, which reads carId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        StatusBarHelper.applyStatusBar(this);
        carId = getIntent().getStringExtra("carid");
        selectedCar = (LiveCar)getIntent().getSerializableExtra("livecar");
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        initTitle();
        initView();
    }

    /**
     * When OrientationUtils.shouldSkipOrientation is true, every orientation request to this
     * activity is dropped instead of passed to the framework.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initView() {
        // The root stops fitting system windows, so content can draw under the status bar.
        // statusBarView is then sized by setBarHeight to fill that strip.
        findViewById(R.id.fl_root).setFitsSystemWindows(false);
        statusBarView = findViewById(com.xinmei.android.R.id.statusBarTintView);
        StatusBarHelper.setBarHeight(statusBarView);
        buyButton = (Button)findViewById(R.id.button_buy);
        carTimeGrid = (SuperGridView)findViewById(R.id.gridview_car_time);
        // Four columns, one cell per purchase-period entry from the "price" array.
        carTimeGrid.setNumColumns(4);
        carBgImage = (ImageView) findViewById(R.id.car_img_bg);
        carPicImage = (ImageView) findViewById(R.id.img_car_pic);
        carNameText = (TextView) findViewById(R.id.tv_car_name);
        carGoldText = (TextView) findViewById(R.id.tv_car_gold);
        carGoldOldText = (TextView) findViewById(R.id.tv_car_gold_old);
        introTitleText = findViewById(R.id.tv_intro_title);
        introText = (TextView) findViewById(R.id.tv_intro_text);

        // setSkew(0.9, 0) shears horizontally: x' = x + 0.9·y. For example, a pixel 100 px down is
        // shifted 90 px right.
        Matrix matrix = new Matrix();
        matrix.setSkew(0.9f,0.0f);
        carBgImage.setImageMatrix(matrix);

        // The buy button and both reset views share clickListener, which switches on the view id.
        buyButton.setOnClickListener(clickListener);

        resetLayout = (RelativeLayout) findViewById(R.id.layout_car_buy_reset);
        resetBuyText = (TextView) findViewById(R.id.tv_car_reset_buy);
        resetPicImage = (ImageView) findViewById(R.id.img_car_pic_reset);
        resetLayout.setOnClickListener(clickListener);
        resetBuyText.setOnClickListener(clickListener);

        // carList starts empty, not null, so code that runs before the response sees zero entries.
        carList = new ArrayList<>();
        // Started last, after every view is found, because the 101 response writes straight into
        // these views.
        loadCarDetail();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleView = (CommonTitleView)findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.ms_car_top_bg);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        titleView.getTv_title().setText("购买座驾");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The white back arrow only closes this screen.
                finish();
            }
        });
    }

    /**
     * Does nothing for an empty list. Otherwise it binds a new adapter and preselects entry 0, so
     * the price views and selectedCar are filled without a tap.
     */
    private void initData(){
        if (carList!= null && carList.size() >0){
            carAdapter = new CarGridAdapter(this, 1, carList, false, null);
            carTimeGrid.setAdapter(carAdapter);
            carTimeGrid.setOnItemClickListener(new SuperGridView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearLayout parent, View view, int position) {
                    selectCar(position);
                }
            });
            selectCar(0);
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Both purchase entry points do the same thing: open the recharge screen for
                // selectedCar.
                case R.id.button_buy:{
                    openRechargeWay();
                }
                break;
                case R.id.tv_car_reset_buy:{
                    openRechargeWay();
                }
                break;
                // Tapping the reset panel calls setResetVisible(0), and any value other than 1
                // hides it.
                case R.id.layout_car_buy_reset: {
                    setResetVisible(0);
                }
                default:
                    break;
            }
        }
    };

    /**
     * 打开充值
     */
    private void openRechargeWay(){
        // Nothing opens while selectedCar is null, that is, with no livecar extra and no price
        // entry selected yet.
        if (selectedCar != null) {
            Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
            intent.putExtra("formIndex", 1);
            intent.putExtra("carInfo",selectedCar);
            startActivity(intent);
        }
    }
    /**
     * 设置改坐骑是否可见
     */
    private boolean setResetVisible(int isReset){
        if (isReset==1 && StringUtils.isNotEmpty(myCarId) && !"0".equals(myCarId)
                && StringUtils.isNotEmpty(carId) && !carId.equals(myCarId)){
            if (resetLayout != null) {
                resetLayout.setVisibility(View.VISIBLE);
            }
            // The current mount's picture loads only when a URL exists and the view and options
            // are ready.
            if (StringUtils.isNotEmpty(myCarPic) && resetPicImage !=null && imageOptions != null){
                ImageLoader.getInstance().displayImage(myCarPic, resetPicImage, imageOptions);
            }
            return true;
        }else {
            if (resetLayout != null) {
                resetLayout.setVisibility(View.GONE);
            }
            return false;
        }

    }
    /**
     * 选中坐驾
     */
    private void selectCar(int pos) {
        LiveCar car = null;
        if (carList != null) {
            car = carList.get(pos);
        }
        if (car != null) {
            // Both branches end in copyCarInfo; the null case first creates an empty LiveCar so
            // the copy has a target.
            if (selectedCar != null) {
                copyCarInfo(car);
            } else {
                selectedCar = new LiveCar();
                copyCarInfo(car);
            }

            carTimelong = car.getTimelong();

            // The current price is hidden rather than blanked when the entry has none.
            if (carGoldText != null) {
                if (StringUtils.isNotEmpty(car.getPric())) {
                    carGoldText.setText(car.getPric());
                    carGoldText.setVisibility(View.VISIBLE);
                } else {
                    carGoldText.setVisibility(View.GONE);
                }
            }

            if (carGoldOldText != null) {
                if (StringUtils.isNotEmpty(car.getMarket_price())) {
                    carGoldOldText.getPaint().setAntiAlias(true);//抗锯齿
                    // setFlags replaces all paint flags with these two, drawing the original price
                    // struck through.
                    carGoldOldText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                    carGoldOldText.setText(car.getMarket_price());
                    carGoldOldText.setVisibility(View.VISIBLE);
                } else {
                    carGoldOldText.setVisibility(View.GONE);
                }
            }

            // Marks only index pos with "1" and clears every other entry. For example, pos 2 of 4
            // leaves indices 0, 1 and 3 at "". The grid is then redrawn.
            LiveCar carData = null;
            for (int i = 0; i < carList.size(); i++) {
                carData = carList.get(i);
                if (carData != null) {
                    if (i == pos) {
                        carData.setIsSelect("1");
                    } else {
                        carData.setIsSelect("");
                    }
                }
            }
            if (carAdapter != null) {
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 复制坐驾信息
     */
    private void copyCarInfo(LiveCar car) {
        selectedCar.setMarket_price(car.getMarket_price());
        selectedCar.setPay_modes(car.getPay_modes());
        selectedCar.setPric(car.getPric());
        selectedCar.setProduct_pic(car.getProduct_pic());
        selectedCar.setProduct_id(car.getProduct_id());
        selectedCar.setTitle(car.getTitle());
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
     * With no carId, no request is sent and the screen keeps its layout defaults after the toast.
     */
    private void loadCarDetail() {
        if (StringUtils.isNotEmpty(carId)) {
            SingleParamTask singleRequestTask = new SingleParamTask(this, 101);
            singleRequestTask.start(new String[]{carId});
        }else{
            ToastUtil.showToast("请求错误:座驾ID为空");
        }
    }
}
