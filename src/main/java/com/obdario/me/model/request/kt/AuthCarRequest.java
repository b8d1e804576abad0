package com.obdario.me.model.request.kt;

import java.io.Serializable;
import java.util.List;
import com.obdario.me.model.bean.kt.PicUrlData;

/**
 * Car verification request: brand, model, brand logo and the licence photos (uploaded first, then their keys sent).
 */
public class AuthCarRequest implements Serializable {
    private String brand;
    private String model;
    private String logo;
    private List<PicUrlData> pic;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
