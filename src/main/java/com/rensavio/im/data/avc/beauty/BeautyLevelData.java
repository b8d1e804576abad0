/*
 * Holds one set of beauty, filter and face-shaping settings as plain fields with getters and
 * setters, with no logic linking them. Three groups coexist. Text fields such as bigeye, pink and
 * filter_type start as null. Float coefficients start at 0. The m-prefixed strength, flag and
 * skin-tone fields have their own non-zero or false defaults. Setters store values as given, so
 * callers own any range or format rules. toString renders only part of the state, for logging.
 */
package com.rensavio.im.data.avc.beauty;

import java.io.Serializable;

/**
 * 美颜及滤镜、变形的数据
 */
public class BeautyLevelData implements Serializable {

    //大眼
    private String bigeye;
    //瘦脸
    private String smallface;

    /**
     * These four hold text and are not parsed or range-checked here. Any numeric use must convert
     * them elsewhere, and each starts as null until set.
     */
    private String pink;
    private String beautify;
    private String whiten;
    private String redden;
    /**
     * filter子目录下的文件夹
     */
    private String filter_num;
    /**
     * 滤镜类型
     */
    private String filter_type;

    /**
     * 亮眼系数
     */
    private float eyebright = 0;

    /**
     * 美牙系数
     */
    private float toothwhiten = 0;

    /**
     * 祛眼袋(程度)
     */
    private float pouch_strength = 0;


    /**
     * 祛法令纹（程度）
     */
    private float nasolabial_folds_strength = 0;

    /**
     * v脸
     */
    private float v_face = 0;

    /**
     * 窄脸
     */
    private float narrow_face = 0;

    /**
     * 瘦脸
     */
    private float thin_face = 0;

    /**
     * 瘦颧骨
     */
    private float thin_cheekbone = 0;

    /**
     * 瘦下颌骨
     */
    private float thin_mandibular = 0;

    /**
     * 笑容
     */
    private float intensity_smile = 0;

    /**
     * 大眼
     */
    private float bigeye_rate = 0;

    /**
     * 瘦脸
     */
    private float smallface_rate = 0;

    /**
     * 美白系数
     */
    private float whiten_rate = 0;

    /**
     * With no initializer, max_rate starts at 0. Nothing in this class bounds the other rates
     * against it, so a rate above max_rate is stored unchanged.
     */
    private float max_rate;

    private float beautify_rate = 0;



    /**
     * mSoftenValue starts at the int default 0, unlike the strength fields below, which start at
     * 100.
     */
    private int mSoftenValue;

    /**
     * mEyeSizeChange starts false and changes only through setmEyeSizeChange. Setting
     * mEyeSizeStrength does not flip it, so callers must keep the flag and the strength in step.
     */
    private boolean mEyeSizeChange;
    /**
     * Each strength defaults to 100. No setter limits the range, so any int, including a negative
     * one, is stored as given.
     */
    private int mEyeSizeStrength = 100;
    private int mFaceSizeStrength = 100;
    /**
     * mFilterStrengthChange is independent of mFilterStrength, so setting one never updates the
     * other.
     */
    private boolean mFilterStrengthChange;
    private int mFilterStrength = 100;
    /**
     * The skin-tone defaults are pink 0.5, whiten 0.6 and redden 0.4. These floats are separate
     * from the string fields pink, whiten and redden, and setting one kind leaves the other
     * unchanged.
     */
    private float mSkinPink = 0.5f;
    private float mSkinWhiten = 0.6f;
    private float mSkinRedden = 0.4f;


