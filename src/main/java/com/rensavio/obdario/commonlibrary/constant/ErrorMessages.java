/*
 * Turns an API error code string and description into display text. The code is parsed to an int
 * and looked up in a map of string resource ids, and the mapped text, the API description or a
 * default message is returned. Only CODE_UNKNOWN and 404 are mapped.
 */
package com.rensavio.obdario.commonlibrary.constant;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;

/**
 * 错误返回信息配置类
 *
 */
public class ErrorMessages {

    /**
     * Declared above the static block so that it exists when the block fills it.
     */
    private static SparseIntArray errorResMap = new SparseIntArray();

    static {
        errorResMap.put(ErrorCode.CODE_UNKNOWN, R.string.common_error_req_error);
        errorResMap.put(ErrorCode.ERROR_CODE_404, R.string.common_error_network_faild);
    }

    public static final int DEFAULT_ERROR_RES = R.string.common_error_req_error;

    public static int lookupErrorRes(int erroCode) {
        return errorResMap.get(erroCode, ErrorCode.CODE_UNMAPPED);
    }

    public static int parseErrorCode(String errorCode) {
        // Blank or non-numeric input such as "abc" leaves CODE_UNKNOWN (-1), which maps to the
        // common_error_req_error string.
        int c = ErrorCode.CODE_UNKNOWN;
        try {
            c = Integer.parseInt(errorCode);
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * 打印错误信息.
     *
     * @param msg 要打印的错误信息
     */
    public static void logErrorMessage(String msg) {
        // Shows msg as a toast via ToastUtils.show.
        ToastUtils.show(msg);
    }

    /**
     * 解析错误信息.
     *
     * @param context        上下文
     * @param apiErrorCode   错误码
     * @param apiErrorDesc   错误描述
     * @param useApiErrorMsg 是否使用错误描述
     * @return 错误描述
     */
    public static String resolveErrorMessage(Context context, String apiErrorCode, String apiErrorDesc, boolean useApiErrorMsg) {

        String msg = apiErrorDesc;
        // Example: "404" maps to the common_error_network_faild string whatever the flag; "719" is
        // unmapped, so the API description is kept only when useApiErrorMsg is true.
        int code = parseErrorCode(StringUtils.isEmpty(apiErrorCode) ? "" : apiErrorCode);
        int resId = lookupErrorRes(code);
        if (resId == ErrorCode.CODE_UNMAPPED) {
            if (!useApiErrorMsg) {
                msg = context.getResources().getString(ErrorMessages.DEFAULT_ERROR_RES);
            }
        } else if (ErrorCode.CODE_UNMAPPED != resId) {
            try {
                msg = context.getResources().getString(resId);
            } catch (Resources.NotFoundException e) {
                msg = context.getResources().getString(DEFAULT_ERROR_RES);
                e.printStackTrace();
            }
        }
        return msg;
    }

    public interface ErrorCode {
        int CODE_UNKNOWN = -1;
        int CODE_UNMAPPED = -1000;
        int ERROR_CODE_404 = 404;
        int ERROR_CODE_719 = 719;
        int ERROR_CODE_9000 = 9000;
        int ERROR_CODE_1001 = 1001;
        int ERROR_CODE_1002 = 1002;
        int ERROR_CODE_1003 = 1003;
        int ERROR_CODE_612 = 612;
        int ERROR_CODE_105 = 105;
        int ERROR_CODE_502 = 502;
    }
}
