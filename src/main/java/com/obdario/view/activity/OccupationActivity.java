/*
 * Shows a two-level occupation picker. The first-level list is parsed from a JSON asset, and
 * clicking an entry fills the second-level list with that entry's names. Clicking a second-level
 * name has two outcomes. When the page is opened with KEY_FROM 1, the name is saved as the shared
 * user's job through an async task whose result arrives in doAfterAscTask. Otherwise the name is
 * returned to the caller with result code 18004. initDatas uses oneAdapter and showCustom, so it
 * needs initViews to have run first.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.bus.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.TextCheckUtil;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.SetUserInfoAsyncTask;
import com.obdario.view.model.bean.OccupationBean;
import com.obdario.view.model.binder.OccupationOneBinder;
import com.obdario.view.model.binder.OccupationTwoBinder;
import com.xinmei.android.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @Description: 职业选择
 */
public class OccupationActivity extends BaseActivity implements AsyncTaskCallback {

    /**
     * 用户资料填写职业key
     */
    public static final String JOB_KEY = "job";
    private CommonTitleView titleView;
    /**
     * Backing lists for the two adapters. They are changed in place, and each change is followed
     * by notifyDataSetChanged so the lists redraw.
     */
    private Items oneItems = new Items();
    private Items twoItems = new Items();
    private RecyclerView oneRecycler;
    private RecyclerView twoRecycler;
    private MultiTypeAdapter oneAdapter;
    private MultiTypeAdapter twoAdapter;
    /**
     * Text received as "edit_text", passed on to the custom-occupation page as an empty string
     * when null.
     */
    private String editText;
    /**
     * 提交前的职业,提交失败时恢复
     */
    private String previousJob;
    /**
     * 来源,为1时选择后直接提交用户资料,否则返回选择结果
     */
    private int fromSource;
    /**
     * 是否显示自定义职业
     */
    private int showCustom = 1;
    /**
     * 记录选中的一级职业名称
     */
    private String selectedOneName = "";

    /**
     * Kept as a field so resetSelection can move its selectedPosition back to 0.
     */
    private OccupationOneBinder oneBinder;

    /**
     * 读取intent传递的参数
     */
    private void readIntentExtras() {
        // If the extras are missing, showCustom defaults to 1, which keeps the last entry, and
        // fromSource defaults to 0, which returns the choice to the caller.
        editText = getIntent().getStringExtra("edit_text");
        showCustom = getIntent().getIntExtra("KEY_SHOWCUSTOM", 1);
        fromSource = getIntent().getIntExtra("KEY_FROM", 0);
    }

