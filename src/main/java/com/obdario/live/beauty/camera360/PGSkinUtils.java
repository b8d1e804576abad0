/*
 * Stores beauty-effect settings: each setter saves a value and raises a change flag for its group,
 * such as beautify, level, rate, face shape or path. Most setters scale the incoming level by a
 * rate taken from the current level of LiveListFragment.beautyConfig, and fall back to 1 when no
 * usable rate is found. Smooth and shape levels are static, so they are shared by all instances,
 * while the other levels belong to one instance. The SDK key is read from user preferences on each
 * getSdkKey call with a built-in default, cached in a static field, and cleared by reset.
 */
package com.obdario.live.beauty.camera360;

import android.content.Context;

import com.obdario.control.init.AppPrefs;
import com.obdario.find.fragment.LiveListFragment;

public class PGSkinUtils {
    private boolean initialized;
    /**
     * Face shape effects start enabled; setFaceEnabled switches them and marks the face shape
     * group as changed.
     */
    private boolean faceEnabled = true;
    /**
     * One change flag per group of settings: each setter raises the flag for its group, and
     * nothing in this class lowers them.
     */
    private boolean beautifyChanged;
    private boolean levelChanged;
    private boolean rateChanged;
    private boolean faceShapeChanged;
    private boolean pathChanged;
    /**
     * Integer levels start at 100; the beautify, big eye and small face setters scale the incoming
     * value by their rate before storing it, while sharpen is stored as given.
     */
    private int beautifyLevel = 100;  //美颜
    private int sharpenLevel = 100;  //锐化
    private int smallFaceLevel = 100;//小脸
    private int bigEyeLevel = 100;//大眼
    private int status = 0;
    private Context context;
    private String filePath = "";
    
    /**
     * Static, so every instance reads and writes the same smooth and shape levels, and a setter on
     * one instance changes them for all.
     */
    public static float smoothLevel = 0.8f;
    public static float shapeLevel  = 0.8f;
    private float whitenLevel = 0.8f;

