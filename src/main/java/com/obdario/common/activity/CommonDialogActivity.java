/*
 * Shows one of several pop-up dialogs, chosen by the integer extra KEY_COMMONDIALOG_INDEXFROM, and
 * in most cases closes the screen when that dialog closes. readIntentExtras copies the extras into
 * fields first. onCreate then switches on indexFrom: values 0 to 3 are handled by literal cases, 4
 * to 10 by the TYPE_ constants, and any other value shows nothing. The activity stays registered
 * with EventBus for its whole life, so an EVENT_CODE_00110 event can close it from elsewhere. A
 * PictureSelector result under request code 188 is forwarded to the dynamic publishing screen, and
 * for type 3 the dynamic dialog is then dismissed, which finishes this screen.
 */
package com.obdario.common.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomCommmentDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomDynamicDialog;
import com.rensavio.obdario.commonlibrary.view.listener.OnItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.advert.AdConfig;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.KXQCallRechargeDialog;
import com.obdario.common.asynctask.KXQInviteCodeDialog;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.entity.AppEvaluateDataBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.daily.view.SignSuccessDialog;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.dialog.KXQExpeDialog;
import com.obdario.sign.manager.SignResultManager;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.DisplayUtil;
import com.obdario.view.KXQAccessInstructionsDialog;
import com.obdario.view.RewardSuccessDialog;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.model.bean.AdVideoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Activity通用Dialog弹窗
 */
@Route(path = "/app/CommonDialogActivity")
public class CommonDialogActivity extends FragmentActivity {

    /**
     * Dialog selector read from the intent; 0, the default when the extra is missing, takes the
     * evaluation branch.
     */
    private int indexFrom = 0;
    public static final int TYPE_AD_VIDEO    = 4;
    public static final int TYPE_INVITE_CODE = 5;
    public static final int TYPE_EXPE_CARD   = 6;
    public static final int TYPE_ACCESS_INSTRUCTIONS   = 7;
    public static final int TYPE_SIGN_SUCCESS   = 8;
    public static final int TYPE_RECHARGE      = 9;
    public static final int     TYPE_CALL_RECHARGE     = 10;
    /**
     * Server response body. Type 1 passes it to CommonUtil.handleResBody, and type 9 parses it as
     * a DialogButton.
     */
    private String              resBody;
    private String              accessInstruction;
    /**
     * Read only when indexFrom is TYPE_AD_VIDEO; it stays null for every other type.
     */
    private AdVideoBean         adVideoBean;
    private boolean             fromChat;

    /**
     * Kept in a field so openDynamicPublish and onActivityResult can dismiss it, which fires its
     * dismiss listener and finishes the screen.
     */
    private CustomDynamicDialog dynamicDialog;
    /**
     * Created on first use and reused by later calls to showRewardDialog.
     */
    private RewardSuccessDialog rewardDialog;
    private JsonParser          jsonParser = new JsonParser();
    /**
     * Overwritten in readIntentExtras by the extra, which is null when the extra is absent.
     */
    private String              expeCardUrl    = "";

