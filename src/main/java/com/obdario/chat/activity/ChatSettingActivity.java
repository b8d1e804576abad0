/*
 * Shows the settings screen for a one-to-one chat as a RecyclerView of typed rows, built from an
 * IntentBean passed in the launching Intent under "KEY_CHATSETTING". rebuildItems decides which
 * rows appear by checking the local blacklist store and the recent-message store for that user.
 * Event-bus messages about follow state, remark renames, blocking and closing update the shared
 * IntentBean and then rebuild the list or redraw a single row. Closing the screen by any route
 * goes through finish, which may start an intimacy task; that task's result is broadcast to other
 * screens on two event channels.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.LineBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonLineBinder;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.blacklist.db.BlacklistDao;
import com.obdario.blacklist.manager.BlacklistManager;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.RevertIntimacyBlackAsyncTaskNew;
import com.obdario.chat.contract.ChatContracts;
import com.obdario.chat.contract.ChatContracts.ChatActions;
import com.obdario.chat.contract.VideoCallPresenter;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.common.bus.EventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.RemoveBlackListBean;
import com.obdario.nearby.asynctask.AddFriendTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.UserIdNamePair;
import com.xinmei.android.R;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单聊设置
 */
@EventMarker
public class ChatSettingActivity extends BaseObdaRioActivity implements AsyncTaskCallback, ChatContracts.BlacklistView {

    /**
     * Assigned only through setPresenter and can still be null, so the click handler checks it
     * before asking to blacklist.
     */
    private ChatActions presenter;
    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; rebuildItems clears and refills this same instance, so
     * the adapter never needs to be given a new list.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Non-null once onCreate gets past its early return; every row data object and event handler
     * reads and changes this one instance.
     */
    private IntentBean intentBean;
    /**
     * Never reassigned in this class; syncIntimacyState compares it with the intimacy setting when
     * the screen closes.
     */
    private String intimacyFlag = "0";

