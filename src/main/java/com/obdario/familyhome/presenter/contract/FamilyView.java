package com.obdario.familyhome.presenter.contract;

import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.rensavio.android.sdk.net.ErrorItem;

/** The family home as its presenter sees it. */
public interface FamilyView {
    void setPresenter(FamilyPresenter presenter);

    void onCheckCreateFamily(FamilyCheckbean bean);

    /** A failed request; the error's tag 1 says the message is meant for the user. */
    void onRequestError(ErrorItem errorItem);

    void onAdFamilyLoaded(AdFamilyBean bean);
}
