package com.obdario.common.asynctask;

import com.obdario.common.entity.CreditBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/**
 * Loads the user's balance of one credit type ("goldcoin" or "jifen"); setBalance passes the
 * screen's tab option along.
 */
public class GetCreditTask extends ApiAsyncTask<Void, Void, CreditBean> {

    private final String type;
    private String balance = "";

    public GetCreditTask(String type, TaskCallback<CreditBean> callback) {
        super(callback);
        this.type = type;
    }

    public GetCreditTask setBalance(String balance) {
        this.balance = balance == null ? "" : balance;
        return this;
    }

    @Override
    protected CreditBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("payment", "/getcredit.php", "type", type, "show_tab", balance);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, CreditBean.class);
    }
}
