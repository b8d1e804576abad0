/*
 * Gathers the data for a nearby-list screen into one bean: an experience-card text, a default
 * search setting, a list of ad banners, a notice, pop-up info and two marriage-condition objects.
 * Each field is set and read as-is, with no checks or copies, so any of them may be null when
 * absent.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.model.DefaultSearchData;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.MarriageConditionsPopupData;

import java.util.ArrayList;

public class NearlistBean extends BaseBean {

    private String experience_card_content;

    private DefaultSearchData default_search;
    /**
     * Declared as ArrayList rather than List, so setAd_list only accepts an ArrayList; the getter
     * hands back that same list.
     */
    private ArrayList<NearbyBannerBean> ad_list;

    private NoticeInfoBean notice_info;

    private CupidPopupInfo cupid_popup_info;

    /**
     * Kept apart from marriage_conditions_popup below; the two use different types and are set
     * independently.
     */
    private MarriageConditionsNearlist marriage_conditions;

    private MarriageConditionsPopupData marriage_conditions_popup;

    public ArrayList<NearbyBannerBean> getAd_list() {
        return ad_list;
    }

    public CupidPopupInfo getCupid_popup_info() {
        return cupid_popup_info;
    }

    public DefaultSearchData getDefault_search() {
        return default_search;
    }

    public String getExperience_card_content() {
        return experience_card_content;
    }

    public MarriageConditionsNearlist getMarriage_conditions() {
        return marriage_conditions;
    }

    public MarriageConditionsPopupData getMarriage_conditions_popup() {
        return marriage_conditions_popup;
    }

    public NoticeInfoBean getNotice_info() {
        return notice_info;
    }

    public void setAd_list(ArrayList<NearbyBannerBean> ad_list) {
        this.ad_list = ad_list;
    }

    public void setCupid_popup_info(CupidPopupInfo cupid_popup_info) {
        this.cupid_popup_info = cupid_popup_info;
    }

    public void setDefault_search(DefaultSearchData default_search) {
        this.default_search = default_search;
    }

    public void setExperience_card_content(String experience_card_content) {
        this.experience_card_content = experience_card_content;
    }

    public void setMarriage_conditions(MarriageConditionsNearlist marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public void setMarriage_conditions_popup(MarriageConditionsPopupData marriage_conditions_popup) {
        this.marriage_conditions_popup = marriage_conditions_popup;
    }

    public void setNotice_info(NoticeInfoBean notice_info) {
        this.notice_info = notice_info;
    }
}
