/*
 * Runs the account and settings requests behind several screens, each through a network task whose
 * callback hands the result to one matching view. Each constructor binds a single view, so an
 * instance talks to one screen and the other seven view fields stay null. Every callback checks
 * its view for null before calling it, so a reply that arrives after detach() is dropped.
 * setConfig reports to both the do-not-disturb and config views, and loadCallCharge serves both
 * loading and saving, chosen by the "act" entry of its parameters.
 */
package com.obdario.more.presenter;

import android.text.TextUtils;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.common.asynctask.BaseRequestTask;
import com.obdario.common.asynctask.CheckExchangeTask;
import com.obdario.common.asynctask.ExchangeAsyncTask;
import com.obdario.common.asynctask.GetCreditTask;
import com.obdario.common.asynctask.GetExchangeListTask;
import com.obdario.common.asynctask.SetCallAddressTask;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.entity.CreditBean;
import com.obdario.common.entity.KXQCallChargeBean;
import com.obdario.common.entity.KXQSetAddressBean;
import com.obdario.more.asynctask.GenericRequestAsyncTask;
import com.obdario.more.asynctask.KXQCallChargeAsyncTask;
import com.obdario.more.asynctask.RemoveBlackListTask;
import com.obdario.more.entity.ExchangeBean;
import com.obdario.more.entity.ExchangeCheckBean;
import com.obdario.more.entity.ExchangeListBean;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.VerifycodeBean;

import java.util.HashMap;
import java.util.Map;

public class MorePresenter implements ChargeSettingContract.Presenter {
    public static final String TAG = "MorePresenter";

    private ChargeSettingContract.CreditView creditView;

    private ChargeSettingContract.ExchangeView exchangeView;

    private ChargeSettingContract.NotDisturbView settingsView;

    private ChargeSettingContract.RemoveBlackListView blackListView;

    private ChargeSettingContract.PhoneChangeView verifyView;

    private ChargeSettingContract.AddressView addressView;

    private ChargeSettingContract.CallChargeView callChargeView;

    private ChargeSettingContract.ConfigView configView;

    /**
     * Each constructor sets one view field and calls setPresenter on it, so the view gets this
     * presenter as soon as the presenter exists; methods whose callbacks target any other view
     * then do nothing for this instance.
     */
    public MorePresenter(ChargeSettingContract.CreditView creditView) {
        this.creditView = creditView;
        this.creditView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.AddressView addressView) {
        this.addressView = addressView;
        this.addressView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.NotDisturbView settingsView) {
        this.settingsView = settingsView;
        this.settingsView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.RemoveBlackListView blackListView) {
        this.blackListView = blackListView;
        this.blackListView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.PhoneChangeView verifyView) {
        this.verifyView = verifyView;
        this.verifyView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.ExchangeView exchangeView) {
        this.exchangeView = exchangeView;
        this.exchangeView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.CallChargeView callChargeView) {
        this.callChargeView = callChargeView;
        this.callChargeView.setPresenter(this);
    }

    public MorePresenter(ChargeSettingContract.ConfigView configView) {
        this.configView = configView;
        this.configView.setPresenter(this);
    }


