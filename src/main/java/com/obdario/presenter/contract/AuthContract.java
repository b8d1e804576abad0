/*
 * Declares the interfaces between the verification screens (car, house, income, job, education,
 * location and the car brand and model pickers) and their presenters, in two separate sets. In the
 * first set each view extends BaseView typed to AuthPresenter and gets init data plus an error
 * text or save results; in the second each view extends ViewAuth and works with Presenter. The
 * sets do not extend one another, so a screen implements a view of one set and is driven by that
 * set's presenter.
 */
package com.obdario.presenter.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.CarBrandData;
import com.obdario.me.model.bean.kt.AuthInitData;
import com.obdario.me.model.request.kt.AuthCarRequest;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.me.model.request.kt.AuthHouseRequest;
import com.obdario.me.model.request.kt.KXQAuthAvatarRequest;
import com.obdario.me.model.request.kt.KXQAuthIncomeRequest;
import com.obdario.me.model.request.kt.KXQAuthJobRequest;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface AuthContract {
    /**
     * showError takes a plain message, while the ViewAuth set reports an ErrorItem through
     * getError.
     */
    interface AuthCarView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showError(@Nullable String msg);
    }

    interface AuthHouseView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showError(@Nullable String msg);
    }

    /**
     * No showError here: a first save and an update each get their own result callback.
     */
    interface AuthIncomeView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showSaveResult(@Nullable BaseBean baseBean);
        void showUpdateResult(@Nullable BaseBean baseBean);
    }

    interface AuthJobView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showError(@Nullable String msg);
    }

    interface AuthEduView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showError(@Nullable String msg);
    }

    /**
     * The wildcard in cities lets a caller pass a list of any List<String> subtype, such as
     * ArrayList<ArrayList<String>>.
     */
    interface AuthLocationView extends BaseView<AuthPresenter> {
        void showInitData(@Nullable AuthInitData authInitData);
        void showLocations(@Nullable List<String> titles,@Nullable List<? extends List<String>> cities);
        void showError(@Nullable String msg);
    }

    /**
     * The picker views have only a result callback, with no error method of their own.
     */
    interface SelectCarBrandView extends BaseView<AuthPresenter> {
        void showCarBrands(@Nullable ArrayList<CarBrandData> brands);
    }

    interface SelectCarModelView extends BaseView<AuthPresenter> {
        void showCarModels(@Nullable ArrayList<String> models);
    }


    interface AuthPresenter extends BasePresenter {
        void loadAuthStatus(@Nullable String authType);
        void loadAuthInit();
        void loadAuthDetail(@Nullable String authType);
        void saveCarAuth(@Nullable AuthCarRequest request);
        void saveAvatarAuth(@Nullable KXQAuthAvatarRequest request);
        void saveHouseAuth(@Nullable AuthHouseRequest request);
        void cancelAuth();
        void saveIncomeAuth(@Nullable KXQAuthIncomeRequest request);
        void saveJobAuth(@Nullable KXQAuthJobRequest request);
        void saveEduAuth(@Nullable AuthEduRequest request);
        void submitAuthCode(@Nullable String auth_code);
    }
    /**
     * The views of the verification screens that AuthPresenterImpl serves. Each is handed the
     * presenter through setPresenter when the presenter is made, and gets failed requests through
     * getError.
     */
    interface ViewAuth {
        void setPresenter(Presenter presenter);
        void getError(ErrorItem errorItem);
    }

    /**
     * The only ViewAuth view with a province/city callback.
     */
    interface ViewAuthHouse extends ViewAuth {
        void onLoadInitData(AuthInitData authInitData);
        /**
         * House, edu and car share the onSubmitSuccess name, so one class implementing several of
         * them gets a single method for all; income and job use distinct names.
         */
        void onSubmitSuccess(String content);
        void onSuccessCitys(List<String> provinceList, List<List<String>> cityList);
    }

    interface ViewAuthEdu extends ViewAuth {
        void onLoadInitData(AuthInitData authInitData);
        void onSubmitSuccess(String content);
    }

    interface ViewAuthCar extends ViewAuth {
        void onLoadInitData(AuthInitData authInitData);
        void onSubmitSuccess(String content);
    }

    interface ViewAuthIncome extends ViewAuth {
        void onLoadInitData(AuthInitData authInitData);
        void onSubmitSuccessIncome(String content);
    }

    interface ViewAuthJob extends ViewAuth {
        void onLoadInitData(AuthInitData authInitData);
        void onSubmitSuccessJob(String content);
    }

    interface ViewSelectCarBrand extends ViewAuth {
        void onLoadCarBrand(ArrayList<CarBrandData> carBrandList);
    }

    interface ViewSelectCarModel extends ViewAuth {
        void onLoadCarModel(ArrayList<String> carModelList);
    }

    /**
     * Presenter of the verification screens: the screen's texts (by its comefrom name), the
     * province/city lists, the car brands and models, and the submissions.
     */
    interface Presenter extends BasePresenter {
        void requestInitData(String comefrom);
        void loadAuthStatus(String comefrom);
        void requestCitys();
        /** Loads the car brands. */
        void loadAuthInit();
        /** Loads the models of the car brand with this id. */
        void submitAuthCode(String brandId);
        void submitAuthHouse(AuthHouseRequest request);
        void saveEduAuth(AuthEduRequest request);
        void saveCarAuth(AuthCarRequest request);
        void saveIncomeAuth(KXQAuthIncomeRequest request);
        void saveJobAuth(KXQAuthJobRequest request);
        void destroy();
    }
}
