package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.more.entity.ExchangeBean;
import com.obdario.more.entity.ExchangeCheckBean;
import com.obdario.more.entity.ExchangeDataBean;

/**
 * Exchanging the balance for money: the choices, the check before exchanging (bound account) and the
 * exchange itself.
 */
public interface ExchangeContract {

    interface Presenter {
        void start();

        void getExchangeData();

        void checkExchange(String id);

        void exchangeMoney(String id);

        void destroy();
    }

    interface ExchangeView {
        void setPresenter(Presenter presenter);

        void showExchangeData(ExchangeDataBean dataBean);

        void showBindCheckDialog(ExchangeCheckBean checkBean);

        void onExchangeResult(ExchangeBean exchangeBean);

        void onExchangeError(ErrorItem errorItem);
    }
}
