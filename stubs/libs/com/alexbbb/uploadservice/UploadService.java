// Stand-in for android-upload-service 1.x (com.alexbbb.uploadservice), not served on Maven Central.
package com.alexbbb.uploadservice;

/** The upload status broadcast: its action and extras (whoever uploads sends it, AbstractUploadServiceReceiver reads it). */
public class UploadService {
    public static String NAMESPACE = "com.alexbbb";

    public static final String UPLOAD_ID = "id";
    public static final String STATUS = "status";
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_ERROR = 3;
    public static final String PROGRESS = "progress";
    public static final String ERROR_EXCEPTION = "errorException";
    public static final String SERVER_RESPONSE_CODE = "serverResponseCode";
    public static final String SERVER_RESPONSE_MESSAGE = "serverResponseMessage";

    public static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }
}
