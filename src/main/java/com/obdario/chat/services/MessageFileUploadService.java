/*
 * Runs as a started service that uploads a chat message's file and records the outcome on that
 * message. onStartCommand hands each path and message id to NetApi and keeps the id in
 * pendingUploads. The receiver registered in onCreate gets the upload events and uses the upload
 * id as the message id for every database write. A 200 reply whose JSON has errno 0 puts its mid
 * into the message body and sends the message on as Video; other outcomes write state 4. Finished
 * ids leave pendingUploads, and the service stops itself once the map is empty.
 */
package com.obdario.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetApi;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息文件上传服务
 */
public class MessageFileUploadService extends Service {

    public static final String TAG = "MessageFileUploadService";

    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_MSG_ID = "msgId";

    private ChatMessageDao chatDao;
    /**
     * Maps message id to file path for uploads whose start call did not throw. stopIfIdle only
     * stops the service when this map is empty, so an id must be removed once its upload ends.
     */
    private LinkedHashMap<String, String> pendingUploads = new LinkedHashMap<>();

    /**
     * Gets the upload library's broadcasts only between register in onCreate and unregister in
     * onDestroy.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(final String uploadId, final int uploadProgress) {
            AppLogs.log("AbstractUploadServiceReceiver",
                    "The progress of the upload with ID " + uploadId
                            + " is: " + uploadProgress);
        }

        @Override
        public void onError(final String uploadId, final Exception exception) {
            AppLogs.log("AbstractUploadServiceReceiver",
                    "Error in upload with ID: " + uploadId + ". "
                            + exception.getLocalizedMessage());
            // An empty id cannot be matched to a message, so the handler returns without writing a
            // state or touching pendingUploads.
            if (TextUtils.isEmpty(uploadId)) {
                return;
            }
            updateMessageStatus(uploadId, 4);
            pendingUploads.remove(uploadId);
            stopIfIdle();
        }

        @Override
        public void onCompleted(final String uploadId, final int serverResponseCode, final String serverResponseMessage) {
            AppLogs.log("AbstractUploadServiceReceiver",
                    "Upload with ID " + uploadId + " has been completed with HTTP "
                            + serverResponseCode + ". Response from server: "
                            + serverResponseMessage);

            if (TextUtils.isEmpty(uploadId)) {
                return;
            }

            if (serverResponseCode != 200) {
                updateMessageStatus(uploadId, 4);
            } else {
                String body = "";
                // A reply that does not parse as JSON gives null here and falls through to the
                // state 4 branch at the end.
                JSONObject jsonObject = OperateJson.ReadJsonString(serverResponseMessage, false);
                if (jsonObject != null) {
                    // An errno that does not parse as an integer counts as a failure.
                    int errno;
                    try {
                        errno = Integer.parseInt(OperateJson.getString(jsonObject, "errno"));
                    } catch (NumberFormatException e) {
                        errno = -1;
                    }
                    if (errno == 0) {
                        AppLogs.log("zhaopei", "消息已上传成功：");
                        try {
                            // The server's mid becomes the new message body. If the key is
                            // missing, the JSONException is swallowed and body stays empty.
                            body = jsonObject.getString("mid");
                        } catch (JSONException e) {
                        }
                        ChatMessage message = null;
                        if (chatDao != null) {
                            // The upload id doubles as the message id, so the row is looked up by
                            // it. No row means state 4 even though the upload returned errno 0.
                            message = chatDao.getMessageById(uploadId);
                        }
                        if (message != null) {
                            message.setBody(body);
                            ChatMessageFactory.sendMessage("Video", ChatMessageFactory.packMessage(message, "Video", "0"), message.getToUserid());
                            updateMessageStatus(uploadId, 1);
                            // The body is only persisted when mid was non-empty, so a reply
                            // without mid leaves the stored body unchanged while the state still
                            // becomes 1.
                            if (chatDao != null && !TextUtils.isEmpty(message.getBody())) {
                                chatDao.updateBody(uploadId, message.getBody());
                            }
                        } else {
                            updateMessageStatus(uploadId, 4);
                        }
                    } else {
                        updateMessageStatus(uploadId, 4);
                    }
                } else {
                    updateMessageStatus(uploadId, 4);
                }
            }
            // Runs for every non-empty id, on success or failure, so each finished upload releases
            // its slot before the idle check.
            pendingUploads.remove(uploadId);
            stopIfIdle();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        chatDao = ChatMessageDao.getInstance(currentUserId);

        uploadReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadReceiver.unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            String msgId = intent.getStringExtra(EXTRA_MSG_ID);

            if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(msgId)) {
                return START_NOT_STICKY;
            }

            try {
                NetApi.uploadMessageFile(getApplicationContext(), msgId, filePath);
                // The id is recorded only after the upload call returns, so a call that throws
                // never enters the map.
                pendingUploads.put(msgId, filePath);
            } catch (Exception exc) {
                // On failure, posts a broadcast on the upload library's action carrying the
                // message id, status 3 and the exception. It then stops the service if no other
                // upload is pending.
                final Intent broadcastIntent = new Intent(UploadService.getActionBroadcast());
                broadcastIntent.setAction(UploadService.getActionBroadcast());
                broadcastIntent.putExtra("id", msgId);
                broadcastIntent.putExtra("status", 3);
                broadcastIntent.putExtra("errorException", exc);
                sendBroadcast(broadcastIntent);
                stopIfIdle();
            }
        }
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (pendingUploads.isEmpty()) {
            // stopSelf with no start id stops the service regardless of later start requests, so
            // the empty-map check is the only guard.
            stopSelf();
        }
    }

    private void updateMessageStatus(String msgId, int status) {
        if (chatDao != null) {
            chatDao.updateState(msgId, status);
        }
    }
}
