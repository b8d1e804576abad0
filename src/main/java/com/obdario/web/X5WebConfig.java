/*
 * Holds the process-wide choice of web engine and performs X5 setup once. The engine type is read
 * from a string preference, where 1 means X5 and anything else, including the default "0", means
 * system WebKit. RensaVioWebView reads getWebType in initFromConfig and calls initX5 before
 * building an X5 view.
 */
package com.obdario.web;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5WebConfig{

    public static final String X5_TAG = "x5内核";

    /**
     * Static state shared by all web views; cleared by initX5 as soon as setup has been started.
     */
    public static boolean needInit = true;

    public static int getWebType() {
        // The value is stored as a string, so it is converted to an int here.
        return StringUtils.toInt(PreferenceHelper.getInstance().getStringWithDefault("web_KEY_TYPE_WEB","0"));
    }

    public static void initX5(){
        //TBS初始化优化加速
        if(!needInit){
            return;
        }
        // The TBS settings are applied before initX5Environment starts, so that they take effect
        // for this setup.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(ApplicationBase.appContext, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                Logger.log(X5_TAG,"onViewInitFinished："+success);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        // Cleared right after setup starts, not when the callbacks report completion, which runs
        // asynchronously and only logs its result.
        needInit = false;
    }

    /**
     * 判断是否开启x5内核
     *
     * @return true为使用x5内核，否则为系统webkit
     */
    public static boolean isX5Enabled(){
        // True only when the stored value converts to 1.
        return getWebType() == 1;
    }

    /**
     * 保存是否开启x5内核
     *
     * @param type x5内核的开开关
     */
    public static void setWebType(String type){
        PreferenceHelper.getInstance().putString("web_KEY_TYPE_WEB",type);
    }
}
