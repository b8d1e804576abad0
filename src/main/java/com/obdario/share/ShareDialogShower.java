/*
 * Shows the dialog that follows a save, as the main-thread subscriber that showSavedDialog sets
 * up; the emitted integer is ignored. It reads the share type, watermark tips, share text and
 * per-platform config from the ShareHelper it was built with. It keeps the saved path so
 * ShareDialogListener can hand it to shareToTarget. Nothing appears when the helper has no
 * activity.
 */
package com.obdario.share;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.dialog.ShareImageVideoDialog;

import io.reactivex.functions.Consumer;

class ShareDialogShower implements Consumer<Integer> {
    /**
     * May be empty, in which case shareToTarget uses the non-image share calls.
     */
    final String path;
    final ShareHelper shareHelper;

    ShareDialogShower(ShareHelper helper, String path) {
        this.shareHelper = helper;
        this.path = path;
    }

    @Override
    public void accept(Integer integer) throws Exception {
        if (this.shareHelper.activity != null) {
            ShareImageVideoDialog shareDialog = new ShareImageVideoDialog(this.shareHelper.activity);
            shareDialog.setCanceledOnTouchOutside(false);
            ShareImageVideoDialog.ShareInfo shareInfo = new ShareImageVideoDialog.ShareInfo();
            shareInfo.setTitle("已保存至相册");
            // Default description: the watermark tips when present, else shareText, which
            // setShareText keeps non-null so this never reads "null". TYPE_WEIBO and any unknown
            // type keep this text.
            shareInfo.setDesc(this.shareHelper.hasWatermarkTips() ? this.shareHelper.watermarkBean.getTips() : "" + this.shareHelper.shareText);
            // A shareType that matches no case leaves a dialog with only the title and default
            // description, without the icon and share text set below.
            switch (this.shareHelper.shareType) {
                case ShareHelper.TYPE_WEIXIN:
                    // Precedence in each branch that reads config: watermark tips with the
                    // built-in label come first, then the built-in label when config is null or
                    // its description empty, else the config's description and button text.
                    // Example: no tips and a config with a non-empty wx_desc give wx_desc and
                    // wx_btn.
                    if (this.shareHelper.hasWatermarkTips()) {
                        shareInfo.setDesc(this.shareHelper.watermarkBean.getTips());
                        shareInfo.setShareText("继续分享到微信");
                    } else if (this.shareHelper.shareConfig == null || !StringUtils.isNotEmpty(this.shareHelper.shareConfig.getWx_desc())) {
                        shareInfo.setShareText("继续分享到微信");
                    } else {
                        shareInfo.setDesc(this.shareHelper.shareConfig.getWx_desc());
                        shareInfo.setShareText(this.shareHelper.shareConfig.getWx_btn());
                    }
                    // The icon and a background drawable id passed through setCode are chosen per
                    // platform.
                    shareInfo.setIconRes(R.drawable.fx_share_icon_weixin);
                    shareInfo.setCode(R.drawable.shape_share_wx_bg);
                    break;
                case ShareHelper.TYPE_QQ:
                    if (this.shareHelper.hasWatermarkTips()) {
                        shareInfo.setDesc(this.shareHelper.watermarkBean.getTips());
                        shareInfo.setShareText("继续分享到QQ好友");
                    } else if (this.shareHelper.shareConfig == null || !StringUtils.isNotEmpty(this.shareHelper.shareConfig.getQq_desc())) {
                        shareInfo.setShareText("继续分享到QQ好友");
                    } else {
                        shareInfo.setDesc(this.shareHelper.shareConfig.getQq_desc());
                        shareInfo.setShareText(this.shareHelper.shareConfig.getQq_btn());
                    }
                    shareInfo.setIconRes(R.drawable.fx_share_icon_qq);
                    shareInfo.setCode(R.drawable.shape_share_qq_bg);
                    break;
                // The TYPE_WEIBO case never reads watermark tips or shareConfig for its label.
                case ShareHelper.TYPE_WEIBO:
                    shareInfo.setShareText("继续分享到新浪微博");
                    shareInfo.setIconRes(R.drawable.fx_share_icon_weibo);
                    shareInfo.setCode(R.drawable.shape_share_wb_bg);
                    break;
                case ShareHelper.TYPE_PYQ:
                    if (this.shareHelper.hasWatermarkTips()) {
                        shareInfo.setDesc(this.shareHelper.watermarkBean.getTips());
                        shareInfo.setShareText("继续分享到朋友圈");
                    } else if (this.shareHelper.shareConfig == null || !StringUtils.isNotEmpty(this.shareHelper.shareConfig.getPyq_desc())) {
                        shareInfo.setShareText("继续分享到朋友圈");
                    } else {
                        shareInfo.setDesc(this.shareHelper.shareConfig.getPyq_desc());
                        shareInfo.setShareText(this.shareHelper.shareConfig.getPyq_btn());
                    }
                    shareInfo.setIconRes(R.drawable.fx_share_icon_pyq);
                    shareInfo.setCode(R.drawable.shape_share_pyq_bg);
                    break;
                case ShareHelper.TYPE_QZONE:
                    if (this.shareHelper.hasWatermarkTips()) {
                        shareInfo.setDesc(this.shareHelper.watermarkBean.getTips());
                        shareInfo.setShareText("继续分享到QQ空间");
                    } else if (this.shareHelper.shareConfig == null || !StringUtils.isNotEmpty(this.shareHelper.shareConfig.getQq_zone_desc())) {
                        shareInfo.setShareText("继续分享到QQ空间");
                    } else {
                        shareInfo.setDesc(this.shareHelper.shareConfig.getQq_zone_desc());
                        shareInfo.setShareText(this.shareHelper.shareConfig.getQq_zone_btn());
                    }
                    shareInfo.setIconRes(R.drawable.fx_share_icon_qqzone);
                    shareInfo.setCode(R.drawable.shape_share_qq_zone_bg);
                    break;
            }
            // The listener holds this shower, so it reaches both the path and the helper when the
            // user answers.
            shareDialog.setListener(new ShareDialogListener(this));
            shareDialog.showShareInfo(shareInfo);
        }
    }
}
