/*
 * Shows one named exchange list as a two-column grid, plus a row that opens KXQZfbBindActivity,
 * reading from a per-user cache first and the network second. onCreateView builds the views, reads
 * the name from the arguments and renders any JSON cached for that name and user.
 * onLazyLoadVisible asks the presenter for fresh data, which comes back in onExchangeListLoaded,
 * is cached and is rendered the same way. Tapping an item records it and forwards it to the
 * listener set by setExchangeListener, and an EventBus message reloads the list while the page is
 * shown.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.im.R;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.callback.ResultCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.binder.KXQRoseBinder;
import com.obdario.more.entity.ExchangeListBean;
import com.obdario.more.entity.ExchangeListDataBean;
import com.obdario.more.presenter.ChargeSettingContract;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.more.view.kt.KXQZfbBindActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.rensavio.android.data.db.chat.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is only stored through setPresenter, and it must be set before onLazyLoadVisible
 * or the reload event runs, since both call it without a null check.
 */
@EventMarker
public class RoseExchangeFragment extends BaseLazyFragment implements ChargeSettingContract.ExchangeView {

    /**
     * The list given to exchangeAdapter in initViews; renderExchangeList clears and refills this
     * same object.
     */
    private List<Object> items                           = new ArrayList<>();
    private ChargeSettingContract.Presenter presenter;
    private TextView addressText;
    private TextView bindButtonText;
    private RelativeLayout bindLayout;
    private RecyclerView exchangeRecycler;
    private MultiTypeAdapter exchangeAdapter;
    /**
     * Part of the cache key, so it must be read from the arguments before loadCachedList runs.
     */
    private String exchangeName = "";
    private ResultCallback exchangeListener;
    /**
     * Last tapped item; still null when initViews hands it to KXQRoseBinder.
     */
    private ExchangeListDataBean selectedBean;
    /**
     * Set by the lazy-load visibility callbacks so the reload event is ignored while this page is
     * not the one shown.
     */
    private boolean visibleToUser = false;

    @Override
    public void onExchangeListLoaded(ExchangeListBean exchangeListBean) {
        // Caches the list as JSON per user and per exchange name, then renders it, so the next
        // onCreateView can show it before the network answers.
        JsonParser mParse = new JsonParser();
        String chargeJson = mParse.toJson(exchangeListBean);
        if(!StringUtils.isEmpty(chargeJson)) {
            CacheManager.forUser(UserManager.getInstance().getUserId()).putString(
                    "KEY_ROSE_LIST_CACHE"+exchangeName, chargeJson);
        }
        renderExchangeList(exchangeListBean);
    }

    @Override
    public void onRequestError(ErrorItem item) {
        handleErrorAction(item);
    }

    public static RoseExchangeFragment newInstance(String name) {
        Bundle argument = new Bundle();
        argument.putString("name", name);
        RoseExchangeFragment roseExchangeFragment = new RoseExchangeFragment();
        roseExchangeFragment.setArguments(argument);
        return roseExchangeFragment;
    }

    private void loadCachedList() {
        String resultJson = CacheManager.forUser(UserManager.getInstance().getUserId()).getString("KEY_ROSE_LIST_CACHE"+exchangeName);
        if(!StringUtils.isEmpty(resultJson)) {
            JsonParser jsonParser = new JsonParser();
            ExchangeListBean listBean = jsonParser.fromJson(resultJson, ExchangeListBean.class);
            if(listBean!=null) {
                renderExchangeList(listBean);
            }
        }
    }

    /**
     * An address of "-1" hides the bind row. A non-empty address is shown with the 修改 label, while
     * an empty one shows 去绑定 and leaves whatever address text was set before.
     */
    private void renderExchangeList(ExchangeListBean listBean) {
        items.clear();
        if(listBean!=null && listBean.getData()!=null) {
            items.addAll(listBean.getData());
        }
        exchangeAdapter.notifyDataSetChanged();
        exchangeRecycler.smoothScrollToPosition(0);
        if("-1".equals(listBean.getAddress())) {
            bindLayout.setVisibility(View.GONE);
        } else {
            bindLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(listBean.getAddress())) {
                addressText.setText(listBean.getAddress());
                bindButtonText.setText("修改");
            } else {
                bindButtonText.setText("去绑定");
            }
        }
    }

    private void initViews() {
        exchangeRecycler = mRootView.findViewById(R.id.recyclerView);
        addressText = mRootView.findViewById(R.id.tv_desc);
        bindButtonText = mRootView.findViewById(com.obdario.R.id.tv_bind);
        bindLayout = mRootView.findViewById(com.obdario.R.id.rel_zfb_bind);
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), KXQZfbBindActivity.class);
                RoseExchangeFragment.this.startActivity(intent);
            }
        });
        exchangeAdapter = new MultiTypeAdapter(items);
        BaseBinder exchangeBinder = new KXQRoseBinder(selectedBean);
        // A tap stores the item and passes it to the listener with tag 0 under the key "data";
        // with no listener only the selection is kept.
        exchangeBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<ExchangeListDataBean>() {
            @Override
            public void OnItemClick(View view, ExchangeListDataBean selItem) {
                selectedBean = selItem;
                if(exchangeListener!=null) {
                    HashMap<String, Object> resultMap = new HashMap<>();
                    resultMap.put("data", selItem);
                    exchangeListener.onResult(0, resultMap);
                }
            }
        });
        exchangeAdapter.register(ExchangeListDataBean.class, exchangeBinder);

        int SPAN_COUNT = 2;     //兑换类表是同一行两项
        // Both spacings are 10 dp converted to pixels with the application context, and the span
        // count matches the layout manager's below.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(SPAN_COUNT, DensityUtil.dip2px(ApplicationBase.appContext, 10f), DensityUtil.dip2px(ApplicationBase.appContext, 10f), false, false);
        exchangeRecycler.addItemDecoration(gridSpacingItemDecoration);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        exchangeRecycler.setLayoutManager(layoutManager);
        exchangeRecycler.setAdapter(exchangeAdapter);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.obdario.R.layout.kxq_fragment_rose_exchange, container, false);

        initViews();

        new MorePresenter(this);
        // Read after initViews but before loadCachedList, whose cache key needs the name.
        if(getArguments()!=null) {
            exchangeName = getArguments().getString("name");
        }
        loadCachedList();

        return mRootView;
    }

    @Override
    public void onLazyLoadInvisible() {
        visibleToUser = false;
    }

    @Override
    public void onLazyLoadVisible() {
        // Runs on each return to visibility, so the list is refetched every time the page is
        // shown, not only the first time.
        visibleToUser = true;
        presenter.loadExchangeList(exchangeName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_00111":
                // isVisible alone is not enough: visibleToUser also requires the lazy-load
                // callback to have marked this page as shown.
                if(isVisible() && visibleToUser) {
                    presenter.loadExchangeList(exchangeName);
                }
                break;
        }
    }
    public String getExchangeName() {
        return exchangeName;
    }

    /** A screen's layout callback as the listener: the choice reaches its doUIAction. */
    @SuppressWarnings("unchecked")
    public void setExchangeListener(com.obdario.nearby.interfaces.ILayoutCallback layoutCallback) {
        setExchangeListener((ResultCallback) (tag, paramsMap) -> layoutCallback.doUIAction(tag, paramsMap));
    }

    public void setExchangeListener(ResultCallback exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    @Override
    public void setPresenter(ChargeSettingContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
