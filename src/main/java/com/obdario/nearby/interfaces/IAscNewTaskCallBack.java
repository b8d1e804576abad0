package com.obdario.nearby.interfaces;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Callback of a task whose answer is parsed into a bean.
 */
public interface IAscNewTaskCallBack {

    void dobeforeAscTask();

    void doAfterAscTask(BaseBean bean);
}
