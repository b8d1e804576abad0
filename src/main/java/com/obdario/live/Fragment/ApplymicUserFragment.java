/*
 * Shows a pull-to-refresh list of users who have applied to link mic in a live room, and lets the
 * host act on one of them. onCreate reads the room id, anchor id, source type and jspk value from
 * the arguments, and onCreateView builds the list and loads it with ApplymicUserListTask. Row
 * actions arrive through adapterListener: action 1 requests a room token, 2 removes the applicant,
 * 3 passes the user to the outer listener and 4 opens CarStoreActivity. Every task reports back to
 * onSuccess22 by task id, and each request type has a busy flag that blocks duplicate requests
 * until its result is handled. fromType 5 turns on a PK-selection title, extra styling and an
 * empty-list tip.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringCodec;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.ApplymicUserAdapter;
import com.obdario.live.asynctask.ApplymicRoomTokenTask;
import com.obdario.live.asynctask.ApplymicUserListTask;
import com.obdario.live.asynctask.RemoveApplymicUserTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注释：连麦对象选择Fragment
 */
public class ApplymicUserFragment extends BaseFragment implements ResultListener {

    /**
     * Compared with the taskId passed to onSuccess22 to tell list, token and remove results apart.
     */
    public static final int REQUEST_LIST = 101;
    public static final int REQUEST_ROOM_TOKEN = 102;
    public static final int REQUEST_REMOVE = 103;
    /** 主播直播房间id*/
    private String liveRoomId;
    /** 主播id*/
    private String liveAnchorId;
    /** 列表 */
    private PullToRefreshListView listView;
    /** 用户列表 */
    private LinkedList<LiveUsersEntity> users = new LinkedList<>();
    /** 用户列表适配器 */
    private ApplymicUserAdapter adapter;
    /** 是否正在请求用户列表 */
    private boolean listLoading;
    /** 外部回调*/
    private FastCallBack listener;
    private View rootView;
    /**
     * Replaced in onCreate by the "from" argument. If that argument is missing, getInt returns 0,
     * not 3.
     */
    private int fromType = 3;
    /** jspk参数*/
    private int jspkType = 0;
    /** 当前操作的用户 */
    LiveUsersEntity selectedUser;
    /** 正在请求房间token的用户 */
    LiveUsersEntity tokenUser;


    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView tipsView;
    private LinearLayout bottomLayout;
    private ImageView dividerView;
    /**
     * 设置主播直播房间id
     *
     * @param liveRoomId 主播直播房间id
     */
    public void setLiveRoomId(String liveRoomId) {
        // onCreate overwrites this value from the arguments, so a value set before onCreate does
        // not last. A value set afterwards is used by later list, token and remove requests.
        this.liveRoomId = liveRoomId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; without one, getArguments returns
        // null and this line throws.
        Bundle arguments = getArguments();
        this.liveRoomId = arguments.getString("liveRoomId");
        this.liveAnchorId = arguments.getString("liveAnchorId");
        this.fromType = arguments.getInt("from");
        this.jspkType = arguments.getInt("jspk");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_applymic_userlist, container, false);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.live_userlist_down_layout);
        dividerView = (ImageView) rootView.findViewById(R.id.iv_line);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        tipsView = (TextView) rootView.findViewById(com.rensavio.im.R.id.tv_tips);
        titleView = (TextView) rootView.findViewById(R.id.tv_live_applymic_userlist);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.plv_applymic);
        // Only source type 5 shows the title bar and the PK-specific colors, background and
        // divider. Any other type hides the title.
        if(fromType == 5){
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText("从连麦申请人中选择pk对象");
            titleView.setTextColor(getResources().getColor(R.color.white));
            bottomLayout.setBackgroundResource(R.drawable.anchor_selector_raduis_bg);
            dividerView.setBackgroundResource(R.color.fulltransparent_20);
            dividerView.setVisibility(View.VISIBLE);
        }else{
            titleLayout.setVisibility(View.GONE);
        }
        // Only the start edge is enabled. Both callbacks below reload the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserList();
            }
        });
        // The adapter shares the users list, so changing users and then calling
        // notifyDataSetChanged updates the rows. adapterListener is a field initializer, so it is
        // already set at this point.
        adapter = new ApplymicUserAdapter(getActivity(), users, adapterListener,fromType,liveAnchorId);
        listView.setAdapter(adapter);
        // The first load starts as soon as the view is built, without waiting for a pull.
        loadUserList();
        return rootView;
    }

    /**
     * 加载用户列表
     */
    private void loadUserList() {
        // Only one list request runs at a time. A repeat call while one is pending just schedules
        // listView.onRefreshComplete() after 200 ms.
        if (!listLoading) {
            listLoading = true;
            ApplymicUserListTask task = new ApplymicUserListTask(this);
            // jspkType is sent as its decimal string, for example 0 becomes "0".
            task.executeTask(liveRoomId, jspkType + "");
        } else {
            listView.postDelayed(new Runnable() {
                public void run() {
                    // Closes the refresh indicator for a pull that arrived while a request was
                    // still running. The running request's result still updates the list.
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> paramMap) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> paramMap) {

    }

    /**
     * 任务失败回调
     */
    @Override
    public void onFailure2(int taskId, Map<String, Object> paramMap) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onRetry() {

    }

    /**
     * 任务成功回调
     */
    @Override
    public void onSuccess22(int taskId, Map<String, Object> paramMap) {
        // Returning here still clears the busy flag for this task.
        if (getActivity() == null) {
            clearRequestFlag(taskId);
            return;
        }
        // A JSONException is swallowed. When it occurs, the flag for that branch is still cleared.
        try {
            // Replaces the whole list with the parsed users and sorts them with Collections.sort,
            // which uses LiveUsersEntity's natural ordering. An empty resultStr leaves the current
            // rows unchanged but still ends the loading state.
            if (REQUEST_LIST == taskId) {
                String resultStr = (String) paramMap.get("resultStr");
                if (!StringUtil.isEmpty(resultStr)) {
                    UserInfoParser parser = new UserInfoParser();
                    LinkedList<LiveUsersEntity> tmpData = parser.parseLiveUsers(resultStr);
                    AppLogs.log("Tamsin","tempData--size--"+tmpData.size());
                    if (tmpData != null && tmpData.size() > 0) {
                        users.clear();
                        users.addAll(tmpData);
                        Collections.sort(users);
                        adapter.notifyDataSetChanged();
                        tipsView.setVisibility(View.GONE);
                    } else {
                        // An empty parse result clears the list. The tip text is shown only for
                        // source type 5.
                        users.clear();
                        adapter.notifyDataSetChanged();
                        if(fromType == 5){
                            tipsView.setVisibility(View.VISIBLE);
                            tipsView.setText("当前无人申请连麦\r\n观众申请连麦后，即可选择与其PK");
                        }
                    }
                }
                listLoading = false;
                listView.onRefreshComplete();
            } else if (REQUEST_ROOM_TOKEN == taskId) {
                String resultStr = (String) paramMap.get("resultStr");
                if (!StringUtil.isEmpty(resultStr)) {
                    JSONObject result = new JSONObject(resultStr);
                    // A missing errno counts as -1, so only an explicit errno of 0 is treated as
                    // success.
                    int errno = result.has("errno") ? result.getInt("errno") : -1;
                    if (errno == 0) {
                        // With errno 0 but no roomtoken field, nothing is broadcast and the row
                        // status stays the same. Only the busy flag is cleared below.
                        if (result.has("roomtoken")) {
                            String roomToken = result.getString("roomtoken");
                            String streamId = "";
                            if (result.has("stream_id")) {
                                streamId = result.getString("stream_id");
                            }
                            // stream_id is decoded with StringCodec only when it is present and
                            // non-empty; otherwise an empty string is sent in the broadcast.
                            if(StringUtils.isNotEmpty(streamId)){
                                streamId = StringCodec.decode(streamId);
                            }
                            // The token and stream id are sent app-wide as a broadcast, so
                            // whatever listens for ACTION_LINK_MIC_ROOM_TOKEN receives them.
                            Intent intent = new Intent(BroadcastActions.ACTION_LINK_MIC_ROOM_TOKEN);
                            intent.putExtra("roomtoken", roomToken);
                            intent.putExtra("stream_id", streamId);
                            ApplicationBase.context.sendBroadcast(intent);
                            // tokenUser is the user this token request was started for.
                            tokenUser.setStatus(1);
                            adapter.notifyDataSetChanged();
                            if(listener != null){
                                // After the broadcast, the outer listener gets action 1007 with a
                                // null msg.
                                listener.onCallback(1007,null);
                            }
                        }
                    } else {
                        if (result.has("content")) {
                            // On a nonzero errno, the server's content text is shown as a toast
                            // when present; otherwise the failure is silent.
                            ToastUtil.show(result.getString("content"));
                        }
                    }
                }
                // Clearing the flag lets the next token request start, whatever the outcome of
                // this one.
                enterRequesting = false;
            } else if (REQUEST_REMOVE == taskId) {
                String resultStr = (String) paramMap.get("resultStr");
                if (!StringUtil.isEmpty(resultStr)) {
                    JSONObject result = new JSONObject(resultStr);
                    int errno = result.has("errno") ? result.getInt("errno") : -1;
                    if (errno == 0) {
                        // Only errno 0 removes the applicant from the local list. A failure leaves
                        // the rows unchanged and shows no message.
                        users.remove(selectedUser);
                        adapter.notifyDataSetChanged();
                    }
                }
                removeRequesting = false;
            }
        } catch (JSONException e) {
            clearRequestFlag(taskId);
        }

    }

    /**
     * Resets only the busy flag that matches taskId; an unknown id changes nothing. It is used
     * when the activity is gone or the JSON cannot be parsed, so the fragment can still send later
     * requests.
     */
    private void clearRequestFlag(int taskId) {
        if (REQUEST_LIST == taskId) {
            listLoading = false;
        } else if (REQUEST_ROOM_TOKEN == taskId) {
            enterRequesting = false;
        } else if (REQUEST_REMOVE == taskId) {
            removeRequesting = false;
        }
    }

    private FastCallBack adapterListener = new FastCallBack(){
        @Override
        public void onCallback(int action, Object msg) {
            // The action codes come from ApplymicUserAdapter. For actions 1 to 3, msg is cast to
            // the row's LiveUsersEntity.
            if(1 == action){
                selectedUser = (LiveUsersEntity)msg;
                if (!enterRequesting) {
                    // tokenUser is replaced only when no token request is pending, so it keeps
                    // pointing to the user whose request is in flight. The requestRoomToken call
                    // below is then ignored for the new user.
                    tokenUser = selectedUser;
                }
                requestRoomToken(selectedUser.getUserid());
            }else if(2 == action){
                selectedUser = (LiveUsersEntity)msg;
                // The remove request reads selectedUser set on the line above.
                requestRemoveApplicant();
            } else if(3 == action){
                selectedUser = (LiveUsersEntity)msg;
                if(listener != null){
                    listener.onCallback(1001,selectedUser);
                }
            }else if(4 == action &&
                    msg != null){
                // Action 4 requires a non-null msg but does not use it, and does nothing once the
                // fragment is detached from its activity.
                if(getActivity() != null){
                    Intent intent = new Intent(getActivity(), CarStoreActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public void onCallback(int action, Object msg, Object extra1, Object extra2) {

        }
    };
    /**
     * True from the start of a token request until its result is handled in onSuccess22 or reset
     * by clearRequestFlag. A second tap meanwhile is ignored.
     */
    private boolean enterRequesting = false;

    /**
     * 请求房间token
     * userid 直播员ID
     */
    private void requestRoomToken(String userid) {
        // While a request is pending, a new call does nothing: it is neither queued nor retried.
        if (!enterRequesting) {
            enterRequesting = true;
            ApplymicRoomTokenTask task = new ApplymicRoomTokenTask(ApplymicUserFragment.this);
            task.executeTask(liveRoomId, userid);
        }
    }

    /**
     * Works like enterRequesting, but for remove requests: it blocks a second removal until the
     * first result is handled.
     */
    private boolean removeRequesting = false;
    /**
     * 请求删除用户
     */
    private void requestRemoveApplicant() {
        if (!removeRequesting) {
            removeRequesting = true;
            RemoveApplymicUserTask task = new RemoveApplymicUserTask(ApplymicUserFragment.this);
            // The applicant removed is the selectedUser set by action 2 just before this call.
            task.executeTask(liveRoomId, selectedUser.getUserid());
        }
    }

    /**
     * 设置回调
     * @param listener
     */
    public void setListener(FastCallBack listener) {
        // The listener may be null; every place that uses it checks for null first.
        this.listener = listener;
    }
}
