package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.SetConfigAsyncTask;
import com.obdario.common.entity.CreditBean;
import com.obdario.common.entity.KXQCallChargeBean;
import com.obdario.common.entity.KXQSetAddressBean;
import com.obdario.more.entity.ExchangeBean;
import com.obdario.more.entity.ExchangeCheckBean;
import com.obdario.more.entity.ExchangeListBean;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.model.bean.VerifycodeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings, charge and account screens served by {@link MorePresenter}: one presenter, one view
 * kind per screen. A view gets its presenter through setPresenter when the presenter is made.
 */
public interface ChargeSettingContract {

    interface Presenter {
        void start();

        /** Unbinds the view; results that arrive later are dropped. */
        void detach();

        void loadCredit(String userid, String balance);

        void loadExchangeList(String credit);

        void loadExchange(String id);

        void checkExchange(String id);

        void submitRequest(String url);

        void setCallAddress(String privateid, String address);

        void removeFromBlackList(String userid);

        void submitForm(String verifyUrl, String value, String type);

        void sendVerifyCode(String countrycode, String phonenum, String type);

        void compareVerifyCode(String countryCode, String phone, String code, String from);

        void setConfig(Map param);

        void loadCallCharge(HashMap<String, String> params);
    }

    /** Credit (balance, e.g. roses) and exchanging it. */
    interface CreditView {
        void setPresenter(Presenter presenter);

        void onSuccessCredit(CreditBean creditBean);

        void onSuccessExchange(ExchangeBean exchangeBean);

        void onSuccessExchangeCheck(ExchangeCheckBean exchangeCheckBean);

        void getError(ErrorItem errorItem);
    }

    /** The list of things the balance can be exchanged for. */
    interface ExchangeView {
        void setPresenter(Presenter presenter);

        void onExchangeListLoaded(ExchangeListBean exchangeListBean);

        void onRequestError(ErrorItem errorItem);
    }

    /** Do-not-disturb and message settings. */
    interface NotDisturbView {
        void setPresenter(Presenter presenter);

        default void showLoading() {
        }

        default void onRequestSuccess() {
        }

        void onSetConfigSuccess(SetConfigAsyncTask.SetConfigBean bean);

        void onRequestError(ErrorItem errorItem);
    }

    /** The black list. */
    interface RemoveBlackListView {
        void setPresenter(Presenter presenter);

        void onRemoveBlackListSuccess(RemoveBlackListBean bean);

        void onError(ErrorItem errorItem);
    }

    /** Changing the bound phone number: codes sent and compared, the new number bound. */
    interface PhoneChangeView {
        void setPresenter(Presenter presenter);

        void onVerifyCodeSent(VerifycodeBean bean);

        void onVerifyCodeCompared(VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean bean);

        void onPhoneBound(BaseBean bean, String mobile);

        void onRequestError(ErrorItem errorItem);
    }

    /** The call address setting. */
    interface AddressView {
        void setPresenter(Presenter presenter);

        void onAddressSet(KXQSetAddressBean bean);

        void showError(ErrorItem errorItem);
    }

    /** Call prices: first load, a change saved, a change refused (403) with the values tried. */
    interface CallChargeView {
        void setPresenter(Presenter presenter);

        void onSettingsLoaded(KXQCallChargeBean chargeBean);

        void onSettingSaved(KXQCallChargeBean chargeBean, HashMap<String, String> input);

        void onSaveFailed(ErrorItem errorItem, HashMap<String, String> input);

        void onLoadFailed(ErrorItem errorItem);
    }

    /** Server-defined switches (common and privacy settings). */
    interface ConfigView {
        void setPresenter(Presenter presenter);

        void onSetConfigResult(SetConfigAsyncTask.SetConfigBean bean);

        default void onFailed(ErrorItem errorItem) {
        }
    }
}
