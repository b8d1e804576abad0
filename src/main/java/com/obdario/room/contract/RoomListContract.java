package com.obdario.room.contract;

import com.obdario.nearby.entity.AdInfo;
import com.rensavio.android.sdk.net.ErrorItem;

/**
 * The chat room list screen and its presenter.
 */
public interface RoomListContract {

    /** The presenter the list screen calls. */
    interface RoomListView {
        /** Loads the ad shown above the room list, for an ad position. */
        void requestAd(String adType);

        /** The screen is gone: no more calls back. */
        void detach();
    }

    /** The list screen, told of the presenter's results. */
    interface RoomListCallback {
        void setPresenter(RoomListView presenter);

        void showAd(AdInfo adInfo);

        void onRequestError(ErrorItem errorItem);
    }
}
