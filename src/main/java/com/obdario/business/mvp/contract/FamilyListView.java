package com.obdario.business.mvp.contract;

import com.obdario.family.data.bean.FamilyJoinResult;
import com.rensavio.android.sdk.net.HttpResultError;

/** A family list as its presenter sees it. */
public interface FamilyListView {
    void setPresenter(FamilyListPresenter presenter);

    void onJoinFamilySuccess(FamilyJoinResult result);

    /** A failed request; a refused application carries its FamilyJoinResultAsyncTask.FamilyJoinHolder as data. */
    void onRequestError(HttpResultError error);
}
