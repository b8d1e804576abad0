package com.obdario.pay.model;

import com.obdario.common.entity.PayListBean;
import com.obdario.common.entity.ProductListDataBean;
import com.obdario.common.model.bean.SecondPopup;

import java.io.Serializable;
import java.util.List;

/**
 * The content of the quick recharge popup: products (data), pay options (pay_modes, pay_list,
 * selected_pay), texts and pictures at its top, its buttons and the popup shown when it is closed.
 * style "1" with new_charge_popup_type 1 lists the pay options vertically.
 */
public class RechargeData implements Serializable {
    private String style;
    private int new_charge_popup_type;
    private String sub_title_text;
    private List<TopImgBean> top_img;
    private List<ProductListDataBean> data;
    private String arrow_tag;
    private String show_arrow;
    private String pay_modes;
    private String selected_pay;
    private PayListBean pay_list;
    private List<ButtonBeanX> button;
    private SecondPopup second_popup;

    public String getStyle() {
        return style;
    }

    public int getNew_charge_popup_type() {
        return new_charge_popup_type;
    }

    public String getSub_title_text() {
        return sub_title_text;
    }

    public List<TopImgBean> getTop_img() {
        return top_img;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public String getArrow_tag() {
        return arrow_tag;
    }

    public String getShow_arrow() {
        return show_arrow;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public List<ButtonBeanX> getButton() {
        return button;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    /** A button of the popup: a non-empty tag is a link to open, else it pays; corner text or SVGA on it. */
    public static class ButtonBeanX implements Serializable {
        private String text;
        private String tag;
        private String corner;
        private String corner_svga;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }

        public String getCorner() {
            return corner;
        }

        public String getCorner_svga() {
            return corner_svga;
        }
    }

    /** A picture with its text at the top of the popup. */
    public static class TopImgBean implements Serializable {
        private String img;
        private String text;

        public String getImg() {
            return img;
        }

        public String getText() {
            return text;
        }
    }
}
