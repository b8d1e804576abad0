package com.obdario.module.familyinfo.contract;

/** The family detail page's requests: may the viewer apply to join, and follow / unfollow. */
public interface FamilyInfoPresenter {
    void requestJoin(String familyId);

    /** action "1" follows the family, "2" stops following it. */
    void requestFollow(String familyId, String action);

    /** The screen is gone: answers that arrive later are dropped. */
    void detach();
}