    /**
     * Must run before the switch in onCreate, since every case reads these fields.
     */
    private void readIntentExtras() {
        indexFrom = getIntent().getIntExtra("KEY_COMMONDIALOG_INDEXFROM", 0);
        resBody = getIntent().getStringExtra("KEY_COMMONDIALOG_RESBODY");
        fromChat = getIntent().getBooleanExtra("KEY_COMMONDIALOG_IS_FROM_CHAT", false);
        expeCardUrl    = getIntent().getStringExtra("key_commondialog_expe_card_url");
        accessInstruction    = getIntent().getStringExtra("key_access_instruction");
        if (indexFrom == TYPE_AD_VIDEO) {
            adVideoBean = (AdVideoBean) getIntent().getSerializableExtra("common_key_tt_ad_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题风格
        super.onCreate(savedInstanceState);
        // Registered before any dialog is shown and unregistered in onDestroy, so onMessageEvent
        // is delivered only while this instance is alive.
        EventBus.getDefault().register(this);
        readIntentExtras();
        switch (indexFrom) {
            case 0: {
                // Handled entirely by CommonUtil; no dismiss handling for this case is attached in
                // this class.
                CommonUtil.showEvaluateDialog(this, "");
                break;
            }
            case 1: {
                showResBodyDialog();
                break;
            }
            case 2: {
                // Missing data falls back to an empty bean, so the dialog is still built from
                // whatever the bean's getters return for unset texts.
                AppEvaluateDataBean evaluateDataBean = (AppEvaluateDataBean) getIntent().getSerializableExtra("KEY_DATA");
                if (null == evaluateDataBean) {
                    evaluateDataBean = new AppEvaluateDataBean();
                }
                final CustomCommmentDialog commentDialog = new CustomCommmentDialog(this, evaluateDataBean.getText_encourage(), evaluateDataBean.getText_good(), evaluateDataBean.getText_bad());

                AppEvaluateDataBean finalEvaluateDataBean = evaluateDataBean;
                commentDialog.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(View v, Object data) {
                        // The rate button opens the app's market page by package name. The
                        // complaint button opens tag_bad as a link when it is non-empty, and
                        // otherwise starts SetFanngkActivity. Any click, including other ids, then
                        // dismisses the dialog and finishes.
                        switch (v.getId()) {
                            case R.id.tv_comment: {
                                CommonUtil.openAppMarket(CommonDialogActivity.this, CommonDialogActivity.this.getPackageName());
                                break;
                            }
                            case R.id.tv_complaints: {
                                if (!SdkStringUtils.isEmpty(finalEvaluateDataBean.getTag_bad())) {
                                    LinkOpener.open(finalEvaluateDataBean.getTag_bad(), CommonDialogActivity.this);
                                } else {
                                    Intent intent = new Intent(CommonDialogActivity.this, SetFanngkActivity.class);
                                    CommonDialogActivity.this.startActivity(intent);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        commentDialog.dismiss();
                        finish();
                    }
                });
                commentDialog.show();
                break;
            }
            case 3: {
                dynamicDialog = new CustomDynamicDialog(this);
                dynamicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog both finishes the screen and stores "1" under
                        // dynamic_KEY_BLOG_POPUP_SHOWED. Any way of dismissing it, including
                        // openDynamicPublish, therefore records the flag.
                        finish();
                        PreferenceHelper.getInstance().putString("dynamic_KEY_BLOG_POPUP_SHOWED", "1");
                    }
                });
                dynamicDialog.setOnDynamicClickListener(new CustomDynamicDialog.OnDynamicClickListener() {

                    @Override
                    public void OnDynamicClick(View v, Object data) {
                        openDynamicPublish();
                    }
                });
                dynamicDialog.show();

                break;
            }
            // 广告视频
            case TYPE_AD_VIDEO:
                // Type 4 needs the serialized AdVideoBean; without it the screen closes at once
                // and onCreate returns.
                if (adVideoBean == null) {
                    finish();
                    return;
                }
                showRewardDialog(adVideoBean);
                break;

            // 好友邀请码
            case TYPE_INVITE_CODE:
                KXQInviteCodeDialog dlg = new KXQInviteCodeDialog(this);
                dlg.setListener(new BaseDialog.OnDialogActionListener() {
                    @Override
                    public void onAction(int action) {
                        // The one-argument action checks isShowing before dismissing; both actions
                        // end by finishing the screen.
                        if (dlg.isShowing())
                            dlg.dismiss();
                        finish();
                    }

                    @Override
                    public void onAction(int action, Object data) {
                        dlg.dismiss();
                        finish();
                    }
                });
                dlg.show();
                break;

            case TYPE_EXPE_CARD:
                KXQExpeDialog expeDialog = new KXQExpeDialog(this);
                expeDialog.setImageUrl(expeCardUrl);
                expeDialog.setListener(new BaseDialog.OnDialogActionListener() {
                    @Override
                    public void onAction(int action) {
                        expeDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onAction(int action, Object data) {
                        expeDialog.dismiss();
                        finish();
                    }
                });
                expeDialog.show();
                break;
            // 使用说明
            case TYPE_ACCESS_INSTRUCTIONS:
                KXQAccessInstructionsDialog accessInstructionsDialog = new KXQAccessInstructionsDialog(this);
                accessInstructionsDialog.setInstruction(accessInstruction);
                accessInstructionsDialog.setListener(new BaseDialog.OnDialogActionListener() {
                    // Only the two-argument action closes the screen; the one-argument action does
                    // nothing.
                    @Override
                    public void onAction(int action) {

                    }

                    @Override
                    public void onAction(int action, Object data) {
                        finish();
                    }
                });
                // Stores "1" under a key made of the current user id followed by
                // allow_first_allow_popSw, so the flag is per user. It is written when the dialog
                // is shown, not when it closes.
                AppPrefs.putString(UserManager.getInstance().getUserId() + "allow_first_allow_popSw", "1");
                accessInstructionsDialog.show();
                break;

            // 签到成功
            case TYPE_SIGN_SUCCESS:
                // The result comes from SignResultManager, not from the intent; if none is stored,
                // the screen closes immediately.
                SignSuccessResultBean signSuccessResultBean = SignResultManager.getInstance().getSignSuccessResult();
                if (signSuccessResultBean != null) {
                    BaseDialog dialog = new SignSuccessDialog(this, signSuccessResultBean);
                    dialog.setListener(new BaseDialog.OnDialogActionListener() {
                        @Override
                        public void onAction(int action) {
                            // Finishes and clears the stored result, so a later launch of type 8
                            // finds none and closes at once; the two-argument action does nothing.
                            finish();
                            SignResultManager.getInstance().setSignSuccessResult((SignSuccessResultBean) null);
                        }

                        @Override
                        public void onAction(int action, Object data) {

                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
                break;

            // 充值
            case TYPE_RECHARGE:
                showRechargeDialog();
                break;

            case TYPE_CALL_RECHARGE:
                KXQCallRechargeDialog callDialog = new KXQCallRechargeDialog(this);
                callDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                callDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 打开动态发布界面
     */
    private void openDynamicPublish() {
        // For type 3 this also dismisses the dynamic dialog, whose dismiss listener then finishes
        // this screen and sets the shown flag.
        Intent intent = new Intent(this, Dynamic_PublicActivity.class);
        startActivity(intent);

        if (indexFrom == 3) {
            if (dynamicDialog != null) {
                dynamicDialog.dismiss();
            }
        }
    }

    /**
     * Builds the recharge dialog from resBody parsed as a DialogButton: its content becomes the
     * description, and its button list supplies the labels and tags.
     */
    private void showRechargeDialog() {
        DialogButton dialogButton = jsonParser.fromJson(resBody, DialogButton.class);
        if (dialogButton == null) {
            // no text of the server's (a gift without coins): the recharge pop-up, which closes this screen with it
            CommonUtil.showRechargeDialog(this, "");
            return;
        }
        ArrayList<DialogButton> btnList = dialogButton.getButton();

        DialogButton cancelButton = null;
        DialogButton okButton = null;
        if (CollectionUtils.isNotEmpty(btnList)) {
            // Buttons are read by position. With three entries, index 0 is cancel, index 1 is ok
            // and index 2 is ignored; with one entry only cancel is set; an empty or null list
            // leaves both null.
            if (btnList.size() > 1) {
                cancelButton = btnList.get(0);
                okButton = btnList.get(1);
            } else {
                cancelButton = btnList.get(0);
            }
        }

        KXQCommon1Title1Desc2BtnDialog common1Title1Desc2BtnDialog = new KXQCommon1Title1Desc2BtnDialog(this);
        KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean common1Title1Desc2BtnBean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
        common1Title1Desc2BtnBean.setTitle("充值");
        common1Title1Desc2BtnBean.setDesc(dialogButton.getContent());
        // A missing button, or a null text or tag, becomes an empty string, so none of these four
        // bean values is null.
        common1Title1Desc2BtnBean.setCancel(cancelButton == null ? "" : SdkStringUtils.nullToEmpty(cancelButton.getText()));
        common1Title1Desc2BtnBean.setOk(okButton == null ? "" : SdkStringUtils.nullToEmpty(okButton.getText()));
        common1Title1Desc2BtnBean.setCancelTag(cancelButton == null ? "" : SdkStringUtils.nullToEmpty(cancelButton.getTag()));
        common1Title1Desc2BtnBean.setOkTag(okButton == null ? "" : SdkStringUtils.nullToEmpty(okButton.getTag()));

        common1Title1Desc2BtnDialog.setBean(common1Title1Desc2BtnBean);
        common1Title1Desc2BtnDialog.show();
        // Attached right after show; closing the dialog in any way finishes the screen.
        common1Title1Desc2BtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 显示广告完成提示弹窗
     */
    private void showRewardDialog(AdVideoBean adVideoBean) {
        // The dialog and its listener are created once; later calls only pass in the new bean
        // before showing.
        if (rewardDialog == null) {
            rewardDialog = new RewardSuccessDialog(this);
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Clears AdConfig's current ad before closing, so no current ad remains set
                    // there once the reward dialog is gone.
                    AdConfig.setCurrentAd((AdVideoBean) null);
                    finish();
                }
            });
        }
        rewardDialog.setAdVideoBean(adVideoBean);
        rewardDialog.show();
    }

    private void showResBodyDialog() {
        // With an empty body nothing is called.
        if (!StringUtils.isEmpty(resBody)) {
            CommonUtil.handleResBody(fromChat, this, resBody, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result under request code 188, read through PictureSelector.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first item's MIME type is checked. If it is a video, only that one path
                // is passed to the publish screen as videPath, and the other items are ignored.
                if (PictureMimeType.ofVideo() == selectList.get(0).getMimeType()) {
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("videPath", selectList.get(0).getPath());
                    startActivity(intent);
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList  list       = new ArrayList<>();
                    // Each image is compressed into AppPaths.imageDir under its own file name,
                    // bounded by the screen size. Only images whose compression returns true are
                    // added, so the publish screen may receive fewer photos than were picked, or
                    // none.
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        String     fileName   = MediaManager.getFileName(localMedia.getPath());
                        String     targetPath = AppPaths.imageDir + "/" + fileName;

                        if (MediaManager.compressImage(localMedia.getPath(), targetPath, new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight), 0, 50)) {
                            if (!StringUtils.isEmpty(targetPath)) {
                                UserAlbumInfo userInfo = new DragUserAlbumInfo();
                                userInfo.m_saveName = targetPath;
                                list.add(userInfo);
                            }
                        }
                    }

                    userPhotos.setAlbumInfos(list);
                    Intent intent = new Intent(this, Dynamic_PublicActivity.class);
                    intent.putExtra("userPhotos", userPhotos);
                    startActivity(intent);
                }
            }
        }

        // Runs for every result, successful or not; for type 3 the dismissal finishes the screen
        // through the dialog's listener.
        if (indexFrom == 3) {
            if (dynamicDialog != null) {
                dynamicDialog.dismiss();
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到对应事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NotNull EventMessage<Object> event) {
        // Any other event code is ignored.
        if ("EVENT_CODE_00110".equals(event.getCode())) {
            finish();
        }
    }
}
