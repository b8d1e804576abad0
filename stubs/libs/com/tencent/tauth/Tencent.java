// Stand-in for QQ Connect's Tencent entry class. QQ is not installed here, so no QQ activity result
// ever arrives: onActivityResultData hands a result to the listener only for QQ's own request codes
// (10100-10110), as a cancel, and otherwise answers false.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode < 10100 || requestCode > 10110) {
            return false;
        }
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
