package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.contract.MeInfoContract;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The profile screens' contract under the names the Kotlin screens use. It is MeInfoContract's:
 * ProfilePresenter serves these views, each view below takes MeInfoContract's callbacks and hands
 * them to its own, and is given the presenter as a Presenter (Presenter.of).
 */
public interface UserContract {

    interface Presenter extends MeInfoContract.MeInfoPresenter {

        /** Loads the region picker lists (what showLoading does). */
        default void requestCitys() {
            showLoading();
        }

        /** Saves the given user-info fields (what showExtInfo does). */
        default void setUserInfo(HashMap<String, String> params) {
            showExtInfo(params);
        }

        /** The given presenter as a Presenter: itself when it is one, else one handing each call to it. */
        static Presenter of(MeInfoContract.MeInfoPresenter presenter) {
            if (presenter == null || presenter instanceof Presenter) {
                return (Presenter) presenter;
            }
            return new Presenter() {
                public void start() { presenter.start(); }
                public void detach() { presenter.detach(); }
                public void detachView() { presenter.detachView(); }
                public void onDetached() { presenter.onDetached(); }
                public void showLoading() { presenter.showLoading(); }
                public void hideLoading() { presenter.hideLoading(); }
                public void showNoblePrice(NoblePriceBean data, String voiceKey, String ageKey) { presenter.showNoblePrice(data, voiceKey, ageKey); }
                public void showExtInfo(HashMap<String, String> data) { presenter.showExtInfo(data); }
                public void showPhotoList(String title, ArrayList<UserAboutMeDataBean.DataBean.PicData> photos, String photoKey) { presenter.showPhotoList(title, photos, photoKey); }
                public void showSingleValue(String value, int type) { presenter.showSingleValue(value, type); }
                public void showSaveResult(String value, String type) { presenter.showSaveResult(value, type); }
                public void showMessage(String message) { presenter.showMessage(message); }
                public void onSaveDone() { presenter.onSaveDone(); }
                public void onSetupDone() { presenter.onSetupDone(); }
                public void loadVerifyInfo() { presenter.loadVerifyInfo(); }
                public void loadUniversities() { presenter.loadUniversities(); }
                public void checkAuthenticity(String name, String idcard) { presenter.checkAuthenticity(name, idcard); }
                public void release() { presenter.release(); }
                public void loadSingSoundConf() { presenter.loadSingSoundConf(); }
            };
        }
    }

    /** The about-me editor. */
    interface ViewAboutMeEdit extends MeInfoContract.AboutMeView {

        void setPresenter(Presenter presenter);

        void getError(ErrorItem errorItem);

        /** Left to the screen's base class (BaseCommonActivity), so a Kotlin screen inherits one. */
        @Override
        void onRequestError(ErrorItem errorItem);

        void onSuccessGetAboutMeData(UserAboutMeDataBean.DataBean result);

        void onSuccessGetAboutMeConfig(UserAboutMeDataBean.ConfBean result);

        /** The edited text and photos were saved. */
        void onSuccessSetAboutMe();

        @Override
        default void setPresenter(MeInfoContract.MeInfoPresenter presenter) {
            setPresenter(Presenter.of(presenter));
        }

        @Override
        default void showAboutMeData(UserAboutMeDataBean.DataBean data) {
            onSuccessGetAboutMeData(data);
        }

        @Override
        default void showAboutMeConf(UserAboutMeDataBean.ConfBean conf) {
            onSuccessGetAboutMeConfig(conf);
        }

        /** ProfilePresenter reports a finished upload through this. */
        @Override
        default void showAboutMeEmpty() {
            onSuccessSetAboutMe();
        }

        @Override
        default void showNetError(ErrorItem errorItem) {
            getError(errorItem);
        }
    }

    /** The authentication centre. */
    interface ViewAuthenticationCenter extends MeInfoContract.VerifyInfoView {

        void setPresenter(Presenter presenter);

        void getError(ErrorItem errorItem);

        /** Left to the screen's base class (BaseCommonActivity), so a Kotlin screen inherits one. */
        @Override
        void onRequestError(ErrorItem errorItem);

        void onSuccessGetVerifyinfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean bean);

        @Override
        default void setPresenter(MeInfoContract.MeInfoPresenter presenter) {
            setPresenter(Presenter.of(presenter));
        }

        @Override
        default void showVerifyInfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean data) {
            onSuccessGetVerifyinfo(data);
        }

        @Override
        default void showNetError(ErrorItem errorItem) {
            getError(errorItem);
        }
    }

    /** The base-info editor: region lists and saving of fields. */
    interface ViewUserBaseInfo extends MeInfoContract.UserInfoSaveView {

        void setPresenter(Presenter presenter);

        void getError(ErrorItem errorItem);

        /** Left to the screen's base class (BaseCommonActivity), so a Kotlin screen inherits one. */
        @Override
        void onRequestError(ErrorItem errorItem);

        void onSuccessCitys(List<String> option1, List<List<String>> option2);

        void onSuccessUpoadInfo(SetUserInfoBean resultData);

        @Override
        default void setPresenter(MeInfoContract.MeInfoView presenter) {
            setPresenter(Presenter.of(presenter));
        }

        @Override
        default void showRegionOptions(List<String> provinces, List<List<String>> cities) {
            onSuccessCitys(provinces, cities);
        }

        @Override
        default void showUserInfoSaved(SetUserInfoBean data) {
            onSuccessUpoadInfo(data);
        }

        @Override
        default void showNetError(ErrorItem errorItem) {
            getError(errorItem);
        }
    }
}
