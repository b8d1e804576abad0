/*
 * Starts a verification flow for a type code. It picks a request URL for the type, runs a
 * RequestBeanAsyncTask with it, and then opens the matching verification activity on success or
 * shows a resolved error toast on failure. Nothing happens unless the context is an Activity and
 * the chosen URL is non-empty.
 */
package com.obdario.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.core.base.AppHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.ErrorMessages;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.obdario.me.asynctask.RequestBeanAsyncTask;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;
import com.obdario.me.view.activity.kt.KXQAuthIncomeActivity;
import com.obdario.me.view.activity.kt.KXQAuthJobActivity;

/**
 * 验证跳转工具类
 */
public class VerifyLauncher {
    /**
     * type must not be null, because switching on a null String throws NullPointerException. Codes
     * outside "4" to "8" leave verifyUrl unchanged.
     */
    public static void launchVerify(Context context,String type) {

        // The activities are started from this context inside the callback, so a non-Activity
        // context is turned away before any request is made.
        if(!(context instanceof Activity)){
            return;
        }

        String verifyUrl = "";
        switch (type){
            case "4"://学历
                verifyUrl = "";
                break;
            case "5"://车
                break;
            case "6"://房
                break;
            case "7"://职业
                break;
            case "8"://收入
                break;
        }
        // Without a URL no request is sent and no activity is opened.
        if(StringUtils.isEmpty(verifyUrl)){
            return;
        }

        // The task is created with verifyUrl, and its callback holds the context and type, which
        // decide the screen opened once the request finishes.
        RequestBeanAsyncTask mTaskSendVerifyCode = new RequestBeanAsyncTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean resultBean) {
                // Chooses the screen by the same type code: education, car, house, job or income
                // verification. Other codes open nothing.
                switch (type){
                    case "4"://学历
                        Intent intent = new Intent(context, EduVerifyActivity.class);
                        context.startActivity(intent);
                        break;
                    case "5"://车
                        Intent carIntent = new Intent(context, AuthCarActivity.class);
                        context.startActivity(carIntent);
                        break;
                    case "6"://房
                        Intent houseIntent = new Intent(context, HouseVerifyActivity.class);
                        context.startActivity(houseIntent);
                        break;
                    case "7"://职业
                        Intent jobIntent = new Intent(context, KXQAuthJobActivity.class);
                        context.startActivity(jobIntent);
                        break;
                    case "8"://收入
                        Intent incomeIntent = new Intent(context, KXQAuthIncomeActivity.class);
                        context.startActivity(incomeIntent);
                        break;
                }

            }

            @Override
            public void onFailure(ErrorItem error) {
                // Any exception while building or showing the message is caught and reported, so
                // the failure path itself cannot crash.
                try {
                    String response = String.valueOf(error.getCode());
                    // Converts the numeric error code to text and resolves it, together with the
                    // server's message, against the application context instead of the activity.
                    String errorMsg = ErrorMessages.resolveErrorMessage(AppHolder.appContext, response, error.getMessage(), true);
                    ToastUtils.showToast(errorMsg);
                } catch (Exception e) {
                    BuglyReporter.reportMessage("" + e.toString());
                }
            }


        }, verifyUrl);
        // Runs with an empty parameter array, because the URL was already given to the
        // constructor.
        mTaskSendVerifyCode.execute(new String[]{});
    }
}
