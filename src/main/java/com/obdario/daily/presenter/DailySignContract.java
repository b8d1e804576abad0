/*
 * Declares the MVP contract for daily sign-in: three view interfaces, each receiving one kind of
 * result, and one Presenter interface whose four operations produce those results. signIn and
 * loadSignInfo report to SignInfoView, loadSignList reports to SignListView and submitSign reports
 * to SetSignView. Each view gets its presenter through BaseView's setPresenter, and errors are
 * shown through BaseView as well.
 */
package com.obdario.daily.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.daily.data.GetDailySignListResult;
import com.obdario.daily.data.SetSignResult;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;

/**
 * @功能 契约类，对应的常量，描述了View和Presenter各自需要持有或包含的方法
 */
public interface DailySignContract {

    //View层接口一些通用的方法可写到此接口
    interface SignInfoView extends BaseView<Presenter> {
        /**
         * 更新签到信息
         * @param bean
         */
        void showSignInfo(SignInfoResultBean bean);

        /**
         * 签到成功回调
         * @param bean
         */
        void showSignSuccess(SignSuccessResultBean bean);
    }

    /**
     * Receives the month's sign-in list requested through loadSignList.
     */
    interface SignListView extends BaseView<Presenter> {
        /**
         * 显示签到列表
         * @param daley
         */
        void showSignList(GetDailySignListResult daley);
    }

    /**
     * Receives the server's reply after a make-up sign-in (补签) is submitted through submitSign.
     */
    interface SetSignView extends BaseView<Presenter> {
        /**
         * 补签回调
         * @param result
         */
        void showSubmitResult(SetSignResult result);
    }

    //Presenter层接口，一些通用的方法可写到此接口
    interface Presenter extends BasePresenter {
        /**
         * 用户签到
         */
        void signIn(String friendId);

        /**
         * 更新签到列表
         * @param year
         * @param month
         * @param isHistory
         */
        void loadSignList(int year, int month, boolean isHistory);

        /**
         * 补签
         * @param signDay
         */
        void submitSign(int signDay);

        /**
         * 更新签到信息
         */
        void loadSignInfo(String friend);
    }
}
