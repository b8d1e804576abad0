/*
 * Turns server-supplied DialogButton descriptions into Android prompts and acts on the button the
 * user picks. A button whose status is non-empty and not "0" leads to a follow-up prompt built
 * from its content and child buttons. Any other button has its tag treated as a link: the caller's
 * tag is appended as a userid query value and the result is handed to LinkOpener. Up to two child
 * buttons give a confirmation dialog, more than two give a list dialog, and a null list gives a
 * toast. Each pick runs onDialogButtonClick first and then the registered FastCallBack, so prompts
 * can chain.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.view.View;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can show many prompts in turn, and all of them share the listener and the dialog
 * field below.
 */
public class ButtonDialogHelper {
    /**
     * Public, and reassigned each time the confirm-dialog path builds a dialog. List dialogs are
     * never stored here, so after a list is shown it still refers to the last confirm dialog.
     */
    public CustomObdarioDialogs dialog;
    /**
     * Optional. When null, picks still run onDialogButtonClick but notify nobody.
     */
    private FastCallBack listener = null;

    /**
     * Returns true whenever the button has an active status, whether or not the link opened. A
     * null button, an empty status or status "0" returns false and shows nothing. The follow-up
     * prompt uses the button's content and child buttons but not its popup settings, because no
     * DialogButton is passed on.
     */
    public boolean handleButton(Context activity, int requestCode, String tag, DialogButton button) {
        if (button != null && StringUtils.isNotEmpty(button.getStatus()) && !"0".equals(button.getStatus())) {
            String url = button.getTag();

            // The link is opened before the prompt, and the prompt appears only if LinkOpener.open
            // returns true. For example, status "1" with a tag that LinkOpener rejects returns
            // true but shows nothing.
            if (LinkOpener.open(url, activity)) {
                showDialog(activity, requestCode, button.getContent(), tag, null, button.getButton());
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a list dialog whose entries carry each button's index in buttons as their menu id, so
     * a click maps straight back to the source button. A null or empty list shows nothing. Null
     * items are skipped but do not shift the ids of later items, so [A, null, C] gives ids 0 and
     * 2.
     */
    public void showListDialog(Context context, String title, int requestCode, String tag, ArrayList<DialogButton> buttons) {
        if (null != buttons) {
            int length = buttons.size();

            final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(context);
            List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();

            if (length > 0) {
                boolean hasClose = false;

                for (int i = 0; i < length; i++) {
                    DialogButton item = buttons.get(i);
                    if (item != null) {
                        list.add(new ListDialogBinder.ListDialogBean(i, item.getText()));
                        if (item.getTag() != null && "obdario://close".equals(item.getTag())) {
                            hasClose = true;
                        }

                    }
                }
                // 没有关闭按钮时补一个取消项
                if (!hasClose) {
                    // The id -1000 is negative, so the click handler drops it before any lookup.
                    // Choosing this entry therefore never reaches onDialogButtonClick or the
                    // callback.
                    list.add(new ListDialogBinder.ListDialogBean(-1000, "取消"));
                }
                dialog.setMenuItems(list);

                // When showDialog delegates here, its message content becomes this title.
                dialog.setListTitle(StringUtils.isNotEmpty(title) ? title : "请选择");
                final int finalRequestCode = requestCode;
                final String finalTag = tag;
                dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        // Negative ids come only from the added cancel entry. Returning early
                        // keeps buttons.get from being called with -1000.
                        if (item.getMenuId() < 0) return;
                        DialogButton option = buttons.get(item.getMenuId());
                        if (option != null) {
                            // The list dialog is passed as null, so onDialogButtonClick does not
                            // dismiss it before opening a follow-up prompt.
                            onDialogButtonClick(context, null, finalRequestCode, finalTag, option);
                            if (listener != null) {
                                // Unlike the confirm-dialog path, the callback's second argument
                                // here is the picked index boxed as an Integer, not a dialog.
                                listener.onCallBack(finalRequestCode, Integer.valueOf(item.getMenuId()), finalTag, option);
                            }
                        }
                    }
                });
                // Reached only when the list had at least one item. For an empty list the dialog
                // created above is never shown.
                dialog.show();
            }
        }
    }

    /** Shows a server-sent button's prompt: its content with its own buttons (and its popup settings). */
    public void showDialog(Context context, int requestCode, String tag, DialogButton dialogButton) {
        // A null button shows nothing, not even the data-error toast.
        if (dialogButton != null) {
            showDialog(context, requestCode, dialogButton.getContent(), tag, dialogButton, dialogButton.getButton());
        }
    }

