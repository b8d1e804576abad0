/*
 * Shows one medal, passed in the launching Intent, as a dialog-style screen. onCreate builds the
 * image options and reads the "index" extra, initView looks up the views, and then bindData fills
 * them from the "medal" and "toUserid" extras. When the medal is not owned but can be lit, the
 * screen shows a progress bar, a price and a send button. The button starts SendGiftAsyncTask with
 * this activity as its listener. onSuccess22 then closes the dialog and hands any follow-up dialog
 * to GetMedalListActivity.currentInstance when that instance exists.
 */
package com.obdario.more.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.live.asynctask.SendGiftAsyncTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MedalDialogActivity extends BaseActivity implements ResultListener {

    private ImageView closeImage;
    private ImageView iconImage;
    private TextView nameText;
    private TextView descText;
    private TextView charmText;

    private LinearLayout progressBox;
    private TextView progressView;
    private TextView progressBoxText;
    private TextView priceText;
    private Button sendButton;

    /**
     * Built in onCreate before bindData runs, so the icon load uses it; it stays null until then.
     */
    private DisplayImageOptions imageOptions = null;
    private MedalEntity medal;
    /**
     * Read from the "index" extra in onCreate; 1 selects the prestige bonus text, and any other
     * value selects the charm bonus text.
     */
    private int index = 0;
    private String toUserId = "";

    /**
     * Compared against the request code in onSuccess22; only results carrying this code are
     * handled.
     */
    public static final int GIFT_REQUEST_CODE = 1;

    /**
     * Must run before bindData, which writes to every view looked up here; the close icon just
     * finishes the activity.
     */
    private void initView() {
        nameText = (TextView) findViewById(R.id.medal_name);
        descText = (TextView) findViewById(R.id.medal_desc);
        charmText = (TextView) findViewById(R.id.tv_add_charm);
        closeImage = (ImageView) findViewById(R.id.img_close_dialog);
        iconImage = (ImageView) findViewById(R.id.img_medal_icon);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBox = (LinearLayout)findViewById(R.id.medal_progress_box);
        progressView = (TextView)findViewById(R.id.medal_progress);
        progressBoxText = (TextView)findViewById(R.id.medal_progress_box_text);
        priceText = (TextView)findViewById(R.id.light_medal_price_text);
        sendButton = (Button)findViewById(R.id.sendout_button);
    }

    /**
     * Reads both extras on each call and calls getters on the "medal" extra without a null check,
     * so that extra must be present.
     */
    public void bindData() {
        medal = (MedalEntity) getIntent().getSerializableExtra("medal");
        toUserId = getIntent().getStringExtra("toUserid");
        nameText.setText(medal.getName());
        descText.setText(medal.getDesc());

        if (index == 1) {
            charmText.setText("点亮可获得" + medal.getPrestige() + "威望值加成");
            SpannableStringBuilder style = new SpannableStringBuilder(charmText.getText().toString());
            if (!StringUtil.isEmpty(medal.getPrestige())) {
                // The coloured span starts at 5, the length of the fixed prefix before the value,
                // and covers the value's characters; for prestige "20" it spans indexes 5 to 7 of
                // the text.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, 5 + medal.getPrestige().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            charmText.setText(style);
            // An empty or "0" bonus hides the whole line, even though the text was already set
            // above.
            if (StringUtil.isEmpty(medal.getPrestige()) || "0".equals(medal.getPrestige())) {
                charmText.setVisibility(View.GONE);
            }
        } else {
            // Same steps as the prestige branch, using the charm value.
            charmText.setText("点亮可获得" + medal.getCharm() + "魅力值加成");
            SpannableStringBuilder style = new SpannableStringBuilder(charmText.getText().toString());
            if (!StringUtil.isEmpty(medal.getCharm())) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), 5, 5 + medal.getCharm().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            charmText.setText(style);
            if (StringUtil.isEmpty(medal.getCharm()) || "0".equals(medal.getCharm())) {
                charmText.setVisibility(View.GONE);
            }
        }
        // The lightened image is loaded whatever the ownership state.
        ImageLoader.getInstance().displayImage(medal.getImage_lighten(), iconImage, imageOptions);

        // 是否拥有
        if (medal.getIs_own().equals("0")) {
            // 是否可点亮
            if (medal.getIslitup().equals("1")) {
                progressBox.setVisibility(View.VISIBLE);
                progressBoxText.setVisibility(View.VISIBLE);
                // Example: percentage "45" gives 0.45, which is formatted with US symbols so the
                // decimal separator is a dot that Double.parseDouble accepts, then scaled against
                // the full 248dp width converted to pixels.
                double a = StringUtil.parseInt(medal.getPercentage()) / 100.0;
                DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                String sd = df.format(a);
                int w = (int) (DensityUtil.dip2px(this, 248) * Double.parseDouble(sd));
                // A zero width, as at 0 percent, is raised to 10 px so a sliver of the bar stays
                // visible.
                if (w == 0) {
                    w = 10;
                }
                progressView.getLayoutParams().width = w;
                progressBoxText.setText("当前进度：" + medal.getPercentage() + "%");
                priceText.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);
                priceText.setText("点亮所需金币：" + medal.getNeedgolds());
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parameters are the medal id, the recipient id and an empty third
                        // value; results return through this activity's ResultListener methods.
                        new SendGiftAsyncTask(MedalDialogActivity.this).executeTask(new String[]{medal.getId(), toUserId, ""});
                    }
                });
            } else {
                progressBox.setVisibility(View.GONE);
                progressBoxText.setVisibility(View.GONE);
                priceText.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
        } else {
            progressBox.setVisibility(View.GONE);
            progressBoxText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> map) {

        if (requestCode == GIFT_REQUEST_CODE) {
            // errno is unboxed directly, so the map must carry an Integer under that key.
            int errno = (Integer) map.get("errno");
            List giftlist = (List) map.get("gifts");
            // On success, the medal list screen, if it is alive, shows its confirm dialog with the
            // returned gifts before this dialog closes.
            if (errno == 0) {
                if (GetMedalListActivity.currentInstance != null) {
                    GetMedalListActivity.currentInstance.showLightConfirmDialog(giftlist, toUserId);
                }
                finish();
            } else if (errno == 619) {
                finish();
                if (GetMedalListActivity.currentInstance != null) {
                    if (CommonUtil.useRechargeDialog()) {
                        CommonUtil.showRechargeDialog(GetMedalListActivity.currentInstance, "");
                    } else {
                        GetMedalListActivity.currentInstance.showNoDiamondDialog();
                    }
                }
            } else {
                // Any other errno keeps the dialog open and only shows a failure toast.
                ToastUtils.showToast("送礼失败!");
            }
        }
    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_item_dialog);

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // index must be set before bindData reads it.
        index = getIntent().getIntExtra("index", 0);
        initView();
        bindData();
    }

}