    private void readIntent() {
        // Null when the extra is absent, and onCreate then closes the screen at once.
        intentBean = (IntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_chat_setting);

        // The instance is not kept in a field here; presenter is filled only when setPresenter is
        // called.
        new VideoCallPresenter(this);

        readIntent();
        // finish still runs syncIntimacyState, which checks intentBean for null before doing
        // anything.
        if (intentBean == null) {
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initData() {
        // The rows must exist first, because refreshBlackState only acts when it can find the "拉黑"
        // row in items.
        rebuildItems();
        refreshBlackState();
    }

    private void refreshBlackState() {
        // rebuildItems always adds the "拉黑" row, so after a rebuild this lookup succeeds. The
        // method then copies the blacklist state from the DAO into isDel and redraws every row.
        if (findTitleItem("拉黑") != null) {
            if (intentBean != null && StringUtils.isNotEmpty(intentBean.getUserid())) {

                BlacklistDao blackDao = BlacklistDao.getInstance(UserManager.getInstance().getUserId());
                boolean isBlack = blackDao.isBlack(StringUtils.nullToEmpty(intentBean.getUserid()));
                intentBean.isDel = isBlack;

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every way of closing: the title back arrow, onBackPressed, EVENT_CODE_0057 and
        // the early exit in onCreate.
        syncIntimacyState();
    }

    private void syncIntimacyState() {
        // A task runs only when the setting differs from intimacyFlag. Example: the flag is "0"
        // and is_intimacy is "1", so they differ and the revert task is started for the user id.
        if (intentBean != null && intentBean.getIntimacyConf() != null && !com.obdario.common.util.StringUtils.nullToEmpty(intimacyFlag).equals(intentBean.getIntimacyConf().getIs_intimacy())) {
            if ("1".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new RevertIntimacyBlackAsyncTaskNew(this).executeTask(com.obdario.common.util.StringUtils.nullToEmpty(intentBean.getUserid()));
            } else if ("0".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                new AddIntimacyBlackAsyncTaskNew(this).executeTask(com.obdario.common.util.StringUtils.nullToEmpty(intentBean.getUserid()));
            }
        }
    }

    /**
     * 重建设置界面的Items
     */
    private void rebuildItems() {
        // Example: for a user who is not blocked and has a recent-message entry, the list gets 12
        // entries: space, avatar, space, remark, space, pin, line, clear, space, report, block,
        // focus. For a blocked user with no recent entry it gets 9.
        items.clear();
        items.add(new SpaceBean(DensityUtil.dp2px(this, 8.0f)));
        items.add(new ChatSettingAvatarItemBinder.AvatarData(intentBean));
        items.add(new SpaceBean(DensityUtil.dp2px(this, 8.0f)));
        BlacklistDao blackDao = BlacklistDao.getInstance(UserManager.getInstance().getUserId());
        // Blocked users get no "设置备注名" row.
        boolean isBlack = blackDao.isBlack(StringUtils.nullToEmpty(intentBean.getUserid()));

        if (!isBlack) {
            items.add(new ChatSettingItemBinder.ItemData2("设置备注名", intentBean));
            items.add(new SpaceBean(DensityUtil.dp2px(this, 8.0f)));
        }
        // The pin row appears only when the current account holds a recent-message entry for this
        // user.
        if (RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).findRecentByUserIdSimple(intentBean.getUserid()) != null) {
            items.add(new ChatSettingItemBinder.ItemData2("置顶聊天", intentBean));
        }
        items.add(new LineBean());
        items.add(new ChatSettingItemBinder.ItemData2("清空聊天记录", intentBean));
        items.add(new SpaceBean(DensityUtil.dp2px(this, 8.0f)));
        items.add(new ChatSettingItemBinder.ItemData2("举报", intentBean));

        items.add(new ChatSettingItemBinder.ItemData2("拉黑", intentBean));
        items.add(new ChatSettingFocusItemBinder.FocusData(intentBean));

        // The whole list is redrawn because rows may have been added or dropped.
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        initTitle();

        recyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this)); // the layout names none

        adapter = new MultiTypeAdapter(items);
        // Each item class must be registered before setAdapter, or those rows cannot be bound.
        adapter.register(ChatSettingFocusItemBinder.FocusData.class, new ChatSettingFocusItemBinder());
        adapter.register(ChatSettingAvatarItemBinder.AvatarData.class, new ChatSettingAvatarItemBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        BaseBinder binder = new ChatSettingItemBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<ChatSettingItemBinder.ItemData2>() {
            @Override
            public void OnItemClick(View view, ChatSettingItemBinder.ItemData2 o) {
                // Only clicks whose view id is the checkbox are handled; clicks from any other
                // view in a row do nothing here.
                switch (view.getId()) {
                    case R.id.checkBox:
                        if (o != null) {
                            if (intentBean != null && !StringUtils.isEmpty(intentBean.getUserid())) {
                                if ("拉黑".equals(o.getLabel())) {
                                    // Reads the checkbox state after the toggle. Checked asks the
                                    // presenter to blacklist the user. Unchecked starts
                                    // AddFriendTask with no callback, passing the current follow
                                    // status and the user id.
                                    if (((CheckBox)view).isChecked()) {
                                        if (presenter != null) {
                                            presenter.addToBlacklist(intentBean.getUserid());
                                        }
                                    } else {
                                        AddFriendTask task = new AddFriendTask(null, StringUtils.nullToEmpty(intentBean.isfollowed));
                                        task.executeTask(intentBean.getUserid(), "");
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Registered only after its click listener is set, so every settings row carries the
        // handler.
        adapter.register(ChatSettingItemBinder.ItemData2.class, binder);
        adapter.register(LineBean.class, new CommonLineBinder());

        recyclerView.setAdapter(adapter);
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 按标题查找设置项
     */
    private ChatSettingItemBinder.ItemData2 findTitleItem(String title) {
        // Linear scan that returns the first row whose label matches. It returns null for an empty
        // title or when no row matches.
        if (StringUtils.isEmpty(title)) return null;
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof ChatSettingItemBinder.ItemData2) {
                ChatSettingItemBinder.ItemData2 titleItem = (ChatSettingItemBinder.ItemData2) o;
                if (title.equals(titleItem.getLabel())) {
                    return titleItem;
                }
            }
        }
        return null;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean bResult) {
        // Failed results (errno not 0) are dropped without any message. On success,
        // NewChatActivity receives code 7 and the EventPoster channel receives "EVENT_CODE_0027".
        // The payload is "0" after an add and "1" after a revert.
        if (bResult instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            if (bResult.getErrno() == 0) {
                EventBus.getInstance().sendEvent(NewChatActivity.class.getName(), new EventMsg(7, "0"));
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "0"));
            }
        } else if (bResult instanceof RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean) {
            if (bResult.getErrno() == 0) {
                EventBus.getInstance().sendEvent(NewChatActivity.class.getName(), new EventMsg(7, "1"));
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0027", "1"));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventMessage<Object> message) {
        // Delivered on the main thread, so the handlers can touch the adapter directly.
        switch (message.getCode()) {

            case "EVENT_CODE_0016"://关注状态改变，更新关注Bean
                if (message.getData() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) message.getData();
                    // Follow changes for any other user are ignored.
                    if (intentBean != null && !intentBean.getUserid().equals(data.getUserId())) {
                        return;
                    }
                    // Maps the event onto the local status code. Followed turns "0" into "2" and
                    // "3" into "1". Unfollowed turns "2" into "0" and "1" into "3". Any other
                    // value is kept as it is. Example: local "3" plus a follow event gives "1".
                    boolean isFollowed =  data.isFollowed();
                    String localStatus = intentBean.isfollowed;
                    if (isFollowed) {
                        if ("0".equals(localStatus)) {
                            localStatus = "2";
                        } else if ("3".equals(localStatus)) {
                            localStatus = "1";
                        }
                    } else {
                        if ("2".equals(localStatus)) {
                            localStatus = "0";
                        } else if ("1".equals(localStatus)) {
                            localStatus = "3";
                        }
                    }
                    // If several focus rows existed, the loop would keep the last one.
                    ChatSettingFocusItemBinder.FocusData focusData = null;
                    for (Object o : items) {
                        if (o instanceof ChatSettingFocusItemBinder.FocusData) {
                            focusData = (ChatSettingFocusItemBinder.FocusData) o;
                        }
                    }
                    // A true result means updateFollowState has already rebuilt the whole list, so
                    // only a false result needs this single-row refresh.
                    if (focusData != null && (!updateFollowState(localStatus))) {
                        adapter.notifyItemChanged(items.indexOf(focusData));
                    }
                }
                break;
            case "EVENT_CODE_0028":

                if (message.getData() instanceof UserIdNamePair) {
                    UserIdNamePair pairs = (UserIdNamePair) message.getData();
                    // Matches on user id; the rebuild makes the rows show the new remark.
                    if (com.obdario.common.util.StringUtils.nullToEmpty(intentBean.getUserid()).equals(pairs.getUserId())) {
                        intentBean.setRemark(com.obdario.common.util.StringUtils.nullToEmpty(pairs.getName()));
                        rebuildItems();
                    }
                }
                break;
            case "EVENT_CODE_0057":
                finish();
                break;
            case "chat_EVENT_CODE_011":
                // Marks the user as deleted and rebuilds the rows without reading the blacklist
                // store first.
                intentBean.isDel = true;
                rebuildItems();
                break;
        }
    }

    /**
     * Stores the state on intentBean. For "1" or "2" the list is rebuilt and true is returned. For
     * any other state, the user held by the "设置备注名" row is updated and false is returned, so the
     * caller refreshes the focus row itself.
     */
    public boolean updateFollowState(String state) {
        intentBean.setIsfollowed(state);
        if ("1".equals(state)
                || "2".equals(state)) {
            rebuildItems();
            return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ChatSettingItemBinder.ItemData2) {
                if ("设置备注名".equals(((ChatSettingItemBinder.ItemData2) items.get(i)).getLabel())) {
                    ((ChatSettingItemBinder.ItemData2) items.get(i)).getUser().setIsfollowed(state);
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public void showRemovedBlack(RemoveBlackListBean bean) {
        // Called after the server confirms the removal. It updates the local blacklist, shows the
        // server's message, clears isDel and rebuilds the rows.
        BlacklistManager blacklistManager = new BlacklistManager();
        blacklistManager.removeFromBlacklist(intentBean.getUserid());
        ToastUtils.showToast(bean.getContent());
        intentBean.isDel = false;
        rebuildItems();
    }

    @Override
    public void onRequestError(ErrorItem item) {
        // Shows the request error's message as a toast; no state is changed.
        ToastUtils.showToast(item.getMessage());
    }

    /**
     * Serializable so it can travel as an Intent extra. isDel has a getter but no setter, so the
     * activity writes the field directly.
     */
    public static class IntentBean implements Serializable {
        private String avatar;
        private String avatar_verify;
        private UserInfo.IntimacyConf intimacyConf;
        private String isfollowed;
        private String nickname;
        private String remark;
        private String userid;
        private boolean isDel = false;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public UserInfo.IntimacyConf getIntimacyConf() {
            return intimacyConf;
        }

        public void setIntimacyConf(UserInfo.IntimacyConf intimacyConf) {
            this.intimacyConf = intimacyConf;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public boolean isDel() {
            return isDel;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through finish so the intimacy sync still runs; super is not called.
        finish();
    }

    @Override
    public void setPresenter(ChatActions presenter) {
        this.presenter = presenter;
    }


}
