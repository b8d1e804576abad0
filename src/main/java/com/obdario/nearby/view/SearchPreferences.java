/*
 * Keeps the nearby search filters in per-user shared preference keys, most of them suffixed with
 * the current user id. One lazily created instance serves all callers. resetSearchFilters writes
 * the default value for every filter, and the two save methods write sex or age only while
 * isSearching reports no search in progress. That flag is a separate int in PreferenceHelper,
 * where 1 means searching.
 */
package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 描述：存储搜索的偏好设置
 */
public class SearchPreferences {

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly constructed
     * object from another thread.
     */
    private static volatile SearchPreferences instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private SearchPreferences() {}

    public static SearchPreferences getInstance() {
        // The first check avoids taking the lock once the instance exists.
        if (instance == null) {
            synchronized (SearchPreferences.class) {
                // Checked again inside the lock so that two threads that both passed the first
                // check create only one instance.
                if (instance == null) {
                    instance = new SearchPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * 重置筛选数据
     */
    public void resetSearchFilters(boolean isAllReset) {
        // 搜索中不重置数据
        if (1 == PreferenceHelper.getInstance().getInt2("key_is_search_" + UserManager.getInstance().getUserId()) && !isAllReset) {
            // Skips the reset only when the search flag is 1 and isAllReset is false. Passing true
            // resets the filters even during a search.
            return;
        }
        // 年龄
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), "18|80");
        // 身高
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_height_selected_" + UserManager.getInstance().getUserId(), "150|200");
        // 现居
        CommonUtil.resetSearchLocation();
        // The area key is removed rather than overwritten, so readers fall back to their own
        // default, such as the empty string YinYuan2Activity uses when it reads this key.
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).remove("key_search_area_" + UserManager.getInstance().getUserId());
        // 老家
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_hometown_" + UserManager.getInstance().getUserId(), "");
        // 头像
        int avatarStatus = CommonUtil.getDefaultAvatarStatus();
        // Unlike the other filters, the "avatarstatus" key carries no user id suffix, so every
        // account on the device shares it.
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", avatarStatus);
        // 性别
        String sex_new = CommonUtil.getDefaultSearchSex();
        // Written under "sex" plus the user id, the same key that saveSexIfNotSearching and
        // YinYuan2Activity read.
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserManager.getInstance().getUserId(), sex_new);
        // 收入
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_" + UserManager.getInstance().getUserId(), "不限");
        // Income, and likewise education and university, keep both a value key and a separate
        // display-name key, and both are reset to the same unrestricted label.
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_income_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        // 学历
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_education_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        // 星座
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getInstance().getUserId(), "不限");
        // 身份
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("nearby_KEY_JOB" + UserManager.getInstance().getUserId(), "不限");
        // 毕业院校
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_" + UserManager.getInstance().getUserId(), "不限");
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_university_selected_name_" + UserManager.getInstance().getUserId(), "不限");
        // 婚姻状况
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_" + UserManager.getInstance().getUserId(), StringUtils.normalize(""));
        // Marriage keeps a value key and a name key too, but the value is reset from an empty
        // string while the name is reset to the unrestricted label.
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_marriage_name_" + UserManager.getInstance().getUserId(), StringUtils.normalize("不限"));
        // 住房情况
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_house_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(""));
        // 子女情况
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_child_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(""));
        // 购车情况
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_car_" + UserManager.getInstance().getUserId(), com.obdario.common.util.StringUtils.nullToEmpty(""));
    }

    /**
     * 存储 设置的性别 到sp
     */
    public boolean saveSexIfNotSearching(String sex) {
        // The return value tells the caller whether the sex was written. False means a search was
        // running and the stored value was left as it was.
        if (!isSearching()) {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserManager.getInstance().getUserId(), sex);
            return true;
        }
        return false;
    }

    /**
     * 判断是否正在搜索
     */
    public boolean isSearching(){
        // Any stored value other than exactly 1 counts as not searching.
        return 1 == PreferenceHelper.getInstance().getInt2("key_is_search_" + UserManager.getInstance().getUserId());
    }

    /**
     * 存储 选择的年龄 到sp
     */
    public boolean saveAgeSelectionIfNotSearching(String selectedAge) {
        if (!isSearching()) {
            // The age is stored as given, with no check of its format. The reset default uses the
            // "min|max" form, for example "18|80".
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("key_search_age_selected_" + UserManager.getInstance().getUserId(), selectedAge);
            return true;
        }
        return false;
    }

}
