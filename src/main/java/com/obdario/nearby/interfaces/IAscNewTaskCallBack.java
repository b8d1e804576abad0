package com.obdario.nearby.interfaces;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;

/**
 * Callback of a task whose answer is parsed into a bean (an AsyncTaskCallback).
 */
public interface IAscNewTaskCallBack extends AsyncTaskCallback {

    void dobeforeAscTask();

    void doAfterAscTask(BaseBean bean);

    /** Left to the screen's base class, so a Kotlin screen inherits one implementation. */
    @Override
    void onRequestError(ErrorItem errorItem);
}
