// Stand-in for GroMore (ByteDance mediation SDK) GMDislikeCallback.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onShow();
}
