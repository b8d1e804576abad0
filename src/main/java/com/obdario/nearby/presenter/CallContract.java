/*
 * Pairs the call-screen presenter's requests with the view methods that show their results;
 * CallPresenter implements Presenter and reports to View2.
 */
package com.obdario.nearby.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.CallButton;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Map;

public interface CallContract {

    interface Presenter extends BasePresenter {

        /**
         * Its result reaches showCallInfo as the task's raw parameter map.
         */
        void loadCallData(String agoraHybridUserId, String userAKey, String userBId);
        void sendMessage(String targetId, String message, String messageAttr);
        void loadBlindData(String userAkey, String isReq);
        /**
         * Its result reaches showCallButton only when the server reply parses with errno 0 and a
         * data object.
         */
        void loadCallButton(String userAkey, String userBId, String cacheCard);
        void sendAccost(String targetId, String begindate, String account, String cachecard,
                        UserBaseInfo userBaseInfo);
    }

    /**
     * Task failures reach this view through showError, which View2 gets from BaseView.
     */
    interface View2 extends BaseView<Presenter> {

        void showSendResult(String message);
        void showCallButton(CallButton callButton);
        void showCallInfo(Map<String,Object> dataMap);
        void showBlindData(BlindDataAccstBean blindDataAccstBean);
        void showAccostResult(AccostInfoBean accostInfoBean);
    }
}
