/*
 * Backs several profile screens with one presenter: each constructor takes one kind of view, keeps
 * it in its own field and hands itself to that view through setPresenter, so an instance serves
 * just that view. Each request method starts a task, either a network call or a read of a bundled
 * JSON asset, and its callback passes the result or error to the matching view after a null check.
 * release() clears every view field, so callbacks that finish later show nothing. The about-me
 * load shows cached JSON at once, then fetches fresh data and writes the config back to the cache.
 */
package com.obdario.contract;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AboutMeDataTask;
import com.obdario.me.asynctask.AccostRequestListTask;
import com.obdario.me.asynctask.AuthenticityAsyncTask;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.asynctask.SingsoundConfTask;
import com.obdario.me.asynctask.UploadPicsTask;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.entity.Province;
import com.obdario.more.asynctask.CheckNobilityLevelAsyncTask;
import com.obdario.view.asynctask.SetUserInfoTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ProfilePresenter implements MeInfoContract.MeInfoView {
    /**
     * One field per view kind, and the constructor used sets only one of them; a call that reports
     * to a different view still runs its task but shows nothing.
     */
    private MeInfoContract.SingSoundView loadSingsoundConf;
    private MeInfoContract.AuthenticityView authenticityView;
    private MeInfoContract.UserInfoSaveView cityView;
    private MeInfoContract.UniversityView universityView;
    private MeInfoContract.VerifyInfoView verifyView;
    private MeInfoContract.AboutMeView aboutMeView;
    private MeInfoContract.AccostListView accostView;
    private MeInfoContract.NobilityLevelView nobilityView;

    /**
     * Each constructor takes a different view interface, so a view implementing more than one of
     * them needs a cast to pick a constructor, or the call is ambiguous. setPresenter runs inside
     * the constructor, so the view holds the presenter before the constructor returns.
     */
    public ProfilePresenter(MeInfoContract.SingSoundView loadSingsoundConf) {
        this.loadSingsoundConf = loadSingsoundConf;
        loadSingsoundConf.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.UniversityView universityView) {
        this.universityView = universityView;
        this.universityView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.UserInfoSaveView cityView) {
        this.cityView = cityView;
        this.cityView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.AuthenticityView authenticityView) {
        this.authenticityView = authenticityView;
        this.authenticityView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.VerifyInfoView verifyInfoView) {
        this.verifyView = verifyInfoView;
        this.verifyView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.NobilityLevelView nobilityLevelView) {
        this.nobilityView = nobilityLevelView;
        this.nobilityView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.AboutMeView aboutMeView) {
        this.aboutMeView = aboutMeView;
        this.aboutMeView.setPresenter(this);
    }

    public ProfilePresenter(MeInfoContract.AccostListView accostView) {
        this.accostView = accostView;
        this.accostView.setPresenter(this);
    }


    /**
     * Empty: nothing loads on start, and each request is begun by its own call.
     */
    @Override
    public void start() {

    }

    /** The contract's name for loadVerifyInfo. */
    @Override
    public void onSaveDone() {
        loadVerifyInfo();
    }

    /** The contract's name for loadUniversities. */
    @Override
    public void hideLoading() {
        loadUniversities();
    }

    /** The contract's name for checkAuthenticity. */
    @Override
    public void showSaveResult(String value, String type) {
        checkAuthenticity(value, type);
    }

    /**
     * Fetches the Singsound config and passes result.data to its view; errors are dropped, so on
     * failure the view gets no call.
     */
    @Override
    public void onSetupDone() {
        new SingsoundConfTask(new TaskCallback<SingsoundConfResult>() {
            @Override
            public void onResult(SingsoundConfResult result) {
                if (loadSingsoundConf != null) {
                    loadSingsoundConf.showSingSoundConf(result.data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    /**
     * Success goes to showVerifyInfo and failure to showNetError, both only while verifyView is
     * set.
     */
    @Override
    public void loadVerifyInfo() {
        new GetVerifyinfoAsyncTask(new TaskCallback<GetVerifyinfoAsyncTask.GetVerifyInfoBean>() {
            @Override
            public void onResult(GetVerifyinfoAsyncTask.GetVerifyInfoBean getVerifyInfoBean) {
                if (verifyView != null) {
                    verifyView.showVerifyInfo(getVerifyInfoBean);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (verifyView != null) {
                    verifyView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    /**
     * Reads the bundled edu.json in doInBackground and parses it with Gson into UniversityBean
     * objects; the TypeToken carries the generic list type, without which Gson would fill the list
     * with maps.
     */
    @Override
    public void loadUniversities() {
        new AsyncTask<Void, String, List<UniversityBean>>() {
            @Override
            protected List<UniversityBean> doInBackground(Void... voids) throws JSONException {
                String json = AssetUtils.readAsString("edu.json");
                // An empty read returns null, which onPostExecute skips like an empty list, so the
                // view keeps what it had.
                if (ListUtils.isEmpty(json)) {
                    return null;
                }
                return new Gson().fromJson(json, new TypeToken<List<UniversityBean>>() {
                }.getType());
            }

            @Override
            protected void onPostExecute(List<UniversityBean> universityBeanList) {
                // universityView is checked here, after the read, so a release during the read
                // still suppresses the call.
                if (ListUtils.isNotEmpty(universityBeanList) && universityView != null) {
                    universityView.showUniversities(universityBeanList);
                }
            }
        }.execute();
    }

    /**
     * showSaveResult calls this with its value and type as name and idcard, in that order; the
     * result and network errors go to the AuthenticityView.
     */
    @Override
    public void checkAuthenticity(String name, String idcard) {
        new AuthenticityAsyncTask(name, idcard, new TaskCallback<AuthenticityResult>() {
            @Override
            public void onResult(AuthenticityResult authenticityResult) {
                if (authenticityView != null) {
                    authenticityView.showAuthenticity(authenticityResult);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (authenticityView != null) {
                    authenticityView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    /**
     * Tasks already started are not cancelled; their callbacks still run but find the view fields
     * null and skip the view.
     */
    @Override
    public void release() {
        loadSingsoundConf = null;
        authenticityView = null;
        cityView = null;
        universityView = null;
        verifyView = null;
        aboutMeView = null;
        accostView = null;
        nobilityView = null;
    }

    /**
     * Requests one page of accost requests for userID; currPage is turned to a string with no
     * range check, so 0 or a negative page is passed to the task unchanged.
     */
    @Override
    public void showSingleValue(String userID, int currPage) {
        // page size is fixed at 20
        new AccostRequestListTask(new TaskCallback<KXQAccostRequestListBean>() {
            @Override
            public void onResult(KXQAccostRequestListBean data) {
                if (accostView != null) {
                    accostView.showAccostList(data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (accostView != null) {
                    accostView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userID, String.valueOf(currPage), String.valueOf(20)).execute();
    }

    /**
     * Builds the region picker from the bundled city.json: titles gets province names and cities
     * the matching city lists, index for index, led by a 不限 entry. Example: an asset with 2
     * provinces gives 3 titles and 3 city lists, index 0 being 不限 with the single city 不限.
     */
    @Override
    public void showLoading() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                String json = AssetUtils.readAsString("city.json");
                if (ListUtils.isEmpty(json)) {
                    return null;
                }
                return new Gson().fromJson(json, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {
                super.onPostExecute(data);

                // Any exception while building the lists, such as a null province in the asset, is
                // printed and the view gets no options.
                try {
                    if (data != null) {

                        // A null or empty DATA skips the view call entirely, so a lone 不限 entry is
                        // never shown.
                        final List<Province> list = data.DATA;
                        if (ListUtils.isNotEmpty(list)) {
                            List<String> titles = new ArrayList();
                            ArrayList<List<String>> cities = new ArrayList<>();
                            // a "no preference" entry comes before the real provinces
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> cityArray = new ArrayList<>();
                            cityArray.add("不限");
                            province.setCityArray(cityArray);
                            titles.add(province.getProvince());
                            cities.add(province.getCityArray());
                            if (ListUtils.isNotEmpty(list)) {
                                for (Province p : list) {
                                    // state and cities are read straight from each parsed
                                    // province; a province without cities adds null at its index
                                    // in cities.
                                    titles.add(p.state);
                                    cities.add(p.cities);
                                }
                            }
                            if (cityView != null) {
                                cityView.showRegionOptions(titles, cities);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows what the cache holds for userId first, then fetches fresh data. Cache keys are the
     * constant prefix plus userId, e.g. userId 42 reads KEY_GET_USER_ABOUT_ME_DATA42 and
     * KEY_GET_USER_ABOUT_ME_CONFIG42.
     */
    @Override
    public void showMessage(String userId) {
        UserAboutMeDataBean.DataBean dataBean = null;
        JsonParser jsonParser = new JsonParser();
        String dataJson = CacheManager.getInstance().getString("KEY_GET_USER_ABOUT_ME_DATA" + userId);
        if (StringUtils.isNotEmpty(dataJson)) {
            // A null parse result shows nothing from the cache and leaves dataBean null, so the
            // fetched data is shown instead.
            dataBean = jsonParser.fromJson(dataJson, UserAboutMeDataBean.DataBean.class);
            if (dataBean != null && aboutMeView != null) {
                aboutMeView.showAboutMeData(dataBean);
            }
        }
        String confJson = CacheManager.getInstance().getString("KEY_GET_USER_ABOUT_ME_CONFIG" + userId);
        if (StringUtils.isNotEmpty(confJson)) {
            UserAboutMeDataBean.ConfBean confBean = jsonParser.fromJson(confJson, UserAboutMeDataBean.ConfBean.class);
            if (confBean != null && aboutMeView != null) {
                aboutMeView.showAboutMeConf(confBean);
            }
        }
        // A final copy, since the anonymous callback may only capture effectively final locals and
        // dataBean is assigned twice.
        UserAboutMeDataBean.DataBean finalDataBean = dataBean;
        new AboutMeDataTask(new TaskCallback<UserAboutMeDataBean>() {
            @Override
            public void onResult(UserAboutMeDataBean result) {
                // fresh data is only shown when nothing was shown from the cache
                if (finalDataBean == null && result.getData() != null && aboutMeView != null) {
                    aboutMeView.showAboutMeData(result.getData());
                }
                // The config is shown again and cached whenever the reply has one, so the next
                // call starts from it; the data part is not written to the cache here.
                if (result.getConf() != null) {
                    if (aboutMeView != null) {
                        aboutMeView.showAboutMeConf(result.getConf());
                    }
                    CacheManager.getInstance().putString("KEY_GET_USER_ABOUT_ME_CONFIG" + userId, jsonParser.toJson(result.getConf()));
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (aboutMeView != null) {
                    aboutMeView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId).execute();
    }

    /**
     * Uploads the picture list and diyInfo for userId; success calls showAboutMeEmpty without
     * reading the returned BaseBean, and errors go to showNetError.
     */
    @Override
    public void showPhotoList(String userId, ArrayList<UserAboutMeDataBean.DataBean.PicData> list, String diyInfo) {
        new UploadPicsTask(new TaskCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean baseBean) {
                if (aboutMeView != null) {
                    aboutMeView.showAboutMeEmpty();
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (aboutMeView != null) {
                    aboutMeView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, userId, list, diyInfo).execute();

    }

    /**
     * Saves the info map through SetUserInfoTask, whose Callback2 is given onSuccess and onError
     * only; the reply goes to showUserInfoSaved on the UserInfoSaveView.
     */
    @Override
    public void showExtInfo(HashMap<String, String> info) {
        new SetUserInfoTask(new BaseNetAsyncTask.Callback2<SetUserInfoBean>() {
            @Override
            public void onSuccess(SetUserInfoBean data) {
                if (cityView != null) {
                    cityView.showUserInfoSaved(data);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (cityView != null) {
                    cityView.showNetError(errorItem);
                }
            }
        }, info).execute();
    }

    /**
     * Passes nobleInfo, userid and action to CheckNobilityLevelAsyncTask in that order; the level
     * or the error goes to the NobilityLevelView.
     */
    @Override
    public void showNoblePrice(NoblePriceBean nobleInfo, String userid, String action) {
        new CheckNobilityLevelAsyncTask(new TaskCallback<CheckNobilityLevelBean>() {
            @Override
            public void onResult(CheckNobilityLevelBean checkNobilityLevelBean) {
                if (nobilityView != null) {
                    nobilityView.showNobilityLevel(checkNobilityLevelBean);
                }
            }

            @Override
            public void onError(ErrorItem errorItem) {
                if (nobilityView != null) {
                    nobilityView.showNetError(errorItem);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, nobleInfo, userid, action).execute();
    }
}
