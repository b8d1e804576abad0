package com.obdario.chat.presenter;

import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.rensavio.android.sdk.net.ErrorResult;

/** The chat square (family hall) list: pages of rooms of a tab, and joining a family. */
public interface ChatSquareContract {
    interface View {
        void setPresenter(Presenter presenter);

        /** A page arrived; {@code offset} is the offset it was asked for. */
        void onChatSquareListSuccess(ChatSquareListBean result, int offset);

        void onJoinFamilySuccess(FamilyJoinResult result);

        void onFailure(ErrorResult result);
    }

    interface Presenter {
        void getChatSquareList(String tab, int offset, String limit);

        void onDestroy();
    }
}
