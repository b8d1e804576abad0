/*
 * Result of an SDK start; AdManager.init calls onSuccess when the Zj SDK reports success.
 */
package com.rensavio.ad;

public interface AdResultCallback {

    void onSuccess();

    void onFail();
}
