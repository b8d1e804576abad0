/*
 * Carries out a share action picked from a more-operations menu, routing it by operation type to
 * the QQ, QQ Zone, WeChat or WeChat Moments helpers in ShareHelper2. handleOperation is the single
 * entry point. By default it dispatches at once, but after enableShareMode it first runs a NetTask
 * for the stored target and shares only when that request succeeds. Each target method then
 * chooses a link, QR-code image or mini-program share from the entity's share type, and fills
 * empty titles and bodies with fixed fallback text. Every helper call uses the Context given at
 * construction, and the QR-code path needs that Context to be an Activity.
 */
package com.obdario.nearby.view.dialog.operation;

import android.app.Activity;
import android.content.Context;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.asynctask.NetTask;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.nearby.entity.MoreOperationBean;
import com.obdario.share.ShareHelper2;

/**
 * 分享操作
 */
public class ShareOperation implements MoreOperationHandler {
    /**
     * Used for every helper call; QR-code sharing and the error dialog run only when it is an
     * Activity.
     */
    private       Context context;
    /**
     * Set only by enableShareMode and never cleared in this class, so once it is on, every later
     * operation goes through the network request first.
     */
    private       boolean useCustomShare;
    /**
     * Passed to the NetTask in fetchThenShare; it is only meaningful after enableShareMode.
     */
    private       String  shareTarget;

    public ShareOperation(Context context) {
        this.context = context;
    }

    /**
     * The request runs asynchronously and the share happens in onSuccess, so a failed request
     * shows an error and shares nothing; the returned bean itself is not read.
     */
    private void fetchThenShare(MoreOperationBean operation) {
        NetTask netTask = new NetTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean commonRep) {
                dispatchShare(operation);
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onFailure(ErrorItem e) {
                // Error code 999 opens the common error dialog when an Activity is available; any
                // other code, or a non-Activity context, falls back to a toast with the error
                // message.
                if (e.getCode() == 999 && context instanceof Activity) {
                    CommonUtil.showErrorDialog((Activity) context, new BaseDialog.OnDialogActionListener() {
                        @Override
                        public void onAction(int action) {

                        }

                        @Override
                        public void onAction(int action, Object obj) {

                        }
                    });
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, shareTarget);
        netTask.executeTask();
    }

    /**
     * A missing ShareEntity stops here with a failure toast, so the per-target methods below never
     * receive null from this path.
     */
    private void dispatchShare(MoreOperationBean operation) {
        ShareEntity shareEntity = operation.getShareEntity();
        if (shareEntity == null) {
            ToastUtils.showFailureToast("分享失败");
            return;
        }
        // Types other than the four listed match no case, and nothing happens, not even a toast.
        switch (operation.getType()) {
            case "qq_zone_share":
                shareToQqZone(shareEntity);
                break;
            case "qq":
                shareToQq(shareEntity);
                break;
            case "pyq_share":
                shareToMoments(shareEntity);
                break;
            case "wechat":
                shareToWechat(shareEntity);
                break;
        }
    }

    /**
     * Call this before handleOperation; the target is read when fetchThenShare builds its task.
     */
    public void enableShareMode(String target) {
        this.useCustomShare = true;
        this.shareTarget = target;
    }

    @Override
    public void handleOperation(MoreOperationBean operationBean) {
        if (useCustomShare) {
            fetchThenShare(operationBean);
        } else {
            dispatchShare(operationBean);
        }
    }

    /**
     * Share type "1", and any value other than "2" or "3" (including null), shares a link. "2"
     * shares the QR-code image, and "3" shares nothing to QQ Zone.
     */
    private void shareToQqZone(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if ("1".equals(shareEntity.getShare_type())) {
                shareLinkToQqZone(shareEntity);
            } else if ("2".equals(shareEntity.getShare_type())) {
                shareQrcodeImage(shareEntity);
            } else if (!"3".equals(shareEntity.getShare_type())) {
                shareLinkToQqZone(shareEntity);
            }
        }
    }

