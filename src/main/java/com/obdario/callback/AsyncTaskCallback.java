package com.obdario.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * The result is typed as BaseBean, so any subclass can be delivered.
 */
public interface AsyncTaskCallback {

	void dobeforeAscTask();

	void doAfterAscTask(BaseBean result);

	/** The request failed; by default nothing is shown. */
	default void onRequestError(com.rensavio.android.sdk.net.ErrorItem errorItem) {
	}
	
}
