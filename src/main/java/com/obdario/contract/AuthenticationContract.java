package com.obdario.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.AuthenticationResult;

public interface AuthenticationContract {

    interface AuthenticationView extends BaseView<AuthenticationPresenter> {

        /**
         * 展示认证信息
         *
         * @param data 认证信息结果
         */
        void showAuthentication(AuthenticationResult data);

        /**
         * 提交认证信息成功
         *
         * @param status 提交时传入的标记
         */
        void showVerifyResult(boolean status);

        /** A request failed: shows the server's or the network's message. */
        default void showError(ErrorItem error) {
            if (error != null) {
                ToastUtils.show(error.getMessage());
            }
        }
    }

    /**
     * The storage flag of submitVerify is not sent with the request. On success it is only echoed
     * back to showVerifyResult.
     */
    interface AuthenticationPresenter extends BasePresenter {

        /**
         * 加载认证信息
         *
         * @param name 名字
         * @param card 身份证
         */
        void loadAuthentication(String name, String card);

        /**
         * 提交认证信息
         *
         * @param name    名字
         * @param card    身份证
         * @param storage 成功后回传给 View 的标记
         */
        void submitVerify(String name, String card, boolean storage);

    }

}
