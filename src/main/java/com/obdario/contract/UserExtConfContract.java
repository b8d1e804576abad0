/*
 * Defines the presenter and view pair for the user extension configuration. The presenter loads
 * the configuration, builds region lists from a local file and saves a parameter map. The view
 * receives the configuration and the province and city lists.
 */
package com.obdario.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.UserExtConfBean;

import java.util.HashMap;
import java.util.List;

public interface UserExtConfContract {

    /**
     * In showCityOptions, cities.get(i) lists the cities of provinces.get(i), as
     * UserExtConfPresenterImpl builds them.
     */
    interface UserExtConfView extends BaseView<UserExtConfPresenter> {

        /**
         * 显示用户扩展配置信息
         *
         * @param data 用户扩展配置数据
         */
        void showUserExtConf(UserExtConfBean data);

        /**
         * 显示地区选项列表
         *
         * @param provinces 省份列表
         * @param cities    城市列表
         */
        void showCityOptions(List<String> provinces, List<List<String>> cities);

    }

    interface UserExtConfPresenter extends BasePresenter {

        /**
         * 加载用户扩展配置信息
         */
        void loadUserExtConf();

        /**
         * 加载地区数据（来自本地 JSON 文件）
         */
        void loadCityData();

        /**
         * 保存用户配置信息
         *
         * @param paramsMap 请求参数map
         */
        void saveUserConf(HashMap<String, String> paramsMap);

    }

}
