package com.obdario.invite.presenter.contract;

/**
 * Loads the pages of the invitation lists ("invite": the users I invited, "income": my rewards).
 */
public interface InvitePresenter {

    /** Loads the page of type starting at offset, pageSize rows. */
    void loadInviteList(String type, int offset, int pageSize);

    /** Unbinds the view; pages that arrive later are dropped. */
    void detach();
}
