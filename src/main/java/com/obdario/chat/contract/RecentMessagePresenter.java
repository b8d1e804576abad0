/*
 * Loads, filters, sorts and deletes the current user's recent-conversation list on a new
 * background thread, then hands results or errors to the view on the Android main thread. start
 * reads the "userid" preference and opens the per-user DAOs and a fresh UserInfoCache.
 * refreshRecentMessages and deleteRecentMessages reopen any missing DAO themselves, but
 * userInfoCache is only created in start, so start must run before a delete. detach clears the
 * view, and every callback checks for null, so results that arrive later are dropped.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.LogReporter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatHistoryManager;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecentMessagePresenter implements RecentMessageContract.RecentMessageActions {
    /**
     * Set by the constructor and cleared by detach; callbacks test it for null before use.
     */
    private RecentMessageContract.RecentMessageView view;
    /**
     * Read from the "userid" preference; it picks which user's DAO instances are opened.
     */
    private String userId;
    private RecentMessageDao recentMessageDao;
    private ChatMessageDao chatMessageDao;
    private UserInfoCache userInfoCache;

    /**
     * Registers this presenter with the view straight away, so the view can call back before start
     * runs.
     */
    public RecentMessagePresenter(RecentMessageContract.RecentMessageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void refreshRecentMessages() {
        // The pipeline reads getRecentMessageList(true), drops timed-out accost conversations, and
        // removes hidden entries when the config asks for it. It then sorts by RecentMessage's
        // natural order. Any exception thrown inside subscribe goes to the error consumer, which
        // reports code 400.
        Observable.create(new ObservableOnSubscribe<List<RecentMessage>>() {

            @Override
            public void subscribe(@NotNull ObservableEmitter<List<RecentMessage>> emitter) throws Exception {
                // Opens the DAO when start has not run yet; userId is refreshed here too.
                if (recentMessageDao == null) {
                    userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                    recentMessageDao = RecentMessageDao.getInstance(userId);
                }
                List<RecentMessage> items = new LinkedList<>();
                // If the DAO is still null, the code emits an empty list rather than an error.
                if (recentMessageDao != null) {
                    LinkedList<RecentMessage> yMessages = recentMessageDao.getRecentMessageList(true);
                    if (CollectionUtils.isNotEmpty(yMessages)) {
                        items.clear();
                        filterTimeoutMessages(yMessages);
                        items.addAll(yMessages);
                    } else {
                        items.clear();
                    }
                    if ("1".equals(ApplicationBase.getAppConfig().getMessage_list_top_show())) {
                        // Removal goes through the iterator so the list can shrink while it is
                        // traversed without a ConcurrentModificationException.
                        for (Iterator<RecentMessage> iter = items.iterator(); iter.hasNext(); ) {
                            RecentMessage recentMessage = iter.next();
                            // Drops entries sent from "8000" or whose userid passes
                            // CheckNumberIsMishu, but only when message_list_top_show is "1".
                            if ("8000".equals(recentMessage.getFromUserid()) || UserConstants.CheckNumberIsMishu(recentMessage.getUserid())) {
                                iter.remove();
                            }
                        }
                    }
                    // A sort failure is only logged; the list is still emitted in whatever order
                    // it is in, and no error reaches the view.
                    try {
                        Collections.sort(items);
                    } catch (Exception e) {
                        LogReporter.logHint("mItemList异常", "noticeAdapter:" + e.getLocalizedMessage());
                    }
                }
                emitter.onNext(items);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RecentMessage>>() {
            @Override
            public void accept(@NotNull List<RecentMessage> rst) throws Exception {
                if (view != null) view.showRecentMessages(rst);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NotNull Throwable throwable) throws Exception {
                if (view != null) view.showError(new ErrorItem(400, "加载失败，请重试"));
            }
        });
    }

    @Override
    public void start() {
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        recentMessageDao = RecentMessageDao.getInstance(userId);
        chatMessageDao = ChatMessageDao.getInstance(userId);
        userInfoCache = new UserInfoCache();
    }

    /**
     * 消息列表隐藏超时未回复的对话
     */
    private void filterTimeoutMessages(LinkedList<RecentMessage> yMessages) {
        if ("1".equals(ApplicationBase.getAppConfig().getAccost_timeout_del_status())) {
            List<RecentMessage> filterList = new ArrayList<>();
            for (int i = 0; i < yMessages.size(); i++) {
                RecentMessage recentMessage = yMessages.get(i);
                if (recentMessage.getFlag_top() != 1) {
                    long accost_timeout_del_time = (long) (StringUtils.parseNumber(ApplicationBase.getAppConfig().getAccost_timeout_del_time()) * 1000L);
                    if ((System.currentTimeMillis() - recentMessage.getCreateTime()) > (accost_timeout_del_time)) {
                        // For a male user, a row goes when saccost_girl_replay is "1" and
                        // saccost_boy_replay is not. For any other gender, it goes when
                        // system_accost_tag is "1" and saccost_boy_replay is not.
                        if (UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())) {   //男
                            if ("1".equals(recentMessage.getSaccost_girl_replay()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                                filterList.add(recentMessage);
                            }
                        } else {    //女
                            if ("1".equals(recentMessage.getSystem_accost_tag()) && !"1".equals(recentMessage.getSaccost_boy_replay())) {
                                filterList.add(recentMessage);
                            }
                        }
                    }
                }
            }
            // removeAll matches by RecentMessage.equals.
            yMessages.removeAll(filterList);
        }
    }


    @Override
    public void deleteRecentMessages(List<RecentMessage> messages) {
        // For each conversation, the code removes its list row, deletes its chat messages and
        // evicts its cached user info. The same list that was passed in is then emitted to
        // onMessagesDeleted, and failures report code 401.
        Observable.create(new ObservableOnSubscribe<List<RecentMessage>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<List<RecentMessage>> emitter) throws Exception {
                if (StringUtil.isEmpty(userId)) {
                    userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
                }
                if (recentMessageDao == null) {
                    recentMessageDao = RecentMessageDao.getInstance(userId);
                }
                if (chatMessageDao == null) {
                    chatMessageDao = ChatMessageDao.getInstance(userId);
                }
                List<RecentMessage> resultList = messages;
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < resultList.size(); i++) {
                    RecentMessage recentMessage = resultList.get(i);
                    //从消息列表删除
                    recentMessageDao.delete(recentMessage.getUserid());

                    CommonUtil.deleteChatMessages(chatMessageDao, recentMessage.getUserid());

                    //清除缓存用户信息
                    userInfoCache.removeUser(recentMessage.getUserid());

                    // Builds a comma-joined id string: userids "a" then "b" give "a,b".
                    if (i == 0) {
                        ids.append(recentMessage.getUserid());
                    } else {
                        ids.append("," + recentMessage.getUserid());
                    }

                }
                // Called once after the loop with every id. An empty input list still makes this
                // call, with an empty id string.
                ChatHistoryManager.getInstance().loadTagsAsync(UserManager.getInstance().getUserId(), ids.toString(), "single_assign", "");
                emitter.onNext(messages);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<RecentMessage>>() {
            @Override
            public void accept(@NotNull List<RecentMessage> rst) throws Exception {
                if (view != null) view.onMessagesDeleted(rst);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NotNull Throwable throwable) throws Exception {
                if (view != null) view.showError(new ErrorItem(401, "批量删除失败，请重试"));
            }
        });
    }

    @Override
    public void detach() {
        // Only drops the view reference; work already subscribed keeps running.
        view = null;
    }

    /** Stores the pin state ("1" pinned, "2" not) of the conversation with {@code userId}. */
    public void syncTopState(String userId, String top) {
        // A missing DAO triggers a full start, which also re-reads userId and replaces the DAOs
        // and the cache.
        if (recentMessageDao == null) {
            start();
        }
        // Any top value other than "1", including null, is stored as 0.
        recentMessageDao.setUserTop(userId, "1".equals(top) ? 1 : 0);
    }
}
