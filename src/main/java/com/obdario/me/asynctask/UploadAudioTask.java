/*
 * Uploads a sign audio url with its duration, then parses the reply twice: once as a JSONObject to
 * read errno and once with a new Gson into an UploadAudioResult. When errno is 0, the result is
 * marked successful. If it also carries a sign sound status, the current user's status is set to
 * its normalized form, together with the verify sound and duration. Other errno values return the
 * parsed result without setting success.
 */
package com.obdario.me.asynctask;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAudioTask extends ApiAsyncTask<String, Void, UploadAudioResult> {

    private String audioUrl;
    private String duration;

    public UploadAudioTask(String audioUrl, String duration, TaskCallback<UploadAudioResult> taskCallback) {
        super(taskCallback);
        this.audioUrl = audioUrl;
        this.duration = duration;
    }

    @Override
    protected UploadAudioResult doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.uploadSignAudio(audioUrl, duration);
        // Any response that is not both successful and code 200 returns null without parsing.
        if (netResponse.success && netResponse.code == 200) {

            try {
                JSONObject jsonObject = new JSONObject(netResponse.body);
                // getInt throws JSONException when errno is missing or not numeric; that is caught
                // below and yields null.
                int errno = jsonObject.getInt("errno");
                Gson gson = new Gson();
                UploadAudioResult result = gson.fromJson(netResponse.body, UploadAudioResult.class);
                if (errno == 0) {
                    result.success = true;
                    // An empty status leaves the current user unchanged even when errno is 0.
                    if (result != null && StringUtils.isNotEmpty(result.getSignsoundstatus())) {
                        ApplicationBase.getCurrentUser().setSignsoundstatus(StringHelper.normalize(result.getSignsoundstatus()));
                        ApplicationBase.getCurrentUser().setSignsound_verify(result.getSignsound());
                        // The duration comes from the constructor argument, not from the reply.
                        ApplicationBase.getCurrentUser().setDuration_verify(duration);
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

}
