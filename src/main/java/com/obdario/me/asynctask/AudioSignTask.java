/*
 * Uploads a sign audio reference with its duration and parses the reply into an AudioSignBean with
 * the inherited gson. It then copies the returned sign sound fields onto the current user held by
 * ApplicationBase. The callback runs after execution only when a bean was produced, so failures
 * never reach the caller through it.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.audio.AudioSignBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AudioSignTask extends BaseAsyncTask<String, String, AudioSignBean> {

    public AudioSignTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected AudioSignBean doInBackground(String... strings) throws JSONException {
        // Expects execute(signsound, duration); with fewer than two arguments no request is made,
        // and any extra arguments are ignored.
        if (strings.length < 2) {
            return null;
        }
        String signsound = strings[0];
        String duration = strings[1];
        NetResult.NetResponse netResponse = NetApi.uploadSignAudio(signsound, duration);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        if (StringHelper.isEmpty(result)) {
            return null;
        }
        AudioSignBean bean = gson.fromJson(result, AudioSignBean.class);
        // The returned sign sound is written both as the live value and as the verify value, while
        // the duration comes from the caller's argument, not from the reply.
        if (bean != null) {
            ApplicationBase.getCurrentUser().setSignsound(bean.getSignsound());
            ApplicationBase.getCurrentUser().setSignsoundtime(duration);
            ApplicationBase.getCurrentUser().setSignsoundstatus(bean.getSignsoundstatus());
            ApplicationBase.getCurrentUser().setSignsound_verify(bean.getSignsound());
            ApplicationBase.getCurrentUser().setDuration_verify(duration);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(AudioSignBean audioSignBean) {
        // Read once into a local so the null check and the call use the same reference.
        AsyncTaskCallback callback = this.callback;
        // A null bean, whether from too few arguments or a failed request, never reaches the
        // callback.
        if (callback != null && audioSignBean != null) {
            callback.doAfterAscTask(audioSignBean);
        }
    }
}
