/*
 * Declares the login module's presenter and the view callbacks it drives. Each view type extends
 * BaseView with this Presenter. The presenter reports outcomes through the view's own callback,
 * such as onLogin, onSuccess or showResult, or through showError.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.model.bean.VerifycodeBean;

public interface LoginContract {

    /**
     * Config getters return stored settings immediately; the other methods start work whose
     * outcome arrives later through the attached view.
     */
    interface Presenter extends BasePresenter {

        void checkLogin(String username, String password);

        ImageConfigModel getImageConfig();

        void oneKeyLogin(String accessToken);

        NicknameConfigModel getNicknameConfig();

        InvitionCodeConfigModel getInvitationConfig();

        EducationConfigModel getEducationConfig();

        void register(String type, UserInfo userInfo);

        void sendVerifyCode(String recipient, String verifyCodeType, String upi);

        void verifyCode(String recipient, String type, String code, String x);

        String getBirthdayDefault(String sex);

        void login(String mobile, String password, String type);

        GenderConfigModel getGenderConfig();

        void quickLogin(String quickKey);
    }

    /**
     * Declares no callbacks of its own, so a presenter built with it delivers no task results.
     */
    interface BasicView extends BaseView<LoginContract.Presenter> {
    }

    interface LoginView extends BaseView<LoginContract.Presenter> {
        void onLogin(UserLoginInfo userInfo);
    }

    interface RegisterView extends BaseView<LoginContract.Presenter> {
        void onSuccess();

        void showNickname(String nick_name);
    }

    /**
     * Receives both the send result and the comparison result of a verification code.
     */
    interface VerifyCodeView2 extends BaseView<LoginContract.Presenter> {
        void onVerifyCodeSent(VerifycodeBean verifycodeBean);
        void onVerifyCodeComparison(VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean verifyCodeComparisonBean);
    }

    interface ResultView extends BaseView<LoginContract.Presenter> {
        void showResult(BaseBean baseBean);
    }

    /**
     * SuccessView and CompleteView both expose only onSuccess, and register notifies either one.
     */
    interface SuccessView extends BaseView<LoginContract.Presenter> {
        void onSuccess();
    }

    interface CompleteView extends BaseView<LoginContract.Presenter> {
        void onSuccess();
    }
}
