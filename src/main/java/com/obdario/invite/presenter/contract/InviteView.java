package com.obdario.invite.presenter.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.promote.bean.KXQInviteResultBean;

/**
 * A screen showing an invitation list.
 */
public interface InviteView {

    void setPresenter(InvitePresenter presenter);

    /** A page arrived; page is its offset (0 = first page). */
    void onLoadSuccess(KXQInviteResultBean resultBean, int page);

    void onLoadFailed(ErrorItem errorItem);
}
