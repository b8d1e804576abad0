/*
 * Binds each certification cell in the authentication grid and decides what a tap on a cell does.
 * onCreateViewHolder keeps the inflated view's Context in a field, which the dialog helpers need;
 * without it they return early. setUserId supplies the user id that requests are made for. onClick
 * reads the bound CertificationInfo from the view's tag and takes the first action that applies:
 * open its link, send an invite request through SimpleRequestTask, or act on popup_type. The
 * binder is itself the TaskCallback for the invite request, and it shows a toast with the returned
 * content or a resolved error message.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.config.constant.ErrorConstants;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.ErrorMessages;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.dialog.KXQCommon1Title1Desc2BtnDialog;
import com.obdario.common.link.LinkOpener;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.asynctask.SimpleRequestTask;
import com.obdario.nearby.view.dialog.AuthDetailsDialog;
import com.obdario.nearby.view.dialog.AuthenticationDialog;
import com.obdario.user.model.KXQUserAuthDetailsBean;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户详情 认证——认证列表
 */
public class UserinfoAuthItemBinder extends ItemViewBinder<UserInfo.CertificationInfo, UserinfoAuthItemBinder.ViewHolder>
        implements View.OnClickListener, TaskCallback {
    /**
     * The user that AuthenticationTask and SimpleRequestTask are sent for; it stays null until
     * setUserId is called.
     */
    private String userId;
    /**
     * Taken from the most recently inflated cell and null before the first one; each dialog method
     * checks it before use.
     */
    private Context context;

    /**
     * Used for popup_type "3", and shows nothing when the toast message is empty.
     */
    private void showToast(UserInfo.CertificationInfo certificationInfo) {
        if (StringUtil.isNotEmpty(certificationInfo.getToast_message())) {
            ToastUtils.show(StringUtil.nullToEmpty(certificationInfo.getToast_message()));
        }
    }

    /**
     * The order matters: a non-empty tag wins over invite_type, which wins over popup_type. For
     * example, a cell with a tag and popup_type "2" opens the link and never shows the notice
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.cl_userinfo_auth_item) {
            return;
        }
        Object dataTag = v.getTag();
        if (!(dataTag instanceof UserInfo.CertificationInfo)) {
            return;
        }

        UserInfo.CertificationInfo certificationInfo = (UserInfo.CertificationInfo) dataTag;

        // 有跳转标签时直接跳转
        if (StringUtil.isNotEmpty(certificationInfo.getTag())) {
            LinkOpener.open(StringUtil.nullToEmpty(certificationInfo.getTag()), v.getContext());
            EventPoster.getInstance().sendEvent(new EventMessage<>(""));
            return;
        }

        // Any non-empty invite_type triggers the request, but the request carries
        // invite_type_classify; its result comes back through this binder's onSuccess or onError.
        if (!"".equals(StringUtil.nullToEmpty(certificationInfo.getInvite_type()))) {
            new SimpleRequestTask(this, userId, certificationInfo.getInvite_type_classify()).startTask(new Void[0]);
            return;
        }

        // A cell with no popup type does nothing when tapped.
        if (!StringUtil.isNotEmpty(certificationInfo.getPopup_type()) || "".equals(StringUtil.nullToEmpty(certificationInfo.getPopup_type()))) {
            return;
        }

        String popType = StringUtil.nullToEmpty(certificationInfo.getPopup_type());

        switch (popType) {
            case "1":
                // 请求认证信息后弹窗展示
                requestAuthentication(certificationInfo);
                break;
            case "2":
                // 认证说明弹窗
                showNoticeDialog(certificationInfo);
                break;
            case "3":
                // 弹窗已文本形式出现
                showToast(certificationInfo);
                break;
            case "4":
                // 认证详情弹窗
                showAuthDetailDialog(certificationInfo.getName(), certificationInfo.getPopup_content());
                break;
            // Unknown popup types are ignored.
            default:
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, with an empty title and empty cancel text, the
     * notice message as its description and the notice's button text; it returns early when there
     * is no context or no notice_info.
     */
    private void showNoticeDialog(UserInfo.CertificationInfo certificationInfo) {
        if (context == null) {
            return;
        }
        UserInfo.CertificationInfo.NoticeInfo noticeInfo = certificationInfo.getNotice_info();
        if (null == noticeInfo) {
            return;
        }

        // The button tag is read once, before the dialog is built, and the listener below captures
        // it.
        String tag = StringUtil.nullToEmpty(noticeInfo.getButton_tag());
        KXQCommon1Title1Desc2BtnDialog dialog = new KXQCommon1Title1Desc2BtnDialog(context);
        dialog.setCancelable(false);
        KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean bean = new KXQCommon1Title1Desc2BtnDialog.KXQCommon1Title1Desc2BtnBean();
        bean.setTitle("");
        bean.setDesc(StringUtil.nullToEmpty(noticeInfo.getMessage()));
        bean.setOk(noticeInfo.getButton_text());
        bean.setCancel("");
        dialog.setBean(bean);
        dialog.setListener(new BaseDialog.OnDialogActionListener() {
            // The callback with a payload opens the button's link when there is one and then
            // dismisses; the overload without a payload only dismisses.
            @Override
            public void onAction(int action, Object bean) {
                if (StringUtil.isNotEmpty(tag)) {
                    LinkOpener.open(tag, context);
                }
                dialog.dismiss();
            }

            @Override
            public void onAction(int action) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                  @NonNull ViewGroup parent) {
        // Each inflation overwrites the context field, so dialogs use the Context of the most
        // recently created cell.
        View view = inflater.inflate(R.layout.item_userinfo_auth_item, parent, false);
        if (view != null) {
            context = view.getContext();
        }
        return new ViewHolder(view, this);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo.CertificationInfo certificationInfo) {
        // The item is stored as the tag for onClick, and the icon is loaded only when pic is
        // non-empty, with 0 passed as the placeholder argument.
        holder.itemView.setTag(certificationInfo);
        if (StringUtil.isNotEmpty(certificationInfo.getPic())) {
            ImageLoader2.getInstance().loadImageWithPlaceholder(holder.itemView.getContext(), certificationInfo.getPic(), holder.icon, 0);
        }
    }

    /**
     * UserinfoAuthBinder calls this on each bind; since one instance serves the whole grid, later
     * taps use the last value set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ImageView icon;

        ViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_userinfo_auth_item);
            itemLayout.setOnClickListener(clickListener);
            icon = itemView.findViewById(com.rensavio.im.R.id.iv_icon);
        }
    }

    /**
     * Used for popup_type "4": the cell's name becomes the dialog title, and nothing is shown when
     * the name is empty or there is no context.
     */
    private void showAuthDetailDialog(String title, KXQUserAuthDetailsBean authDetailsBean) {
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        AuthDetailsDialog dialog = new AuthDetailsDialog(context, title);
        dialog.bindData(authDetailsBean);
        dialog.show();
    }

    // 请求认证信息
    private void requestAuthentication(UserInfo.CertificationInfo certificationInfo) {
        if (context == null) {
            return;
        }

        // The task runs with the current userId and the cell's verify_type; on success, a non-null
        // result is given userId before the dialog opens, and a null result shows nothing.
        AuthenticationTask authenticationTask = new AuthenticationTask(new TaskCallback<AuthenticationResult>() {
            @Override
            public void onSuccess(AuthenticationResult result) {
                if (result != null) {
                    result.setUserid(userId);
                    showAuthenticationDialog(result);
                }
            }

            @Override
            public void onError(ErrorItem result) {
                // Any exception while resolving the message, including one from a null error item,
                // is sent to BuglyReporter and not thrown.
                try {
                    String s_err = ErrorMessages.resolveErrorMessage(ErrorConstants.DEFAULT_ERROR,
                            String.valueOf(result.getCode()),
                            result.getMessage(),
                            true);
                    if (StringUtil.isNotEmpty(s_err)) {
                        ToastUtils.showToast(StringUtil.nullToEmpty(s_err));
                    }
                } catch (Exception e) {
                    BuglyReporter.reportMessage("" + e.toString());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userId, certificationInfo.getVerify_type());
        authenticationTask.startTask(new Void[0]);
    }

    /**
     * 展示认证弹窗
     * @param result
     */
    private void showAuthenticationDialog(AuthenticationResult result) {
        // A dialog appears only with a context, a result and that result's verify_info; otherwise
        // the only step is the log call.
        if (context == null) {
            return;
        }
        if (result != null
                && result.getVerify_info() != null) {
            AuthenticationDialog dialog = new AuthenticationDialog(context);
            dialog.showAuthentication(result);
            dialog.show();
        } else {
            Logger.log("", "");
        }
    }

    /**
     * Callback for the SimpleRequestTask started in onClick; only a BaseBean with non-empty
     * content leads to a toast.
     */
    @Override
    public void onSuccess(Object bean) {
        if (bean instanceof BaseBean) {
            BaseBean result = (BaseBean) bean;
            if (StringUtil.isNotEmpty(result.getContent())) {
                ToastUtils.showToast(result.getContent());
            }
        }
    }

    /**
     * Resolves a message from the error's code and message against the default error; a null item
     * does nothing, and exceptions are reported, not thrown.
     */
    @Override
    public void onError(ErrorItem result) {
        try {
            if (result != null) {
                String s_err = ErrorMessages.resolveErrorMessage(ErrorConstants.DEFAULT_ERROR,
                        String.valueOf(result.getCode()),
                        result.getMessage(),
                        true);
                if (StringUtil.isNotEmpty(s_err)) {
                    ToastUtils.showToast(s_err);
                }
            }
        } catch (Exception e) {
            BuglyReporter.reportMessage("" + e.toString());
        }
    }

    @Override
    public void dobeforeAscTask() {

    }
}
