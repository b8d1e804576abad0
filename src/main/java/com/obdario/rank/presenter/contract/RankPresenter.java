package com.obdario.rank.presenter.contract;

import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * Loads the ranking boards: the board types of the ranking index and the entries of one board (or
 * of one live room's ranking).
 */
public interface RankPresenter {
    /** Called once the view is set up. */
    void start();

    /** The view is going away: results are no longer delivered. */
    void destroy();

    void detachView();

    /** The board types loaded last (empty before the first load). */
    List<RankingListType> getRankTypes();

    /** Loads the board types again; the view is told through refreshRankTypes or showError. */
    void reloadRankTypes();

    /** The first page of a board as loaded last, or null. */
    List getCachedRankList(String parentType, String type);

    /**
     * Loads a page of a board. For a room's ranking view the first argument is the room id.
     */
    void loadRankList(String parentType, String type, int offset, int pageSize);
}
