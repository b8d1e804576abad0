package com.obdario.presenter.contract;

import com.google.gson.Gson;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AuthEduUploadAsyncTask;
import com.obdario.me.asynctask.CarBrandAsyncTask;
import com.obdario.me.asynctask.CarModelAsyncTask;
import com.obdario.me.asynctask.auth.AuthCarTask;
import com.obdario.me.asynctask.auth.AuthHouseTask;
import com.obdario.me.asynctask.auth.AuthIncomeTask;
import com.obdario.me.asynctask.auth.AuthInitTask;
import com.obdario.me.asynctask.auth.UploadAuthTask;
import com.obdario.me.model.request.kt.AuthCarRequest;
import com.obdario.me.model.request.kt.AuthEduRequest;
import com.obdario.me.model.request.kt.AuthHouseRequest;
import com.obdario.me.model.request.kt.KXQAuthIncomeRequest;
import com.obdario.me.model.request.kt.KXQAuthJobRequest;
import com.obdario.me.model.result.CarBrandResult;
import com.obdario.me.model.result.CarModelResult;
import com.obdario.me.model.result.kt.AuthInitResult;
import com.obdario.model.entity.Province;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the verification screens (house, education, car, income, job, car brand and model).
 * It hands itself to the view on construction; answers that come after detach are dropped.
 */
public class AuthPresenterImpl implements AuthContract.Presenter {

    private AuthContract.ViewAuth view;

    public AuthPresenterImpl(AuthContract.ViewAuth view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestInitData(String comefrom) {
        new AuthInitTask(new TaskCallback<AuthInitResult>() {
            @Override
            public void onSuccess(AuthInitResult result) {
                if (view == null) {
                    return;
                }
                if (view instanceof AuthContract.ViewAuthHouse) {
                    ((AuthContract.ViewAuthHouse) view).onLoadInitData(result.getData());
                } else if (view instanceof AuthContract.ViewAuthEdu) {
                    ((AuthContract.ViewAuthEdu) view).onLoadInitData(result.getData());
                } else if (view instanceof AuthContract.ViewAuthCar) {
                    ((AuthContract.ViewAuthCar) view).onLoadInitData(result.getData());
                } else if (view instanceof AuthContract.ViewAuthIncome) {
                    ((AuthContract.ViewAuthIncome) view).onLoadInitData(result.getData());
                } else if (view instanceof AuthContract.ViewAuthJob) {
                    ((AuthContract.ViewAuthJob) view).onLoadInitData(result.getData());
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                fail(error);
            }
        }, comefrom == null ? "" : comefrom).execute();
    }

    @Override
    public void loadAuthStatus(String comefrom) {
        requestInitData(comefrom);
    }

    /** Provinces and their cities from the city.json asset, index-aligned. */
    @Override
    public void requestCitys() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... params) {
                String city = AssetUtils.readAsset("city.json");
                if (ListUtils.isEmpty(city)) {
                    return null;
                }
                return new Gson().fromJson(city, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {
                super.onPostExecute(data);
                if (data == null || ListUtils.isEmpty(data.DATA)
                        || !(view instanceof AuthContract.ViewAuthHouse)) {
                    return;
                }
                List<String> provinces = new ArrayList<>();
                List<List<String>> cities = new ArrayList<>();
                for (Province province : data.DATA) {
                    provinces.add(province.state);
                    cities.add(province.cities);
                }
                ((AuthContract.ViewAuthHouse) view).onSuccessCitys(provinces, cities);
            }
        }.execute(new Void[0]);
    }

    @Override
    public void loadAuthInit() {
        new CarBrandAsyncTask(new TaskCallback<CarBrandResult>() {
            @Override
            public void onSuccess(CarBrandResult result) {
                if (view instanceof AuthContract.ViewSelectCarBrand) {
                    ((AuthContract.ViewSelectCarBrand) view).onLoadCarBrand(result.getData());
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                fail(error);
            }
        }).execute();
    }

    @Override
    public void submitAuthCode(String brandId) {
        new CarModelAsyncTask(new TaskCallback<CarModelResult>() {
            @Override
            public void onSuccess(CarModelResult result) {
                if (view instanceof AuthContract.ViewSelectCarModel) {
                    ((AuthContract.ViewSelectCarModel) view).onLoadCarModel(result.getData());
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                fail(error);
            }
        }, brandId).execute();
    }

    @Override
    public void submitAuthHouse(AuthHouseRequest request) {
        new AuthHouseTask(submitCallback(), request).execute();
    }

    @Override
    public void saveEduAuth(AuthEduRequest request) {
        new AuthEduUploadAsyncTask(submitCallback(), request).execute();
    }

    @Override
    public void saveCarAuth(AuthCarRequest request) {
        new AuthCarTask(submitCallback(), request).execute();
    }

    @Override
    public void saveIncomeAuth(KXQAuthIncomeRequest request) {
        new AuthIncomeTask(submitCallback(), request).execute();
    }

    @Override
    public void saveJobAuth(KXQAuthJobRequest request) {
        new UploadAuthTask(submitCallback(), request).execute();
    }

    /** A submission's answer: its content goes to the screen's success method. */
    private TaskCallback<BaseBean> submitCallback() {
        return new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                String content = result.getContent();
                if (view instanceof AuthContract.ViewAuthHouse) {
                    ((AuthContract.ViewAuthHouse) view).onSubmitSuccess(content);
                } else if (view instanceof AuthContract.ViewAuthEdu) {
                    ((AuthContract.ViewAuthEdu) view).onSubmitSuccess(content);
                } else if (view instanceof AuthContract.ViewAuthCar) {
                    ((AuthContract.ViewAuthCar) view).onSubmitSuccess(content);
                } else if (view instanceof AuthContract.ViewAuthIncome) {
                    ((AuthContract.ViewAuthIncome) view).onSubmitSuccessIncome(content);
                } else if (view instanceof AuthContract.ViewAuthJob) {
                    ((AuthContract.ViewAuthJob) view).onSubmitSuccessJob(content);
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                fail(error);
            }
        };
    }

    private void fail(ErrorItem error) {
        if (view != null) {
            view.getError(error);
        }
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void detachView() {
        detach();
    }

    @Override
    public void destroy() {
        detach();
    }
}