    /**
     * Same routing as shareToQqZone, with links sent to QQ instead.
     */
    private void shareToQq(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if ("1".equals(shareEntity.getShare_type())) {
                shareLinkToQq(shareEntity);
            } else if ("2".equals(shareEntity.getShare_type())) {
                shareQrcodeImage(shareEntity);
            } else if (!"3".equals(shareEntity.getShare_type())) {
                shareLinkToQq(shareEntity);
            }
        }
    }

    /**
     * Without a URL nothing is sent and no message is shown; the image, title and body are passed
     * through unchecked.
     */
    private void shareLinkToQq(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareToQq(
                    context,
                    shareEntity.getUrl(),
                    shareEntity.getImgurl(),
                    shareEntity.getTitle(),
                    shareEntity.getBody()
            );
        }
    }

    /**
     * Same routing as shareToQqZone, with links going to WeChat Moments as a web page.
     */
    private void shareToMoments(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if ("1".equals(shareEntity.getShare_type())) {
                shareWebPageToWechat(shareEntity);
            } else if ("2".equals(shareEntity.getShare_type())) {
                shareQrcodeImage(shareEntity);
            } else if (!"3".equals(shareEntity.getShare_type())) {
                shareWebPageToWechat(shareEntity);
            }
        }
    }

    /**
     * Unlike the other targets, "3" is handled here as a WeChat mini-program share, and every
     * value other than "1", "2" or "3" falls through to a session share; for example, a null share
     * type reaches the else branch.
     */
    private void shareToWechat(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if ("1".equals(shareEntity.getShare_type())) {
                shareToWechatSession(shareEntity);
            } else if ("2".equals(shareEntity.getShare_type())) {
                shareQrcodeImage(shareEntity);
            } else if ("3".equals(shareEntity.getShare_type())) {
                // Title and body each go in twice with the same fallback, and an empty appid is
                // replaced by ImageOptions2.DEFAULT_APP_ID. For example, an entity with an empty
                // title and body sends the fixed default texts in all four slots.
                ShareHelper2.shareMiniProgramToWechat(
                        context,
                        shareEntity.getImgurl(),
                        shareEntity.getUrl(),
                        StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                        StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦声，我都被它惊呆了！" : shareEntity.getBody(),
                        StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦声，我都被它惊呆了！" : shareEntity.getBody(),
                        "",
                        StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
            } else {
                shareToWechatSession(shareEntity);
            }
        }
    }

    /**
     * Same argument shape as the mini-program call: an empty title or body is replaced by the
     * fixed default texts, and an empty appid by DEFAULT_APP_ID.
     */
    private void shareToWechatSession(ShareEntity shareEntity) {
        ShareHelper2.shareToWechatSession(
                context,
                shareEntity.getImgurl(),
                shareEntity.getUrl(),
                StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦声，我都被它惊呆了！" : shareEntity.getBody(),
                !StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "最真实、最即时的语音社区APP-悦声，我都被它惊呆了！",
                "",
                StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
    }

    /**
     * Here an empty body becomes an empty string rather than the default text used for WeChat
     * sessions, while the title still gets its default.
     */
    private void shareWebPageToWechat(ShareEntity shareEntity) {
        ShareHelper2.shareToWechatMoments(
                context,
                shareEntity.getImgurl(),
                shareEntity.getUrl(),
                StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                !StringUtils.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                !StringUtils.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "",
                "",
                StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
    }

    /**
     * Skips silently when the URL is empty, like shareLinkToQq.
     */
    private void shareLinkToQqZone(ShareEntity shareEntity) {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareToQqZone(
                    context,
                    shareEntity.getUrl(),
                    shareEntity.getImgurl(),
                    shareEntity.getTitle(),
                    shareEntity.getBody()
            );
        }
    }

    /**
     * Passes the image URL, the link URL and the entity's left, top and qrcode_width values to the
     * helper; with a non-Activity context nothing is shared.
     */
    private void shareQrcodeImage(ShareEntity shareEntity) {
        if (context instanceof Activity) {
            ShareHelper2.shareQrcodeImage((Activity) context, shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
        }
    }
}
