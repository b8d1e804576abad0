/*
 * Holds one item's expand or contract state, starting expanded, in a Serializable form so it can
 * travel with the item.
 */
package com.obdario.common.view.expend;

import java.io.Serializable;

public class DescTextExpandStatus implements ExpandStatusProvider,Serializable {

    private static final long serialVersionUID = 4168293314511438541L;
    private StatusType status = StatusType.STATUS_EXPAND;

    @Override
    public StatusType getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(StatusType status) {
        this.status = status;
    }
}