    /**
     * Here content is the message, or the list title when there are more than two buttons. A
     * non-null dialogButton supplies the popup settings, and clickButton decides the layout. A
     * null clickButton only shows a toast, and more than two buttons go to showListDialog, so the
     * dialog built below handles zero, one or two buttons.
     */
    public void showDialog(Context context, int requestCode, String content, String tag, DialogButton dialogButton, ArrayList<DialogButton> clickButton) {
        if (null != clickButton) {
            int length = clickButton.size();
            if (length > 2) {
                showListDialog(context, content, requestCode, tag, clickButton);

            } else {


                final int fRequestCode = requestCode;
                // Each call replaces the dialog field, which the click listeners read as their
                // last fallback. Once a follow-up prompt has been built, the field refers to that
                // newer dialog.
                dialog = new CustomObdarioDialogs(context);

                // Only prompts built from a DialogButton get its popup settings and scene key.
                // Follow-ups from onDialogButtonClick and handleButton pass null and keep the
                // dialog's defaults.
                if (dialogButton != null) {
                    dialog.setCanceledOnTouchOutside(false);   //按空白处不能取消
                    dialog.setTag(dialogButton.getPopup());
                    dialog.setCheckedValue(dialogButton.getSelect_unpopup());
                    dialog.setCheckVisibility(dialogButton.getShow_unpopup());
                    dialog.setTipsText(dialogButton.getSelect_unpopup_text());
                    dialog.setKeySuffix(dialogButton.getScene());
                }
                dialog.setTitle("温馨提示");
                // Empty content falls back to a fixed permission-failure message instead of an
                // empty body.
                if (StringUtils.isNotEmpty(content)) {
                    dialog.setMessage(content);
                } else {
                    dialog.setMessage("操作失败,权限不足");
                }
                dialog.setCancelable(true);
                final String fTag = tag;
                // These defaults are used only when a button's text is empty. With zero buttons no
                // texts, type or listener are set, and the dialog is shown with whatever defaults
                // it has.
                String okB = "送礼物", cancelB = "取消", retryB = null;
                DialogButton firstButton = null, secondButton = null, thirdButton = null;
                if (length > 0) {
                    firstButton = clickButton.get(0);
                    okB = firstButton.getText();
                    if (length == 1) {
                        // With one button, that button becomes the ok button and its text, or the
                        // default, becomes the only label.
                        dialog.setOkButton(firstButton);
                        dialog.setButtonTexts(StringUtils.isNotEmpty(okB) ? okB : "送礼物", null, null);
                        final CustomObdarioDialogs dialog0 = dialog;
                        dialog0.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick,
                                                       CustomObdarioDialogs dialog, Object data, Object extra) {
                                AppLogs.debug("EventActivated==1");
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    DialogButton picked = null;
                                    try {
                                        // The listener's data argument is not read on this path.
                                        // The button comes from the dialog's getData and then from
                                        // the dialog field. A value that is not a DialogButton
                                        // throws a ClassCastException, which is caught, so picked
                                        // stays null and the next source is tried.
                                        picked = (DialogButton) dialog.getData();
                                    } catch (Exception e2) {
                                    }
                                    if (picked == null) {
                                        try {
                                            picked = (DialogButton) ButtonDialogHelper.this.dialog.getData();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    // onDialogButtonClick runs before the callback. By the time
                                    // the listener fires, dialog0 may already be dismissed and a
                                    // follow-up prompt shown.
                                    onDialogButtonClick(context, dialog0, requestCode, tag, picked);
                                    if (listener != null) {
                                        // The callback gets this prompt's dialog, not the button's
                                        // index.
                                        listener.onCallBack(fRequestCode, dialog0, fTag, picked);
                                    }
                                }
                            }
                        });
                    }
                }
                if (length > 1) {
                    secondButton = clickButton.get(1);
                    cancelB = secondButton.getText();
                    if (length == 2) {
                        // With two buttons the order is swapped: the second button is the ok
                        // button and takes the first label slot, and the first button is the
                        // cancel button. For example, [No, Yes] gives ok = Yes and cancel = No.
                        // Empty texts fall back to the same defaults as above.
                        dialog.setOkButton(secondButton);
                        dialog.setCancelButton(firstButton);
                        dialog.setButtonTexts(StringUtils.isNotEmpty(cancelB) ? cancelB : "送礼物", StringUtils.isNotEmpty(okB) ? okB : "取消", null);
                        final CustomObdarioDialogs dialog0 = dialog;
                        dialog0.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick,
                                                       CustomObdarioDialogs dialog, Object data, Object extra) {
                                AppLogs.debug("EventActivated==2");
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    // Ok picks try three sources in order: the listener's data
                                    // argument, the dialog's getData, and then the dialog field.
                                    // The first non-null value wins.
                                    DialogButton picked = (DialogButton) data;
                                    if (picked == null) {

                                        try {
                                            picked = (DialogButton) dialog.getData();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    if (picked == null) {
                                        try {
                                            picked = (DialogButton) ButtonDialogHelper.this.dialog.getData();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    onDialogButtonClick(context, dialog0, fRequestCode, fTag, picked);
                                    if (listener != null) {
                                        listener.onCallBack(fRequestCode, dialog0, fTag, picked);
                                    }
                                }
                                // Any DialogPick other than ok and cancel is ignored.
                                if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                    // Cancel picks follow the same order using extra and getExtra.
                                    // They go through the same click handling and callback, so the
                                    // cancel button can itself open a link or a follow-up prompt.
                                    DialogButton picked = (DialogButton) extra;
                                    if (picked == null) {

                                        try {
                                            picked = (DialogButton) dialog.getExtra();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    if (picked == null) {
                                        try {
                                            picked = (DialogButton) ButtonDialogHelper.this.dialog.getExtra();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    onDialogButtonClick(context, dialog0, fRequestCode, fTag, picked);
                                    if (listener != null) {
                                        listener.onCallBack(fRequestCode, dialog0, fTag, picked);
                                    }
                                }
                            }
                        });
                    }
                }
                if (length > 2) {
                    thirdButton = clickButton.get(2);
                    retryB = thirdButton.getText();
                    if (length >= 3) {
                        dialog.setOkButton(secondButton);
                        dialog.setCancelButton(firstButton);
                        dialog.setButtonTexts(StringUtils.isNotEmpty(cancelB) ? cancelB : "送礼物", StringUtils.isNotEmpty(okB) ? okB : "取消", retryB);
                        final CustomObdarioDialogs dialog0 = dialog;
                        dialog0.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel_retry, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick,
                                                       CustomObdarioDialogs dialog, Object data, Object extra) {
                                AppLogs.debug("EventActivated==3");
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    DialogButton picked = (DialogButton) data;
                                    if (picked == null) {

                                        try {
                                            picked = (DialogButton) dialog.getData();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    if (picked == null) {
                                        try {
                                            picked = (DialogButton) ButtonDialogHelper.this.dialog.getData();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    onDialogButtonClick(context, dialog0, fRequestCode, fTag, picked);
                                    if (listener != null) {
                                        listener.onCallBack(fRequestCode, dialog0, fTag, picked);
                                    }
                                }
                                if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                    DialogButton picked = (DialogButton) extra;
                                    if (picked == null) {

                                        try {
                                            picked = (DialogButton) dialog.getExtra();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    if (picked == null) {
                                        try {
                                            picked = (DialogButton) ButtonDialogHelper.this.dialog.getExtra();
                                        } catch (Exception e2) {
                                        }
                                    }
                                    onDialogButtonClick(context, dialog0, fRequestCode, fTag, picked);
                                    if (listener != null) {
                                        listener.onCallBack(fRequestCode, dialog0, fTag, picked);
                                    }
                                }
                            }
                        });
                    }
                }
                // A zero-button dialog has no listener, so closing it triggers neither
                // onDialogButtonClick nor the callback.
                dialog.show();

            }
        } else {
            // A null button list shows only a toast, and the toast includes the request code.
            ToastUtil.showToast("数据错误(" + requestCode + ")");
        }
    }

    /**
     * An active status (non-empty, not "0") dismisses the given dialog, if any, and shows the
     * button's content and child buttons as a new prompt. Otherwise the tag is opened as a link.
     * requestMemo is the tag passed down from showDialog or showListDialog and becomes the userid
     * value. A null button does nothing.
     */
    public void onDialogButtonClick(Context activity, CustomObdarioDialogs dialog,
                                    int requestCode, String requestMemo,
                                    DialogButton b) {
        if (b == null) return;
        String status = b.getStatus();
        String url = b.getTag();
        String alert = b.getContent();
        ArrayList<DialogButton> clickButton = b.getButton();

        if (StringUtils.isNotEmpty(status) && !"0".equals(status)) {
            if (dialog != null) {
                // Dismissing first means the follow-up prompt replaces the current one instead of
                // opening on top of it.
                dialog.dismiss();
            }
            // The follow-up gets no DialogButton, so it has no popup settings. A null child list
            // ends in the data-error toast.
            showDialog(activity, requestCode, alert, requestMemo, null, clickButton);
            return;
        }

        // For example, tag "page?a=1" with memo "42" opens "page?a=1&userid=42". The return value
        // of LinkOpener.open is not checked here.
        url = appendUserId(url, requestMemo);
        LinkOpener.open(url, activity);
    }

    /**
     * Leaves url unchanged when url or memo is empty, or when url already contains "userid"
     * anywhere. With no '?', "page" and memo "42" give "page?userid=42". With a '?', the pair is
     * joined with '&' unless url already ends in '?' or '&', so "page?" gives "page?userid=42".
     */
    public String appendUserId(String url, String requestMemo) {
        if(StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(requestMemo) && url.indexOf("userid") ==-1) {
            if (url.indexOf("?") == -1) {
                url += "?userid=" + requestMemo;
            } else {
                url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "userid=" + requestMemo;
            }
        }
        return url;
    }

    /**
     * 点击Dialog按钮时的回调接口
     *
     * @param listener
     */
    public void setListener(FastCallBack listener) {
        // Only one listener is held: a later call replaces it, and null turns callbacks off. The
        // field is read at click time, so a listener set after a dialog is shown still receives
        // that dialog's picks.
        this.listener = listener;
    }
}