    @Override
    protected int initContentView() {
        return com.obdario.R.layout.activity_occupation;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // The job was already written to the shared user info before the request. Success
        // therefore only persists it to the cache, while failure puts previousJob back.
        dismissCustomizeDialog();
        if (baseBean instanceof SetUserInfoBean) {
            if (baseBean.getErrno() == 0) {
                new UserInfoCache().saveUserInfo(ApplicationBase.getUserInfo());
            } else {
                ApplicationBase.getUserInfo().setJob(previousJob);
            }
            // Any server message is shown whether the request succeeded or failed.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtils.showToast(baseBean.getContent());
            }
            // The event is sent and the page closes only when errno is 0.
            if (baseBean.getErrno() == 0) {
                // Only on success other listeners are told of the new job and the page closes;
                // after a failure the user stays here to pick again.
                EventBusManager.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setjob"));
                finish();
            }
        }
    }

    @Override
    protected void initDatas() {

        // If the asset is empty or parses to an empty list, both lists stay blank.
        String jsonContent = AssetUtils.readAssetFile(ApplicationBase.appContext, "occupation.json");
        if (!TextUtils.isEmpty(jsonContent)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<ArrayList<OccupationBean>>() {

            }.getType();
            List<OccupationBean> companyList = gson.fromJson(jsonContent, type);
            if (ListUtils.isNotEmpty(companyList)) {
                //不显示自定义职业
                if(showCustom == 0){
                    // With showCustom 0 the last parsed entry is dropped, so for example 20
                    // entries show as 19.
                    companyList.remove(companyList.size()-1);
                }
                // The first entry is marked selected, but twoItems is not filled here, so the
                // right list stays empty until a first-level click.
                OccupationBean occupationBean = companyList.get(0);
                occupationBean.setSelected(true);
                oneItems.addAll(companyList);
                oneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        readIntentExtras();
        initTitle();
        oneRecycler = findViewById(com.obdario.R.id.recyclerViewOne);
        oneRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this)); // the layout's app: attribute can't be had here
        oneAdapter = new MultiTypeAdapter(oneItems);
        oneBinder = new OccupationOneBinder();
        oneAdapter.register(OccupationBean.class, oneBinder);
        oneRecycler.setAdapter(oneAdapter);
        twoRecycler = findViewById(com.obdario.R.id.recyclerViewTwo);
        twoRecycler.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        twoAdapter = new MultiTypeAdapter(twoItems);
        OccupationTwoBinder twoBinder = new OccupationTwoBinder();
        twoBinder.setOnOccupationTwoClickListener(new OccupationTwoBinder.OccupationTwoClickListener() {
            @Override
            public void OnOccupationTwoClick(String name) {
                // A "不限" pick stands for the whole category. For example, under first-level "X"
                // the job sent becomes "X", unless the category itself is "不限".
                if("不限".equals(name) && !"不限".equals(selectedOneName)){
                    name = selectedOneName;
                }
                //用户信息提交职业
                if (fromSource == 1) {
                    // If age or gender is empty, the page closes without sending the job.
                    if (TextCheckUtil.isEmpty(ApplicationBase.getUserInfo().getAge()) ||
                            TextCheckUtil.isEmpty(ApplicationBase.getUserInfo().getGender())) {
                        finish();
                    } else {
                        showCustomizeDialog();
                        // The old job is saved before it is overwritten so that doAfterAscTask can
                        // restore it if the request fails.
                        previousJob = ApplicationBase.getUserInfo().getJob();
                        ApplicationBase.getUserInfo().setJob(name);
                        new SetUserInfoAsyncTask(OccupationActivity.this).executeTask(new UserInfo[]{ApplicationBase.getUserInfo()});
                    }
                } else {
                    Intent intent = new Intent(OccupationActivity.this, UserBaseInfoActivity.class);
                    intent.putExtra(JOB_KEY, name);
                    // Both return paths use 18004, the same code onActivityResult checks for the
                    // custom-occupation page.
                    setResult(18004, intent);
                    finish();
                }
            }
        });
        twoAdapter.register(String.class, twoBinder);
        twoRecycler.setAdapter(twoAdapter);
        oneBinder.setOnOccupationOneClickListener(new OccupationOneBinder.OccupationOneClickListener() {
            @Override
            public void OnOccupationOnecClick(OccupationBean bean) {
                //记录选中的一级职业
                selectedOneName = bean.getName();
                // Picking the custom entry opens the free-text page for a result, and its right
                // list is still refreshed below.
                if("自定义职业".equals(bean.getName())){
                    //跳转自定义职业页面
                    if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
                        ToastUtils.showToast("系统维护中，暂停使用该功能");
                    }else{
                        Intent intent = new Intent(OccupationActivity.this, SetCommonValueActivity.class);
                        intent.putExtra("edit_text", StringUtils.nullToEmpty(editText));
                        intent.putExtra("index", 1);
                        startMyActivityForResult(intent, 18004);
                    }
                }
                // The right list is cleared first so that a category without data shows nothing
                // instead of the previous names.
                twoItems.clear();
                if (CollectionUtils.isNotEmpty(bean.getData())) {
                    twoItems.addAll(bean.getData());
                }
                twoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        // Pressing the back arrow only finishes the page and sets no result, so a caller expecting
        // 18004 gets nothing.
        titleView = findViewById(R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("请选择职业");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, only resultCode. A non-empty job from the custom page is
        // passed straight back to this page's caller with the same code.
        if (resultCode == 18004) {
            String strValue = data.getStringExtra(JOB_KEY);
            if (!TextUtils.isEmpty(strValue)) {
                Intent intent = new Intent(this, UserBaseInfoActivity.class);
                intent.putExtra(JOB_KEY, strValue);
                setResult(18004, intent);
                finish();
            }else{
                //取消自定义
                resetSelection();
            }
        }
    }

    /**
     * 恢复默认选中状态
     */
    private void resetSelection(){
        // Does nothing when the list is empty or the binder is not yet created. Otherwise it marks
        // the first entry selected and clears the last entry's flag, leaving other entries and the
        // right list unchanged.
        if(oneItems.size() > 0 && null != oneBinder){
            //重置索引值
            oneBinder.selectedPosition = 0;
            //恢复默认状态
            if(oneItems.get(0) instanceof OccupationBean){
                ((OccupationBean) oneItems.get(0)).setSelected(true);
            }
            if(oneItems.get(oneItems.size()-1) instanceof OccupationBean){
                ((OccupationBean) oneItems.get(oneItems.size()-1)).setSelected(false);
            }
            oneAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the restored first selection is visible.
            oneRecycler.scrollToPosition(0);
        }
    }
}
