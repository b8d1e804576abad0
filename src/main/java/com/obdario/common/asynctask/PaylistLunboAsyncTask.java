package com.obdario.common.asynctask;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** Loads the latest recharges (one line each) that the recharge dialog runs as a marquee. */
public class PaylistLunboAsyncTask extends ApiAsyncTask<String, Void, PaylistLunboAsyncTask.PaylistLunboBean> {

    public PaylistLunboAsyncTask(TaskCallback<PaylistLunboBean> callback) {
        super(callback);
    }

    @Override
    protected PaylistLunboBean fetchInBackground(String... params) {
        NetResponse response = NetApi.call("payment", "/getpaylistlunbo.php");
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, PaylistLunboBean.class);
    }

    public static class PaylistLunboBean extends BaseBean {
        private List<String> pay_list;

        public List<String> getPay_list() {
            return pay_list;
        }
    }
}
