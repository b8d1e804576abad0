package com.obdario.chat.presenter;

import com.obdario.chat.entity.CallendAppraiseBean;
import com.obdario.chat.entity.CallendBean;
import com.rensavio.android.sdk.net.ErrorItem;

public interface ChatContract {
    /** The rating after a call. */
    public interface Presenter {
        /** Loads the end of the call (roomId, its length): the gifts to tip with. */
        void followUserWithSource(String roomId, String times);

        /** Sends the rating: room, length, partner, face (1 dislike, 2 normal, 3 like), comment. */
        void sendAccostRequest(String roomId, String times, String userId, String type, String comment);

        void release();
    }

    public interface ViewAppraise {
        void setPresenter(Presenter presenter);

        void getError(ErrorItem errorItem);

        void onSuccessCallend(CallendBean bean);

        void onSuccessAppraise(CallendAppraiseBean bean);
    }
}
