/*
 * Handles the two exits of the saved dialog: sharing passes the shower's saved path to
 * shareToTarget, and cancelling finishes the activity unless the source name is "web".
 */
package com.obdario.share;

import com.obdario.common.dialog.ShareImageVideoDialog;

class ShareDialogListener implements ShareImageVideoDialog.OnShareListener {
    final ShareDialogShower shower;

    ShareDialogListener(ShareDialogShower shower) {
        this.shower = shower;
    }

    @Override
    public void onShare() {
        this.shower.shareHelper.shareToTarget(this.shower.path);
    }

    @Override
    public void cancel() {
        if (this.shower.shareHelper.activity != null && !"web".equals(this.shower.shareHelper.getSourceName())) {
            this.shower.shareHelper.activity.finish();
        }
    }
}