    /**
     * userid goes into the task constructor and balance is attached through setBalance before
     * executeTask; the bean goes to onSuccessCredit and failures go to getError.
     */
    @Override
    public void loadCredit(String userid, String balance) {
        new GetCreditTask(userid, new TaskCallback<CreditBean>() {
            @Override
            public void onSuccess(CreditBean creditBean) {
                // The view can be cleared by detach() while the request is in flight, so every
                // callback in this class guards against null before calling it.
                if (creditView != null) {
                    creditView.onSuccessCredit(creditBean);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (creditView != null) {
                    creditView.getError(errorItem);
                }
            }
        }).setBalance(balance).executeTask();
    }

    /**
     * The credit string is the task's second constructor argument; the list goes to
     * onExchangeListLoaded and failures go to onRequestError on the exchange view.
     */
    @Override
    public void loadExchangeList(String credit) {
        new GetExchangeListTask(new TaskCallback<ExchangeListBean>() {
            @Override
            public void onSuccess(ExchangeListBean exchangeListBean) {
                if (exchangeView != null) {
                    exchangeView.onExchangeListLoaded(exchangeListBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (exchangeView != null) {
                    exchangeView.onRequestError(errorItem);
                }
            }
        }, credit).executeTask();

    }

    /**
     * The outcome goes to creditView, not exchangeView, so only a presenter built with a
     * CreditView receives the exchange result.
     */
    @Override
    public void loadExchange(String id) {
        new ExchangeAsyncTask(new TaskCallback<ExchangeBean>() {
            @Override
            public void onSuccess(ExchangeBean exchangeBean) {
                if (creditView != null) {
                    creditView.onSuccessExchange(exchangeBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (creditView != null) {
                    creditView.getError(errorItem);
                }
            }
        }, id).executeTask();

    }

    /**
     * Also reports to creditView; the check result has its own onSuccessExchangeCheck callback,
     * while errors share getError with loadCredit and loadExchange.
     */
    @Override
    public void checkExchange(String id) {
        new CheckExchangeTask(new TaskCallback<ExchangeCheckBean>() {
            @Override
            public void onSuccess(ExchangeCheckBean exchangeCheckBean) {
                if (creditView != null) {
                    creditView.onSuccessExchangeCheck(exchangeCheckBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (creditView != null) {
                    creditView.getError(errorItem);
                }
            }
        }, id).executeTask();

    }

    /**
     * BaseRequestTask takes a Callback2, which has no before hook; the response bean is not passed
     * on, so the view learns only that the request succeeded.
     */
    @Override
    public void submitRequest(String url) {
        new BaseRequestTask(new BaseNetAsyncTask.Callback2<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (settingsView != null) {
                    settingsView.onRequestSuccess();
                }
            }

            @Override
            public void onError(ErrorItem error) {
                if (settingsView != null) {
                    settingsView.onRequestError(error);
                }
            }
        }, url).executeTask();
    }

    /**
     * privateid and address follow the callback as constructor arguments; the returned bean goes
     * to onAddressSet and failures go to showError.
     */
    @Override
    public void setCallAddress(String privateid, String address) {
        new SetCallAddressTask(new TaskCallback<KXQSetAddressBean>() {
            @Override
            public void onSuccess(KXQSetAddressBean bean) {
                if (addressView != null) {
                    addressView.onAddressSet(bean);
                }

            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (addressView != null) {
                    addressView.showError(errorItem);
                }
            }
        }, privateid, address).executeTask();
    }

    /**
     * The userid passed in is written onto a non-null result before it reaches the view, so the
     * view gets the id it asked to remove along with the reply; a null result is passed on
     * unchanged.
     */
    @Override
    public void removeFromBlackList(String userid) {
        new RemoveBlackListTask(new TaskCallback<RemoveBlackListBean>() {

            @Override
            public void onSuccess(RemoveBlackListBean result) {
                if (blackListView != null) {
                    if(result != null){
                        result.setUserId(userid);
                    }
                    blackListView.onRemoveBlackListSuccess(result);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (blackListView != null) {
                    blackListView.onError(errorItem);
                }
            }
        }, userid).executeTask();
    }

    /**
     * value is captured and returned with onPhoneBound, so the view gets back the value it
     * submitted along with the server's bean.
     */
    @Override
    public void submitForm(String verifyUrl, final String value, String type) {
        new GenericRequestAsyncTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (verifyView != null) {
                    verifyView.onPhoneBound(baseBean, value);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (verifyView != null) {
                    verifyView.onRequestError(errorItem);
                }
            }
        }, verifyUrl, value, type).executeTask();
    }

    /**
     * Clears all eight view references; tasks already started still finish, but their callbacks
     * then find null and do nothing.
     */
    @Override
    public void detach() {
        creditView = null;
        exchangeView = null;
        settingsView = null;
        blackListView = null;
        verifyView = null;
        addressView = null;
        callChargeView = null;
        configView = null;
    }

    @Override
    public void start() {
    }

    /**
     * AsyncTaskCallback has no error callback here, and the view is called only when the result is
     * a VerifycodeBean, so a null or other result gets no callback. The arguments go to
     * executeTask rather than the constructor, with an empty string ahead of country code, phone
     * and type.
     */
    @Override
    public void sendVerifyCode(String countrycode, String phonenum, String type) {
        new VerifyCodeTask(new AsyncTaskCallback() {

            @Override
            public void doAfterAscTask(BaseBean object) {
                if (verifyView != null) {
                    if (object instanceof VerifycodeBean) {
                        verifyView.onVerifyCodeSent((VerifycodeBean) object);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask("", countrycode, phonenum, type);
    }

    /**
     * As with sendVerifyCode, only a VerifyCodeComparisonBean reaches the view; the four arguments
     * are passed to executeTask in the order country code, phone, code, from.
     */
    @Override
    public void compareVerifyCode(String countryCode, String phone, String code, String from) {
        new VerifyCodeComparisonAsyncTask(new AsyncTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean object) {
                if (verifyView != null) {
                    if (object instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
                        verifyView.onVerifyCodeCompared((VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) object);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask(countryCode, phone, code, from);
    }

    /**
     * Both views are notified, so the same call serves a NotDisturbView (onSetConfigSuccess /
     * onRequestError) and a ConfigView (onSetConfigResult / onFailed), whichever one this instance
     * holds.
     */
    @Override
    public void setConfig(Map param) {
        new SetConfigAsyncTask(param, new TaskCallback<SetConfigAsyncTask.SetConfigBean>() {
            @Override
            public void onSuccess(SetConfigAsyncTask.SetConfigBean setConfigBean) {
                if(settingsView != null) {
                    settingsView.onSetConfigSuccess(setConfigBean);
                }
                if(configView != null) {
                    configView.onSetConfigResult(setConfigBean);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onError(ErrorItem errorItem) {
                if(settingsView != null) {
                    settingsView.onRequestError(errorItem);
                }
                if(configView != null) {
                    configView.onFailed(errorItem);
                }
            }
        }).executeTask();
    }

    /**
     * One task both loads and saves the settings; params is captured so the callbacks can read its
     * "act" entry and hand the map back to the view on save.
     */
    @Override
    public void loadCallCharge(final HashMap<String, String> params) {
        new KXQCallChargeAsyncTask(new TaskCallback<KXQCallChargeBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(KXQCallChargeBean kxqCallChargeBean) {
                if(callChargeView != null) {
                    // TextUtils.equals is null-safe, so a missing "act" counts as a save: act
                    // "init" calls onSettingsLoaded, while any other value or none calls
                    // onSettingSaved with the params.
                    if(TextUtils.equals(params.get("act"), "init")){
                        callChargeView.onSettingsLoaded(kxqCallChargeBean);
                    }else{
                        callChargeView.onSettingSaved(kxqCallChargeBean, params);
                    }
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if(callChargeView != null) {
                    // The branch goes by error code, not by "act": a 403 is reported as
                    // onSaveFailed with the params, any other code as onLoadFailed, so a save that
                    // fails with 500 reaches onLoadFailed.
                    if(errorItem.getCode() == 403){
                        callChargeView.onSaveFailed(errorItem, params);
                    }else {
                        callChargeView.onLoadFailed(errorItem);
                    }
                }
            }
        }, params).executeTask();
    }


}
