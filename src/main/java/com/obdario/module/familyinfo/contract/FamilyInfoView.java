package com.obdario.module.familyinfo.contract;

import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyFollowBean;
import com.rensavio.android.sdk.net.ErrorItem;

/** The family detail page as its presenter sees it. */
public interface FamilyInfoView {
    void setPresenter(FamilyInfoPresenter presenter);

    /** The viewer may apply: the page asks for the reason. */
    void onJoinCheck(CheckJoinFamilyBean bean);

    void onFollowChanged(FamilyFollowBean bean);

    /** A failed request; a refused join check carries its CheckJoinFamilyBean as data. */
    void onError(ErrorItem errorItem);
}
