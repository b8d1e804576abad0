package com.obdario.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.common.entity.UniversityBean;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.result.AuthenticityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every view below binds to the same MeInfoPresenter type through BaseView, so one presenter can
 * serve several screens.
 */
public interface MeInfoContract {

    interface MeInfoPresenter extends BasePresenter {

        void showLoading();

        void hideLoading();

        void showNoblePrice(NoblePriceBean data, String voiceKey, String ageKey);

        void showExtInfo(HashMap<String, String> data);

        void showPhotoList(String title, ArrayList<UserAboutMeDataBean.DataBean.PicData> photos, String photoKey);

        void showSingleValue(String value, int type);

        /**
         * Here type is a String, while showSingleValue takes an int. Callers must pass the form
         * each method expects.
         */
        void showSaveResult(String value, String type);

        void showMessage(String message);

        void onSaveDone();

        void onSetupDone();

        void loadVerifyInfo();

        void loadUniversities();

        void checkAuthenticity(String name, String idcard);

        /** Drops the views; late task results are then skipped. */
        void release();

        /** Loads the sing-sound configuration (what onSetupDone does). */
        default void loadSingSoundConf() {
            onSetupDone();
        }

    }

    /** A view whose request failed: shows the server's or the network's message. */
    interface NetErrorView {
        default void showNetError(ErrorItem errorItem) {
            if (errorItem != null) {
                ToastUtils.show(errorItem.getMessage());
            }
        }
    }

    /**
     * The empty state has its own callback, separate from showAboutMeData.
     */
    interface AboutMeView extends BaseView<MeInfoPresenter>, NetErrorView {
        /**
         * 显示关于我的数据
         *
         * @param data 关于我的数据
         */
        void showAboutMeData(UserAboutMeDataBean.DataBean data);

        /**
         * 显示关于我的配置信息
         *
         * @param conf 配置信息
         */
        void showAboutMeConf(UserAboutMeDataBean.ConfBean conf);

        /**
         * 显示关于我的空数据
         */
        void showAboutMeEmpty();

    }

    interface AuthenticityView extends BaseView<Presenter>, NetErrorView {
        /**
         * 显示验证结果
         *
         * @param data 验证结果数据
         */
        void showAuthenticity(AuthenticityResult data);

    }

    interface AccostListView extends BaseView<MeInfoView>, NetErrorView {
        /**
         * 显示搭讪列表
         *
         * @param data 搭讪请求列表
         */
        void showAccostList(KXQAccostRequestListBean data);

    }

    interface NobilityLevelView extends BaseView<MeInfoPresenter>, NetErrorView {
        /**
         * 显示贵族等级信息
         *
         * @param data 贵族等级信息
         */
        void showNobilityLevel(CheckNobilityLevelBean data);

    }

    interface SingSoundView extends BaseView<MeInfoView> {
        /**
         * 显示语音配置信息
         *
         * @param data 语音配置信息
         */
        void showSingSoundConf(SingsoundConfBean data);

    }

    interface UserInfoSaveView extends BaseView<MeInfoView>, NetErrorView {
        /**
         * 显示用户信息保存结果
         *
         * @param data 保存结果数据
         */
        void showUserInfoSaved(SetUserInfoBean data);

        /**
         * 显示城市选项列表
         *
         * @param provinces 省份列表
         * @param cities 城市列表
         */
        void showRegionOptions(List<String> provinces, List<List<String>> cities);

    }

    interface UniversityView extends BaseView<MeInfoPresenter> {
        /**
         * 显示大学列表
         *
         * @param items 大学列表数据
         */
        void showUniversities(List<UniversityBean> items);

    }

    /**
     * The data type is nested inside GetVerifyinfoAsyncTask, so this contract depends on that task
     * class.
     */
    interface VerifyInfoView extends BaseView<MeInfoPresenter>, NetErrorView {
        /**
         * 显示验证信息
         *
         * @param data 验证信息数据
         */
        void showVerifyInfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean data);

    }

    /** The presenter as some screens hold it. */
    interface Presenter extends MeInfoPresenter {
    }

    /** The presenter type the profile screens are given. */
    interface MeInfoView extends Presenter {
    }
}
