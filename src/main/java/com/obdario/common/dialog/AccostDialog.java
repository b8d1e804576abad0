/*
 * Shows a dialog for sending one greeting message to a chosen number of people at once. When the
 * dialog is first created it runs a fetch task, and doAfterAscTask fills the title, background,
 * default message, count options and tips from its result. Tapping the send area takes the typed
 * text or else the hint, checks that a count is selected, and starts a send task whose result also
 * comes back through doAfterAscTask. The checkbox state, the last sent parameters and several
 * timestamps are kept in preferences keyed by user ID. setSource must be called before the first
 * show, because the fetch and the post-send timestamp both read it.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.KeyboardUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.utils.ViewAnimator2;
import com.obdario.nearby.asynctask.BatchAccostAsyncTaskNew;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.nearby.model.binder.AccostNumBinder;
import com.obdario.callback.AsyncTaskCallback;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 打招呼对话框
 */
public class AccostDialog extends Dialog implements View.OnClickListener, AsyncTaskCallback {


    private Window window;

    private ImageView            closeImage,giftImage;
    private RoundedImageView     backgroundImage;
    private TextView             accostTitle, ensureText;
    private LinearLayout         accostLayout;
    private LinearLayout         tipsLayout;
    private TextView             tipsText;
    private CheckBox             noTipsCheck;
    private EditText             accostInput;
    private RecyclerView         recyclerView;
    private MultiTypeAdapter     adapter;
    /**
     * Backs the horizontal count list; doAfterAscTask replaces its contents and the adapter
     * renders each entry through numBinder.
     */
    private Items                items        = new Items();
    /**
     * Holds the count the user picked in selectedBean, which the send handler reads and requires
     * to be marked "1".
     */
    private AccostNumBinder      numBinder;
    private CardView             cardView;

    /**
     * Limit in two-byte characters; byteLengthFilter allows maxLength * 2 bytes in GB18030, which
     * is 50 bytes by default.
     */
    private int maxLength = 25;

    /**
     * Passed to the fetch task in onCreate and compared with SourceTags.MESSAGE_LIST after a send,
     * so it must be set before the first show.
     */
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Caps the input by encoded byte length rather than character count. In GB18030 an ASCII
     * letter takes one byte and a common Chinese character takes two, so the default field holds
     * 50 letters or 25 Chinese characters.
     */
    InputFilter byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Computes the length after the edit as current bytes, minus the bytes of the
                // range being replaced, plus the bytes being inserted. With 48 bytes present and
                // one two-byte character typed, 48 - 0 + 2 = 50 passes; a second one gives 52 and
                // the whole insertion is refused, so a long paste is dropped rather than cut.
                if (dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length > maxLength * 2) {
                    return "";
                }
                // On a deletion the source is empty. Returning "" removes all of dest[dstart, dend),
                // so a selected "abc" is deleted at once.
                if (source.length() < 1 && dend - dstart >= 1) {    //删除时，光标前移一位。
                    return "";
                }

