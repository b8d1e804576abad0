package com.obdario.rank.presenter.contract;

import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUserEntity;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.List;

/**
 * A screen showing rankings. Each screen overrides the results it shows: the index its board types,
 * a board page its entries, a room ranking its room entries.
 */
public interface RankView {
    void setPresenter(RankPresenter presenter);

    /** The board types are loaded. */
    default void refreshRankTypes() {
    }

    default void showRankTypes(List<RankingListType> types) {
    }

    default void showError(ErrorItem errorItem) {
    }

    /** A page of a board: RankingUser entries, RankFamilyUser for the family board. */
    default void onDataLoaded(String type, List dataList) {
    }

    /** A page of a live room's ranking. */
    default void onRankListLoaded(String type, List<RankingUserEntity> rankingList) {
    }

    default void onRequestError(ErrorItem errorItem) {
    }
}