    public static String modelFilePath = "c360_facepp_filepath_20180109";
    // 默认的sdkKey
    private static final String defaultSdkKey = "JtLXgCr3lrOaNev0EfN5icRMRYMSQRBtH24rgRbwfHZHXd0TqtACEFL3hWHtA10IVjaZ0tY7aO3GbW/w9cedQTF2yP6gOcz7FmsqVyzmLe8OaPd1HBnbRoM0Ino4jRzm3Uk5ejOMz5eOJsQUrE66bhWunTxRlcYZiFO8jCpn7Ai9MhfQh8lkS4O/asrM2dfnbsZpjDxAyeE+IVxtSKWGKn37bY4G00WmWf6bCO2dkw09qQiBDjiDmIP9QJ4PYJAa7V8+/a3/e/qT/pPc6rHqhe9kQW3q2LNe0k/VgknO88aXmdQul1TBkdG2ZDSCMb/9xpk4Y0Mq6JQI08fNjQsFsr7LHWYt/tIVMcQcGHDVsx73v7WwLkS/d3JzE8SdbCA9VTUJWFkaEumU7BmgOfWAbSZrkiq9Ft90B9pBhgXDIpeRFOgCt6KKUFVjSU8Q99UyKZUwDHWjMhjQAkw2OIYoqmGa8BUnMGIRsMEMzVVaI0fbICkCQGvaEJwb06bkhxAUFGLJ/CfzWWHouALRyIvUYDEWHjzllDfzbeABuvfad7fdq7hpC2mWZ/LTk2ZHhNvj9wmpYXFdUA2m2A9lSfhkTaS9VgOke1nU34N6w70wvMbt9FQZH5gLwE2Z20ytx9KWC2LtMwXURR61vcmxKdLCpchas9sCVSzqnxrfKhGvVJkeQrtRewJajWw1Rr6ur9FuimS3lFJF8cnD3XfI+usSfBb1/roN4B1VOU5hFaI4wYiVhA3KiY5J1bSreMXlsHdwnEkNiKi8aTF+ucml1nAEegeJ9t5ZO2cpUFw9++tl9fPKyr0JEF1vQKfSqFH7yUfBOPSXthEbRXptK6VlyZnZtdrKPZy/uJtIpNT7UbNonKQnTT7pL/BvN+DTI6pjgEVDaESWc2Ii4KyUpZuxnOwItfmoh6FpmDmmHREUVjVyH1Eddt0IVZe0sHGqSLQIjjuGqJJ30acvZQbCnVrav/XuGbTkq6OZVRWI3DYLras8LwueanhR86KgSDUYC7PPNAUS9y5ImfXbT4wKruX1ZviVZ5VfL7U3bk+dCmqJ6HaGkwAtmwZQRK5pu7k82CLkj7Q1b5xZWnkj2OUzTp6jTjMVfxadZDxrziaiQIPVtjrDV1bosLJGAY6B+1w6Z+MFn25ZtkGuxDHS5ZwauEq7pjnMXUhG9GzrieIDP52TP/cuPLWekR1lwodC+3eG6TYJiHBr52uyHVvrk6VMLz2n6rIN5KsP2IS8iml+HTClsuWbamohExFNdi8hTmhQ/RWbRBklo+n/2BgIWf0EGROptRi3PlAAsi862BbqNG+k9UaPxp4vzMfY2XLMkrAnOSorPJvtWdNqiGG4Tju3c5afV4V12DG+RCm7y76ls3wUswVCJa+fKrb02c5hdM5fIJpfgfy+C812J3R1hvXNtpXnNtAHlUd83HNovIkf/Q4wJYF98zb0M4q9qmi5HB6X10yyceW2mlDdaHFcPBQ0rKDkBek7d+7efXPq4aFfJRpfaLdpIFb+A4/UrVqIvDk/jBwJwWmjAxMYbI7HEprGvVVYecj7VaYE6cDY//eRCfKqNJEQpriZEN/oMksfJhpBx8Prz2kbb1nfCjNzcTtHdLP4anDjiejVXo6JnUpkQ7aQLwH96Qvxs5T9pGXXg4WqMT63sas5eDu+Bhfdj4elPB/rpsYQF9sNxcUCqU2WmpWNRCpcrjVMyL4Bb6o1ybrTsL3YwXh3lrrMzv156grnh9/EluRuKZUbjrfBZ1u6d1PlLa8C96YcsSnFNcaywro9PnJa9TdmvMBNYJKqHLJjeDEI+s9ER1An/5fjC2h6Mj31OAnQLteDtYD4qKYVtK7DrmupcVQKxoAOlICB0yYy/Ax0EPkiRBA+gBQBYWAr6A1M787oWqEQs1eKJGl9IHvsW0YuGfzhfItpMpC/ZCtVl/1+ltHUGM47ICRebB+7ETToQXQYJz3f/olaRSYwA9qDBIfnN/D/SCowIrKr0usKzVjpQCsv/1+M/q59ygGps+/AwyhYNxAUME2sP9sFXuU28/FjsJlElWSWdmcbnP6B31VtuigRzJ/NQlu0foFxaLSAvm2yksnVq6oDeXuj0bgjjXhACT+C1tr7Vljlc0tAXZ2foqbTEPgxdbmuDhoM2r3ymiSNS8LJY0tw4BoFO2/w1KHj1gokCNIJhynnDet4MmezP+rlO6jzQpi83OLoDN7FCBFu+sadklGAGpZyNk2iCA92vNDF5eQepLEwhipM27CYG/XMQ0KRTGAJiH6u6rQfsuVR8MRzCm7nyAYBXw3VtWgJUQZnYsojBQr+xV8D8Z7YROC7VpZyl7gGSA1e0jnGt3aebAwKdoD934wTTJujfsb+bD16MEDeU+ipZ6ZAEpc2wRBOtQD07I52WalmLqN59W/DIfBM7kCv6mOpRMBUbotO1jHElWg1/qlyQPMH5aqC81vnHWiZIQKFKABn70b5Unxt1g==";
    /**
     * Static cache of the key last returned by getSdkKey, shared by all instances and emptied by
     * reset.
     */
    private static String sdkKey = "";
    /**
     * Marks this instance uninitialized and clears the shared key, which getSdkKey fills again
     * from preferences on its next call.
     */
    public void reset() {
        this.initialized = false;
        PGSkinUtils.sdkKey = "";
    }
    public String getSdkKey() {
        // Reads preferences on every call instead of returning the cached value, so a key stored
        // later is picked up.
        PGSkinUtils.sdkKey = AppPrefs.getUserString("C360_SDK_KEY", defaultSdkKey);
        return PGSkinUtils.sdkKey;
    }

