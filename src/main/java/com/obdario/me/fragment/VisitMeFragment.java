/*
 * Shows the visitors fetched with type "visitme" and picks one of three views for the result. The
 * ListView is used when there are visitors, a VisitMeNoVip panel when there are visitors but
 * is_nobility is "0", and a VisitMeNoUser panel when there are none. onCreateView inflates and
 * wires the views once through initViews and caches the root, and BaseLazyFragment's visibility
 * hook then triggers loadVisitors. The adapter shares the visitors list and reports row actions
 * through requestListener; row taps open UserInfoDetailActivity, and a matching event-bus code
 * redraws the rows without a new request.
 */
package com.obdario.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.obdario.R;
import com.obdario.accost.AccostSender;
import com.obdario.accost.ResultCallback;
import com.obdario.chat.adapter.VisitorAdapter;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.view.VisitMeNoUser;
import com.obdario.me.view.view.VisitMeNoVip;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class VisitMeFragment extends BaseLazyFragment {
    /**
     * Last successful "visitme" response, handed to noVipView when that panel is shown.
     */
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitorBean;
    private VisitorAdapter adapter;
    private List<VisitorEntity> visitors = new ArrayList<>();
    /**
     * Root view kept across view recreation. Its non-null value is what stops onCreateView from
     * inflating and wiring the views a second time.
     */
    private View rootView10;
    private ListView listView;
    private VisitMeNoVip noVipView;
    private VisitMeNoUser noUserView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run only after rootView10 is inflated, since every lookup goes through it.
     * requestListener is declared further down, but as a field initializer it is already set by
     * the time this runs from onCreateView.
     */
    private void initViews() {
        noVipView = (VisitMeNoVip) rootView10.findViewById(R.id.visitMeNoVip);
        // Both placeholders start hidden; loadVisitors shows at most one of the three views.
        noVipView.setVisibility(View.GONE);
        noUserView = (VisitMeNoUser) rootView10.findViewById(R.id.visitMeNoUser);
        noUserView.setVisibility(View.GONE);
        listView = (ListView) rootView10.findViewById(R.id.lv_visitor_list);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new VisitorAdapter(getActivity(), visitors,requestListener);
        listView.setAdapter(adapter);
    }

    private void initEmptyState() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Detaches a reused root from its previous parent, because adding a view that already has
        // a parent throws IllegalStateException.
        if (rootView10 != null) {
            ViewGroup parent = (ViewGroup) rootView10.getParent();
            if (parent != null) {
                parent.removeView(rootView10);
            }
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view.
            rootView10 = inflater.inflate(R.layout.activity_visitor_me_list, container, false);
            initViews();
            initEmptyState();
        }
        return rootView10;
    }

    @Override
    public void onLazyLoadVisible() {
        Logger.logWithTag(TAG, "onLazyLoadVisible");
        // Each call issues a new request, so the list is fetched again whenever the base class
        // reports the fragment visible.
        loadVisitors("visitme");
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    /**
     * Runs on the main thread, and only "me_EVENT_CODE_007" triggers a redraw from the data
     * already held. adapter comes from initViews, so the view must have been created before such
     * an event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        if ("me_EVENT_CODE_007".equals(code)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取访客列表
     */
    private void loadVisitors(final String type) {
        // The type goes to the task's constructor and is checked again on success. executeTask
        // gets an empty array because the task takes no further arguments.
        new GetVisitorListAsynacTaskNew(type, new TaskCallback<GetVisitorListAsynacTaskNew.GetVisitorListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onTaskSuccess(GetVisitorListAsynacTaskNew.GetVisitorListBean retval) {

                // Any non-zero errno, like onTaskError, leaves all three views as they were.
                if (retval.getErrno() == 0) {
                    Logger.log("type===" + type);
                    // All three views are hidden first so that state from an earlier load never
                    // stays visible next to the new one.
                    noVipView.setVisibility(View.GONE);
                    noUserView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                    if ("visitme".equals(type)) {
                        visitorBean = retval;
                        if(CollectionUtils.isNotEmpty(retval.getData())){
                            // 有访客
                            if ("0".equals(retval.getIs_nobility())) {
                                noVipView.setVisibility(View.VISIBLE);
                                noVipView.setData(visitorBean);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                visitors.clear();
                                visitors.addAll(retval.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // 无访客
                            if(retval.getButton_info() != null){
                                noUserView.setVisibility(View.VISIBLE);
                                noUserView.setButtonInfo(retval.getButton_info());
                            }
                        }
                    }

                }
            }

            @Override
            public void onTaskError(ErrorItem mErrorItem) {

            }
        }).executeTask(new String[0]);
    }

    /**
     * listView子项单击事件监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast relies on the adapter's items being VisitorEntity, and equals needs a
            // non-null visitor user id.
            VisitorEntity visitor = (VisitorEntity) parent.getItemAtPosition(position);
            // Both branches open UserInfoDetailActivity with the same source, an empty distance
            // and the user id. Only a visitor other than the current user also gets the avatar,
            // passed through StringUtils.nullToEmpty.
            if (visitor.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "my_visitor");
                intent.putExtra("distance", "");
                intent.putExtra("userid", visitor.getUserid());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "my_visitor");
                intent.putExtra("distance", "");
                intent.putExtra("userid", visitor.getUserid());
                intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(visitor.getAvatar()));
                startActivity(intent);
            }
        }
    };
    /**
     * Given to the adapter in initViews. Only onAction with code 102 and a String user id acts,
     * sending an accost for that id with the source "visitorlist"; both result callbacks ignore
     * the outcome.
     */
    FastCallBack requestListener = new FastCallBack() {

        @Override
        public void onResult(int code, Object data) {

        }

        @Override
        public void onAction(int code, Object userid, Object resultData, Object objectData) {
            if (code == 102 && userid instanceof String) {
                new AccostSender(getContext(), (String) userid, "visitorlist").sendAccost(new ResultCallback() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
            }
        }
    };
}
