// Stand-in for NetEase IM (NIM) Observer: receives events of type T.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
