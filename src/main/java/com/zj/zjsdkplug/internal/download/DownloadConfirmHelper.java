package com.zj.zjsdkplug.internal.download;

/**
 * The listener GDT asks before an app download starts. The plug-in lets downloads start without its
 * own dialog (the network's own confirmation stays), so the listener holds no state.
 */
public final class DownloadConfirmHelper {
    public static final Object CONFIRM_LISTENER = new DownloadConfirmHelper();

    private DownloadConfirmHelper() {
    }
}
