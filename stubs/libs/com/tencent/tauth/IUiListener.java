// Stand-in for QQ Connect's IUiListener (result of a QQ share/login).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
