/*
 * Presenter that fetches the user extension configuration with UserExtConfTask and builds province
 * and city pick lists from the city.json asset on a background task. It also sends a parameter map
 * with SetUserInfoMapAsyncTask. Results reach the view only while it is attached: detachView sets
 * it to null, and both load callbacks check it before use.
 */
package com.obdario.contract;

import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.model.entity.Province;
import com.obdario.user.model.UserInfo;
import com.obdario.view.asynctask.SetUserInfoMapAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UserExtConfPresenterImpl implements UserExtConfContract.UserExtConfPresenter {

    private UserExtConfContract.UserExtConfView view;

    /**
     * Binds itself to the view at once, so view must not be null.
     */
    public UserExtConfPresenterImpl(UserExtConfContract.UserExtConfView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadUserExtConf() {
        UserExtConfTask task = new UserExtConfTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // The instanceof test also skips a null bean or a bean of any other type, so the
                // view is not called for those.
                if (view != null && baseBean instanceof UserExtConfBean) {
                    view.showUserExtConf((UserExtConfBean) baseBean);
                }
            }
        });
        task.execute(new String[0]);
    }

    @Override
    public void loadCityData() {
        new AsyncTask<Void, String, AssetJsonData>(){
            @Override
            protected AssetJsonData doInBackground(Void... params) throws JSONException {
                // Reading and parsing run on the background thread; when ListUtils.isEmpty reports
                // the text empty, null is returned and onPostExecute stops.
                String city = AssetUtils.readAsset("city.json");
                if (ListUtils.isEmpty(city)) {
                    return null;
                }
                Gson gson = new Gson();
                // Gson maps the JSON onto AssetJsonData, whose DATA list supplies the provinces.
                return gson.fromJson(city, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData assetJsonData) {
                super.onPostExecute(assetJsonData);
                try {
                    if (assetJsonData == null) {
                        return;
                    }
                    List<Province> list = assetJsonData.DATA;
                    if (ListUtils.isNotEmpty(list)) {
                        List<String> province = new ArrayList<>();
                        List<List<String>> cityList = new ArrayList<>();

                        // A synthetic entry goes first: a province with the fixed label and a
                        // one-item city list holding the same label. Index 0 in both lists is that
                        // option, and real provinces start at index 1.
                        Province pro = new Province();
                        pro.setProvince("\u4e0d\u9650");
                        ArrayList<String> c = new ArrayList<>();
                        c.add("\u4e0d\u9650");
                        pro.setCityArray(c);
                        province.add(pro.getProvince());
                        cityList.add(pro.getCityArray());

                        if (ListUtils.isNotEmpty(list)) {
                            for (Province pr : list) {
                                // Each province's state and cities are added at the same index,
                                // which keeps the two lists parallel; for example 30 provinces in
                                // the file give the view 31 entries in each list.
                                province.add(pr.state);
                                cityList.add(pr.cities);
                            }
                        }

                        if (view != null) {
                            view.showCityOptions(province, cityList);
                        }
                    }
                } catch(Exception e) {
                    // Any exception while building the lists is printed and swallowed, so the view
                    // is simply not updated.
                    e.printStackTrace();
                }
            }
        }.execute(new Void[0]);
    }

    @Override
    public void saveUserConf(HashMap<String, String> paramsMap) {
        SetUserInfoMapAsyncTask asyncTask = new SetUserInfoMapAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
            }

        }, paramsMap);
        asyncTask.execute(new UserInfo[0]);
    }

    @Override
    public void detachView() {
        // After this the load callbacks skip the view; tasks that are already running are not
        // cancelled.
        view = null;
    }
}
