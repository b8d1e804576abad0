package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

/** One beauty preset of the live beauty config (values as the server sends them, "0".."1"). */
public class BeautyLevel implements java.io.Serializable {
    private String name;
    private String beautify;
    private String whiten;
    private String bigeye;
    private String smallface;
    private String pink;
    private String redden;
    private String filter_num;
    private String filter_type;
    private float beautify_rate;
    private float whiten_rate;
    private float bigeye_rate;
    private float smallface_rate;
    private float max_rate;

    public String getName() {
        return name;
    }

    public String getBeautify() {
        return beautify;
    }

    public String getWhiten() {
        return whiten;
    }

    public String getBigeye() {
        return bigeye;
    }

    public String getSmallface() {
        return smallface;
    }

    public String getPink() {
        return pink;
    }

    public String getRedden() {
        return redden;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public float getMax_rate() {
        return max_rate;
    }

    /** The preset as the beauty processors take it. */
    public BeautyLevelData conver2BeautyLevelData() {
        BeautyLevelData data = new BeautyLevelData();
        data.setBeautify(beautify);
        data.setWhiten(whiten);
        data.setBigeye(bigeye);
        data.setSmallface(smallface);
        data.setPink(pink);
        data.setRedden(redden);
        data.setFilter_num(filter_num);
        data.setFilter_type(filter_type);
        data.setBeautify_rate(beautify_rate);
        data.setWhiten_rate(whiten_rate);
        data.setBigeye_rate(bigeye_rate);
        data.setSmallface_rate(smallface_rate);
        data.setMax_rate(max_rate);
        return data;
    }
}
