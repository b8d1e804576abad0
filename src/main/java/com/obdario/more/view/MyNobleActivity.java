/*
 * Shows the current user's nobility level, its rights grid and the user's avatar, name and expiry
 * date. onCreate first renders from a cached JSON string in shared preferences, keyed by
 * "MY_NOBLE_INFO" plus the user id, and then starts MyNobleInfoAsyncTask. When that task reports
 * success with REFRESH_REQUEST_CODE, initData runs again and re-reads the cache rather than the
 * result map. The static activeInstance exposes the live screen while it exists, and onNewIntent
 * repeats the request. Tapping a right opens a description dialog, and the buy button opens
 * PrivilegeActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.dialog.NoblePermissionDescDialog;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.JsonUtils;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Navigator;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.adapter.NobleRightAdapter;
import com.obdario.more.asynctask.MyNobleInfoAsyncTask;
import com.obdario.more.entity.MyNobleInfo;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.callback.ResultListener;
import com.obdario.share.web.WebRequest;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description : 我的贵族Activity
 */
public class MyNobleActivity extends BaseActivity implements ResultListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between those two
     * callbacks.
     */
    public static MyNobleActivity activeInstance;
    private CommonTitleView titleView;
    private TextView setButton;
    private TextView upgradeButtonText;
    private MyGridView rightsGrid;
    private RelativeLayout noNobleBox;
    private RelativeLayout myNobleInfoLayout;

    private ImageView avatarImage;
    private TextView nameText;
    private TextView expiryText;

    private ImageView rightsIcon;
    private SVGAImageView svgaView;
    private TextView rightsNameText;
    private TextView rightsNumberText;

    private NobleRightAdapter rightAdapter;
    private MyNobleInfo nobleInfo;

    /**
     * onSuccess22 refreshes only for this code.
     */
    public static int REFRESH_REQUEST_CODE = 1;

    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).
            showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).
            build();
    /**
     * Same as iconOptions, but rounds the corners by 7dp converted to pixels.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).
            showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(DensityUtil2.dip2px(ApplicationBase.appContext, 7))).
            imageScaleType(ImageScaleType.EXACTLY).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_noble);
        activeInstance = this;
        initTitle();
        setButton = (TextView) findViewById(R.id.tv_noble_set);
        setButton.setOnClickListener(this);
        upgradeButtonText = (TextView) findViewById(R.id.tv_buy_noble);
        upgradeButtonText.setOnClickListener(this);
        rightsGrid = (MyGridView) findViewById(R.id.rights_grid);
        rightsGrid.setOnItemClickListener(this);
        rightsGrid.setFocusable(false);
        noNobleBox = (RelativeLayout) findViewById(R.id.no_noble_box);
        myNobleInfoLayout = (RelativeLayout) findViewById(R.id.my_noble_info);
        avatarImage = (ImageView) findViewById(R.id.myPhoto);
        nameText = (TextView) findViewById(R.id.myName);
        expiryText = (TextView) findViewById(R.id.myExprice);
        rightsIcon = (ImageView) findViewById(R.id.rights_ico);
        svgaView = (SVGAImageView) findViewById(com.xinmei.android.R.id.noble_svga);
        rightsNameText = (TextView) findViewById(R.id.rights_name);
        rightsNumberText = (TextView) findViewById(R.id.rights_numer);
        rightAdapter = new NobleRightAdapter(this);
        rightsGrid.setAdapter(rightAdapter);
        // Cached data is drawn before the network request, so the screen fills without waiting for
        // the request.
        initData();
        requestNobleInfo();
    }

    private void initData() {
        // The key depends on ApplicationBase.userInfo, which must already be set when this screen
        // opens.
        String cache = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("MY_NOBLE_INFO" + ApplicationBase.userInfo.getUserid(), "");
        // Only an empty cache shows the no-nobility box; a non-empty cache that fails to parse, or
        // has a level of 0 or below, leaves the visibility as it was.
        if (!StringUtil.isEmpty(cache)) {
            JSONObject cacheJson = JsonUtils.parseJSONObject(cache, false);
            if (null != cacheJson) {
                try {
                    JSONObject jsonObject = cacheJson.optJSONObject("data");
                    if (null != jsonObject) {
                        Gson gson = new Gson();
                        MyNobleInfo info = gson.fromJson(jsonObject.toString(), new TypeToken<MyNobleInfo>() {
                        }.getType());
                        // The level string is parsed as an int, and a level above 0 counts as
                        // having nobility.
                        if (null != info && StringUtil.parseInt(info.getLevel()) > 0) {
                            nobleInfo = info;
                            // Level 6 or higher shows only the renew label; lower levels show the
                            // upgrade-or-renew label.
                            if (StringUtil.parseInt(info.getLevel()) >= 6) {
                                upgradeButtonText.setText("续费");
                            } else {
                                upgradeButtonText.setText("升级/续费");
                            }
                            noNobleBox.setVisibility(View.GONE);
                            myNobleInfoLayout.setVisibility(View.VISIBLE);
                            rightsNameText.setText("贵族·" + nobleInfo.getName());
                            rightsNumberText.setText("专属特权" + nobleInfo.getPrivilege_num());
                            ImageLoader.getInstance().displayImage(nobleInfo.getIcon(), rightsIcon, iconOptions);
                            // initData can run again after each refresh, so the previous animation
                            // is stopped and cleared before WebRequest.loadNobleIcon loads the new
                            // one.
                            svgaView.stopAnimation();
                            svgaView.clear();
                            WebRequest.loadNobleIcon(this, svgaView, rightsIcon, info.getImg_entrance(), info.getIcon_dynamic(), info.getLevel());
                            // Each right in the cached list is marked with is_start "1" before it
                            // reaches the adapter.
                            for (NobleRight right : nobleInfo.getRights_data()) {
                                right.setIs_start("1");
                            }
                            rightAdapter.setData(nobleInfo.getRights_data());
                            rightAdapter.notifyDataSetChanged();
                            ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), avatarImage, avatarOptions);
                            nameText.setText(ApplicationBase.userInfo.getNickname());
                            expiryText.setText(nobleInfo.getExpired() + "到期");
                        }
                    }
                } catch (Exception e) {
                    // Any exception during parsing or binding is logged, and the views keep
                    // whatever state they had reached.
                    AppLogs.log("===total=e===" + e.getMessage());
                }
            }
        } else {
            // 显示无贵族样式
            noNobleBox.setVisibility(View.VISIBLE);
            myNobleInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的贵族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取贵族信息
     */
    public void requestNobleInfo() {
        // Each call starts a new task; among the listener callbacks in this activity, only
        // onSuccess22 acts on the result.
        MyNobleInfoAsyncTask loadCarTask = new MyNobleInfoAsyncTask(this);
        loadCarTask.executeTask(new Void[0]);
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> map) {
        if (requestCode == REFRESH_REQUEST_CODE) {
            initData();
        }
    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_noble_set:
                Navigator.openVipRightsSettings(this);
                break;
            case R.id.tv_buy_noble:
                // 购买贵族等级
                Intent intent = new Intent(this, PrivilegeActivity.class);
                // 如果有贵族，则打开直接跳转到自己的贵族
                if (null != ApplicationBase.getUserInfo().getNobility_info() && !StringUtil.isBlank(ApplicationBase.getUserInfo().getNobility_info().getNobility_level())) {
                    // When the user's nobility_info has a non-blank level, it is passed as
                    // toLevel; otherwise PrivilegeActivity opens without that extra.
                    intent.putExtra("toLevel", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        activeInstance = null;
        // An event with code EVENT_CODE_0011 is posted on every destroy, after the static instance
        // is cleared.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter's data list; an empty list is ignored, and a
        // right with an empty desc_title opens no dialog.
        if (ListUtils.isNotEmpty(rightAdapter.getData())) {
            NobleRight right = (NobleRight) rightAdapter.getData().get(position);
            if (null != right) {
                if (!StringHelper.isEmpty(right.getDesc_title())) {
                    NoblePermissionDescDialog descDialog = new NoblePermissionDescDialog(this);
                    descDialog.setRightInfo(right);
                    descDialog.show();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the newest launch before the noble info is
        // requested again.
        setIntent(intent);
        requestNobleInfo();
    }
}