    /**
     * Returns null until setBeautify is called. The strings beautify and beautify_rate are
     * separate fields, and neither is derived from the other.
     */
    public String getBeautify() {
        return beautify;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public String getBigeye() {
        return bigeye;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getEyebright() {
        return eyebright;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public float getMax_rate() {
        return max_rate;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public String getPink() {
        return pink;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public String getRedden() {
        return redden;
    }

    public String getSmallface() {
        return smallface;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public float getThin_face() {
        return thin_face;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public float getV_face() {
        return v_face;
    }

    public String getWhiten() {
        return whiten;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    /**
     * Returns 100 on a fresh object, and whatever setmEyeSizeStrength last stored after that.
     */
    public int getmEyeSizeStrength() {
        return mEyeSizeStrength;
    }

    public int getmFaceSizeStrength() {
        return mFaceSizeStrength;
    }

    public int getmFilterStrength() {
        return mFilterStrength;
    }

    public float getmSkinPink() {
        return mSkinPink;
    }

    public float getmSkinRedden() {
        return mSkinRedden;
    }

    public float getmSkinWhiten() {
        return mSkinWhiten;
    }

    public int getmSoftenValue() {
        return mSoftenValue;
    }

    public boolean ismEyeSizeChange() {
        return mEyeSizeChange;
    }

    public boolean ismFilterStrengthChange() {
        return mFilterStrengthChange;
    }

    /**
     * Setters assign directly with no null, range or format checks, so values are stored exactly
     * as passed; for example, setWhiten_rate(-2f) stores -2.0.
     */
    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public void setMax_rate(float max_rate) {
        this.max_rate = max_rate;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public void setPink(String pink) {
        this.pink = pink;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    public void setmEyeSizeChange(boolean mEyeSizeChange) {
        this.mEyeSizeChange = mEyeSizeChange;
    }

    public void setmEyeSizeStrength(int mEyeSizeStrength) {
        this.mEyeSizeStrength = mEyeSizeStrength;
    }

    public void setmFaceSizeStrength(int mFaceSizeStrength) {
        this.mFaceSizeStrength = mFaceSizeStrength;
    }

    public void setmFilterStrength(int mFilterStrength) {
        this.mFilterStrength = mFilterStrength;
    }

    public void setmFilterStrengthChange(boolean mFilterStrengthChange) {
        this.mFilterStrengthChange = mFilterStrengthChange;
    }

    public void setmSkinPink(float mSkinPink) {
        this.mSkinPink = mSkinPink;
    }

    public void setmSkinRedden(float mSkinRedden) {
        this.mSkinRedden = mSkinRedden;
    }

    public void setmSkinWhiten(float mSkinWhiten) {
        this.mSkinWhiten = mSkinWhiten;
    }

    public void setmSoftenValue(int mSoftenValue) {
        this.mSoftenValue = mSoftenValue;
    }

    /**
     * The output begins with "BeautyLevel{" and lists the string fields, then the float
     * coefficients from eyebright to thin_mandibular. It leaves out bigeye_rate, smallface_rate,
     * whiten_rate, max_rate, beautify_rate and every m-prefixed field, so log lines do not show
     * them.
     */
    @Override
    public String toString() {
        // Floats are quoted like the strings, so a fresh object prints eyebright='0.0', and unset
        // text fields print as 'null'.
        return "BeautyLevel{" +
                "bigeye='" + bigeye + '\'' +
                ", smallface='" + smallface + '\'' +
                ", pink='" + pink + '\'' +
                ", beautify='" + beautify + '\'' +
                ", whiten='" + whiten + '\'' +
                ", redden='" + redden + '\'' +
                ", filter_num='" + filter_num + '\'' +
                ", filter_type='" + filter_type + '\'' +
                ", eyebright='" + eyebright + '\'' +
                ", toothwhiten='" + toothwhiten + '\'' +
                ", pouch_strength='" + pouch_strength + '\'' +
                ", intensity_smile='" + intensity_smile + '\'' +
                ", nasolabial_folds_strength='" + nasolabial_folds_strength + '\'' +
                ", v_face='" + v_face + '\'' +
                ", narrow_face='" + narrow_face + '\'' +
                ", thin_face='" + thin_face + '\'' +
                ", thin_cheekbone='" + thin_cheekbone + '\'' +
                ", thin_mandibular='" + thin_mandibular + '\'' +
                '}';
    }
}
