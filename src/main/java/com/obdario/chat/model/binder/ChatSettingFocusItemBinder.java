/*
 * Shows a follow or unfollow button on the chat settings screen and runs the matching network task
 * when it is tapped. onClick picks AddFollowAsyncTask or CancelFollowTask from the bean's
 * isfollowed value and gives the task the FocusData as its obj. The task reports back through
 * doAfterAscTask. On success, that method writes the new status into the same bean, posts
 * "EVENT_CODE_0016" and tells ChatSettingActivity; the unfollow path also updates the follow
 * cache. It then refreshes the adapter so onBindViewHolder redraws the button. The isRequesting
 * flag stops a second tap from starting another task until a result arrives.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFollowTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.callback.AsyncTaskCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder: 聊天设置关注按钮
 **/

public class ChatSettingFocusItemBinder extends ItemViewBinder<ChatSettingFocusItemBinder.FocusData, ChatSettingFocusItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback {

    /**
     * Local cache that receives the new follow status, with a timestamp, and the current user's
     * following count after an unfollow.
     */
    private UserInfoCache followManager = new UserInfoCache();

    /**
     * Assigned in every ViewHolder constructor, so it holds the context of the most recently
     * created holder. It is used only to reach ChatSettingActivity.
     */
    private Context context;

    /**
     * Month-day hour:minute pattern for the time recorded with each status change written to
     * followManager.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Set in onClick and cleared in doAfterAscTask once an add or cancel result arrives, whether
     * or not that result succeeded.
     */
    private boolean isRequesting = false;

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof AddFollowBean) {
            if (baseBean.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) baseBean;
                // The task hands back the FocusData given in onClick as obj, so the bean of the
                // tapped row is the one updated.
                if (addFollowBean.getObj() instanceof FocusData) {
                    FocusData focusData = (FocusData) addFollowBean.getObj();
                    focusData.getBean().setIsfollowed(addFollowBean.getIsfollowed());
                    // true in FocusStatusData marks this user as now followed for anyone listening
                    // to the event.
                    EventMessage<FocusStatusData> msg = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(focusData.getBean().getUserid(), true));
                    EventPoster.getInstance().sendEvent(msg);
                }
                // Redraws the button; onBindViewHolder reads the isfollowed value just written.
                getAdapter().notifyDataSetChanged();
                if (context != null && context instanceof ChatSettingActivity) {
                    ((ChatSettingActivity) context).updateFollowState(addFollowBean.getIsfollowed());
                }
            }
            // The toast text comes straight from the response, so it also appears when errno is
            // non-zero, always with the success icon.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showToast(ApplicationBase.appContext, baseBean.getContent(), R.drawable.ms_success_icon);
            }
            isRequesting = false;
        } else if (baseBean instanceof DelfollowBean) {
            if (baseBean.getErrno() == 0) {
                DelfollowBean delfollowBean = (DelfollowBean) baseBean;
                if (delfollowBean.getObj() instanceof FocusData) {
                    FocusData focusData = (FocusData) delfollowBean.getObj();
                    // The new status is mapped locally rather than read from the response: "1"
                    // becomes "3", and any other non-empty value becomes "0". An empty status is
                    // left as it is and gets no cache update, but the count update and the event
                    // below still run.
                    if (!TextUtils.isEmpty(focusData.getBean().getIsfollowed())) {
                        if (focusData.getBean().getIsfollowed().equals("1")) {
                            focusData.getBean().setIsfollowed("3");
                            followManager.updateFollowStatus(focusData.getBean().getUserid(), "3", formatter.format(new Date()));
                        } else {
                            focusData.getBean().setIsfollowed("0");
                            followManager.updateFollowStatus(focusData.getBean().getUserid(), "0", formatter.format(new Date()));
                        }
                    }
                    if (context != null && context instanceof ChatSettingActivity) {
                        ((ChatSettingActivity) context).updateFollowState(focusData.getBean().getIsfollowed());
                    }
                    // Stores the current user's following count again, as read from
                    // ApplicationBase and passed through StringUtils.parseInt back into a string.
                    followManager.updateFollowingCount(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils.parseInt(ApplicationBase.getUserInfo().getFollowing())));
                    //账号取消关注就更新下最新的关注和最近操作状态
                    EventMessage<FocusStatusData> msg = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(focusData.getBean().getUserid(), false));
                    EventPoster.getInstance().sendEvent(msg);
                }
                getAdapter().notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtil.showToast(ApplicationBase.appContext, baseBean.getContent(), R.drawable.ms_success_icon);
            }
            isRequesting = false;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rel_btn) {
            if (!isRequesting) {
                isRequesting = true;
                // The FocusData comes from the tag set in onBindViewHolder.
                FocusData focusData = (FocusData) v.getTag();
                // Any value other than "1" or "2", including null, counts as not followed and
                // starts a follow; "1" or "2" starts an unfollow. This matches the test in
                // onBindViewHolder, so the action always agrees with the label shown.
                if (!"1".equals(focusData.getBean().getIsfollowed()) && !"2".equals(focusData.getBean().getIsfollowed())) {
                    // 加关注
                    AddFollowAsyncTask task = new AddFollowAsyncTask(ChatSettingFocusItemBinder.this, focusData);
                    // The user id goes through safeString and is passed as the task's only
                    // argument.
                    task.executeTask(new String[]{StringUtils.safeString(focusData.getBean().getUserid())});
                } else {
                    //取消关注
                    CancelFollowTask task = new CancelFollowTask(ChatSettingFocusItemBinder.this, focusData);
                    task.executeTask(new String[]{StringUtils.safeString(focusData.getBean().getUserid())});
                }
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FocusData item) {
        holder.button.setOnClickListener(this);
        holder.button.setTag(item);
        // Rows that are not followed get the follow label with the login-button colours and the
        // focus background; rows with "1" or "2" get the cancel label in grey with the cancel
        // background.
        if (!"1".equals(item.getBean().getIsfollowed()) && !"2".equals(item.getBean().getIsfollowed())) {
            holder.textView.setText("关注");
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.selector_login_button_text));
            holder.loginView.setBackgroundResource(R.drawable.selector_focus_bg);
        } else {
            holder.textView.setText("取消关注");
            holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c_969BA7));
            holder.loginView.setBackgroundResource(R.drawable.selector_cancel_focus_bg);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_focus_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout button;
        TextView textView;
        View loginView;

        ViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the binder-wide context field.
            context = itemView.getContext();
            button = (RelativeLayout) itemView.findViewById(R.id.rel_btn);
            textView = (TextView) itemView.findViewById(R.id.tv_focus);
            loginView = itemView.findViewById(R.id.view_login);
        }
    }

    /**
     * Data bean for {@link ChatSettingFocusItemBinder}
     */
    public static class FocusData {

        /**
         * Held by reference, so a status written by doAfterAscTask shows up the next time the row
         * is bound.
         */
        private ChatSettingActivity.IntentBean bean;

        public FocusData(ChatSettingActivity.IntentBean bean) {
            this.bean = bean;
        }

        public ChatSettingActivity.IntentBean getBean() {
            return bean;
        }

        public void setBean(ChatSettingActivity.IntentBean bean) {
            this.bean = bean;
        }
    }

}
