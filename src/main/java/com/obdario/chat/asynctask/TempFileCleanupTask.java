/*
 * Sends a message whose first argument is a local file path through NetApi.sendMessage, and
 * deletes that file once the server answers 200. The response is returned either way.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.File;

public class TempFileCleanupTask extends AsyncTask<String, Integer, NetResult.NetResponse> {

    @Override
    protected NetResult.NetResponse doInBackground(String[] params) {
        String path = params[0];
        // The path is passed as the message type argument, and the recipient and source tag are
        // empty strings.
        NetResult.NetResponse netResponse = NetApi.sendMessage(path, params[1], "", "");
        if (netResponse.success && netResponse.code == 200) {
            //删除临时文件
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                // The result of delete is ignored, so a file that cannot be removed stays in place
                // without notice.
                if (file.exists())
                    file.delete();
            }
        }
        return netResponse;
    }

}
