/*
 * Drives the Discover screen by starting one background task per load request and forwarding that
 * task's outcome to the view. Every callback reads the view field, which the constructor sets and
 * detachView clears. Results that arrive after detaching are therefore dropped rather than
 * delivered to a torn-down screen. Failures of the discover load and the ad-info load both go to
 * showLoadError, while banner failures have their own error method.
 */
package com.obdario.discover.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.task.AdInfoTask;
import com.obdario.discover.task.DiscoverTask;
import com.obdario.dynamic.asynctask.DynamicBannerAsyncTask;
import com.obdario.dynamic.bean.DynamicBannerResult;

public class DiscoverPresenterImpl implements DiscoverContract.DiscoverPresenter {

    /**
     * Null after detachView; each callback reads it when the result is delivered, not when the
     * task was started.
     */
    private DiscoverContract.DiscoverView view;

    public DiscoverPresenterImpl(DiscoverContract.DiscoverView view){
        this.view = view;
        // Registers this presenter with the view during construction, so the view must be able to
        // accept it at that point.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * 获取发现功能数据
     */
    @Override
    public void loadDiscover(){

        DiscoverTask DiscoverTask = new DiscoverTask(new TaskCallback<DiscoverBean>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(DiscoverBean resultBean) {
                if (view != null){
                    view.showDiscover(resultBean);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null){
                    view.showLoadError(errorItem);
                }
            }
        });
        // DiscoverTask ignores its params; the empty array only satisfies the varargs call.
        DiscoverTask.executeTask(new String[0]);
    }

    /**
     * 获取动态横幅数据
     */
    @Override
    public void loadDynamicBanner(final String groupId) {
        // groupId is final so the anonymous callback can capture it and hand it back together with
        // the banner.
        DynamicBannerAsyncTask dynamicBannerAsyncTask = new DynamicBannerAsyncTask(groupId, new TaskCallback<DynamicBannerResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(DynamicBannerResult resultBean) {
                if (view != null){
                    view.showDynamicBanner(groupId,resultBean);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null){
                    view.showDynamicBannerError(errorItem);
                }
            }
        });
        dynamicBannerAsyncTask.executeTask(new String[0]);
    }

    /**
     * 获取广告投放信息
     */
    @Override
    public void loadAdInfo() {
        AdInfoTask adInfoTask = new AdInfoTask(new TaskCallback<AdInfoBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(AdInfoBean resultBean) {
                if (view != null){
                    view.showAdInfo(resultBean);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null){
                    // Ad-info failures reuse the Discover error display, so this call alone does
                    // not tell the view which load failed.
                    view.showLoadError(errorItem);
                }
            }
        },"8");
        // The request position comes from the value passed to the constructor; AdInfoTask does not
        // read these params.
        adInfoTask.executeTask(new String[]{"8"});
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
