/*
 * Reads and applies beauty filter settings: the active mode is set in and read from AVChatManager,
 * the rates and the configured mode come from the static LiveListFragment.beautyConfig, and
 * getBeautyLevelData merges a saved level with values the user stored in AppPrefs. Each private
 * rate getter falls back to 1 when the config, its current level or a positive rate is missing.
 * isBeautyAvailable, and therefore isEnabled, returns false.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.core.config.SdkConfig;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.obdario.control.init.AppPrefs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.streaming.entity.BeautyLevel;

/**
 * 美颜参数辅助类。
 */
public class BeautyUtils {

    public static final String TAG = "BeautyUtils";

    /**
     * 设置当前美颜模式
     *
     * @param mode
     */
    public static void setBeautyMode(int mode) {
        AVChatManager.getInstance().setBeautyModel(mode);
    }

    /**
     * 美颜程度--美白
     *
     * @return
     */
    private static float getWhitenRate() {
        // Only a positive configured rate counts; a null config or level, or a rate of 0 or below,
        // gives the default 1.
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
        return 1;
    }

    /**
     * 美颜程度--大眼
     *
     * @return
     */
    private static float getBigeyeRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
        return 1;
    }

    /**
     * 美颜程度--瘦脸
     *
     * @return
     */
    private static float getSmallfaceRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
        return 1;
    }

    /**
     * 美颜程度--美颜
     *
     * @return
     */
    private static float getBeautifyRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getCurBeautyLevel() != null && LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
        return 1;
    }

    /**
     * 获取美颜模式
     *
     * @return
     */
    public static int getBeautyMode() {
        return AVChatManager.getInstance().getBeautyModel();
    }

    /**
     * 获取是否开启美颜功能
     *
     * @return
     */
    public static boolean isBeautyAvailable() {
        // Returns false in every case, so callers and isEnabled treat the feature as off.
        return false;
    }

    /** Whether the beauty effect is on; the same as isBeautyAvailable. */
    public static boolean isEnabled() {
        return isBeautyAvailable();
    }

    /**
     * 获取当前美颜等级数据，设置过美颜时使用保存的参数
     *
     * @return
     */
    @Deprecated
    public static BeautyLevelData getBeautyLevelData() {
        // A stored flag of 1 means the user adjusted the levels, so the stored values override
        // those of the selected level; 0, the default, keeps the level's own values.
        int beautySeted = AppPrefs.getUserInt("seted_level__", 0);//为1说明设置过美颜，需要读取保存的数据
        int beauty_ = -1, shoulian_ = -1, dayan_ = -1;
        float whiten_ = -1;
        // The base comes from the saved level selection; if none resolves, an empty
        // BeautyLevelData is returned and the stored values are never read.
        BeautyLevel currentLevel = LiveBeautyConfigFragment.selectBeautyLevel(LiveBeautyConfigFragment.getSavedLevel());
        if (currentLevel == null) {
            Logger.log(TAG, "获取数据异常...");
            return new BeautyLevelData();
        }
        if (beautySeted == 1) {//为1说明设置过美颜，需要读取保存的数据
            // Values are stored as whole percentages, so a stored 45 becomes 0.45; a missing
            // whiten value gives -100 / 100 = -1.0.
            whiten_ = AppPrefs.getUserInt("meibai_", -100) / 100.0f;
            dayan_ = AppPrefs.getUserInt("dayan_", -1);
            shoulian_ = AppPrefs.getUserInt("shoulian_", -1);
            beauty_ = AppPrefs.getUserInt("meiyan_", -1);
            if (SdkConfig.isDebug) {
                Logger.log(TAG, "whiten:" + whiten_ + ",bigeye:" + dayan_ + ",smallface:" + shoulian_ + ",skin:" + beauty_);
            }
        }
        BeautyLevelData beautyLevelData = currentLevel.conver2BeautyLevelData();
        if (beautySeted == 1) {//为1说明设置过美颜，使用保存的数据
            beautyLevelData.setWhiten(String.valueOf(whiten_));
            // The other three values are also scaled from percent, so 60 gives "0.6", and a
            // missing one (-1) gives "-0.01".
            beautyLevelData.setBeautify(String.valueOf(1f * beauty_ / 100));
            beautyLevelData.setBigeye(String.valueOf(1f * dayan_ / 100));
            beautyLevelData.setSmallface(String.valueOf(1f * shoulian_ / 100));
        }
        return beautyLevelData;
    }

    public static boolean isSpecialBeautyMode() {
        // True only when the AVChatManager mode equals 3.
        return 3 == getBeautyMode();
    }

    /**
     * 获取当前美颜模式
     * @return 0,未设置或解析失败
     */
    public static int getBeautifyMode() {
        // An empty mode string counts as "0", and text that is not an integer falls through to the
        // final 0: "2" gives 2, and "x" gives 0.
        if (LiveListFragment.beautyConfig != null) {
            String beautifyMode = LiveListFragment.beautyConfig.getBeautifymode();
            if (StringUtils.isEmpty(beautifyMode)) {
                beautifyMode = "0";
            }
            try {
                int bea = Integer.parseInt(beautifyMode);
                return bea;
            } catch (Exception e) {
            }
        }

        return 0;
    }

}
