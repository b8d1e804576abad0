/*
 * Process-wide user state held in static maps and a list, plus getters that read per-user
 * preferences through AppPrefs. Those getters turn the stored strings into typed values with
 * defaults.
 */
package com.obdario.common.constants;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.match.entity.VideoMatchCfgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable, but every field is static, and Java serialization does not write static fields.
 */
public class UserConstants implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These are static, so entries last until the process ends or code removes them.
     */
    public static Map<String, String> userGuradGoldmap = new HashMap<>();
    public static Map<String, String> userGuradTipsmap = new HashMap<>();
    public static Map<String, String> userWatchName = new HashMap<>();
    public static Map<String, Boolean> questionAsAnswer = new HashMap<>();
    //秘书ID列表
    public static List<String> secretaryID = new ArrayList<>();

    /**
     * 检测mid是否是秘书的
     */
    public static boolean CheckNumberIsMishu(String mid) {

        // True only for a non-empty id shorter than 5 characters that begins with 80 or 90. For
        // example, 8001 and 90 pass, while 80012 and 7001 do not.
        if (StringUtils.isNotEmpty(mid) && mid.length() < 5 && (mid.startsWith("80") || mid.startsWith("90"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取问答内容映射集合
     */
    public static Map<String, Boolean> getQuestionAsAnswer() {
        // Returns the live map, so any change a caller makes is seen by all callers.
        return questionAsAnswer;
    }

    /**
     * 设置问答内容映射集合
     */
    public static void setQuestionAsAnswer(Map<String, Boolean> questionAsAnswer) {
        // Replaces the reference, so a null argument makes the getter return null.
        UserConstants.questionAsAnswer = questionAsAnswer;
    }

    public static Double getUnlockTime() {
        String chatLock = AppPrefs.getUserString("chat_lock", "");
        if (!StringUtils.isEmpty(chatLock)) {
            // A stored value that is not a number makes parseDouble throw NumberFormatException;
            // only an empty value falls back to 0.
            return Double.parseDouble(chatLock);
        }
        return 0d;
    }

    public static boolean getchatMode() {
        String chatMode = AppPrefs.getUserString("chat_mode", "");
        // True only when chat_mode is exactly auto, and case matters.
        return (!StringUtils.isEmpty(chatMode) && chatMode.equals("auto"));
    }

    public static int getchatRate() {
        String chatRate = AppPrefs.getUserString("chat_rate", "");
        // An empty value gives 0, while non-integer text throws NumberFormatException.
        return !StringUtils.isEmpty(chatRate) ? Integer.parseInt(chatRate) : 0;
    }

    public static VideoMatchCfgBean getVideoMatchCfgBean(){
        String videoMatchCfg = AppPrefs.getUserString("video_match_cfg","");
        VideoMatchCfgBean videoMatchCfgBean = null;
        if(!TextUtils.isEmpty(videoMatchCfg)){
            // Malformed JSON makes Gson throw, while the JSON literal null yields null and falls
            // through to the default below.
            videoMatchCfgBean = new Gson().fromJson(videoMatchCfg,VideoMatchCfgBean.class);
        }
        // The method never returns null: a missing or null config gives a default-constructed
        // bean.
        if(null== videoMatchCfgBean){
            videoMatchCfgBean = new VideoMatchCfgBean();
        }
        return videoMatchCfgBean;
    }
}