    private final String TAG = "PGSkinUtils";
    public PGSkinUtils(Context context) {
        this.context = context;
    }
    
    private boolean ready;
    
    /**
     * 设置锐化级别
     * @param level
     */
    public void setSharpenLevel(int level) {
        // Sharpen has its own change flag and no rate, so the level is kept exactly as passed.
        this.levelChanged = true;
        this.sharpenLevel = level;
    }
    
    /**
     * 设置整体变形
     * @param level
     */
    public void setShapeLevel(float level) {
        this.rateChanged = true;
        // Example: level 0.5 with a max rate of 1.6 stores 0.8; with no usable config the rate is
        // 1 and 0.5 is stored.
        this.shapeLevel = level * getMaxRate();
    }
   
    /**
     * 设置美白级别
     * @param level
     */
    public void setWhitenLevel(float level) {
        this.rateChanged = true;
        // Scaled by the whiten rate, for example 0.5 with a rate of 0.6 stores 0.3.
        this.whitenLevel = level * getWhitenRate();
    }

    /**
     * 设置美颜级别
     * @param level
     */
    public void setBeautifyLevel(int level) {
        this.beautifyChanged = true;
        // The product is truncated to an int: level 80 with a beautify rate of 0.33 gives 26.4,
        // stored as 26.
        this.beautifyLevel = (int) (level * getBeautifyRate());
    }

    /**
     * 简便设置 平滑、美白、变形的级别 0.0 ~ 1.0
     * @param rateSmoothLevel
     * @param rateWhitenLevel
     * @param rateShapeLevel
     */
    public void setAllLevels(float rateSmoothLevel, float rateWhitenLevel, float rateShapeLevel) {
        // Stores the three values as given, with no rate scaling, unlike the single setters for
        // smooth, whiten and shape; because smooth and shape are static, this changes them for
        // every instance.
        this.rateChanged = true;
        this.smoothLevel = rateSmoothLevel;
        this.whitenLevel = rateWhitenLevel;
        this.shapeLevel  = rateShapeLevel;
    }
    
    /**
     * 设置大眼级别
     * @param level
     */
    public void setBigEyeLevel(int level) {
        this.faceShapeChanged = true;
        // Truncated like the beautify level, using the big eye rate.
        this.bigEyeLevel = (int) (level * getBigEyeRate());
    }
    
    /**
     * 设置瘦脸级别
     * @param level
     */
    public void setSmallFaceLevel(int level) {
        this.faceShapeChanged = true;
        // Truncated like the beautify level, using the small face rate.
        this.smallFaceLevel = (int) (level * getSmallFaceRate());
    }
    
    /**
     * 设置磨皮级别
     * @param level
     */
    public void setSmoothLevel(float level) {
        this.rateChanged = true;
        // Uses the same max rate as setShapeLevel, and the result goes into the shared static
        // field.
        this.smoothLevel = level * getMaxRate();;
    }
    
    public void setFaceEnabled(boolean enable) {
        this.faceShapeChanged = true;
        this.faceEnabled = enable;
    }


    /**
     * 设置模型路径
     */
    public void setFilePath(String filePath) {
        this.pathChanged = true;
        // The path is stored as passed, with no check on its value.
        this.filePath = filePath;
    }

    /**
     * Each rate getter returns the rate from the current level of the shared beauty config when
     * the config and its current level exist and the rate is above zero; otherwise it returns 1,
     * which leaves the level unscaled. A rate of 0 or below is therefore treated the same as a
     * missing config.
     */
    private float getBeautifyRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel() != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel().getBeautify_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
        else
            return 1;
    }

    /**
     * Rate for setBigEyeLevel, with the same fallback to 1.
     */
    private float getBigEyeRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel() != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel().getBigeye_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
        else
            return 1;
    }

    /**
     * Rate for setSmallFaceLevel, with the same fallback to 1.
     */
    private float getSmallFaceRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel() != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel().getSmallface_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
        else
            return 1;
    }

    /**
     * Shared by setShapeLevel and setSmoothLevel, so one configured value scales both.
     */
    private float getMaxRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel() != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel().getMax_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate();
        else
            return 1;
    }

    /**
     * Rate for setWhitenLevel; setAllLevels does not use it.
     */
    private float getWhitenRate() {
        if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel() != null && LiveListFragment.beautyConfig
                .getCurBeautyLevel().getWhiten_rate() > 0)
            return LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
        else
            return 1;
    }

}
