package com.obdario.invite.mvp;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.promote.bean.PromoteBean;

/**
 * The promotion (invite friends) page: its content from the server and the share it offers.
 */
public interface PromoteContract {

    interface PromotePresenter {
        /** Loads the page content. */
        void requestPromoteInfo();

        /** Asks the server whether the user may share from this page; type 0 = poster, 1 = link. */
        void requestShare(String from, int type);

        void destroy();
    }

    interface PromoteView {
        void setPresenter(PromotePresenter presenter);

        void onPromoteInfo(PromoteBean promoteBean);

        /** The share of that type may go ahead. */
        void showShareDialog(int type);

        void onRequestError(ErrorItem errorItem);
    }
}
