/*
 * Screen for setting what other users are charged for messages, voice calls and video calls, plus
 * the voice and video on/off switches. onCreate builds the views, creates a MorePresenter with
 * this activity and asks the presenter for the current settings with act "init". Each picker
 * choice or switch tap sends a one-key map with act "save" through the same presenter call. The
 * callbacks then update the rows, the cached chargeBean and, for switches, the locally stored
 * SettingEntity. A loading dialog is shown before every request and dismissed in each of the four
 * result callbacks.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.KXQCallChargeBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.kt.KXQMoreSettingItemView;
import com.obdario.pickerview.OptionsPickerView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KXQChargeSettingActivity extends BaseObdaRioActivity implements ChargeSettingContract.CallChargeView {

    private CommonTitleView titleView;
    /** 消息价格 */
    private KXQMoreSettingItemView messagePriceView;
    /** 语音开关 */
    private KXQMoreSettingItemView voiceSwitchView;
    /** 语音价格 */
    private KXQMoreSettingItemView voicePriceView;
    /** 视频开关 */
    private KXQMoreSettingItemView videoSwitchView;
    /** 视频价格 */
    private KXQMoreSettingItemView videoPriceView;
    /** 底部文本 */
    private TextView chargeHintText;
    /**
     * Renders the server's bottom hint text into chargeHintText; it is configured once in initView
     * before any result can arrive.
     */
    private FaceGifHelper gifHelper;
    /**
     * Only assigned through setPresenter; loadSettings and submitSettings dereference it without a
     * null check.
     */
    private ChargeSettingContract.Presenter presenter;
    /**
     * Locally cached app settings; the switch results write into it before it is persisted by
     * saveSettingsAndNotify.
     */
    private SettingEntity settingEntity;
    /**
     * Last settings loaded from the server, null until onSettingsLoaded gets a non-null result;
     * the pickers stay closed while it is null, and save results patch its conf in place so a
     * picker reopens on the newly chosen price.
     */
    private KXQCallChargeBean chargeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must precede every findViewById here and in initView, or the lookups
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kxq_activity_charge_setting);
        titleView = findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setText("收费设置");
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Read before any save result can arrive, because onSettingSaved writes into settingEntity
        // without a null check.
        settingEntity = CommonUtil.getSettingEntity();
        // Views and listeners are bound before the first request so the load callback always has
        // rows to fill.
        initView();
        // No presenter is stored here; the field is filled only when setPresenter is called, and
        // loadSettings on the next line needs it to be set by then.
        new MorePresenter(this);
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because setPresenter may never have been called.
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * 加载数据
     */
    private void loadSettings() {
        // Pairs with dismissCustomizeDialog in onSettingsLoaded or onLoadFailed.
        showCustomizeDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "init");
        // The same presenter method serves both loading and saving; only the "act" value tells
        // them apart.
        presenter.loadCallCharge(param);
    }

    /**
     * 提交数据
     */
    private void submitSettings(HashMap<String, String> param) {
        // The caller's map holds exactly one setting key; "act" is added to it here, so the
        // callbacks may see it too, but it matches no case in their switches.
        showCustomizeDialog();
        param.put("act", "save");
        presenter.loadCallCharge(param);
    }

    private void saveSettingsAndNotify() {
        // Stores the whole entity as JSON under "KEY_SETTING", replacing whatever was stored
        // there, then broadcasts SETTING_CHANGED app-wide so other screens can reload it.
        CacheManager.getInstance().put("KEY_SETTING", new JsonParser().toJson(settingEntity));
        Intent intent = new Intent(BroadcastActions.SETTING_CHANGED);
        ApplicationBase.application.sendBroadcast(intent);
    }

    private void initView() {
        messagePriceView = findViewById(R.id.message_view);
        voiceSwitchView = findViewById(R.id.voice_switch_view);
        voicePriceView = findViewById(R.id.voice_price_view);
        videoSwitchView = findViewById(R.id.video_switch_view);
        videoPriceView = findViewById(R.id.video_price_view);
        chargeHintText = findViewById(R.id.charge_hint_tv);
        gifHelper = new FaceGifHelper(this);
        gifHelper.setTextColor(R.color.common_c_ff1556);
        // Links are turned off so the bottom hint renders as plain coloured text.
        gifHelper.setLinkEnabled(false);
        messagePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens nothing until a load has succeeded and the server offered at least one
                // message price.
                if(chargeBean != null && chargeBean.getData() != null && CollectionUtils.isNotEmpty(chargeBean.getData().getMsg_price())) {
                    List<KXQCallChargeBean.DataBean.PriceBean> priceList = chargeBean.getData().getMsg_price();
                    OptionsPickerView.OptionsPickerBuilder builder = OptionsPickerView.OptionsPickerBuilder.create(KXQChargeSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3, View v) {
                            // options1 indexes priceList because the same list is handed to
                            // setPickerData below; only the chosen item's cid is sent.
                            KXQCallChargeBean.DataBean.PriceBean price = priceList.get(options1);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("msg_price", price.getCid());
                            submitSettings(param);
                        }
                    }, getWindow());
                    builder.setTitleText("消息价格");
                    if(chargeBean.getConf() != null) {
                        // Preselects the current price by cid; for example, with cids A, B, C and
                        // conf msg_price B, index 1 is selected, and if no cid matches the builder
                        // keeps its default selection.
                        for (int i=0; i<priceList.size(); i++) {
                            if (TextUtils.equals(priceList.get(i).getCid(), chargeBean.getConf().getMsg_price())) {
                                builder.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                    OptionsPickerView pvOptions = builder.build();
                    // Data is set after build, so the preselected index refers to positions in
                    // this same list.
                    pvOptions.setPickerData(priceList);
                    pvOptions.show();
                }
            }
        });
        voicePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the message price picker, using the voice price list and the conf
                // voice_price cid.
                if(chargeBean != null && chargeBean.getData() != null && CollectionUtils.isNotEmpty(chargeBean.getData().getVoice_price())) {
                    List<KXQCallChargeBean.DataBean.PriceBean> priceList = chargeBean.getData().getVoice_price();
                    OptionsPickerView.OptionsPickerBuilder builder = OptionsPickerView.OptionsPickerBuilder.create(KXQChargeSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3, View v) {
                            KXQCallChargeBean.DataBean.PriceBean price = priceList.get(options1);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("voice_price", price.getCid());
                            submitSettings(param);
                        }
                    }, getWindow());
                    builder.setTitleText("语音价格");
                    if(chargeBean.getConf() != null) {
                        for (int i=0; i<priceList.size(); i++) {
                            if (TextUtils.equals(priceList.get(i).getCid(), chargeBean.getConf().getVoice_price())) {
                                builder.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                    OptionsPickerView pvOptions = builder.build();
                    pvOptions.setPickerData(priceList);
                    pvOptions.show();
                }
            }
        });
        videoPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the message price picker, using the video price list and the conf
                // video_price cid.
                if(chargeBean != null && chargeBean.getData() != null && CollectionUtils.isNotEmpty(chargeBean.getData().getVideo_price())) {
                    List<KXQCallChargeBean.DataBean.PriceBean> priceList = chargeBean.getData().getVideo_price();
                    OptionsPickerView.OptionsPickerBuilder builder = OptionsPickerView.OptionsPickerBuilder.create(KXQChargeSettingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int option3, View v) {
                            KXQCallChargeBean.DataBean.PriceBean price = priceList.get(options1);
                            HashMap<String, String> param = new HashMap<>();
                            param.put("video_price", price.getCid());
                            submitSettings(param);
                        }
                    }, getWindow());
                    builder.setTitleText("视频价格");
                    if(chargeBean.getConf() != null) {
                        for (int i=0; i<priceList.size(); i++) {
                            if (TextUtils.equals(priceList.get(i).getCid(), chargeBean.getConf().getVideo_price())) {
                                builder.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                    OptionsPickerView pvOptions = builder.build();
                    pvOptions.setPickerData(priceList);
                    pvOptions.show();
                }
            }
        });
        // Returning true consumes every touch, so the checkbox never toggles itself; its state
        // changes only when onSettingSaved applies the server's answer.
        videoSwitchView.getCheckBox().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HashMap<String, String> param = new HashMap<>();
                    // Sends the opposite of the current state: a ticked box sends "0" and an
                    // unticked one sends "1".
                    param.put("video_switch", videoSwitchView.getCheckBox().isChecked() ? "0" : "1");
                    submitSettings(param);
                }
                return true;
            }
        });
        voiceSwitchView.getCheckBox().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    HashMap<String, String> param = new HashMap<>();
                    // Voice uses the key "dndenable" with the same inverted value as the video
                    // switch.
                    param.put("dndenable", voiceSwitchView.getCheckBox().isChecked() ? "0" : "1");
                    submitSettings(param);
                }
                return true;
            }
        });
    }

    @Override
    public void onLoadFailed(ErrorItem errorItem) {
        // Load errors only show a toast, leaving chargeBean null so all three pickers stay
        // disabled.
        dismissCustomizeDialog();
        ToastUtils.show(errorItem.getMessage());
    }

    @Override
    public void onSettingsLoaded(KXQCallChargeBean chargeBean) {
        dismissCustomizeDialog();
        // A null result keeps any earlier state and leaves the rows as they were.
        if (chargeBean == null) {
            return;
        }
        this.chargeBean = chargeBean;
        if (chargeBean.getConf() != null) {
            messagePriceView.getTv_setting_right().setText(chargeBean.getConf().getMsg_price_desc());
            // Only the exact string "1" ticks a switch; null or any other value leaves it
            // unticked.
            voiceSwitchView.getCheckBox().setChecked(TextUtils.equals("1", chargeBean.getConf().getDndenable()));
            voicePriceView.getTv_setting_right().setText(chargeBean.getConf().getVoice_price_desc());
            videoSwitchView.getCheckBox().setChecked(TextUtils.equals("1", chargeBean.getConf().getVideo_switch()));
            videoPriceView.getTv_setting_right().setText(chargeBean.getConf().getVideo_price_desc());
        }
        // The bottom hint is applied even when conf is null.
        gifHelper.applyText(null, chargeHintText, chargeBean.getBottom_desc(), null, null,true);
    }

    @Override
    public void onSettingSaved(KXQCallChargeBean chargeBean, HashMap<String, String> input) {
        dismissCustomizeDialog();
        // Each key in the sent map is matched; for a single save this is one setting plus the
        // "act" key, which falls through without effect.
        for (Map.Entry<String, String> entry : input.entrySet())
        {
            switch (entry.getKey()) {
                case "msg_price":
                    // The response carries one generic price and price_desc for whichever price
                    // key was sent, not separate fields per type.
                    messagePriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                    // Updating the cached conf keeps the next picker's preselection in line with
                    // what the server accepted.
                    if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                        this.chargeBean.getConf().setMsg_price_desc(chargeBean.getPrice_desc());
                        this.chargeBean.getConf().setMsg_price(chargeBean.getPrice());
                    }
                    break;
                case "dndenable":
                    // The box follows the server's switch value, not the requested one, so a
                    // refused change leaves it as it was.
                    voiceSwitchView.getCheckBox().setChecked(TextUtils.equals("1", chargeBean.getSwitchX()));
                    // The stored entity gets the opposite of the response switch: a switch of "1"
                    // ticks the box and stores "0".
                    settingEntity.setDndenable(TextUtils.equals("1", chargeBean.getSwitchX()) ? "0" : "1");
                    saveSettingsAndNotify();
                    break;
                case "voice_price":
                    voicePriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                    if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                        this.chargeBean.getConf().setVoice_price_desc(chargeBean.getPrice_desc());
                        this.chargeBean.getConf().setVoice_price(chargeBean.getPrice());
                    }
                    break;
                case "video_switch":
                    videoSwitchView.getCheckBox().setChecked(TextUtils.equals("1", chargeBean.getSwitchX()));
                    // Video follows the same rule as dndenable, storing "0" when the response
                    // switch is "1".
                    settingEntity.setVideo_switch(TextUtils.equals("1", chargeBean.getSwitchX()) ? "0" : "1");
                    saveSettingsAndNotify();
                    break;
                case "video_price":
                    videoPriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                    if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                        this.chargeBean.getConf().setVideo_price_desc(chargeBean.getPrice_desc());
                        this.chargeBean.getConf().setVideo_price(chargeBean.getPrice());
                    }
                    break;
            }
        }
        // After any successful save, a one-button dialog shows the server's content as its title
        // when message_tips is exactly "1".
        if (TextUtils.equals(chargeBean.getMessage_tips(), "1")) {
            KXQConfirmDialog confirmDialog = new KXQConfirmDialog(KXQChargeSettingActivity.this);
            confirmDialog.getCancelButton().setVisibility(View.GONE);
            confirmDialog.setTitleText(chargeBean.getContent());
            confirmDialog.getConfirmButton().setText("知道了");
            confirmDialog.show();
        }
    }

    @Override
    public void onSaveFailed(ErrorItem errorItem, HashMap<String, String> input) {
        dismissCustomizeDialog();
        // When the error carries a charge result, the price rows are set back to the price it
        // reports; switch keys have no case here because the checkbox was never toggled locally.
        if (errorItem.getData() instanceof KXQCallChargeBean) {
            KXQCallChargeBean chargeBean = (KXQCallChargeBean) errorItem.getData();
            for (Map.Entry<String, String> entry : input.entrySet())
            {
                switch (entry.getKey()) {
                    case "msg_price":
                        messagePriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                        if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                            this.chargeBean.getConf().setMsg_price_desc(chargeBean.getPrice_desc());
                            this.chargeBean.getConf().setMsg_price(chargeBean.getPrice());
                        }
                        break;
                    case "voice_price":
                        voicePriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                        if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                            this.chargeBean.getConf().setVoice_price_desc(chargeBean.getPrice_desc());
                            this.chargeBean.getConf().setVoice_price(chargeBean.getPrice());
                        }
                        break;
                    case "video_price":
                        videoPriceView.getTv_setting_right().setText(chargeBean.getPrice_desc());
                        if (this.chargeBean != null && this.chargeBean.getConf() != null) {
                            this.chargeBean.getConf().setVideo_price_desc(chargeBean.getPrice_desc());
                            this.chargeBean.getConf().setVideo_price(chargeBean.getPrice());
                        }
                        break;
                }
            }
        }
        // Shown on every save failure, with or without a charge result, using the server's error
        // message as body text.
        KXQConfirmDialog confirmDialog = new KXQConfirmDialog(KXQChargeSettingActivity.this);
        confirmDialog.getCancelButton().setVisibility(View.GONE);
        confirmDialog.setTitleText("温馨提示");
        confirmDialog.getConfirmButton().setText("知道了");
        confirmDialog.getContentText().setVisibility(View.VISIBLE);
        confirmDialog.getContentText().setText(errorItem.getMessage());
        confirmDialog.show();
    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        // The only place presenter is set.
        this.presenter = presenter;
    }

    /**
     * UnderlineSpan that keeps the parent's drawing state but switches the underline off
     * afterwards, so the order inside updateDrawState matters.
     */
    public static class NoUnderLineSpan extends UnderlineSpan {
        public NoUnderLineSpan() {}

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent call runs first, since it sets the underline flag that the next line
            // clears.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);//去掉下划线
        }

        /**
         * Lets the span be recreated from a Parcel, as UnderlineSpan itself supports.
         */
        public NoUnderLineSpan(Parcel parcel) {
            super(parcel);
        }
    }
}
