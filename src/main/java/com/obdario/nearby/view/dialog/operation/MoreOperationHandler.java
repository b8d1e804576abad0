/*
 * Contract for acting on one chosen entry from a more-operations menu.
 */
package com.obdario.nearby.view.dialog.operation;

import com.obdario.nearby.entity.MoreOperationBean;

public interface MoreOperationHandler {
    void handleOperation(MoreOperationBean operationBean);
}
