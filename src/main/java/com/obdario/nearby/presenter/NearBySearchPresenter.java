/*
 * Presents the nearby search screens: it loads search-parameter configuration, mirrors the user's
 * chosen filter conditions into per-user preference and cache keys, and runs network tasks for
 * ads, attract lists, user search and greeting messages. Each constructor binds exactly one view,
 * and every task callback forwards its result only to views that are still non-null. Search
 * parameters follow a cache-then-network path: queryUserInfo or setFilterKey replays the stored
 * JSON through applySearchResult, then fetches fresh data and runs it through the same method,
 * which also saves the new JSON. start() must be called first because it creates the JSON cache
 * that those methods use without a null check.
 */
package com.obdario.nearby.presenter;

import android.text.TextUtils;

import com.rensavio.android.data.cache.CacheStore;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.discover.task.AdInfoTask;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.common.asynctask.BlindDataAccostTask;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ConvertUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.model.entity.Province;
import com.obdario.nearby.asynctask.SearchAsyncTask;
import com.obdario.nearby.asynctask.SearchUserAsyncTask;
import com.obdario.nearby.asynctask.SearchUserTask;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchUserBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.MarriageConditionsNearlist;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.view.asynctask.AttractlistAsyncTask;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds four view references, but each constructor fills only one, so results reach whichever view
 * this instance was built with and the others stay null.
 */
public class NearBySearchPresenter implements SearchContract.Presenter, NearBySearchContract.Presenter {

    public static final String TAG = "NearBySearchPresenter";

    /**
     * Receives search-parameter dialogs, filter picker options, searched users and errors from the
     * parameter loading paths.
     */
    private SearchContract.DialogView searchView;
    /**
     * Receives ad info, user search results, greeting results and their errors.
     */
    private SearchContract.ResultView adView;
    /**
     * Receives the attract list in removeFilter, alongside attractlistView.
     */
    private SearchContract.AttractView view;
    private NearBySearchContract.ViewAttractlist attractlistView;

    /**
     * Created only in start(); queryUserInfo, setFilterKey and the saving step of
     * applySearchResult dereference it directly, so calling them before start() throws a
     * NullPointerException.
     */
    private com.obdario.cache.NearbyJsonCache cacheManager;
    /**
     * The entity last read from the JSON cache by queryUserInfo or setFilterKey; network callbacks
     * read this field when they fire and pass it on so the fresh JSON is saved into the same
     * entity.
     */
    private AppCacheEntity cacheEntity;

    /**
     * Registers this presenter with the view so the view can call back into it; only searchView is
     * set by this constructor.
     */
    public NearBySearchPresenter(SearchContract.DialogView view) {
        this.searchView = view;
        this.searchView.setPresenter(this);
    }

    public NearBySearchPresenter(SearchContract.ResultView view) {
        this.adView = view;
        this.adView.setPresenter(this);
    }

