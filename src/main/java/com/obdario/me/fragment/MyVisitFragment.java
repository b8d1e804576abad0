/*
 * Shows the list of visitors fetched with type "myvisit", switching between a ListView and a
 * MyVisitNoUser placeholder depending on the response. onCreateView builds the view once and
 * caches it. The lazy-load hook from BaseLazyFragment then calls loadVisitors, whose success
 * callback refills the shared visitors list and notifies the adapter. Tapping a row opens
 * UserInfoDetailActivity for that visitor, and the adapter reports row actions back through
 * requestListener. An event-bus message with a matching code makes the adapter redraw without a
 * new request.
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
import com.obdario.me.view.view.MyVisitNoUser;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventMarker
public class MyVisitFragment extends BaseLazyFragment {

    /**
     * Inflated once and reused across onCreateView calls, so the list, adapter and placeholder
     * survive the fragment's view being destroyed and recreated.
     */
    private View rootView9;
    private ListView listView;
    private MyVisitNoUser noUserView;
    private VisitorAdapter adapter;
    /**
     * Handed to the adapter when it is built, then only cleared and refilled in place and never
     * reassigned, so this same list is the one behind every notifyDataSetChanged.
     */
    private List<VisitorEntity> visitors = new ArrayList<>();
    /**
     * Last successful "myvisit" response; passed to the placeholder when that response has no
     * visitors.
     */
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitorBean;
    /**
     * Given to VisitorAdapter. Only onAction with code 102 and a String user id does anything: it
     * creates an AccostSender for that id with the source "visitorlist". Both result callbacks are
     * empty, so success or failure changes nothing on this screen.
     */
    FastCallBack requestListener = new FastCallBack() {

        @Override
        public void onResult(int code, Object data) {
        }

        @Override
        public void onAction(int code, Object userid, Object resultData, Object objectData) {
            if (code == 102 && userid instanceof String) {
                new AccostSender(getContext(), (String) userid, "visitorlist")
                        .sendAccost(new ResultCallback() {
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


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view may still be attached to the container from the previous view lifecycle.
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so it is detached first.
        if (rootView9 != null) {
            ViewGroup parent = (ViewGroup) rootView9.getParent();
            if (parent != null) {
                parent.removeView(rootView9);
            }
        } else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView9 = inflater.inflate(R.layout.activity_visitor_list, container, false);

            listView = (ListView) rootView9.findViewById(R.id.listView);
            noUserView = (MyVisitNoUser) rootView9.findViewById(R.id.myVisitNoUser);
            noUserView.setVisibility(View.GONE);
            adapter = new VisitorAdapter(getActivity(), visitors, requestListener);
            listView.setOnItemClickListener(itemClickListener);

            listView.setAdapter(adapter);
        }
        return rootView9;
    }

    @Override
    public void onLazyLoadVisible() {
        // Every call starts a new request, so each time the base class reports the fragment
        // visible the list is fetched again.
        loadVisitors("myvisit");
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly. Only the code
     * "me_EVENT_CODE_007" redraws the rows from data already held. adapter is set in onCreateView,
     * so this relies on the view having been created first.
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
        // The type is sent with the request and checked again in the success callback. The task
        // takes its input through the constructor, so executeTask receives an empty argument
        // array.
        new GetVisitorListAsynacTaskNew(type, new TaskCallback<GetVisitorListAsynacTaskNew.GetVisitorListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onTaskSuccess(GetVisitorListAsynacTaskNew.GetVisitorListBean retval) {
                Logger.log("type===" + type);
                // A non-zero errno, like onTaskError, leaves every view as it was.
                if (retval.getErrno() == 0) {
                    // Both views are hidden first so that exactly one is shown afterwards. For
                    // example, an earlier empty result showed the placeholder; a later one with
                    // three visitors hides it and shows the list.
                    noUserView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    if ("myvisit".equals(type)) {
                        visitorBean = retval;
                        if (CollectionUtils.isNotEmpty(retval.getData())) {
                            listView.setVisibility(View.VISIBLE);
                            visitors.clear();
                            visitors.addAll(retval.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            noUserView.setVisibility(View.VISIBLE);
                            noUserView.setData(visitorBean);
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
            // getItemAtPosition returns the adapter's item, cast here to VisitorEntity; the equals
            // call below needs the visitor's user id to be non-null.
            VisitorEntity visitor = (VisitorEntity) parent.getItemAtPosition(position);
            // Both branches open UserInfoDetailActivity with the same source, an empty distance
            // and the user id. Only the branch for another user also passes the avatar, run
            // through StringUtils.nullToEmpty.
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
}
