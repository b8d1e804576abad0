package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.NearlistNewTask;
import com.obdario.nearby.entity.NearlistNewBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * List of nearby users, page by page from the server's nearby list in the server's order. With
 * preset search parameters (search results) they are sent as filters. Pull to refresh reloads
 * page 1, scrolling to the end loads the next page; a first page that carries the mate-selection popup
 * opens it. A tap opens the user's detail page; the
 * accost controls of a row are handled by ItemChildClickListener through accostPresenter.
 */
public class NearByUserFragment extends BaseNearbyUserFragment {

    final List<UserBaseInfo> userList = new ArrayList<>();
    NearByNewListAdapter nearbyAdapter;
    final AccostPresenter accostPresenter = new AccostPresenter();
    /** The last user sent an accost from this list, so a double tap sends it once. */
    String lastAccostUserId;

    final NearlistRequest request = new NearlistRequest();
    private boolean loading;
    private Observable<Object> accostEvents;
    private Disposable accostSubscription;

    /**
     * @param showTag    list type shown (0 = everyone nearby)
     * @param hasPreset  whether searchData holds the filters of a search
     * @param searchData the filters, one entry per search key
     */
    public static NearByUserFragment newInstance(int showTag, boolean hasPreset, List<SearchParameterEntity> searchData) {
        NearByUserFragment fragment = new NearByUserFragment();
        Bundle args = new Bundle();
        args.putInt("show_tag", showTag);
        args.putBoolean("KEY_BOOLEAN", hasPreset);
        if (searchData != null) {
            args.putSerializable("KEY_DATA", (Serializable) new ArrayList<>(searchData));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request.setType(getArguments() != null ? getArguments().getString("type", String.valueOf(showTag)) : String.valueOf(showTag));
        if (presetData != null) {
            for (SearchParameterEntity entity : presetData) {
                if (entity != null && entity.getKey() != null) {
                    request.putParam(entity.getKey(), entity.getValue() == null ? "" : entity.getValue());
                }
            }
        }
        // AccostAnimView posts 1002 under this class name once an accost went out: with a list
        // position that row is redrawn, without one the whole list.
        accostEvents = EventDispatcher.getInstance().register(NearByUserFragment.class.getName());
        accostSubscription = accostEvents.subscribe(event -> {
            if (event instanceof EventMsg && ((EventMsg<?>) event).getType() == 1002 && nearbyAdapter != null) {
                Object position = ((EventMsg<?>) event).getMsg();
                if (position instanceof Integer) {
                    nearbyAdapter.notifyItemChanged((Integer) position + nearbyAdapter.getHeaderLayoutCount());
                } else {
                    nearbyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (nearbyAdapter == null) {
            nearbyAdapter = new NearByNewListAdapter(userList, null, null, getContext());
            nearByAdapter = nearbyAdapter;
            nearbyAdapter.setOnItemClickListener(this);
            nearbyAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
            recyclerView.setAdapter(nearbyAdapter);
        }
        return view;
    }

    @Override
    public void onLazyLoadVisible() {
        if (userList.isEmpty() && !loading) {
            load(1);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /** Pull to refresh. */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        load(1);
    }

    /** Load the next page. */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        load(request.getPage() + 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= userList.size() || getActivity() == null) {
            return;
        }
        UserBaseInfo user = userList.get(position);
        if (user.getNearbyBannerBean() != null || user.getNoticeInfoBean() != null) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("userid", user.getUserid());
        intent.putExtra("KEY_USERINFODETAIL_AVATAR", user.getAvatar());
        intent.putExtra("comefrom", "nearlist");
        startActivity(intent);
    }

    void load(final int page) {
        loading = true;
        final int previousPage = request.getPage();
        request.setPage(page);
        request.setLocalRefresh(page == 1 && !userList.isEmpty());
        new NearlistNewTask(new TaskCallback<NearlistNewBean>() {
            @Override
            public void onSuccess(NearlistNewBean result) {
                loading = false;
                finishRefresh();
                if (result == null || result.getErrno() != 0) {
                    request.setPage(previousPage);
                    return;
                }
                if (page == 1) {
                    userList.clear();
                }
                // the server asks for the mate-selection conditions: its popup screen shows them with the answer's config
                if (page == 1 && result.getMarriage_conditions_popup() != null && getActivity() != null) {
                    startActivity(new Intent(getActivity(), MarriageConditionActivity.class)
                            .putExtra("KEY_MARRIAGE_CONFIG_DATA", result.getMarriage_conditions_popup()));
                }
                List<UserBaseInfo> data = result.getData();
                if (data != null) {
                    userList.addAll(data);
                }
                // An empty page means the end of the list, so scrolling stops loading more.
                refreshLayout.setEnableLoadMore(loadEnabled && data != null && !data.isEmpty());
                if (nearbyAdapter != null) {
                    nearbyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorItem error) {
                loading = false;
                finishRefresh();
                request.setPage(previousPage);
                if (error != null) {
                    ToastUtil.showToast(error.getErrorDescription());
                }
            }
        }, request).execute();
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accostSubscription != null) {
            accostSubscription.dispose();
        }
        EventDispatcher.getInstance().unregister(NearByUserFragment.class.getName(), accostEvents);
    }

    /**
     * Sends accosts (greetings) from the list rows. A sent accost marks the user as greeted and
     * redraws the row.
     */
    class AccostPresenter {

        /** One-tap greeting that sends the accost gift. */
        void accostUser(String targetUserId, String extra, String content, String scene, UserBaseInfo user) {
            send(targetUserId, scene, extra, user);
        }

        void sendAccost(String targetUserId, String scene, UserBaseInfo user) {
            send(targetUserId, scene, "", user);
        }

        private void send(String targetUserId, String scene, String extra, final UserBaseInfo user) {
            new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
                @Override
                public void onSuccess(AccostInfoBean result) {
                    if (user != null) {
                        user.setAccost_expired(false);
                        user.setXq_status("1");
                        int index = userList.indexOf(user);
                        if (index >= 0 && nearbyAdapter != null) {
                            nearbyAdapter.notifyItemChanged(index + nearbyAdapter.getHeaderLayoutCount());
                        }
                    }
                }

                @Override
                public void onFailure(ErrorItem error) {
                    lastAccostUserId = null;
                    if (error != null) {
                        ToastUtil.showToast(error.getErrorDescription());
                    }
                }
            }, UserManager.getInstance().getUserId(), targetUserId, scene, extra, user).execute();
        }
    }
}