                return source;
            } catch (UnsupportedEncodingException e) {
            }
            // Reached only when the charset is unsupported, and then every edit is refused.
            return "";
        }
    };


    /**
     * Views are looked up on the inflated root before it is attached. The back key cancels the
     * dialog, but a touch outside does not.
     */
    public AccostDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.accost_dialog, null);
        initView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View view){
        recyclerView = view.findViewById(com.rensavio.im.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spaces the count items 8 dp apart horizontally, converted to pixels with the application
        // context.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance,0,DensityUtil.dip2px(ApplicationBase.instance,8.0F)));
        adapter = new MultiTypeAdapter(items);
        numBinder = new AccostNumBinder();
        // Only count beans are registered, so items must hold nothing else.
        adapter.register(BatchAccostAsyncTaskNew.BatchAccostBean.AccostNumBean.class,numBinder);
        recyclerView.setAdapter(adapter);

        cardView = view.findViewById(com.xinmei.android.R.id.cardView);
        cardView.setOnClickListener(this);
        backgroundImage = view.findViewById(R.id.iv_bg);
        accostTitle = view.findViewById(R.id.tv_accost);
        closeImage = view.findViewById(com.rensavio.im.R.id.iv_close);
        giftImage = view.findViewById(R.id.iv_send_gift);
        closeImage.setOnClickListener(this);
        accostInput = view.findViewById(R.id.et_accost);
        // setFilters replaces any filters from the layout, leaving the byte-length filter as the
        // only one.
        accostInput.setFilters(new InputFilter[]{byteLengthFilter});
        ensureText = view.findViewById(com.xinmei.android.R.id.tv_ensure);
        accostLayout = view.findViewById(R.id.rel_accost);
        accostLayout.setOnClickListener(this);
        tipsLayout = view.findViewById(R.id.ll_tips);
        tipsText = view.findViewById(com.rensavio.im.R.id.tv_tips);
        noTipsCheck = view.findViewById(com.xinmei.android.R.id.checkBox);

        // The preference is stored per user ID and defaults to "1", so the box starts checked for
        // a user who has never changed it.
        boolean noTips = "1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_key_show_accost_dialog_notips_" + UserManager.getInstance().getUserId(), "1"));
        noTipsCheck.setChecked(noTips);
        noTipsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String notips = isChecked ? "1" : "0";
                // Each toggle writes the choice at once, so it persists after the dialog closes.
                PreferenceHelper.getInstance().putString("common_key_show_accost_dialog_notips_" + UserManager.getInstance().getUserId(), notips);
            }
        });
    }

    @Override
    public void dismiss() {
        // Resets the tag that startBounceAnimation sets to 0 and stops the gift animation before
        // the window closes.
        giftImage.setTag(-1);
        giftImage.clearAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Every show restarts the gift bounce, and dismiss stops it.
        startBounceAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs on the first show, so the fetch starts at that point and uses
        // whatever source was set before it.
        new BatchAccostAsyncTaskNew(this, ApplicationBase.getUserInfo().getGender(), TextUtil.toSafeString(source)).execute();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof BatchAccostAsyncTaskNew.BatchAccostBean) {
            BatchAccostAsyncTaskNew.BatchAccostBean batchAccostBean = (BatchAccostAsyncTaskNew.BatchAccostBean) baseBean;
            ImageLoader2.getInstance().loadImage(getContext(), batchAccostBean.getImg_url(), backgroundImage, 0, null);
            // The default message becomes the hint, which the send handler uses when the field is
            // left empty.
            accostInput.setHint(TextUtils.isEmpty(batchAccostBean.getCustom_msg()) ? "" : batchAccostBean.getCustom_msg());
            ensureText.setText(TextUtils.isEmpty(batchAccostBean.getButton()) ? "" : batchAccostBean.getButton());
            accostTitle.setText(TextUtils.isEmpty(batchAccostBean.getTitle()) ? "" : batchAccostBean.getTitle());
            // Clearing before adding means each fetch replaces the count options instead of
            // appending to them.
            items.clear();
            items.addAll(batchAccostBean.getAccost_num());
            adapter.notifyDataSetChanged();

            if (!StringUtils.isEmpty(batchAccostBean.getTips())) {
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setText(StringUtils.nullToEmpty(batchAccostBean.getTips()));
            }else{
                tipsLayout.setVisibility(View.GONE);
            }

            // Stores the returned hide time under a per-user key, or an empty string when it is
            // absent.
            PreferenceHelper.getInstance().putString("common_key_accost_dialog_hide_time_" + UserManager.getInstance().getUserId(),StringUtils.nullToEmpty(batchAccostBean.getHide_time()));
        }else if(baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend){        //批量打招呼结果
            // For error 303 only the message is shown, and the dialog stays open.
            if (baseBean.getErrno() == 303) {
                ToastUtil.showToast(baseBean.getContent());
            } else if (baseBean.getErrno() == 619) {
                dismiss();
                Intent intent = new Intent(getContext(), CommonDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            } else {
                BatchAccostSendAsyncTaskNew.BatchAccostSend result = (BatchAccostSendAsyncTaskNew.BatchAccostSend) baseBean;
                DialogButton dialogButton = result.data;
                // With no button list in the result, the send ends with a toast and the dialog
                // closes; otherwise the dialog closes and ButtonDialogHelper shows the returned
                // buttons.
                if (dialogButton == null || !CollectionUtils.isNotEmpty(dialogButton.getButton())) {
                    // The click timestamp is written only when the dialog was opened with the
                    // message-list source.
                    if((SourceTags.MESSAGE_LIST).equals(source)){
                        PreferenceHelper.getInstance().putLong("common_key_click_accost_timestamp_" + UserManager.getInstance().getUserId(),System.currentTimeMillis());
                    }
                    ToastUtil.showToast(baseBean.getContent());
                    dismiss();
                }else{
                    dismiss();
                    ButtonDialogHelper mButtonDialogHelper = new ButtonDialogHelper();
                    mButtonDialogHelper.showDialog(getContext(), 0, "", result.data);
                }

            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.rensavio.im.R.id.iv_close:
                dismiss();
                break;
            case R.id.rel_accost:
                AnalyticsUtil.onEvent(AnalyticsUtil.yfDs);
                // Typed text takes priority, and the hint from the fetch is used when the field is
                // empty. If both are empty, a toast is shown and nothing is sent.
                String accostContent = "";
                if (TextUtils.isEmpty(accostInput.getText())) {
                    accostContent = TextUtils.isEmpty(accostInput.getHint()) ? "" : accostInput.getHint().toString();
                } else {
                    accostContent = accostInput.getText().toString();
                }
                if (TextUtils.isEmpty(accostContent)) {
                    ToastUtil.showToast("\u8bf7\u5148\u8f93\u5165\u5fc3\u52a8\u4fe1\u606f\uff01");
                    return;
                }
                // A count must have been picked in the list and marked "1"; otherwise a toast is
                // shown and nothing is sent.
                if (numBinder == null || numBinder.selectedBean == null || !"1".equals(numBinder.selectedBean.getSelected())) {
                    ToastUtil.showToast("\u8bf7\u5148\u9009\u62e9\u5fc3\u52a8\u4eba\u6570\uff01");
                    return;
                }
                new BatchAccostSendAsyncTaskNew(this,accostContent,numBinder.selectedBean.getNum()).execute();
                // With the box checked, the message and count just sent are saved as JSON, along
                // with the current time, under per-user keys.
                if (noTipsCheck.isChecked()) {
                    BatchAccostParams batchAccostParams = new BatchAccostParams(accostContent, numBinder.selectedBean.getNum());
                    JsonParser jsonParser = new JsonParser();
                    String paramsJson = jsonParser.toJson(batchAccostParams);
                    PreferenceHelper.getInstance().putString("common_key_batch_accost_params_" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(paramsJson));
                    PreferenceHelper.getInstance().putLong("common_key_accost_dialog_hide_timestamp_" + UserManager.getInstance().getUserId(),System.currentTimeMillis());
                }
                break;
            case com.xinmei.android.R.id.cardView:
                // Tapping the card body hides the soft keyboard without closing the dialog.
                KeyboardUtils.hideSoftInput(getContext(), accostInput);
                break;
            default:break;
        }
    }

    /**开始放大缩小动画*/
    private void startBounceAnimation(){
        giftImage.setTag(0);
        // Scales the gift image from 1.0 to 1.3 and back with a bounce interpolator.
        ViewAnimator2.startScaleAnimation(giftImage, 1000L, 600, false,new BounceInterpolator(), 1.0f, 1.3f, 1.0f);
    }

    /**
     * Message and count of a send, serialized to JSON by the click handler when the no-tips box is
     * checked.
     */
    public static class BatchAccostParams implements Serializable {
        private String custom_msg;
        private String num;

        public BatchAccostParams(String custom_msg, String num) {
            this.custom_msg = custom_msg;
            this.num = num;
        }

        public String getCustom_msg() {
            return custom_msg;
        }

        public String getNum() {
            return num;
        }

        public void setCustom_msg(String custom_msg) {
            this.custom_msg = custom_msg;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Values for setSource. MESSAGE_LIST turns on the click timestamp that is written after a
     * successful send with no buttons.
     */
    public interface SourceTags{
        String MESSAGE_LIST = "message_list";
    }
}