    public NearBySearchPresenter(SearchContract.AttractView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public NearBySearchPresenter(NearBySearchContract.ViewAttractlist view) {
        this.attractlistView = view;
        this.attractlistView.setPresenter(this);
    }

    /**
     * For key "age" this gives "KEY_NEARBY_age_NAME"; with buildValueKey it forms the name/value
     * pair under which applySearchResult, loadSearchParams and saveSearchParams keep each
     * parameter in CacheStore.
     */
    private String buildNameKey(String key) {
        return "KEY_NEARBY_" + key + "_NAME";
    }

    private String buildValueKey(String key) {
        return "KEY_NEARBY_" + key + "_VALUE";
    }

    /**
     * Read fresh on every call, so CacheStore entries follow whichever user is current at that
     * moment; the JSON cache in start() is scoped by getCacheKey() instead.
     */
    private String getUserId() {
        return UserManager.getCurrentUser().getUserId();
    }

    /**
     * Fetches ad info through AdInfoTask with the given marriage argument and hands the bean or
     * error to adView; the other views are not notified.
     */
    @Override
    public void updateFilter(String marriage) {
        new AdInfoTask(new TaskCallback<AdInfoBean>() {
            @Override
            public void onSuccess(AdInfoBean data) {
                if (adView != null) adView.showAdInfo(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (adView != null) adView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, marriage).execute();
    }

    /**
     * Loads the attract list and notifies both attract-list views, since either may be the one
     * this presenter was built with.
     */
    @Override
    public void removeFilter(String marriage) {
        new AttractlistAsyncTask(new BaseNetAsyncTask.Callback2<AttractlistAsyncTask.AttractlistDataBean>() {
            @Override
            public void onSuccess(AttractlistAsyncTask.AttractlistDataBean data) {
                if (view != null) view.showAttractList(data);
                if (attractlistView != null) attractlistView.onSuccessAttractlist(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (view != null) view.showError(errorItem);
                if (attractlistView != null) attractlistView.getError(errorItem);
            }
        }, marriage).execute();
    }

    /**
     * Returns false at once when the per-user int flag "key_is_search_" is non-zero; otherwise
     * copies the stored marriage conditions into the per-user search preferences and returns true
     * if at least one condition was copied.
     */
    @Override
    public boolean isLoadingMore() {
        int isSearch = PreferenceHelper.getInstance().getInt2("key_is_search_" + UserManager.getCurrentUser().getUserId());
        if (isSearch != 0) {
            return false;
        }
        boolean isUpdate = false;
        // The conditions are read from PreferenceHelper but written to SharePreferenceHelp, so the
        // two stores hold different keys.
        String searchNearlist = PreferenceHelper.getInstance().getString2("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserManager.getCurrentUser().getUserId());
        if (StringUtils.isEmpty(searchNearlist)) {
            return false;
        }
        // A string that does not parse into the conditions bean ends the method with false and
        // writes nothing.
        MarriageConditionsNearlist conditionsNearlist = new JsonParser().parse(searchNearlist, MarriageConditionsNearlist.class);
        if (conditionsNearlist == null) {
            return false;
        }
        // A non-empty age string is stored as it is under the per-user age key and counts as an
        // update.
        if (StringUtils.isNotEmpty(conditionsNearlist.getAge())) {
            if (conditionsNearlist.getAge().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), "18|80");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), conditionsNearlist.getAge());
            }
            isUpdate = true;
        }
        if (StringUtils.isNotEmpty(conditionsNearlist.getHeight())) {
            if (conditionsNearlist.getHeight().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), "");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), conditionsNearlist.getHeight());
            }
            isUpdate = true;
        }
        // Education arrives as "value|name"; for "3|B" the value "3" and name "B" go to separate
        // keys. Without a "|" neither key is written, yet the branch still counts as an update.
        if (StringUtils.isNotEmpty(conditionsNearlist.getEducation())) {
            if (conditionsNearlist.getEducation().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), "");
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), "");
            } else if (conditionsNearlist.getEducation().contains("|")) {
                String[] education = conditionsNearlist.getEducation().split("\\|");
                // The length check guarantees both indexes exist; any parts after the second are
                // ignored.
                if (ListUtils.isNotEmpty(education.length) && education.length >= 2) {
                    String educationestr = education[0];
                    String educationname = education[1];
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), educationestr);
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), educationname);
                }
            }
            isUpdate = true;
        }
        // Income uses the same "value|name" layout and rules as education.
        if (StringUtils.isNotEmpty(conditionsNearlist.getIncome())) {
            if (conditionsNearlist.getIncome().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), "");
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), "");

            } else if (conditionsNearlist.getIncome().contains("|")) {
                String[] income = conditionsNearlist.getIncome().split("\\|");
                if (ListUtils.isNotEmpty(income.length) && income.length >= 2) {
                    String incomestr = income[0];
                    String incomename = income[1];
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), incomestr);
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), incomename);
                }
            }
            isUpdate = true;
        }
        // Either side alone is enough; a missing side becomes empty, so province "P" with no city
        // is stored as "P|".
        if (StringUtils.isNotEmpty(conditionsNearlist.getSearch_province()) || StringUtils.isNotEmpty(conditionsNearlist.getSearch_city())) {
            String area = StringUtils.nullToEmpty(conditionsNearlist.getSearch_province()) + "|" + StringUtils.nullToEmpty(conditionsNearlist.getSearch_city());
            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_area_" + UserManager.getCurrentUser().getUserId(), area);
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * Performs the same condition copy as isLoadingMore without checking the "key_is_search_"
     * flag, then gives feedback when anything was copied.
     */
    @Override
    public boolean isSearchEnabled() {
        String searchNearlist = PreferenceHelper.getInstance().getString2("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserManager.getCurrentUser().getUserId());
        if (StringUtils.isEmpty(searchNearlist)) {
            return false;
        }

        MarriageConditionsNearlist conditionsNearlist = new JsonParser().parse(searchNearlist, MarriageConditionsNearlist.class);
        if (conditionsNearlist == null) {
            return false;
        }
        boolean isUpdate = false;
        if (StringUtils.isNotEmpty(conditionsNearlist.getAge())) {
            if (conditionsNearlist.getAge().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), "18|80");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), conditionsNearlist.getAge());
            }
            isUpdate = true;
        }
        if (StringUtils.isNotEmpty(conditionsNearlist.getHeight())) {
            if (conditionsNearlist.getHeight().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), "");
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), conditionsNearlist.getHeight());
            }
            isUpdate = true;
        }
        if (StringUtils.isNotEmpty(conditionsNearlist.getEducation())) {
            if (conditionsNearlist.getEducation().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), "");
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), "");
            } else if (conditionsNearlist.getEducation().contains("|")) {
                String[] education = conditionsNearlist.getEducation().split("\\|");
                if (ListUtils.isNotEmpty(education.length) && education.length >= 2) {
                    String educationestr = education[0];
                    String educationname = education[1];
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), educationestr);
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), educationname);
                }
            }
            isUpdate = true;
        }
        if (StringUtils.isNotEmpty(conditionsNearlist.getIncome())) {
            if (conditionsNearlist.getIncome().equals("")) {
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), "");
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), "");

            } else if (conditionsNearlist.getIncome().contains("|")) {
                String[] income = conditionsNearlist.getIncome().split("\\|");
                if (ListUtils.isNotEmpty(income.length) && income.length >= 2) {
                    String incomestr = income[0];
                    String incomename = income[1];
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), incomestr);
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), incomename);
                }
            }
            isUpdate = true;
        }
        if (StringUtils.isNotEmpty(conditionsNearlist.getSearch_province()) || StringUtils.isNotEmpty(conditionsNearlist.getSearch_city())) {
            String area = StringUtils.nullToEmpty(conditionsNearlist.getSearch_province()) + "|" + StringUtils.nullToEmpty(conditionsNearlist.getSearch_city());
            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_area_" + UserManager.getCurrentUser().getUserId(), area);
            isUpdate = true;
        }

        // The server-supplied notice is shown only when at least one condition was applied and the
        // notice text is non-empty.
        if (isUpdate && StringUtils.isNotEmpty(conditionsNearlist.getNotice_message())) {
            ToastUtils.show(conditionsNearlist.getNotice_message());
        }

        // Closing the dialog depends on the same update flag, so a list with no usable conditions
        // leaves the dialog open.
        if (isUpdate && searchView != null) {
            searchView.dismissDialog();
        }
        return isUpdate;
    }

    /**
     * Turns a SearchResult into display-ready parameter entities. mac picks the cache key,
     * appCacheEntity is the entity to save into, and isFromCache marks a replay of stored JSON;
     * replays skip both syncing server conditions into local storage and re-saving the JSON.
     */
    private void applySearchResult(String mac, AppCacheEntity appCacheEntity, SearchResult result, boolean isFromCache) {

        // A result that is null, for example from empty stored JSON, or one without data is
        // ignored without touching the view.
        if(result == null){
            return;
        }

        if (result.data == null) {
            return;
        }

        // data holds every entity in display order; ordinarylist and seniorlist hold the same
        // entity objects, so values filled in later through data are also visible in the lists
        // passed to showVipDialog.
        List<SearchParameterEntity> data = new ArrayList<>();

        List<SearchParameterEntity> ordinarylist = new ArrayList<>();
        List<SearchParameterEntity> seniorlist = new ArrayList<>();

        if (ListUtils.isNotEmpty(result.data.ordinary)) {
            for (SearchParameterEntity item : result.data.ordinary) {
                // Level 0 marks ordinary parameters and level 1 senior ones, so the view can tell
                // the two groups apart inside the merged list.
                item.setLevel(0);
            }
            data.addAll(result.data.ordinary);
            ordinarylist.addAll(result.data.ordinary);
        }

        if (ListUtils.isNotEmpty(result.data.senior)) {
            // When option_tips is "1" a blank entity with viewType 1 is inserted before the senior
            // items; it goes only into data, not into seniorlist.
            if("1".equals(result.data.option_tips)){
                SearchParameterEntity entity = new SearchParameterEntity();
                entity.setViewType(1);
                data.add(entity);
            }

            for (SearchParameterEntity item : result.data.senior) {
                item.setLevel(1);
            }
            data.addAll(result.data.senior);
            seniorlist.addAll(result.data.senior);
        }

        HashMap<String, String> conditionInfo;
        // Only network results carry condition_info into local storage, so replaying cached JSON
        // never overwrites the user's stored selections.
        if (!isFromCache) {
            conditionInfo = result.data.condition_info;
            if (conditionInfo != null && CollectionUtils.isNotEmpty(conditionInfo)) {
                for (SearchParameterEntity item : data) {
                    // For auto items the server value is mapped to its option name. With
                    // condition_info {"house":"2"} and an option named "H" with value "2", "H" and
                    // "2" are written under KEY_NEARBY_house_NAME and KEY_NEARBY_house_VALUE; a
                    // value matching no option writes nothing.
                    if ("1".equals(item.getIs_auto())) {
                        String value = conditionInfo.get(item.getKey());
                        String name = "";
                        if (StringUtils.isNotEmpty(value) && CollectionUtils.isNotEmpty(item.getOptions())) {
                            for (SearchParameterEntity.OptionsEntity optionEntity : item.getOptions()) {
                                if (value.equals(optionEntity.getValue())) {
                                    name = optionEntity.getName();
                                    break;
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(name)) {
                            CacheStore.getInstance().putStringAsync(getUserId(), buildNameKey(item.getKey()), name);
                            CacheStore.getInstance().putStringAsync(getUserId(), buildValueKey(item.getKey()), value);
                        }
                    }
                }

                // Second pass: every known key writes its server value into its per-user
                // preference, and a missing value (or "0" for most keys) resets that preference to
                // its default.
                for (SearchParameterEntity entity : data) {
                    String value;
                    switch (entity.getKey()) {
                        case "age":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                // Without a server age the range falls back to "18|80".
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_age_selected_" + UserManager.getCurrentUser().getUserId(), "18|80");
                            }
                            break;
                        // A missing or "0" gender falls back to the user's own gender from
                        // CommonUtil; the preference key here is only the user id.
                        case "gender":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("" + UserManager.getCurrentUser().getUserId(), StringUtils.nullToEmpty(CommonUtil.getGender()));
                            }
                            break;
                        // Location reads search_province and search_city rather than its own key.
                        // An area equal to CommonUtil.getSearchArea() removes the per-user area
                        // key; a different area is stored; no province stores the default area, or
                        // empty.
                        case "location":
                            String search_province = conditionInfo.get("search_province");
                            String search_city = conditionInfo.get("search_city");
                            if (StringUtils.isNotEmpty(search_province)) {
                                if (StringUtils.isEmpty(search_city)) {
                                    search_city = "";
                                }

                                // Province "P" with an empty or missing city gives "P|", the same
                                // layout isLoadingMore writes.
                                String area = StringUtils.nullToEmpty(search_province) + "|" + search_city;
                                String searchArea = CommonUtil.getSearchArea();
                                if (area.equals(searchArea)) {
                                    SharePreferenceHelp.getInstance(ApplicationBase.context).remove("key_search_area_" + UserManager.getCurrentUser().getUserId());
                                } else {
                                    SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_area_" + UserManager.getCurrentUser().getUserId(), area);
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_area_" + UserManager.getCurrentUser().getUserId(), StringUtils.nullToEmpty(CommonUtil.getSearchArea()));
                            }
                            break;
                        case "hometown":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_hometown_" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_hometown_" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        case "height":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_height_selected_" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        // The income value is stored, plus the formatted name of the first option
                        // whose value matches; when no option matches, the name key keeps whatever
                        // it held before.
                        case "income":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), value);
                                if (ListUtils.isNotEmpty(entity.getOptions())) {
                                    for (SearchParameterEntity.OptionsEntity temp : entity.getOptions()) {
                                        if (temp.getValue().equals(value)) {
                                            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), ConvertUtils.formatName(temp.getName()));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_" + UserManager.getCurrentUser().getUserId(), "");
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_income_selected_name_" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        case "job":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("nearby_KEY_JOB" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("nearby_KEY_JOB" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        case "education":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), value);
                                if (ListUtils.isNotEmpty(entity.getOptions())) {
                                    for (SearchParameterEntity.OptionsEntity temp : entity.getOptions()) {
                                        if (temp.getValue().equals(value)) {
                                            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), ConvertUtils.formatName(temp.getName()));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_" + UserManager.getCurrentUser().getUserId(), "");
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_education_selected_name_" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        // School reads the "university" entry. An id equal to the one already
                        // selected is skipped; otherwise the id and name are copied from the first
                        // matching entry of the asset list, and no match writes nothing.
                        case "school":
                            value = conditionInfo.get("university");
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                if (value.equals(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("key_search_university_selected_" + UserManager.getCurrentUser().getUserId(), ""))) {
                                    break;
                                }
                                String universityString = FileUtils.readAsset("");
                                // An empty asset string leaves the switch without changing the
                                // stored university.
                                if (ListUtils.isEmpty(universityString)) {
                                    break;
                                }
                                List<UniversityBean> universityBeanList = new Gson().fromJson(universityString, new TypeToken<List<UniversityBean>>() {
                                }.getType());
                                for (UniversityBean universityBean : universityBeanList) {
                                    if (value.equals(universityBean.getId())) {
                                        SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_university_selected_" + UserManager.getCurrentUser().getUserId(), universityBean.getId());
                                        SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_university_selected_name_" + UserManager.getCurrentUser().getUserId(), universityBean.getName());
                                        break;
                                    }
                                }
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_university_selected_" + UserManager.getCurrentUser().getUserId(), "");
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_university_selected_name_" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        case "constellation":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("nearby_KEY_CONSTELLATION" + UserManager.getCurrentUser().getUserId(), "");
                            }
                            break;
                        // House and car reset to "0" instead of an empty string when the server
                        // gives no value or "0".
                        case "house":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_house_" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_house_" + UserManager.getCurrentUser().getUserId(), "0");
                            }
                            break;
                        case "car":
                            value = conditionInfo.get(entity.getKey());
                            if (StringUtils.isNotEmpty(value) && !"0".equals(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_car_" + UserManager.getCurrentUser().getUserId(), value);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("key_search_car_" + UserManager.getCurrentUser().getUserId(), "0");
                            }
                            break;
                        // The avatar status is an int stored under a key without the user id; an
                        // empty server value falls back to CommonUtil.getAvatarStatus().
                        case "avatar_verify":
                            value = conditionInfo.get(entity.getKey());
                            if (TextUtils.isEmpty(value)) {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setIntValue("avatarstatus", CommonUtil.getAvatarStatus());
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.context).setIntValue("avatarstatus", ConvertUtils.toInt(value));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        String name;
        String value;
        //设置数据
        for (SearchParameterEntity searchParameterEntity : data) {
            Logger.debug(TAG, "for searchParameterEntity:" + searchParameterEntity.getKey());
            //设置默认值
            if (ListUtils.isNotEmpty(searchParameterEntity.getOptions())) {
                name = searchParameterEntity.getOptions().get(0).getName();
                value = searchParameterEntity.getOptions().get(0).getValue();
                searchParameterEntity.setNameDefault(name);
                searchParameterEntity.setValueDefault(value);
                String showName = name;
                String showValue = value;
                showName = CacheStore.getInstance().getString(getUserId(), buildNameKey(searchParameterEntity.getKey()), showName);
                showValue = CacheStore.getInstance().getString(getUserId(), buildValueKey(searchParameterEntity.getKey()), showValue);

                // The gender default becomes the first option whose value differs from the user's
                // own gender and whose name is non-empty. For own gender "1" and options ("","0"),
                // ("A","1"), ("B","2"), "B"/"2" is chosen, and it is also shown when no gender
                // name is saved.
                if ("gender".equals(searchParameterEntity.getKey())) {
                    String key = "";
                    key = CacheStore.getInstance().getString(getUserId(), buildNameKey(searchParameterEntity.getKey()), key);
                    String selfGender = ApplicationBase.getUserInfo().getGender();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        Logger.debug(TAG, "gender:" + selfGender + ",option:" + optionsEntity.getName());
                        if (!optionsEntity.getValue().equals(selfGender) && !"".equals(optionsEntity.getName())) {
                            Logger.debug(TAG, "name:" + key);
                            if (StringUtils.isEmpty(key)) {
                                showName = optionsEntity.getName();
                                showValue = optionsEntity.getValue();
                            }
                            name = optionsEntity.getName();
                            value = optionsEntity.getValue();
                            break;
                        }
                    }
                    Logger.debug(TAG, "" + showName + ",showValue:" + showValue);
                } else if ("avatar_verify".equals(searchParameterEntity.getKey())) {
                    int avatarstatus = CommonUtil.getAvatarStatus();
                    for (SearchParameterEntity.OptionsEntity optionsEntity : searchParameterEntity.getOptions()) {
                        if (StringUtils.nullToEmpty(optionsEntity.getValue()).equals(avatarstatus + "")) {
                            name = optionsEntity.getName();
                            value = optionsEntity.getValue();
                            break;
                        }
                    }
                }

                // Defaults are written again here because the gender and avatar branches may have
                // replaced name and value after the first assignment.
                searchParameterEntity.setNameDefault(name);
                searchParameterEntity.setValueDefault(value);
                searchParameterEntity.setName(showName);
                searchParameterEntity.setValue(showValue);
            } else {
                name = "";
                value = "";
                name = CacheStore.getInstance().getString(getUserId(), buildNameKey(searchParameterEntity.getKey()), name);
                value = CacheStore.getInstance().getString(getUserId(), buildValueKey(searchParameterEntity.getKey()), value);
                searchParameterEntity.setNameDefault("");
                searchParameterEntity.setValueDefault("");
                searchParameterEntity.setName(name);
                searchParameterEntity.setValue(value);

                List<SearchParameterEntity.OptionsEntity> options = new ArrayList<>();
                // builds the options from a "start|end|unit" section
                if (StringUtils.isNotEmpty(searchParameterEntity.getSection())) {
                    // Age and height get a leading empty option, so the first picker entry means
                    // no selection.
                    if ("age".equals(searchParameterEntity.getKey()) || "height".equals(searchParameterEntity.getKey())) {
                        options.add(createEmptyOption());
                    }
                    String rangeStr = searchParameterEntity.getSection();
                    String[] range = rangeStr.split("\\|");
                    // For section "150|200|cm" this yields 51 options, "150cm" with value "150"
                    // through "200cm" with value "200", after the leading empty one for height.
                    // Non-numeric bounds throw NumberFormatException, and start greater than end
                    // adds nothing.
                    if (ListUtils.isNotEmpty(range) && range.length == 3) {
                        String unit;
                        int startPos = Integer.parseInt(range[0]);
                        int endPos = Integer.parseInt(range[1]);
                        unit = range[2];
                        searchParameterEntity.setUnit(unit);

                        for (int start = startPos; start <= endPos; start++) {
                            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
                            optionsEntity.setName(start + unit);
                            optionsEntity.setValue(String.valueOf(start));
                            options.add(optionsEntity);
                        }
                    }

                    // The options are replaced even when the section was malformed, leaving only
                    // the empty entry for age and height or an empty list for other keys.
                    searchParameterEntity.setOptions(options);
                }
            }

        }
        // The dialog receives the separate ordinary and senior lists, which exclude the viewType 1
        // entity added to data.
        if(searchView != null){
            searchView.showVipDialog(result.data.dialog, result.data.vip_info, ordinarylist, seniorlist);
        }

        // A cached replay stops here, so the stored JSON is only rewritten from fresh network
        // data.
        if (isFromCache) {
            return;
        }

        // Reuses the entity read from the cache, or creates a new one when nothing was cached.
        if (appCacheEntity == null) appCacheEntity = new AppCacheEntity();
        // mac "1" or "5" saves under the sample key that setFilterKey reads; any other value saves
        // under the key that queryUserInfo reads.
        if ("1".equals(mac) || "5".equals(mac)) {
            appCacheEntity.setKey("KEY_SEARCH_SAMPLE_PARMEAR");
        } else {
            appCacheEntity.setKey("KEY_SEARCH_PARMEAR");
        }
        appCacheEntity.setJson(result.jsonData);
        // Empty JSON is not saved, so an earlier cached copy stays in place.
        if (StringUtils.isNotEmpty(result.jsonData))
            cacheManager.saveJsonData(appCacheEntity);
    }

    /**
     * Produces the blank entry used as the first option of generated age and height lists.
     */
    private SearchParameterEntity.OptionsEntity createEmptyOption() {
        SearchParameterEntity.OptionsEntity entity = new SearchParameterEntity.OptionsEntity();
        entity.setName("");
        entity.setValue("");
        return entity;
    }

    /**
     * Creates the per-user JSON cache; it must run before queryUserInfo, setFilterKey or any
     * network result reaches applySearchResult.
     */
    @Override
    public void start() {
        String userId = UserManager.getCurrentUser().getCacheKey();
        cacheManager = new com.obdario.cache.NearbyJsonCache(userId);
    }

    /**
     * Shows cached parameters from the normal key at once, then fetches fresh ones with isSample
     * and applies them the same way, which also saves the new JSON.
     */
    @Override
    public void queryUserInfo(String isSample) {
        cacheEntity = cacheManager.getJsonData("KEY_SEARCH_PARMEAR");

        if (cacheEntity != null) {
            String jsonData = cacheEntity.getJson();
            Gson gson = new Gson();
            // If the stored JSON is empty, Gson returns null and applySearchResult ignores it.
            SearchResult data = gson.fromJson(jsonData, SearchResult.class);
            applySearchResult(isSample, cacheEntity, data, true);
            Logger.debug(TAG, "" + cacheEntity.getJson());
        } else {
            Logger.debug(TAG, "");
        }

        Logger.debug(TAG, "");

        // The callback passes the cacheEntity field as it is when the response arrives, so a
        // setFilterKey call in between changes which entity is reused for saving.
        new SearchAsyncTask(new TaskCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                Logger.debug(TAG, "网络请求成功");

                applySearchResult(isSample, cacheEntity, data, false);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                Logger.debug(TAG, "");
                if (searchView != null) searchView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, isSample).execute();
    }

    /**
     * Fills in a display gender for entities that have no saved gender name, using the same rule
     * as applySearchResult: the first option whose value differs from the user's own gender and
     * whose name is non-empty.
     */
    @Override
    public void loadSearchParams(List<SearchParameterEntity> initialData) {
        if (ListUtils.isEmpty(initialData)) {
            return;
        }

        for (SearchParameterEntity entity : initialData) {
            // getString is called without a default here, so the check relies on a missing entry
            // reading as empty.
            if ("gender".equals(entity.getKey()) && StringUtils.isEmpty(CacheStore.getInstance().getString(getUserId(), buildNameKey(entity.getKey())))) {
                String selfGender = ApplicationBase.getUserInfo().getGender();
                for (SearchParameterEntity.OptionsEntity optionsEntity : entity.getOptions()) {
                    Logger.debug(TAG, "gender:" + selfGender + ",option:" + optionsEntity.getName());
                    if (!optionsEntity.getValue().equals(selfGender) && !"".equals(optionsEntity.getName())) {
                        String name = optionsEntity.getName();
                        String value = optionsEntity.getValue();
                        entity.setName(name);
                        entity.setValue(value);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes each entity's name and value synchronously under the keys that applySearchResult and
     * loadSearchParams read back; data must be non-null.
     */
    @Override
    public void saveSearchParams(List<SearchParameterEntity> data) {
        for (SearchParameterEntity entity : data) {
            CacheStore.getInstance().putString(getUserId(), buildNameKey(entity.getKey()), entity.getName());
            CacheStore.getInstance().putString(getUserId(), buildValueKey(entity.getKey()), entity.getValue());
        }
    }

    /**
     * Reads city.json off the main thread and turns it into two parallel picker lists: province
     * names, and a list of city lists where index i holds the cities of province i.
     */
    @Override
    public void resetSearch() {
        new AsyncTask<Void, String, AssetJsonData>() {

            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                String city = FileUtils.readAsset("city.json");
                // An empty asset yields null, and onPostExecute then leaves the view untouched.
                if (ListUtils.isEmpty(city)) {
                    return null;
                }

                Gson gson = new Gson();
                return gson.fromJson(city, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData jsonData) {
                super.onPostExecute(jsonData);
                if (jsonData != null) {
                    try {
                        List<Province> cities = jsonData.DATA;
                        if (ListUtils.isNotEmpty(cities)) {

                            List<String> mOptionsItems = new ArrayList<>();
                            ArrayList<List<String>> mOptionsItems1 = new ArrayList<>();
                            // A placeholder province whose only city is the same placeholder text
                            // sits at index 0, so the real provinces start at index 1 in both
                            // lists.
                            Province allEntity = new Province();
                            allEntity.setProvince("不限");
                            ArrayList<String> allList = new ArrayList<>();
                            allList.add("不限");
                            allEntity.setCityArray(allList);
                            mOptionsItems.add(allEntity.getProvince());
                            mOptionsItems1.add(allEntity.getCityArray());
                            if (ListUtils.isNotEmpty(cities)) {
                                for (Province province : cities) {
                                    // Real provinces are read from the public state and cities
                                    // fields, while the placeholder uses its setters.
                                    mOptionsItems.add(province.state);
                                    mOptionsItems1.add(province.cities);
                                }
                            }

                            if (searchView != null) searchView.showFilterOptions(mOptionsItems, mOptionsItems1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Works like queryUserInfo but replays the sample cache key; which key the fresh JSON is saved
     * under still depends on isSample in applySearchResult.
     */
    @Override
    public void setFilterKey(String isSample) {
        cacheEntity = cacheManager.getJsonData("KEY_SEARCH_SAMPLE_PARMEAR");

        if (cacheEntity != null) {
            String jsonData = cacheEntity.getJson();
            Gson gson = new Gson();
            SearchResult data = gson.fromJson(jsonData, SearchResult.class);
            applySearchResult(isSample, cacheEntity, data, true);
            Logger.debug(TAG, "" + cacheEntity.getJson());
        } else {
            Logger.debug(TAG, "");
        }

        Logger.debug(TAG, "");

        new SearchAsyncTask(new TaskCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult data) {
                Logger.debug(TAG, "网络请求成功");

                applySearchResult(isSample, cacheEntity, data, false);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                Logger.debug(TAG, "");
                if (searchView != null) searchView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, isSample).execute();
    }

    /**
     * Clears searchView, adView and view so callbacks arriving later skip them; attractlistView
     * keeps its reference.
     */
    @Override
    public void detachView() {
        searchView = null;
        adView = null;
        view = null;
    }

    /**
     * Requests search users for the category id and gives the result or error to searchView.
     */
    @Override
    public void loadFilterOptions(String categoryId) {
        new SearchUserTask(new TaskCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean data) {
                if (searchView != null) searchView.showSearchUser(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (searchView != null) searchView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, categoryId).execute();
    }

    /**
     * Runs a paged user search with the given parameter map and flag, delivering the page or error
     * to adView.
     */
    @Override
    public void searchUsers(Map<String, Object> params, int pageNum, int pageSize, String flag) {
        new SearchUserAsyncTask(new TaskCallback<SearchUserListResult>() {
            @Override
            public void onSuccess(SearchUserListResult data) {
                if (adView != null) adView.showSearchResult(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (adView != null) adView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, params, pageNum, pageSize, flag).execute();
    }

    /**
     * Requests the greeting data for a recommended user and gives the result or error to adView.
     */
    @Override
    public void loadSearchUser(String recommondId, String toUserId, UserBaseInfo userInfo) {
        BlindDataAccostTask task = new BlindDataAccostTask(recommondId, toUserId, new TaskCallback<BlindDataAccstBean>() {
            @Override
            public void onSuccess(BlindDataAccstBean data) {
                if (adView != null) adView.showBlindResult(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (adView != null) adView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {

            }
        });
        // The base info is attached before execute so the task already has it when it starts.
        task.setUserBaseInfo(userInfo);
        task.execute();
    }

    /**
     * Sends a greeting message with the session and strategy ids and reports the result or error
     * to adView.
     */
    @Override
    public void sendAccost(String toUserId, String content, String sessionId, String strategyId, UserBaseInfo userBaseInfo) {
        new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
            @Override
            public void onSuccess(AccostInfoBean data) {
                if (adView != null) adView.showAccostResult(data);
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (adView != null) adView.showError(errorItem);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, toUserId, content, sessionId, strategyId, userBaseInfo).execute();
    }
}
