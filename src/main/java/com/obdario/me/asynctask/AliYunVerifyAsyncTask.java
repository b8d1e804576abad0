/*
 * Submits a real-name check to NetApi.aliYunVerify using the five values fixed at construction,
 * and parses the reply into an AliYunVerifyResult with the inherited beanParser. A failed request,
 * a status other than 200 or an empty body all end in null, so the callback has to treat null as a
 * failed check.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.result.AliYunVerifyResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * Describe:阿里云真实认证
 */
public class AliYunVerifyAsyncTask extends ApiAsyncTask<String, Integer, AliYunVerifyResult> {

    private String realName;//真实姓名
    private String idCardNumber;//身份证号码
    private String phoneNumber;//手机号
    private String bankCardNumber;//银行卡号
    private String faceImageUrl;//人脸照片地址

    /**
     * The five values are stored as given, with no checks, so null or empty strings go into the
     * request unchanged.
     */
    public AliYunVerifyAsyncTask(TaskCallback<AliYunVerifyResult> taskCallback, String realName, String idCardNumber,
        String phoneNumber, String bankCardNumber, String faceImageUrl) {
        super(taskCallback);
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.phoneNumber = phoneNumber;
        this.bankCardNumber = bankCardNumber;
        this.faceImageUrl = faceImageUrl;
    }

    @Override
    protected AliYunVerifyResult runInBackground(String... strings) throws JSONException {
       NetResponse response = NetApi.aliYunVerify(realName,idCardNumber, phoneNumber, bankCardNumber, faceImageUrl);
        String result = response.success && response.code == 200 ? response.content : null;

        if (StringUtils.isNotEmpty(result)) {
            return beanParser.parse(result, AliYunVerifyResult.class);
        }
        return null;
    }
}
