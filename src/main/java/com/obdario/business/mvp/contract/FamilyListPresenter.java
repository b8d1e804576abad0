package com.obdario.business.mvp.contract;

/** A family list's requests: apply to join a family (with a reason). */
public interface FamilyListPresenter {
    void joinFamily(String familyId, String reason);

    /** The list is gone: answers that arrive later are dropped. */
    void detach();
}
