package com.obdario.me.model.request.kt;

import java.io.Serializable;
import java.util.List;
import com.obdario.me.model.bean.kt.PicUrlData;

/**
 * House verification request: where the house is, its size and type, and the photos.
 */
public class AuthHouseRequest implements Serializable {
    private String province;
    private String city;
    private String community;
    private String floorage;
    private String house_type;
    private List<PicUrlData> pic;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getFloorage() {
        return floorage;
    }

    public void setFloorage(String floorage) {
        this.floorage = floorage;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
