/*
 * Loads one page of a user's gift wall with MyGiftDetailTask and hands the MyGiftBean to the view,
 * or the error to showError. Callbacks that arrive after detachView find view null and drop the
 * result.
 */
package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.MyGiftDetailTask;
import com.obdario.chat.entity.MyGiftBean;

public class GiftWallPresenter implements GiftWallContract.Presenter {

    public final static String TAG = "GiftWallPresenter";

    private GiftWallContract.View2 view;

    /**
     * Registers itself on the view immediately, so the view must be non-null.
     */
    public GiftWallPresenter(GiftWallContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadGiftWall(String userId, String receiveIds, String REQ_PAGE, String REQ_OFFSET) {
        new MyGiftDetailTask(new TaskCallback<MyGiftBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(MyGiftBean result) {
                if (view != null) {
                    view.showGiftWall(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }, userId, receiveIds, REQ_PAGE, REQ_OFFSET).executeTask();
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }
}
