package com.obdario.rank.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.rank.presenter.contract.RankPresenter;
import com.obdario.rank.presenter.contract.RankView;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.entity.RankingUserEntity;
import com.obdario.ranking.fragment.BaseRankFragment;
import com.rensavio.android.sdk.net.ErrorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ranking presenter: asks the server for board types and board pages and hands the parsed
 * results to its view on the main thread. Board types and the first page of each board are kept
 * for the process, so a reopened screen shows them at once.
 */
public class RankPresenterImpl implements RankPresenter {
    private static final List<RankingListType> RANK_TYPES = new ArrayList<>();
    private static final Map<String, List> FIRST_PAGES = new HashMap<>();

    private RankView view;

    public RankPresenterImpl(RankView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public List<RankingListType> getRankTypes() {
        synchronized (RANK_TYPES) {
            return new ArrayList<>(RANK_TYPES);
        }
    }

    @Override
    public List getCachedRankList(String parentType, String type) {
        synchronized (FIRST_PAGES) {
            List cached = FIRST_PAGES.get(parentType + "/" + type);
            return cached == null ? null : new ArrayList(cached);
        }
    }

    @Override
    public void reloadRankTypes() {
        new AsyncTask<String, Integer, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    JsonElement data = fetch(NetApi.getRankTypes());
                    List<RankingListType> types = new ArrayList<>();
                    if (data != null && data.isJsonArray()) {
                        for (JsonElement item : data.getAsJsonArray()) {
                            types.add(new Gson().fromJson(item, RankingListType.class));
                        }
                    }
                    return types;
                } catch (RankError e) {
                    return e.item;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (result instanceof ErrorItem) {
                    if (view != null) {
                        view.showError((ErrorItem) result);
                    }
                    return;
                }
                synchronized (RANK_TYPES) {
                    RANK_TYPES.clear();
                    RANK_TYPES.addAll((List<RankingListType>) result);
                }
                if (view != null) {
                    view.refreshRankTypes();
                }
            }
        }.execute();
    }

    @Override
    public void loadRankList(final String parentType, final String type, final int offset, final int pageSize) {
        final boolean roomRank = view instanceof BaseRankFragment;
        new AsyncTask<String, Integer, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    NetResult.NetResponse response = roomRank
                            ? NetApi.getRoomRankList(parentType, type, offset, pageSize)
                            : NetApi.getRankList(parentType, type, offset, pageSize);
                    JsonElement data = fetch(response);
                    JsonArray list = data == null ? new JsonArray()
                            : data.isJsonArray() ? data.getAsJsonArray()
                            : data.isJsonObject() && data.getAsJsonObject().has("list") ? data.getAsJsonObject().getAsJsonArray("list")
                            : new JsonArray();
                    Class<?> itemClass = roomRank ? RankingUserEntity.class
                            : "family_list".equals(parentType) ? RankFamilyUser.class : RankingUser.class;
                    List<Object> items = new ArrayList<>();
                    for (JsonElement item : list) {
                        items.add(new Gson().fromJson(item, itemClass));
                    }
                    return items;
                } catch (RankError e) {
                    return e.item;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (result instanceof ErrorItem) {
                    if (view != null) {
                        view.onRequestError((ErrorItem) result);
                    }
                    return;
                }
                List items = (List) result;
                if (!roomRank && offset == 0) {
                    synchronized (FIRST_PAGES) {
                        FIRST_PAGES.put(parentType + "/" + type, new ArrayList(items));
                    }
                }
                if (view == null) {
                    return;
                }
                if (roomRank) {
                    view.onRankListLoaded(type, (List<RankingUserEntity>) items);
                } else {
                    view.onDataLoaded(type, items);
                }
            }
        }.execute();
    }

    /** The "data" of a successful answer; a failed request or a non-zero errno throws. */
    private static JsonElement fetch(NetResult.NetResponse response) throws RankError {
        if (response == null || !response.success || response.statusCode != 200 || response.content == null) {
            throw new RankError(new ErrorItem(404, "网络异常，请检查网络"));
        }
        try {
            JsonObject json = JsonParser.parseString(response.content).getAsJsonObject();
            int errno = json.has("errno") ? json.get("errno").getAsInt() : -1;
            if (errno != 0) {
                throw new RankError(new ErrorItem(errno, json.has("content") ? json.get("content").getAsString() : ""));
            }
            return json.get("data");
        } catch (RuntimeException e) {
            throw new RankError(new ErrorItem(500, String.valueOf(e.getMessage())));
        }
    }

    private static class RankError extends Exception {
        final ErrorItem item;

        RankError(ErrorItem item) {
            this.item = item;
        }
    }
}
