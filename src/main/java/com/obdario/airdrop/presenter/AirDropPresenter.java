/*
 * Drives two screens from one class: one constructor binds the air drop call screen (view), the
 * other binds the detail screen (detailView), and each registers this presenter with its screen
 * through setPresenter. Each request starts an async task whose callback reports to whichever
 * field is set. The other field stays null, so every callback checks for null first. detachView
 * and release clear the two fields, after which late task results are dropped instead of reaching
 * a screen that is gone.
 */
package com.obdario.airdrop.presenter;

import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import org.json.JSONException;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.airdrop.asynctask.AirDropStatusTask;
import com.obdario.airdrop.asynctask.CallAirDropTask;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;

public class AirDropPresenter implements AirDropContract.AirDropView, AirDropContract.Presenter {


    /**
     * Set only by the first constructor; detachView clears it.
     */
    private AirDropContract.AirDropPresenterContract view;

    public AirDropPresenter(AirDropContract.AirDropPresenterContract view) {
        this.view = view;
        view.setPresenter(this);
    }

    private AirDropContract.AirDropDetailView detailView;

    public AirDropPresenter(AirDropContract.AirDropDetailView detailView) {
        this.detailView = detailView;
        detailView.setPresenter(this);
    }

    /** Loads an air drop's details for the detail screen. */
    public void requestAirDropDetail(final String airDropId) {
        // Results reach the screen through this callback, which reads detailView when it fires, so
        // a release() before then drops them.
        new ApiAsyncTask<String, Integer, AirDropDetailResult>(new TaskCallback<AirDropDetailResult>() {
            @Override
            public void onSuccess(AirDropDetailResult result) {
                if (detailView != null) {
                    detailView.onAirDropDetailSuccess(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (detailView != null) {
                    detailView.getError(errorItem);
                }
            }
        }) {
            @Override
            protected AirDropDetailResult fetchInBackground(String... params) throws JSONException {
                NetResult.NetResponse response = NetApi.getAirDropDetail(airDropId);
                // A failed request, a non-200 status or a null body each yields null without a
                // parse attempt; only a 200 response with a body is parsed into
                // AirDropDetailResult.
                if (!response.success || response.statusCode != 200 || response.body == null) {
                    return null;
                }
                return jsonParser.parse(response.body, AirDropDetailResult.class);
            }
        }.executeTask(new String[0]);
    }

    /** The detail screen is gone. */
    public void release() {
        detailView = null;
    }

    @Override
    public void queryAirDropStatus(final String roomId) {
        new AirDropStatusTask(new TaskCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {

                if (view != null) {
                    view.onQuerySuccess(roomId, result);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {

                    // Codes above 5000 go to onQueryFailed with the room id, the error's message
                    // and its code, so the screen can react per room. Codes of 5000 and below fall
                    // back to the generic showError; for example 5001 reaches onQueryFailed but
                    // 5000 does not.
                    if (errorItem.getCode() > 5000) {
                        view.onQueryFailed(roomId, errorItem.getMessage(), errorItem.getCode());
                    } else {
                        view.showError(errorItem);
                    }

                }

            }
        }, roomId).executeTask(new String[0]);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void callAirDrop(@NonNull CallAirDropRequest request) {
        new CallAirDropTask(new TaskCallback<CallAirDropResult>() {
            @Override
            public void onSuccess(CallAirDropResult result) {
                if (view != null) {
                    // Only the data part of the result is handed on to the screen.
                    view.onCallAirDropSuccess(result.data);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.onCallAirDropFailed(errorItem);
                }
            }
        }, request).executeTask(new String[0]);
    }
}
