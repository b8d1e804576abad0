package com.obdario.common.asynctask;

import com.obdario.common.entity.KXQSetAddressBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

/** Stores the address shown to the call partner of the private room {@code privateid}. */
public class SetCallAddressTask extends ApiAsyncTask<Void, Void, KXQSetAddressBean> {

    private final String privateid;
    private final String address;

    public SetCallAddressTask(TaskCallback<KXQSetAddressBean> callback, String privateid, String address) {
        super(callback);
        this.privateid = privateid;
        this.address = address;
    }

    @Override
    protected KXQSetAddressBean fetchInBackground(Void... voids) {
        NetResponse response = NetApi.call("user", "/setcalladdress.php", "privateid", privateid, "address", address);
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            return null;
        }
        return parser.parse(response.content, KXQSetAddressBean.class);
    }
}
